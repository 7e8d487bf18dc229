/*
 * First step of recovering the trade password. On creation, a ForgetPayPassword1 request fetches
 * the account's phone number, a message to show and an ID-number hint, which are kept in
 * verifyData. That phone number is used to request an SMS code, which starts a 60-second countdown
 * on the button. The code and the typed ID number are then checked by ForgetPayPassword2, and on
 * success both are passed to ForgetPayPasswordResetActivity and this screen closes. Both button
 * handlers do nothing until verifyData has arrived.
 */
package com.briratix.briratix.biz.setting;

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
import com.briratix.briratix.api.login.SmsSend;
import com.briratix.briratix.api.user.ForgetPayPassword1;
import com.briratix.briratix.api.user.ForgetPayPassword2;
import com.briratix.briratix.biz.login.ViewEnabler;
import com.briratix.briratix.ui.BaseActivity;
import com.briratix.briratix.util.ToastUtil;
import com.briratix.briratix.util.Util;

/***
 * 忘记交易密码
 */
public class ForgetPayPasswordActivity extends BaseActivity {

    /**
     * Null until the first request succeeds; both click handlers check it and take the phone
     * number from it rather than from the screen.
     */
    private ForgetPayPassword1.ForgetPayPassword1ResponseData verifyData = null;
    private TextView phoneText;
    private EditText verifyInput;
    private Button getVerifyButton;
    private Button nextButton;
    private EditText idInput;

    /**
     * Kept so that onDestroy can cancel it; each successful send replaces it with a new timer.
     */
    private CountDownTimer countDownTimer;

    /**
     * 本页面启动的起始方法
     */
    public static void start(Context activity) {
        activity.startActivity(new Intent(activity, ForgetPayPasswordActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        phoneText = (TextView) findViewById(R.id.forget_pay_password_phone);
        verifyInput = (EditText) findViewById(R.id.forget_pay_password_verify);
        getVerifyButton = (Button) findViewById(R.id.forget_pay_password_get_verify);
        idInput = (EditText) findViewById(R.id.forget_pay_password_id);
        nextButton = (Button) findViewById(R.id.forget_pay_password_next);

        // 数据查询
        new ForgetPayPassword1().post(activity, new APIBase.ResponseListener(){
            @Override
            public void onSuccess(Object data, String responseStr, int errno, String errStr, boolean isSuccess) {
                handleResponse((ForgetPayPassword1.ForgetPayPassword1ResponseData)data, responseStr, errno, errStr, isSuccess);
            }

            @Override
            public void onFailure(int code, String msg) {

            }

            public void handleResponse(ForgetPayPassword1.ForgetPayPassword1ResponseData data, String responseStr, int errno, String errStr, boolean isSuccess) {
                if (isSuccess) {
                    // Only successful responses are stored, so a failed lookup leaves verifyData
                    // null and both buttons inert.
                    verifyData = data;
                    bindData(data);
                }
            }
        });
    }

    private void bindData(ForgetPayPassword1.ForgetPayPassword1ResponseData data) {
        if (data != null) {
            // The text shown comes from getMsg, not from the raw phone number.
            phoneText.setText(data.getMsg());
            idInput.setHint(data.getIdmsg());
        }
    }

    public void getVerifyOnClick(View view) {
        if (verifyData != null) {
            final String account = verifyData.getPhone();
            if (TextUtils.isEmpty(account)) {
                ToastUtil.show(activity, getResources().getString(R.string.account_empty));
                return;
            }
            
            // The number must have at least 11 characters and pass Util.isValidNumber; a 10-digit
            // number, for example, is rejected before any SMS is requested.
            if (account.length() < 11 || !Util.isValidNumber(account)) {
                ToastUtil.show(activity, getResources().getString(R.string.account_error));
                return;
            }
            
            sendVerifyCode(account);
        }
    }

    public void nextOnClick(View view) {
        // 点击"下一步"判断验证码是否正确，并跳转到"填写新的交易密码"页
        if (verifyData != null) {
            String account = verifyData.getPhone();
            // Repeats the phone checks of getVerifyOnClick, with a different toast when the number
            // is missing.
            if (TextUtils.isEmpty(account)) {
                ToastUtil.show(activity, "请登录后重试");
                return;
            }

            if (account.length() < 11 || !Util.isValidNumber(account)) {
                ToastUtil.show(activity, getResources().getString(R.string.account_error));
                return;
            }

            final String verifyCode = verifyInput.getText().toString();
            if (TextUtils.isEmpty(verifyCode)) {
                ToastUtil.show(activity, getResources().getString(R.string.verify_empty));
                return;
            }
            final String idnum = idInput.getText().toString();
            if (TextUtils.isEmpty(idnum)) {
                ToastUtil.show(activity, "请输入身份证号");
                return;
            }

            // The phone number is not sent here; only the code and the ID number go to the server.
            new ForgetPayPassword2(verifyCode, idnum).post(activity, new APIBase.ResponseListener(){
                @Override
                public void onSuccess(Object data, String responseStr, int errno, String errStr, boolean isSuccess) {
                    handleResponse((ForgetPayPassword2.ForgetPayPassword2ResponseData)data, responseStr, errno, errStr, isSuccess);
                }
    
                @Override
                public void onFailure(int code, String msg) {
    
                }
    
                public void handleResponse(ForgetPayPassword2.ForgetPayPassword2ResponseData data, String responseStr, int errno, String errStr, boolean isSuccess) {
                    if (isSuccess) {
                        // The code and ID number travel to the reset screen as Intent extras,
                        // because ForgetPayPassword3 needs them again.
                        ForgetPayPasswordResetActivity.start(activity, verifyCode, idnum);
                        finish();
                    }
                }
            });
        }
    }

    /**
     * 获取验证码
     * 
     * @param account
     */
    private void sendVerifyCode(final String account) {
        // The countdown starts only after the server reports success, so a failed send leaves the
        // button usable.
        new SmsSend(account, 1).post(activity, new APIBase.ResponseListener(){
            @Override
            public void onSuccess(Object data, String responseStr, int errno, String errStr, boolean isSuccess) {
                handleResponse((SmsSend.SmsSendResponseData) data, responseStr, errno, errStr, isSuccess);
            }

            @Override
            public void onFailure(int code, String msg) {

            }

            public void handleResponse(SmsSend.SmsSendResponseData data, String responseStr, int errno, String errStr, boolean isSuccess) {
                if (isSuccess) {
                    startCountDown();
                }
            }
        });
    }

    private void startCountDown() {
        ViewEnabler.disable(getVerifyButton);
        getVerifyButton.setEnabled(false);
        getVerifyButton.setText("60S");
        // Ticks every second for 60 s; the label shows whole seconds left by integer division, so
        // 42,700 ms shows 42S.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getVerifyButton.setText((millisUntilFinished / 1000) + "S");
            }

            @Override
            public void onFinish() {
                // When time runs out, the button is enabled again and relabelled for another
                // request.
                getVerifyButton.setEnabled(true);
                getVerifyButton.setText("重新获取");
                ViewEnabler.enable(getVerifyButton);
            }
        };
        countDownTimer.start();
    }

    @Override
    public Object getPageTitle() {
        return "忘记交易密码";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pay_password;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown still running would go on updating this screen's views after it is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
