/*
 * Collects a phone number and password, checks them locally, and posts a login request whose
 * success is handed to onLogin. The activity watches both text fields, so afterTextChanged keeps
 * the login button enabled only while both hold text. It also notes whether the password differs
 * from savedPassword, and that flag decides what login sends: the hash of the typed password, or
 * savedPassword unchanged. Each static start overload calls the four-argument one, which packs a
 * return class, copied extras and the IsFromReg flag into the intent.
 */
package com.briratix.briratix.biz.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.briratix.briratix.R;
import com.briratix.briratix.api.APIBase;
import com.briratix.briratix.api.login.Login;
import com.briratix.briratix.util.ToastUtil;
import com.briratix.briratix.util.Util;

public class LoginActivity extends BaseLoginActivity implements TextWatcher {

    private static final String TAG = LoginActivity.class.getSimpleName();

    private EditText phoneEdit;
    private EditText pwdEdit;
    private Button loginButton;
    /**
     * When non-empty, this is sent as the password as is, with no hashing, until the user types
     * something different.
     */
    private String savedPassword;
    private boolean isFromRegister;
    private boolean isReturnMode = false;
    /**
     * Set once the password field stops matching savedPassword; nothing here clears it, so typing
     * the saved value back still sends a fresh hash.
     */
    private boolean passwordEdited = false;

    public static void start(Context context) {
        start(context, null, null, false);
    }

    public static void start(Context context, Intent extra, boolean isFromReg) {
        start(context, null, extra, isFromReg);
    }

    public static void start(Context context, Class<?> returnClass, Intent extra) {
        start(context, returnClass, extra, false);
    }

    /**
     * The copied extras go in after ReturnClass, so a ReturnClass inside extra replaces the
     * returnClass argument. IsFromReg goes in last, so it always replaces any flag carried in
     * extra.
     */
    public static void start(Context context, Class<?> returnClass, Intent extra, boolean isFromReg) {
        Intent starter = new Intent(context, LoginActivity.class);
        if (returnClass != null){
            starter.putExtra("ReturnClass", returnClass);
        }
        if (extra != null) {
            starter.putExtras(extra);
        }
        starter.putExtra("IsFromReg", isFromReg);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phoneEdit = (EditText) findViewById(R.id.login_phone);
        pwdEdit = (EditText) findViewById(R.id.login_pwd);
        loginButton = (Button) findViewById(R.id.login_ok);

        phoneEdit.addTextChangedListener(this);
        pwdEdit.addTextChangedListener(this);

        // Starts disabled because both fields are empty until afterTextChanged sees text in each.
        ViewEnabler.disable(loginButton);
    }

    @Override
    public Object getPageTitle() {
        return "登录";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    public void forgetOnClick(View view) {
        ForgetPasswordActivity.start(activity);
    }

    public void loginOnClick(View view) {
        final String account = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(account)){
            ToastUtil.show(activity, getResources().getString(R.string.account_empty));
            return;
        }
        // Only a minimum length is checked here: a 10-digit entry is rejected, while 11 or more
        // characters pass with no format check.
        if (account.length() < 11){
            ToastUtil.show(activity, getResources().getString(R.string.account_error));
            return;
        }
        String password = pwdEdit.getText().toString();
        // A password shorter than six characters, such as 'abc12', is rejected before any network
        // call.
        if (TextUtils.isEmpty(password) || password.length() < 6){
            ToastUtil.show(activity, "您输入的密码有误，请重新输入");
            return;
        }
        if (password.length() < 6){
            ToastUtil.show(activity, "您输入的密码有误，请重新输入");
            return;
        }
        // The request is sent only when checkNetwork(true) from the base class returns true.
        if (checkNetwork(true)){
            login(account, password);
        }
    }

    private void login(final String account, String pwd) {
        // With no savedPassword, or once the user has edited the field, the typed text is hashed
        // by Util.getMD5Str; otherwise savedPassword goes out unchanged.
        new Login(account, TextUtils.isEmpty(savedPassword) || passwordEdited ? Util.getMD5Str(pwd) : savedPassword)
                .post(this, new APIBase.ResponseListener<Login.LoginResponseData>() {
                    @Override
                    public void onSuccess(Login.LoginResponseData response, String responseStr, int errno, String msg, boolean isSuccess) {
                        if (response != null && isSuccess){
                            // onLogin receives the raw field text, not the value that was sent.
                            onLogin(response, account, pwdEdit.getText().toString());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
    }

    public void registerOnClick(View view) {
        // Coming from the register screen, finishing returns to it. Otherwise the register screen
        // opens with this intent's extras and IsFromReg true, so its own login link finishes back
        // here instead of stacking another copy.
        if (isFromReg) {
            finish();
        } else {
            RegisterActivity.start(activity, getIntent(), true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields share this watcher, so an edit in either one re-evaluates the button from
        // both.
        if (TextUtils.isEmpty(phoneEdit.getText().toString()) || TextUtils.isEmpty(pwdEdit.getText().toString())){
            ViewEnabler.disable(loginButton);
        } else {
            ViewEnabler.enable(loginButton);
        }
        if (!TextUtils.isEmpty(savedPassword) && !savedPassword.equals(pwdEdit.getText().toString())){
            passwordEdited = true;
        }
    }
}
