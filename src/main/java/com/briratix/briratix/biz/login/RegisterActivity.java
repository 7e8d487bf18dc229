/*
 * Runs sign-up in two requests. getVerifyOnClick validates the phone number and asks for an SMS
 * code. registerOnClick checks the agreement box, the number, the code and the matching passwords
 * before posting the registration, and its success goes to onRegisterLogin. A successful SMS
 * request locks the code button behind a 60-second CountDownTimer kept in countDownTimer, which
 * onDestroy cancels. The activity watches the phone and password fields and enables the register
 * button only while both hold text.
 */
package com.briratix.briratix.biz.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.briratix.briratix.R;
import com.briratix.briratix.api.APIBase;
import com.briratix.briratix.api.home.HomeIndex;
import com.briratix.briratix.api.login.Register;
import com.briratix.briratix.api.login.SmsSend;
import com.briratix.briratix.config.HelpLinks;
import com.briratix.briratix.ui.activity.WebviewActivity;
import com.briratix.briratix.util.CheckUpdateUtil;
import com.briratix.briratix.util.DialogUtil;
import com.briratix.briratix.util.ToastUtil;
import com.briratix.briratix.util.Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseLoginActivity implements TextWatcher {

    private EditText phoneEdit, verifyEdit, pwdEdit, confirmEdit;
    private Button getVerifyButton, registerButton;
    private CheckBox agreementCheck;
    /**
     * Kept so onDestroy can cancel it; it stays null until the first code is sent successfully.
     */
    private CountDownTimer countDownTimer;


    public static void start(Context context) {
        start(context, null, false);
    }

    public static void start(Context context, boolean isFromReg) {
        start(context, null, isFromReg);
    }

    /**
     * Caller extras are copied first and IsFromReg is set after them, so the flag passed here
     * always replaces one carried in intent.
     */
    public static void start(Context context, Intent intent, boolean isFromReg) {
        Intent starter = new Intent(context, RegisterActivity.class);
        if (intent != null) {
            starter.putExtras(intent);
        }
        starter.putExtra("IsFromReg", isFromReg);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        phoneEdit = (EditText) findViewById(R.id.register_phone);
        verifyEdit = (EditText) findViewById(R.id.register_verify);
        getVerifyButton = (Button) findViewById(R.id.register_get_verify);
        pwdEdit = (EditText) findViewById(R.id.register_pwd);
        confirmEdit = (EditText) findViewById(R.id.register_pwd_confirm);
        registerButton = (Button) findViewById(R.id.register_ok);
        agreementCheck = (CheckBox) findViewById(R.id.register_agreement);

        // The code and confirm fields are not watched, so the register button does not wait on
        // them; registerOnClick checks them instead.
        phoneEdit.addTextChangedListener(this);
        pwdEdit.addTextChangedListener(this);

        // Disabled until afterTextChanged sees text in both watched fields.
        ViewEnabler.disable(registerButton);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only after the first creation.
        CheckUpdateUtil.checkVersionBackground(this);

    }

    public void getVerifyOnClick(View view) {
        final String account = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(account)){
            ToastUtil.show(activity, getResources().getString(R.string.account_empty));
            return;
        }
        // Unlike the login screen, the number must also pass Util.isValidNumber besides being at
        // least 11 characters long.
        if (account.length() < 11 || !Util.isValidNumber(account)){
            ToastUtil.show(activity, getResources().getString(R.string.account_error));
            return;
        }

        sendSmsCode(account);
    }

    public void loginOnClick(View view) {
        // Mirrors the login screen's register link. When reached from there, this finishes to go
        // back; otherwise it opens login with these extras and IsFromReg true.
        if (isFromReg) {
            finish();
        } else {
            LoginActivity.start(activity, getIntent(), true);
        }
    }

    public void registerOnClick(View view) {
        // The agreement box is checked first, so an unchecked box is reported even when every
        // field is empty.
        if (!agreementCheck.isChecked()){
            ToastUtil.show(activity, "请先阅读并接受《星联用户协议》！");
            return;
        }
        final String account = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(account)){
            ToastUtil.show(activity, getResources().getString(R.string.account_empty));
            return;
        }
        if (account.length() < 11 || !Util.isValidNumber(account)){
            ToastUtil.show(activity, getResources().getString(R.string.account_error));
            return;
        }
        final String verify = verifyEdit.getText().toString();
        if (TextUtils.isEmpty(verify)){
            ToastUtil.show(activity, getResources().getString(R.string.verify_empty));
            return;
        }

        final String password = pwdEdit.getText().toString();
        String cfm = confirmEdit.getText().toString();
        // A mismatch between the two password fields stops here, before the character and length
        // checks.
        if (!TextUtils.equals(password, cfm)){
            ToastUtil.show(activity, "两次输入的密码不同");
            return;
        }

        // The pattern is anchored at both ends, so find() succeeds only when every character is an
        // ASCII letter or digit: 'abc123' passes, 'abc 123' fails. Because + needs at least one
        // character, an empty password also stops here.
        Pattern pattern = Pattern.compile("^[A-Za-z0-9]+$");
        Matcher matcher = pattern.matcher(password);
        if (!matcher.find()){
            ToastUtil.show(activity, "您输入的密码中含有非法字符");
            return;
        }

        // Length is checked after the character set, so a five-character 'abc12' passes the
        // pattern and is rejected here.
        if (TextUtils.isEmpty(password) || password.length() < 6){
            ToastUtil.show(activity, getResources().getString(R.string.psw_empty));
            return;
        }
        if (password.length() < 6){
            ToastUtil.show(activity, getResources().getString(R.string.password_error));
            return;
        }

        // The password is posted as typed, together with the account and code, and onRegisterLogin
        // gets the same account and password on success.
        new Register(account, password, verify).post(activity, new APIBase.ResponseListener<Register.RegisterResponseData>() {
            @Override
            public void onSuccess(Register.RegisterResponseData response, String responseStr, int errno, String msg, boolean isSuccess) {
                if(response != null && isSuccess){
                    onRegisterLogin(response, account, password);
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    public void agreementOnClick(View view) {
        WebviewActivity.start(activity, "用户协议", HelpLinks.agreementHelpUrl);
    }

    /**
     * The hotline comes only with the home index, so it is asked for there first. An empty number
     * does nothing, as on the home screen.
     */
    public void serviceOnClick(View view) {
        new HomeIndex("").post(activity, new APIBase.ResponseListener<HomeIndex.HomeIndexResponseData>() {
            @Override
            public void onSuccess(final HomeIndex.HomeIndexResponseData data, String responseStr, int errno, String msg, boolean isSuccess) {
                if (data != null && !TextUtils.isEmpty(data.getTel())) {
                    // Each button reads the dialog back from its own tag. Both buttons cancel the
                    // dialog, and only the confirm button then dials data.getTel().
                    DialogUtil.showCustomAlertDialog(activity, "是否拨打客服热线", null, "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((Dialog) v.getTag()).cancel();
                        }
                    }, "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((Dialog) v.getTag()).cancel();
                            Util.call(activity, data.getTel());
                        }
                    });
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    @Override
    public Object getPageTitle() {
        return "注册";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    private void sendSmsCode(String phoneText) {
        new SmsSend(phoneText, 0).post(activity, new APIBase.ResponseListener<SmsSend.SmsSendResponseData>() {
            @Override
            public void onSuccess(SmsSend.SmsSendResponseData response, String responseStr, int errno, String msg, boolean isSuccess) {
                // Only a successful send starts the countdown; on any other reply the button stays
                // usable, so the user can ask again.
                if (isSuccess){
                    startCountDown();
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    // Disables the verify button and counts down 60 seconds before it can be used again
    private void startCountDown() {
        ViewEnabler.disable(getVerifyButton);
        getVerifyButton.setEnabled(false);
        getVerifyButton.setText("60S");
        // Sixty seconds in total, ticking once a second.
        countDownTimer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds by integer division: 59,950 ms left shows '59S'.
                getVerifyButton.setText(millisUntilFinished / 1000L + "S");
            }


            @Override
            public void onFinish() {
                getVerifyButton.setText("重新获取");
                // The text watcher never touches this button, so only this timer makes it usable
                // again.
                getVerifyButton.setEnabled(true);
                ViewEnabler.enable(getVerifyButton);
            }
        };
        countDownTimer.start();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(phoneEdit.getText().toString())
                ||
                TextUtils.isEmpty(pwdEdit.getText().toString())
                ){
            ViewEnabler.disable(registerButton);
        } else {
            ViewEnabler.enable(registerButton);
        }


        // A password that is exactly one space is cleared. setText fires afterTextChanged again
        // with an empty field, which then disables the register button.
        if (pwdEdit.getText().toString().equals(" ")){
            pwdEdit.setText("");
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
