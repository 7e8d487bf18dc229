/*
 * Final screen of trade-password recovery: it shows a fixed success layout under its own title,
 * takes no extras, and adds nothing to what BaseLoginActivity provides.
 */
package com.briratix.briratix.biz.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.briratix.briratix.R;
import com.briratix.briratix.biz.login.BaseLoginActivity;

/***
 * 忘记密码-重置成功
 */
public class ForgetPayPasswordResetSuccessActivity extends BaseLoginActivity {

    /**
     * 本页面启动的起始方法
     */
    public static void start(Context activity) {
        activity.startActivity(new Intent(activity, ForgetPayPasswordResetSuccessActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Object getPageTitle() {
        return "修改成功";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pay_password_reset_success;
    }
}
