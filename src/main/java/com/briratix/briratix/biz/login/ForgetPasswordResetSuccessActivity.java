/*
 * Confirms that the password was reset; its login button only closes this screen.
 */
package com.briratix.briratix.biz.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.briratix.briratix.R;

public class ForgetPasswordResetSuccessActivity extends BaseLoginActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, ForgetPasswordResetSuccessActivity.class));
    }

    @Override
    public Object getPageTitle() {
        return "修改成功";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * No login screen is opened here; finishing returns to whatever screen lies below in the back
     * stack.
     */
    public void loginOnClick(View view) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password_reset_success;
    }
}
