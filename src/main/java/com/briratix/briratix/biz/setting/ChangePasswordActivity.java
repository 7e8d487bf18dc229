/*
 * Screen for changing the login password. When the title bar's right button is pressed, the three
 * fields are checked locally and changePassword posts a ChangePassword request, closing the screen
 * on success. changePassword is protected so that a subclass can reuse the fields and checks but
 * send a different request.
 */
package com.briratix.briratix.biz.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.briratix.briratix.R;
import com.briratix.briratix.api.APIBase;
import com.briratix.briratix.api.user.ChangePassword;
import com.briratix.briratix.ui.BaseActivity;
import com.briratix.briratix.util.ToastUtil;
import com.briratix.briratix.util.UserInforUtil;

/***
 * 修改登录密码
 */
public class ChangePasswordActivity extends BaseActivity {
    private static final String TAG = ChangePasswordActivity.class.getSimpleName();

   
    private EditText oldPasswordInput = null;
    private EditText newPasswordInput = null;
    private EditText confirmPasswordInput = null;

    /**
     * 本页面启动的起始方法
     */
    public static void start(Context activity) {
        activity.startActivity(new Intent(activity, ChangePasswordActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        oldPasswordInput = (EditText) findViewById(R.id.change_password_old);
        newPasswordInput = (EditText) findViewById(R.id.change_password_new);
        confirmPasswordInput = (EditText) findViewById(R.id.change_password_new_confirm);
       
    }

    @Override
    public void sizeRightButton(Button right) {
        super.sizeRightButton(right);
        right.setText("确定");
    }

    @Override
    public void onRightClick() {
        // Checks run in order: old password present, new password and confirmation equal, new
        // password present. If both new fields are empty, they pass the equality test and stop at
        // the empty check.
        String old = oldPasswordInput.getText().toString();
        String newPassword = newPasswordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();
        if(TextUtils.isEmpty(old)){
            ToastUtil.show(activity, "请输入原密码");
            return;
        }

        if(!TextUtils.equals(newPassword, confirmPassword)) {
            ToastUtil.show(activity, "新密码输入不同");
            return;
        }

        if(TextUtils.isEmpty(newPassword)){
            ToastUtil.show(activity, "请输入新密码");
            return;
        }
        changePassword(old, newPassword);
    }

    /**
     * 修改密码
     */
    protected void changePassword(final String old, final String newPassword) {
        // On success the new password is passed to UserInforUtil, a toast is shown and the
        // activity finishes.
        new ChangePassword(old, newPassword).post(activity, new APIBase.ResponseListener(){
            @Override
            public void onSuccess(Object data, String responseStr, int errno, String errStr, boolean isSuccess) {
                handleResponse((ChangePassword.ChangePasswordResponseData)data, responseStr, errno, errStr, isSuccess);
            }

            @Override
            public void onFailure(int code, String msg) {

            }

            public void handleResponse(ChangePassword.ChangePasswordResponseData data, String responseStr, int errno, String errStr, boolean isSuccess) {
                if (isSuccess) {
                    UserInforUtil.changePassword(activity, newPassword);
                    ToastUtil.show(activity, "修改成功");
                    finish();
                }
            }
        });
    }

    @Override
    public Object getPageTitle() {
        return "修改登录密码";
    }

    @Override
    public int getLayoutId() {
        // ChangePayPasswordActivity returns the same layout, so the view ids looked up in onCreate
        // must exist in it.
        return R.layout.activity_change_password;
    }
}
