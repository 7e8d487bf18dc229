/*
 * Base for the login-related screens. On creation it reads the from-registration flag and
 * registers a receiver for "BroadcastLogin" that finishes the screen. That receiver is
 * unregistered in onDestroy. Activity results are forwarded to ShareUtil. The shared post-login
 * steps save the login data, broadcast the login and rebind push, then move on either to the
 * registration success screen or to the return class.
 */
package com.briratix.briratix.biz.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.briratix.briratix.api.login.Login;
import com.briratix.briratix.ui.BaseActivity;
import com.briratix.briratix.util.BroadcastUtil;
import com.briratix.briratix.util.PushUtil;
import com.briratix.briratix.util.ShareUtil;
import com.briratix.briratix.util.UserInforUtil;

public abstract class BaseLoginActivity extends BaseActivity {
    protected static final String fromRegExtra = "IsFromReg";
    /**
     * Names a Class stored as a serializable extra, which openReturnClassAndFinish opens.
     */
    protected static final String RETURN_CLASS_KEY = "ReturnClass";
    protected boolean isFromReg = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFromReg = getIntent().getBooleanExtra(fromRegExtra, false);
        IntentFilter filter = new IntentFilter();
        filter.addAction("BroadcastLogin");
        BroadcastUtil.registerBroadcastReceiver(activity, loginReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BroadcastUtil.unregisterBroadcastReceiver(activity, loginReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareUtil.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Finishes this screen on a login broadcast, so any of these screens still registered closes
     * once a login is announced.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("BroadcastLogin")) {
                activity.finish();
            }
        }
    };

    /**
     * Follows the same steps as onLogin, but opens the registration success screen with this
     * intent's extras instead of the return class, and does not finish this screen itself.
     */
    protected void onRegisterLogin(Login.LoginResponseData aResponse, String aLoginName, String password) {
        UserInforUtil.setLoginResponseData((BaseActivity) activity, aResponse, aLoginName, password);
        BroadcastUtil.sendBroadcastLogin(activity);
        PushUtil.rebindClient(this);
        RegisterSuccessActivity.start(activity, getIntent());
    }

    protected void onLogin(Login.LoginResponseData aResponse, String aLoginName, String password) {
        UserInforUtil.setLoginResponseData((BaseActivity) activity, aResponse, aLoginName, password);
        BroadcastUtil.sendBroadcastLogin(activity);
        PushUtil.rebindClient(this);
        openReturnClassAndFinish();
    }

    // Opens the activity named in the intent, if any, then closes this one
    protected void openReturnClassAndFinish() {
        // A missing extra gives null, and then the screen only finishes. All extras are passed on,
        // so the return class receives the same data this screen got.
        Class returnClass = (Class)getIntent().getSerializableExtra(RETURN_CLASS_KEY);
        if(returnClass != null) {
            Intent intent = new Intent(activity, returnClass);
            intent.putExtras(getIntent());
            startActivity(intent);
        }
        finish();
    }
}
