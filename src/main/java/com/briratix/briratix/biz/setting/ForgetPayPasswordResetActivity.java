/*
 * Last input step of trade-password recovery. It takes the SMS code and ID number handed over by
 * ForgetPayPasswordActivity, checks the new password locally, and sends all three in a
 * ForgetPayPassword3 request. On success it opens ForgetPayPasswordResetSuccessActivity and closes
 * itself. The activity acts as the TextWatcher for the first password field.
 */
package com.briratix.briratix.biz.setting;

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
import com.briratix.briratix.api.user.ForgetPayPassword3;
import com.briratix.briratix.ui.BaseActivity;
import com.briratix.briratix.util.CheckUpdateUtil;
import com.briratix.briratix.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/***
 * 忘记密码-重置密码
 */
public class ForgetPayPasswordResetActivity extends BaseActivity implements TextWatcher {
    private static final String EXTRA_VERIFY = "Verify";
    private static final String EXTRA_ID = "Id";

    private EditText passwordInput;

    private EditText confirmInput;

    /**
     * Both come from the launching Intent in onCreate and are sent unchanged; they are null if the
     * extras are missing.
     */
    private String verifyCode = null;
    private String idNumber = null;

    /**
     * 本页面启动的起始方法
     */
    public static void start(Context activity, String verify, String id) {
        Intent intent = new Intent(activity, ForgetPayPasswordResetActivity.class);
        intent.putExtra(EXTRA_VERIFY, verify);
        intent.putExtra(EXTRA_ID, id);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        idNumber = getIntent().getStringExtra(EXTRA_ID);
        verifyCode = getIntent().getStringExtra(EXTRA_VERIFY);
        passwordInput = (EditText) findViewById(R.id.forget_pay_password_reset_pwd);
        confirmInput = (EditText) findViewById(R.id.forget_pay_password_reset_pwd_confirm);
        // Only the first field is watched; the confirmation field has no watcher.
        passwordInput.addTextChangedListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, not only on first creation.
        CheckUpdateUtil.checkVersionBackground(this);
    }

    public void resetOnClick(View view) {
        // 点击"重置"提交新的交易密码，成功后跳转到重置成功页
        String password = passwordInput.getText().toString();
        String againPasswordStr = confirmInput.getText().toString();
        

        // 如果两次输入的密码不同，Toast提示用户输入错误
        if (!TextUtils.equals(password, againPasswordStr)) {
            ToastUtil.show(activity, "两次输入的密码不同");
            return;
        }
        
        // Only ASCII letters and digits are accepted, and + needs at least one character, so
        // "abc_12" and an empty password are both stopped here.
        Pattern pattern = Pattern.compile("^[A-Za-z0-9]+$");
        Matcher matcher = pattern.matcher(password);
        if (!matcher.find()) {
            ToastUtil.show(activity, "您输入的密码中含有非法字符");
            return;
        }
        
        // 如果校验通过，提交新的交易密码，成功后跳转到重置成功页
        if (TextUtils.isEmpty(password) || password.length() < 6) {
            ToastUtil.show(activity, getResources().getString(R.string.psw_empty));
            return;
        }

        if (password.length() < 6) {
            ToastUtil.show(activity, getResources().getString(R.string.password_error));
            return;
        }
        
        new ForgetPayPassword3(verifyCode, idNumber, password).post(activity, new APIBase.ResponseListener(){
            @Override
            public void onSuccess(Object data, String responseStr, int errno, String errStr, boolean isSuccess) {
                handleResponse((ForgetPayPassword3.ForgetPayPassword3ResponseData) data, responseStr, errno, errStr, isSuccess);
            }

            @Override
            public void onFailure(int code, String msg) {

            }

            public void handleResponse(ForgetPayPassword3.ForgetPayPassword3ResponseData data, String responseStr, int errno, String errStr, boolean isSuccess) {
                if (isSuccess) {
                    ForgetPayPasswordResetSuccessActivity.start(activity);
                    finish();
                }
            }
        });
        
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // 输入框不能输入空格
        if (passwordInput.getText().toString().equals(" ")) {
            passwordInput.setText("");
        }
    }

    @Override
    public Object getPageTitle() {
        return "重置交易密码";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pay_password_reset;
    }
}
