/*
 * Second step of password recovery. It receives the phone number and SMS code from the previous
 * screen, and the user types the new password twice. The password is checked for a match, for
 * letters and digits only, and for a length of at least six. Then it is sent with the phone and
 * code through ForgetPasswordReset. On success the reset-success screen opens and this one closes.
 * A background version check runs each time the screen resumes.
 */
package com.briratix.briratix.biz.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.briratix.briratix.R;
import com.briratix.briratix.api.APIBase;
import com.briratix.briratix.api.login.ForgetPasswordReset;
import com.briratix.briratix.util.CheckUpdateUtil;
import com.briratix.briratix.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPasswordResetActivity extends BaseLoginActivity implements TextWatcher {
    /**
     * Phone and code travel as extras and are read back in onCreate.
     */
    public static void start(Context context, String phone, String verify) {
        Intent intent = new Intent(context, ForgetPasswordResetActivity.class);
        intent.putExtra(PHONE_KEY, phone);
        intent.putExtra(VERIFY_KEY, verify);
        context.startActivity(intent);
    }

    private static final String PHONE_KEY = "Phone";
    private static final String VERIFY_KEY = "Verify";
    private EditText passwordInput, confirmInput;
    private String phone = null;
    private String verifyCode = null;

    @Override
    public Object getPageTitle() {
        return "重置登录密码";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either value is null when the screen was started without the extras.
        phone = getIntent().getStringExtra(PHONE_KEY);
        verifyCode = getIntent().getStringExtra(VERIFY_KEY);
        passwordInput = (EditText) findViewById(R.id.forget_password_reset_pwd);
        confirmInput = (EditText) findViewById(R.id.forget_password_reset_pwd_confirm);
        passwordInput.addTextChangedListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CheckUpdateUtil.checkVersionBackground(this);
    }

    /**
     * Checks run in order: the two entries match, then the character set, then the length. For
     * example, "ab_123" fails the character check and "abc12" fails the length check with
     * psw_empty. Two empty entries match, then fail the character check.
     */
    public void resetOnClick(View view) {
        String newPassword = passwordInput.getText().toString();
        String confirmPassword = confirmInput.getText().toString();
        if (!TextUtils.equals(newPassword, confirmPassword)) {
            ToastUtil.show(activity, "两次输入的密码不同");
        } else {
            // The anchors and + require the whole password to be ASCII letters or digits, with at
            // least one character.
            String regEx = "^[A-Za-z0-9]+$";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(newPassword);
            if (!m.find()) {
                ToastUtil.show(activity, "您输入的密码中含有非法字符");
                return;
            }
            if (!TextUtils.isEmpty(newPassword) && newPassword.length() >= 6) {
                if (newPassword.length() < 6) {
                    ToastUtil.show(activity, getResources().getString(R.string.password_error));
                    return;
                }
                // Sends phone, new password and code in that order.
                new ForgetPasswordReset(phone, newPassword, verifyCode).post(activity, new APIBase.ResponseListener() {
                    @Override
                    public void onSuccess(final Object aObj, final String aResponseStr, final int
                            aErrno, final String aErrStr, final boolean
                                                  aIsSuccess) {
                        handleResponse((ForgetPasswordReset.ForgetPasswordResetResponseData) aObj, aResponseStr, aErrno, aErrStr, aIsSuccess);
                    }

                    public void handleResponse(ForgetPasswordReset.ForgetPasswordResetResponseData aResponse,
                                               String aResponseStr,
                                               int aErrno,
                                               String aErrStr,
                                               boolean aIsSuccess) {
                        if (aIsSuccess) {
                            ForgetPasswordResetSuccessActivity.start(activity);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(final int aStatusCode, final String aTip) {
                    }
                });
            } else {
                // Reached for passwords shorter than six characters.
                ToastUtil.show(activity, getResources().getString(R.string.psw_empty));
            }

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password_reset;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // A lone space typed into the field is cleared at once. The cleared text calls this method
        // again with "", which changes nothing, so it does not loop.
        String password = passwordInput.getText().toString();
        if (password.equals(" ")) {
            passwordInput.setText("");
        }
    }
}
