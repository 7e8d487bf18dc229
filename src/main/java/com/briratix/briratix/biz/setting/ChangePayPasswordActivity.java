/*
 * Changes the trade password using the same screen, fields and checks as ChangePasswordActivity;
 * only the request sent and the title differ.
 */
package com.briratix.briratix.biz.setting;

import android.content.Context;
import android.content.Intent;

import com.briratix.briratix.R;
import com.briratix.briratix.api.APIBase;
import com.briratix.briratix.api.user.ChangePayPassword;
import com.briratix.briratix.util.ToastUtil;

/***
 * 修改支付密码
 */
public class ChangePayPasswordActivity extends ChangePasswordActivity {

    /**
     * 本页面启动的起始方法
     */
    public static void startPayPassword(Context activity) {
        // A separate name is needed because start is static: ChangePayPasswordActivity.start
        // resolves to the parent's method and would open ChangePasswordActivity.
        activity.startActivity(new Intent(activity, ChangePayPasswordActivity.class));
    }

    @Override
    protected void changePassword(final String old, final String newPassword) {
        // Sends ChangePayPassword instead; unlike the login-password screen, nothing is passed to
        // UserInforUtil on success, only a toast and finish.
        new ChangePayPassword(old, newPassword).post(activity, new APIBase.ResponseListener(){
            @Override
            public void onSuccess(Object data, String responseStr, int errno, String errStr, boolean isSuccess) {
                handleResponse((ChangePayPassword.ChangePayPasswordResponseData)data, responseStr, errno, errStr, isSuccess);
            }

            @Override
            public void onFailure(int code, String msg) {

            }

            public void handleResponse(ChangePayPassword.ChangePayPasswordResponseData data, String responseStr, int errno, String errStr, boolean isSuccess) {
                if (isSuccess) {
                    ToastUtil.show(activity, "修改成功");
                    finish();
                }
            }
        });
    }

    @Override
    public Object getPageTitle() {
        return "修改交易密码";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_password;
    }
}
