/*
 * Drives the settings screens against the test server supplied by LoginCase: page links, the
 * update check, and changes of the login and trade passwords. installed rewrites the version name
 * the package manager reports, so the update check meets either an older or a current app. field
 * reads private state by reflection, which forcedUpdateDeclined uses to alter the server's version
 * record before opening screens. Password tests log in first, since without a login the entries
 * only toast.
 */
package com.briratix.briratix.setting;

import android.app.Activity;
import android.content.Intent;

import com.briratix.briratix.R;
import com.briratix.briratix.biz.login.RegisterActivity;
import com.briratix.briratix.biz.setting.SettingActivity;
import com.briratix.briratix.login.LoginCase;
import com.briratix.briratix.util.ProfileUtil;
import com.briratix.briratix.util.Util;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingTest extends LoginCase {

    /**
     * Update dialog text the tests wait for; it offers version 1.1, so with the installed version
     * at 1.0 (checked in settingsPages) the dialog appears.
     */
    static final String UPDATE = "发现新版本 1.1\n1. 优化认购流程\n2. 修复已知问题";

    /** Pretends the installed app is the given version. */
    static void installed(String versionName) {
        // The mutable package info is the object PackageManager hands back, so the app's later
        // version lookups see the new name.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = versionName;
    }

    /**
     * getDeclaredField finds only fields declared on the object's own class, not inherited ones.
     */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Settings shows the version; help and about open their pages; password entries want a login. */
    @Test
    public void settingsPages() throws Exception {
        SettingActivity s = open(SettingActivity.class);
        assertEquals("1.0", text(s.getWindow().getDecorView(), R.id.setting_version));
        click(s, "常见问题");
        Intent qa = shadowOf(s).getNextStartedActivity();
        // The greedy pattern strips everything up to the last dot, e.g. ".biz.WebviewActivity"
        // becomes "WebviewActivity", so only the simple class name is compared.
        assertEquals("WebviewActivity", qa.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
        assertEquals("常见问题", qa.getStringExtra("Title"));
        assertEquals(server.base() + "/help-index-type-center.htm", qa.getStringExtra("Url"));
        click(s, "关于乐投");
        assertEquals(server.base() + "/help-index.htm", shadowOf(s).getNextStartedActivity().getStringExtra("Url"));
        // Not logged in: the entry shows a toast and next returns null, so no screen opened.
        click(s, "登录密码");
        assertEquals("请登录后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(null, next(s));
    }

    /** The version button: the update dialog opens the download page; a current app hears "已经是最新版本". */
    @Test
    public void versionCheck() throws Exception {
        SettingActivity s = open(SettingActivity.class);
        click(s, "检查更新");
        press(waitDialog(UPDATE), true);
        // The browser intent is looked for on the application, not on the settings activity.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.base() + "/app-download.htm", browser.getDataString());

        // Installed version now equals the offered 1.1, so the same button reports the app as
        // current.
        installed("1.1");
        click(s, "检查更新");
        waitToast("已经是最新版本");
    }

    /** The silent check of Register (also ForgetPasswordReset, ForgetPayPasswordReset): the update dialog, no loading dialog. */
    @Test
    public void backgroundVersionCheck() throws Exception {
        open(RegisterActivity.class);
        waitDialog(UPDATE);
        // Exactly one dialog: the update dialog, with no loading dialog beside it.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    /** Declining a forced update closes every screen. */
    @Test
    public void forcedUpdateDeclined() throws Exception {
        // Reaches the server's private state.version object and sets its upcode to "2"; with that
        // value, declining must finish both screens below.
        Object version = field(field(server, "state"), "version");
        Field upcode = version.getClass().getDeclaredField("upcode");
        upcode.setAccessible(true);
        upcode.set(version, "2");
        // A second screen under settings shows that declining closes more than the screen showing
        // the dialog.
        Activity under = open(com.briratix.briratix.biz.login.LoginActivity.class);
        SettingActivity s = open(SettingActivity.class);
        click(s, "检查更新");
        press(waitDialog(UPDATE), false);
        assertTrue(s.isFinishing());
        assertTrue(under.isFinishing());
    }

    /** Change login password (mismatch refused first); the new one then logs in. */
    @Test
    public void changePassword() throws Exception {
        login("13800000001", "123456");
        SettingActivity s = open(SettingActivity.class);
        click(s, "登录密码");
        final Activity change = follow(s);
        type(change, R.id.change_password_old, "123456");
        type(change, R.id.change_password_new, "abc999");
        // Confirmation differs from the new password by one character, so the change is refused
        // with a toast and the screen stays open.
        type(change, R.id.change_password_new_confirm, "abc998");
        change.findViewById(R.id.base_action_bar_right_button).performClick();
        waitToast("新密码输入不同");
        type(change, R.id.change_password_new_confirm, "abc999");
        change.findViewById(R.id.base_action_bar_right_button).performClick();
        // Success is seen as the change screen finishing with the success toast.
        waitFor("changed", change::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The saved password follows the change, so later automatic logins use it.
        assertEquals("abc999", ProfileUtil.getPassword(change));

        // Logging out and back in with the new password shows the server kept the change.
        Util.logout(change);
        login("13800000001", "abc999");
    }

    /** Trade password: change it, then forget it (code, ID number) and reset; the reset one is then the old one. */
    @Test
    public void tradePassword() throws Exception {
        login("13800000001", "123456");
        SettingActivity s = open(SettingActivity.class);
        click(s, "交易密码");
        Activity pay = follow(s);
        click(pay, "修改交易密码");
        Activity change = follow(pay);
        assertEquals("ChangePayPasswordActivity", change.getClass().getSimpleName());
        // The test account's trade password starts as 654321 on the test server; it becomes 111111
        // here.
        changePay(change, "654321", "111111");

        click(pay, "忘记交易密码");
        final Activity forget = follow(pay);
        // The notice masks the middle four digits of the account's phone.
        waitFor("notice", () -> "验证码将发送至手机 138****0001".equals(text(forget.getWindow().getDecorView(), R.id.forget_pay_password_phone)));
        forget.findViewById(R.id.forget_pay_password_get_verify).performClick();
        // Waits until the server has issued a code for the phone, then types that same code.
        waitFor("code", () -> server.lastSmsCode("13800000001", "1") != null);
        type(forget, R.id.forget_pay_password_verify, server.lastSmsCode("13800000001", "1"));
        type(forget, R.id.forget_pay_password_id, "110101199001011234");
        forget.findViewById(R.id.forget_pay_password_next).performClick();
        waitFor("checked", forget::isFinishing);
        final Activity reset = follow(forget);
        type(reset, R.id.forget_pay_password_reset_pwd, "222222");
        type(reset, R.id.forget_pay_password_reset_pwd_confirm, "222222");
        click(reset, "确定");
        waitFor("reset", reset::isFinishing);
        // After the reset, the success page is the next screen.
        assertEquals("ForgetPayPasswordResetSuccessActivity", next(reset));

        click(pay, "修改交易密码");
        // Changing from 222222 succeeds only if the reset replaced 111111.
        changePay(follow(pay), "222222", "333333");
    }

    /**
     * Fills the old password and the new one twice with matching values, so the form passes the
     * mismatch check and the screen's finishing shows the server accepted the change.
     */
    static void changePay(final Activity change, String old, String neu) {
        type(change, R.id.change_password_old, old);
        type(change, R.id.change_password_new, neu);
        type(change, R.id.change_password_new_confirm, neu);
        change.findViewById(R.id.base_action_bar_right_button).performClick();
        waitFor("changed", change::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }
}
