/*
 * First step of password recovery. The user enters a phone number and requests an SMS code with
 * SmsSend, which starts a 60-second cooldown on the request button. The user then enters the code
 * and sends it with ForgetPassword. On success the reset screen opens with the phone number and
 * code, and this screen closes. The next button follows whether the phone field is empty.
 */
package com.briratix.briratix.biz.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.briratix.briratix.R;
import com.briratix.briratix.api.APIBase;
import com.briratix.briratix.api.login.ForgetPassword;
import com.briratix.briratix.api.login.SmsSend;
import com.briratix.briratix.util.ToastUtil;
import com.briratix.briratix.util.Util;

public class ForgetPasswordActivity extends BaseLoginActivity implements TextWatcher {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ForgetPasswordActivity.class));
    }

    private EditText phoneInput, verifyInput;
    private Button getVerifyButton, nextButton;
    /**
     * Kept so onDestroy can cancel a countdown still running.
     */
    private CountDownTimer countDownTimer;

    @Override
    public Object getPageTitle() {
        return "忘记登录密码";
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        phoneInput = (EditText) findViewById(R.id.forget_password_phone);
        verifyInput = (EditText) findViewById(R.id.forget_password_verify);
        getVerifyButton = (Button) findViewById(R.id.forget_password_get_verify);
        nextButton = (Button) findViewById(R.id.forget_password_next);
        phoneInput.addTextChangedListener(this);
        // Starts disabled; afterTextChanged enables it once the phone field has any text.
        ViewEnabler.disable(nextButton);
    }

    /**
     * An empty field shows account_empty. Fewer than 11 characters, or a value Util.isValidNumber
     * rejects, shows account_error. For example, a 10-character entry fails on length alone.
     */
    public void getVerifyOnClick(View view) {
        String phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(activity, getResources().getString(R.string.account_empty));
        } else if (phone.length() < 11 || !Util.isValidNumber(phone)) {
            ToastUtil.show(activity, getResources().getString(R.string.account_error));
        } else {
            sendVerifyCode(phone);
        }
    }

    /**
     * The phone checks are repeated because the button is enabled for any non-empty text. After
     * them, the code must be non-empty.
     */
    public void nextOnClick(View view) {
        final String phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(activity, getResources().getString(R.string.account_empty));
        } else if (phone.length() < 11 || !Util.isValidNumber(phone)) {
            ToastUtil.show(activity, getResources().getString(R.string.account_error));
        } else {
            // Both values are final so the response listener can pass them on to the reset screen.
            final String verifyCode = verifyInput.getText().toString();
            if (TextUtils.isEmpty(verifyCode)) {
                ToastUtil.show(activity, getResources().getString(R.string.verify_empty));
            } else {
                new ForgetPassword(phone, verifyCode).post(activity, new APIBase.ResponseListener() {
                    @Override
                    public void onSuccess(final Object aObj, final String aResponseStr, final int
                            aErrno, final String aErrStr, final boolean
                                                  aIsSuccess) {
                        handleResponse((ForgetPassword.ForgetPasswordResponseData) aObj, aResponseStr, aErrno, aErrStr, aIsSuccess);
                    }

                    public void handleResponse(ForgetPassword.ForgetPasswordResponseData aResponse,
                                               String aResponseStr,
                                               int aErrno,
                                               String aErrStr,
                                               boolean aIsSuccess) {
                        // The reset screen sends this same phone and code again together with the
                        // new password.
                        if (aIsSuccess) {
                            ForgetPasswordResetActivity.start(activity, phone, verifyCode);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(final int aStatusCode, final String aTip) {
                    }
                });
            }
        }
    }

    private void sendVerifyCode(final String phone) {
        new SmsSend(phone, 1).post(activity, new APIBase.ResponseListener() {
            @Override
            public void onSuccess(final Object aObj, final String aResponseStr, final int
                    aErrno, final String aErrStr, final boolean
                                                  aIsSuccess) {
                handleResponse((SmsSend.SmsSendResponseData) aObj, aResponseStr, aErrno, aErrStr, aIsSuccess);
            }

            public void handleResponse(SmsSend.SmsSendResponseData aResponse,
                                       String aResponseStr,
                                       int aErrno,
                                       String aErrStr,
                                       boolean aIsSuccess) {
                // The countdown starts only on a true success flag, so after a failed send the
                // button can be used again at once.
                if(aIsSuccess){
                    startCountDown();
                }
            }

            @Override
            public void onFailure(final int aStatusCode, final String aTip) {
            }
        });
    }

    // Disables the verify button and counts down 60 seconds before it can be used again
    private void startCountDown() {
        // While the countdown runs the button cannot be clicked, so no second timer is started
        // from it.
        ViewEnabler.disable(getVerifyButton);
        getVerifyButton.setText("60S");
        getVerifyButton.setEnabled(false);
        // Runs 60,000 ms and ticks each 1,000 ms. The label shows whole seconds by integer
        // division, for example 42,700 ms left shows "42S".
        countDownTimer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                getVerifyButton.setText(millisUntilFinished / 1000L + "S");
            }

            @Override
            public void onFinish() {
                // At the end the label changes to the retry text and the button is usable again.
                getVerifyButton.setText("重新获取");
                getVerifyButton.setEnabled(true);
                ViewEnabler.enable(getVerifyButton);
            }
        };
        countDownTimer.start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only the phone field is watched. Any non-empty text enables next, and the full validity
        // check waits for the click.
        String phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ViewEnabler.disable(nextButton);
        } else {
            ViewEnabler.enable(nextButton);
        }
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
