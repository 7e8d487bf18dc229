/*
 * Runs the first step of adding a bank card for quick recharge. RechargeAddBank loads the charge
 * info, which is shown as HTML and handed to BankActivity so the user can pick a bank. OK sends
 * the bank code and name, the card number and the phone with RechargeBankSms. A successful SMS
 * request opens RechargeAddCardStep2Activity with the bank, the card number, the phone and the
 * returned bank token. addBankData gates the bank picker, and selectedBank gates the SMS request.
 */
package com.briratix.briratix.biz.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briratix.briratix.R;
import com.briratix.briratix.api.APIBase;
import com.briratix.briratix.api.user.RechargeAddBank;
import com.briratix.briratix.api.user.RechargeBankSms;
import com.briratix.briratix.api.user.RechargeQuick;
import com.briratix.briratix.util.ToastUtil;
import com.briratix.briratix.util.Util;

public class RechargeAddCardStep1Activity extends RechargeBaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, RechargeAddCardStep1Activity.class);
        context.startActivity(intent);
    }

    /**
     * Tags the BankActivity launch. Each activity handles its own results, so sharing the value
     * 3001 with RechargeActivity's code causes no clash.
     */
    private static final int REQUEST_BANK_CODE = 3001;

    private TextView accountText = null;
    private TextView bankNameText = null;
    private TextView bankHintText = null;
    private EditText cardNumberEdit = null;
    private EditText phoneEdit = null;

    /**
     * Set only by a successful load; until then tapping the bank row does nothing.
     */
    private RechargeAddBank.RechargeAddBankResponseData addBankData = null;
    /**
     * Set only from the BankActivity result, and reset to null by a result that has no BankInfo
     * extra.
     */
    private RechargeQuick.BankInfo selectedBank = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountText = (TextView) findViewById(R.id.recharge_add_card_step1_account);
        bankNameText = (TextView) findViewById(R.id.recharge_add_card_step1_bank);
        bankHintText = (TextView) findViewById(R.id.recharge_add_card_step1_bank_hint);
        cardNumberEdit = (EditText) findViewById(R.id.recharge_add_card_step1_bank_card);
        phoneEdit = (EditText) findViewById(R.id.recharge_add_card_step1_phone);

        RechargeAddBank addBank = new RechargeAddBank(false);
        addBank.post(activity, new APIBase.ResponseListener<RechargeAddBank.RechargeAddBankResponseData>() {
            @Override
            public void onSuccess(final RechargeAddBank.RechargeAddBankResponseData data, String responseStr, int errno, String errStr, boolean isSuccess) {
                onAddBankLoaded(data, responseStr, errno, errStr, isSuccess);
            }

            @Override
            public void onFailure(final int module, final String errorMsg) {

            }

            public void onAddBankLoaded(final RechargeAddBank.RechargeAddBankResponseData data, String responseStr, int errno, String errStr, boolean isSuccess) {
                // A failed or empty response leaves addBankData null, which keeps the bank picker
                // disabled.
                if (isSuccess) {
                    addBankData = data;
                    if (addBankData != null) {
                        accountText.setText(Util.getHtml(addBankData.getChargeinfo()));
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_BANK_CODE:
                if (RESULT_OK == resultCode && data != null) {
                    // A result without a bank clears the name and hides the hint, so OK then sends
                    // nothing.
                    selectedBank = (RechargeQuick.BankInfo) data.getSerializableExtra("BankInfo");
                    if (selectedBank != null) {
                        bankNameText.setText(selectedBank.getName());
                        bankHintText.setVisibility(View.VISIBLE);
                        bankHintText.setText(selectedBank.getInfo());
                    } else {
                        bankNameText.setText("");
                        bankHintText.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    @Override
    public Object getPageTitle() {
        return "添加银行卡";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_add_card_step1;
    }

    public void bankOnClick(View v) {
        if (addBankData != null) {
            // Launching with this activity and the request code routes the chosen bank back to
            // onActivityResult.
            BankActivity.start(this, REQUEST_BANK_CODE, addBankData);
        }
    }

    /**
     * The card number and phone are checked only for emptiness and are sent untrimmed. With no
     * bank selected, OK returns silently without a message.
     */
    public void okOnClick(View v) {
        final String cardNumber = cardNumberEdit.getText().toString();
        final String phone = phoneEdit.getText().toString();

        if (TextUtils.isEmpty(cardNumber)) {
            ToastUtil.show(activity, "请输入银行卡号");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(activity, "请输入银行预留手机号");
            return;
        }

        if (selectedBank != null) {
            RechargeBankSms bankSms = new RechargeBankSms(selectedBank.getCode(), selectedBank.getName(), cardNumber, phone);
            bankSms.post(activity, new APIBase.ResponseListener<RechargeBankSms.RechargeBankSmsResponseData>() {
                @Override
                public void onSuccess(final RechargeBankSms.RechargeBankSmsResponseData data, String responseStr, int errno, String errStr, boolean isSuccess) {
                    onBankSmsResult(data, responseStr, errno, errStr, isSuccess);
                }

                @Override
                public void onFailure(final int module, final String errorMsg) {

                }

                public void onBankSmsResult(final RechargeBankSms.RechargeBankSmsResponseData data, String responseStr, int errno, String errStr, boolean isSuccess) {
                    if (isSuccess) {
                        // The bank token is null when the response carried no data. Step 2
                        // receives the same card number and phone that were sent for the SMS.
                        RechargeAddCardStep2Activity.start(activity, selectedBank,
                                cardNumber, phone, null, data == null ? null : data.getBanktoken());
                    }
                }
            });
        }
    }
}
