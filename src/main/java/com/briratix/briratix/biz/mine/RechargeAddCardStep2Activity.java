/*
 * Runs the second step of adding a bank card for recharge, where the user types the SMS code sent
 * to the card's phone and submits it. The launching screen passes bank details, card number,
 * phone, an optional hint and a bank token through the intent, and onCreate copies them into
 * fields and starts a 60-second countdown on the resend button. A resend tap calls
 * requestVerifySms, whose successful reply replaces bankToken and restarts the countdown. A next
 * tap sends the typed code with the current bankToken through RechargeBankConfirm. The timer is
 * held in a field so onDestroy can cancel it.
 */
package com.briratix.briratix.biz.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.briratix.briratix.R;
import com.briratix.briratix.api.APIBase;
import com.briratix.briratix.api.user.RechargeBankConfirm;
import com.briratix.briratix.api.user.RechargeBankSms;
import com.briratix.briratix.api.user.RechargeQuick;
import com.briratix.briratix.biz.login.ViewEnabler;
import com.briratix.briratix.util.BroadcastUtil;
import com.briratix.briratix.util.ToastUtil;

public class RechargeAddCardStep2Activity extends RechargeBaseActivity
{
    /**
     * Intent extra keys. start writes them and onCreate reads them, so both sides must use these
     * same constants.
     */
    private static final String BANK_KEY = "Bank";
    private static final String CARD_KEY = "Card";
    private static final String PHONE_KEY = "Phone";
    private static final String HINT_KEY = "Hint";
    private static final String BANK_TOKEN_KEY = "BankToken";
    
    private TextView hintView = null;
    
    private EditText verifyInput = null;
    
    private Button getVerifyButton = null;
    
    private Button nextButton = null;
    
    /**
     * Holds the latest timer built by startCountdown. Each call replaces this reference.
     */
    private CountDownTimer countDownTimer = null;
    
    private RechargeQuick.BankInfo bankInfo = null;
    
    private String cardNumber = null;
    
    private String phone = null;
    
    private String hint = null;
    
    /**
     * Token sent with the confirm request. It first comes from the intent and is overwritten by
     * each successful SMS reply, so a confirm sends the most recent token received.
     */
    private String bankToken = null;
    
    public static void start(Context context, RechargeQuick.BankInfo bankInfo, String cardNumber, String phone,
            String hint, String bankToken)
    {
        Intent intent = new Intent(context, RechargeAddCardStep2Activity.class);
        // BankInfo travels as a Serializable extra and is read back with getSerializableExtra, so
        // RechargeQuick.BankInfo has to stay serializable.
        intent.putExtra(BANK_KEY, bankInfo);
        intent.putExtra(CARD_KEY, cardNumber);
        intent.putExtra(PHONE_KEY, phone);
        intent.putExtra(HINT_KEY, hint);
        intent.putExtra(BANK_TOKEN_KEY, bankToken);
        context.startActivity(intent);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        bankInfo = (RechargeQuick.BankInfo)getIntent().getSerializableExtra(BANK_KEY);
        cardNumber = getIntent().getStringExtra(CARD_KEY);
        phone = getIntent().getStringExtra(PHONE_KEY);
        hint = getIntent().getStringExtra(HINT_KEY);
        bankToken = getIntent().getStringExtra(BANK_TOKEN_KEY);
        
        hintView = (TextView)findViewById(R.id.recharge_add_card_step2_hint);
        verifyInput = (EditText)findViewById(R.id.recharge_add_card_step2_verify);
        getVerifyButton = (Button)findViewById(R.id.recharge_add_card_step2_get_verify);
        nextButton = (Button)findViewById(R.id.recharge_add_card_step2_next);
        
        // With no hint from the caller, the text is a fixed sentence saying the code was sent to
        // your phone, with the phone number appended with no separator.
        hintView.setText(TextUtils.isEmpty(hint) ? "添加此卡需验证此卡手机号，校验码已发送至您手机" + phone
                : hint);
        
        // No SMS request is made here. The countdown starts at once and locks the resend button
        // for its first 60 seconds.
        startCountdown();
    }
    
    public void getVerifyOnClick(View view)
    {
        // An empty phone stops the resend with a toast instead of sending a request.
        if (TextUtils.isEmpty(phone))
        {
            ToastUtil.show(activity, getResources().getString(R.string.account_empty));
        }
        else
        {
            requestVerifySms();
        }
    }
    
    public void nextOnClick(View view)
    {
        if (TextUtils.isEmpty(phone))
        {
            ToastUtil.show(activity, getResources().getString(R.string.account_empty));
        }
        else
        {
            String verifyCode = verifyInput.getText().toString();
            if (TextUtils.isEmpty(verifyCode))
            {
                ToastUtil.show(activity, getResources().getString(R.string.verify_empty));
            }
            else
            {
                // With bankInfo null the tap does nothing, with no request and no message.
                if (null != bankInfo)
                {
                    RechargeBankConfirm request = new RechargeBankConfirm(bankInfo.getCode(), bankInfo.getName(),
                            cardNumber, phone, verifyCode, bankToken);
                    request.post(activity, new APIBase.ResponseListener()
                    {
                        
                        @Override
                        public void onSuccess(Object data, String responseStr, int errno, String errStr, boolean isSuccess)
                        {
                            handleConfirm((RechargeBankConfirm.RechargeBankConfirmResponseData)data, responseStr, errno,
                                    errStr, isSuccess);
                        }
                        
                        public void handleConfirm(RechargeBankConfirm.RechargeBankConfirmResponseData data, String responseStr,
                                int errno, String errStr, boolean isSuccess)
                        {
                            // Only a successful result acts: a broadcast announces the added card,
                            // then the success screen opens, and this screen is not finished here.
                            // A failed result and onFailure show nothing to the user.
                            if (isSuccess)
                            {
                                // 添加银行卡成功
                                BroadcastUtil.sendBroadcastAddBankCardSuccess(activity);
                                RechargeAddCardSuccessActivity.start(activity);
                            }
                        }
                        
                        @Override
                        public void onFailure(int errorNo, String strMsg)
                        {
                        }
                    });
                }
            }
        }
    }
    
    private void requestVerifySms()
    {
        // Sends the bank code, bank name, card number and phone. The reply carries the token that
        // a later confirm needs.
        RechargeBankSms request = new RechargeBankSms(bankInfo.getCode(), bankInfo.getName(), cardNumber, phone);
        request.post(activity, new APIBase.ResponseListener()
        {
            
            @Override
            public void onSuccess(Object data, String responseStr, int errno, String errStr, boolean isSuccess)
            {
                handleSms((RechargeBankSms.RechargeBankSmsResponseData)data, responseStr, errno, errStr, isSuccess);
            }
            
            public void handleSms(RechargeBankSms.RechargeBankSmsResponseData data, String responseStr, int errno,
                    String errStr, boolean isSuccess)
            {
                // A successful reply with data stores the new token and restarts the countdown.
                // Any other reply leaves the button in whatever state the last timer left it.
                if (isSuccess && null != data)
                {
                    bankToken = data.getBanktoken();
                    startCountdown();
                }
            }
            
            @Override
            public void onFailure(int errorNo, String strMsg)
            {
            }
        });
    }
    
    private void startCountdown()
    {
        // The button is disabled both through ViewEnabler and setEnabled. onFinish undoes the two
        // in reverse order.
        ViewEnabler.disable(getVerifyButton);
        getVerifyButton.setEnabled(false);
        getVerifyButton.setText("60S");
        // Runs for 60 000 ms in total with one tick every 1 000 ms.
        countDownTimer = new CountDownTimer(60 * 1000, 1 * 1000)
        {
            
            @Override
            public void onTick(long millisUntilFinished)
            {
                // Whole seconds by integer division, so 42 700 ms left shows as "42S".
                getVerifyButton.setText((millisUntilFinished / 1000) + "S");
            }
            
            @Override
            public void onFinish()
            {
                getVerifyButton.setEnabled(true);
                // The label means "get again". The button takes clicks again from here.
                getVerifyButton.setText("重新获取");
                ViewEnabler.enable(getVerifyButton);
            }
        };
        countDownTimer.start();
    }
    
    @Override
    public Object getPageTitle()
    {
        return "验证手机号";
    }
    
    @Override
    public int getLayoutId()
    {
        return R.layout.activity_recharge_add_card_step2;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // A countdown still running would go on updating this screen's views after it is gone.
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
        }
    }
}
