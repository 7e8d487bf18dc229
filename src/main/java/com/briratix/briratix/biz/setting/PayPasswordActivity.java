/*
 * Shows the trade-password screen. It offers two actions: changing the password through
 * ChangePayPasswordActivity's startPayPassword entry, or recovering it through
 * ForgetPayPasswordActivity. The static start builds an explicit intent from any Context, and
 * SettingActivity uses it only after confirming a login.
 */
package com.briratix.briratix.biz.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.briratix.briratix.R;
import com.briratix.briratix.ui.BaseActivity;

public class PayPasswordActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, PayPasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public Object getPageTitle() {
        return "交易密码";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_password;
    }

    public void changeOnClick(View v) {
        ChangePayPasswordActivity.startPayPassword(activity);
    }

    public void forgetOnClick(View v) {
        ForgetPayPasswordActivity.start(activity);
    }
}
