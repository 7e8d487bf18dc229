/*
 * Settings and help screen: it shows the app version, labels the login button by login state, and
 * routes taps to password screens, help pages, a version check and logout. A receiver registered
 * in onCreate and removed in onDestroy refreshes the button label whenever a "BroadcastLogin"
 * broadcast arrives. Both password entries require a login and otherwise show a toast. The logout
 * handler opens LoginActivity when nobody is logged in. The version check posts a CheckVersion
 * request and offers a download link, or an exit broadcast when the update is forced.
 */
package com.briratix.briratix.biz.setting;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.briratix.briratix.R;
import com.briratix.briratix.api.APIBase;
import com.briratix.briratix.api.app.CheckVersion;
import com.briratix.briratix.biz.login.LoginActivity;
import com.briratix.briratix.config.HelpLinks;
import com.briratix.briratix.ui.BaseActivity;
import com.briratix.briratix.ui.activity.WebviewActivity;
import com.briratix.briratix.util.BroadcastUtil;
import com.briratix.briratix.util.DialogUtil;
import com.briratix.briratix.util.LogUtil;
import com.briratix.briratix.util.ToastUtil;
import com.briratix.briratix.util.UserInforUtil;
import com.briratix.briratix.util.Util;

public class SettingActivity extends BaseActivity {
    private final static String TAG = SettingActivity.class.getSimpleName();

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Both views are looked up once in onCreate. updateLoginButton writes to loginButton, so it
     * must not run before that lookup.
     */
    private TextView versionView = null;
    private Button loginButton = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        versionView = (TextView) findViewById(R.id.setting_version);
        loginButton = (Button) findViewById(R.id.setting_login);

        versionView.setText(Util.getAppVersionName(activity));
        // This must follow the findViewById calls above, because updateLoginButton uses
        // loginButton with no null check.
        updateLoginButton();

        // The filter admits only the "BroadcastLogin" action, the same string onReceive compares
        // against.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BroadcastLogin");
        BroadcastUtil.registerBroadcastReceiver(activity, loginReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate, so the receiver no longer updates a destroyed
        // screen.
        BroadcastUtil.unregisterBroadcastReceiver(activity, loginReceiver);
    }

    /**
     * Kept as a field so the same instance is passed to both the register call and the unregister
     * call.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("BroadcastLogin")) {
                updateLoginButton();
            }
        }
    };

    // Updates the login button text to match the current login state
    private void updateLoginButton() {
        // Called from onCreate, from the login receiver and after logout, so the label follows
        // isLogin() at each of those points.
        if (UserInforUtil.isLogin()) {
            loginButton.setText("安全退出");
        } else {
            loginButton.setText("登录");
        }
    }

    /**
     * Only a logged-in user reaches ChangePasswordActivity; otherwise a toast asks them to log in
     * and retry.
     */
    public void loginPwdOnClick(View view) {
        LogUtil.i(TAG, "loginPwdOnClick");
        if (UserInforUtil.isLogin()) {
            ChangePasswordActivity.start(activity);
        } else {
            ToastUtil.show(activity, "请登录后重试");
        }
    }

    /**
     * Same login gate as loginPwdOnClick, leading to PayPasswordActivity, which then offers the
     * change and forget actions.
     */
    public void tradePwdOnClick(View view) {
        if (UserInforUtil.isLogin()) {
            PayPasswordActivity.start(activity);
        } else {
            ToastUtil.show(activity, "请登录后重试");
        }
    }

    public void qaOnClick(View view) {
        WebviewActivity.start(activity, "常见问题", HelpLinks.centerHelpUrl);
    }

    public void versionOnClick(View view) {
        // The request is built from the same version name that onCreate shows in versionView.
        CheckVersion checkVersion = new CheckVersion(Util.getAppVersionName(activity));
        checkVersion.post(activity, new APIBase.ResponseListener() {
            @Override
            public void onSuccess(Object object, String responseStr, int errno, String errStr, boolean isSuccess) {
                // The cast runs before the check; a null object casts to null and is then skipped
                // by the response != null test.
                CheckVersion.CheckVersionResponseData response = (CheckVersion.CheckVersionResponseData) object;
                // Nothing at all is shown when isSuccess is false or no data came back.
                if (isSuccess && response != null) {
                    if (response.isNew()) {
                        DialogUtil.showCustomAlertDialog(activity, response.getMsg()
                                , null,
                                "取消"
                                , new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Each dialog button carries its dialog in its tag, and
                                        // the instanceof test guards the cast before cancel.
                                        if (view.getTag() != null && view.getTag() instanceof Dialog) {
                                            Dialog dialog = (Dialog) view.getTag();
                                            dialog.cancel();
                                        }
                                        // The cancel button closes the dialog. For a forced update
                                        // it also sends the exit broadcast, so declining ends
                                        // there rather than returning to settings.
                                        if (response.isForceUpdate()) {
                                            // 强制更新,不可取消
                                            BroadcastUtil.sendBroadcastExit(activity);
                                        }
                                    }
                                }
                                , "确定"
                                , new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (view.getTag() != null && view.getTag() instanceof Dialog) {
                                            Dialog dialog = (Dialog) view.getTag();
                                            dialog.cancel();
                                        }
                                        // Confirm closes the dialog and opens response.getUrl() in
                                        // the browser, for forced and optional updates alike.
                                        Util.openBrowser(activity, response.getUrl());
                                    }
                                }
                        );
                    } else {
                        // Reached only for a successful, non-null response whose isNew() is false.
                        ToastUtil.show(activity, "已经是最新版本");
                    }
                }
            }

            @Override
            public void onFailure(int status, String message) {

            }
        });
    }

    public void aboutOnClick(View view) {
        WebviewActivity.start(activity, "关于乐投", HelpLinks.helpIndexUrl);
    }

    public void logoutOnClick(View view) {

        // When logged in, this asks for confirmation first; when not, the same handler opens the
        // login screen instead.
        if (UserInforUtil.isLogin()) {
            DialogUtil.showCustomAlertDialog(activity, "确定注销登录吗？"
                    , null,
                    "取消"
                    , new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cancel only closes the dialog and leaves the login state untouched.
                            if (view.getTag() != null && view.getTag() instanceof Dialog) {
                                Dialog dialog = (Dialog) view.getTag();
                                dialog.cancel();
                            }
                        }
                    }
                    , "确定"
                    , new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view.getTag() != null && view.getTag() instanceof Dialog) {
                                Dialog dialog = (Dialog) view.getTag();
                                dialog.cancel();
                            }
                            // The order on confirm is: close the dialog, show the toast, log out,
                            // refresh the label, then finish.
                            ToastUtil.show(activity, "已退出");
                            // Logout runs before updateLoginButton so isLogin() already reports
                            // logged out and the button text switches before the screen closes.
                            Util.logout(activity);
                            updateLoginButton();
                            finish();
                        }
                    }
            );
        } else {
            LoginActivity.start(activity);
        }
    }

    @Override
    public Object getPageTitle() {
        return "设置与帮助";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }
}
