/*
 * Ends sign-up with two choices, and each one finishes this screen. One continues to
 * authentication and passes along the current intent's extras; the other sends a go-home broadcast
 * through BroadcastUtil.
 */
package com.briratix.briratix.biz.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.briratix.briratix.R;
import com.briratix.briratix.util.BroadcastUtil;

public class RegisterSuccessActivity extends BaseLoginActivity{

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Intent intent) {
        Intent starter = new Intent(context, RegisterSuccessActivity.class);
        if (intent != null){
            starter.putExtras(intent);
        }
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void authOnClick(View view) {
        AuthenticationActivity.start(activity, getIntent());
        // Finishing after starting the next screen keeps this page off the back stack, so pressing
        // back from authentication does not return here.
        finish();
    }

    public void homeOnClick(View view) {
        BroadcastUtil.sendBroadcastGoHome(activity);
        finish();
    }

    @Override
    public Object getPageTitle() {
        return "注册成功";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_success;
    }
}
