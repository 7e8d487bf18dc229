/*
 * Exercises the account flows against the stub server: login from settings, registration with an
 * SMS code, the register screen's hotline, password reset, certification through the two-level
 * location picker, and logout. Each test drives screens with AppTestCase's open, follow, type and
 * click helpers. Results are checked in three places: UserInforUtil and ProfileUtil state, the
 * request header token that headerToken reads, and the broadcasts that listen captures, which must
 * be registered before the action that sends them. The pick helper selects a picker row by its
 * cursor's name column.
 */
package com.briratix.briratix.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;

import com.briratix.briratix.R;
import com.briratix.briratix.api.BaseRequestData;
import com.briratix.briratix.biz.login.AuthenticationActivity;
import com.briratix.briratix.biz.login.LoginActivity;
import com.briratix.briratix.biz.login.RegisterActivity;
import com.briratix.briratix.biz.setting.SettingActivity;
import com.briratix.briratix.util.ProfileUtil;
import com.briratix.briratix.util.UserInforUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends LoginCase {

    /**
     * Reads the private userauth field of the BaseRequestData singleton by reflection, so tests
     * can compare the token sent with requests against the stored one.
     */
    static String headerToken() throws Exception {
        Field f = BaseRequestData.class.getDeclaredField("userauth");
        f.setAccessible(true);
        return (String) f.get(BaseRequestData.getInstance());
    }

    /** Login from settings: empty phone and wrong password are refused, then the token is kept and settings follow. */
    @Test
    public void loginFromSettings() throws Exception {
        // Registered before the login, so the login broadcast is recorded.
        List<String> got = listen("BroadcastLogin");
        SettingActivity setting = open(SettingActivity.class);
        Button button = (Button) setting.findViewById(R.id.setting_login);
        assertEquals("登录", button.getText().toString());
        button.performClick();
        final Activity login = follow(setting);

        // Login with an empty phone is refused with a toast. A wrong password is then refused too,
        // and no login is stored.
        login.findViewById(R.id.login_ok).performClick();
        waitToast("请输入手机号码");
        type(login, R.id.login_phone, "13800000001");
        type(login, R.id.login_pwd, "999999");
        login.findViewById(R.id.login_ok).performClick();
        waitToast("密码错误");
        assertFalse(UserInforUtil.isLogin());

        type(login, R.id.login_pwd, "123456");
        login.findViewById(R.id.login_ok).performClick();
        // The login screen finishes on success; the same setting button, still on screen, must
        // then carry the logout label.
        waitFor("login", () -> login.isFinishing());
        assertTrue(UserInforUtil.isLogin());
        assertEquals(UserInforUtil.getUserAuth(), headerToken());
        assertEquals("张伟", UserInforUtil.getRealName());
        assertEquals("13800000001", ProfileUtil.getPhoneNumber(login));
        assertEquals("BroadcastLogin", got.get(0));
        assertEquals("安全退出", button.getText().toString());
    }

    /** Register with the SMS code: agreement page, code not sent, short password, then logged in and the success screen. */
    @Test
    public void register() throws Exception {
        Activity login = open(LoginActivity.class);
        click(login, "注册新账号");
        final Activity reg = follow(login);
        // The agreement link opens a web screen whose Url is built from the stub server's base
        // address.
        click(reg, "《用户协议》");
        Intent web = shadowOf(reg).getNextStartedActivity();
        assertEquals("用户协议", web.getStringExtra("Title"));
        assertEquals(server.base() + "/help-index-type-agreement.htm", web.getStringExtra("Url"));

        type(reg, R.id.register_phone, "13900000009");
        ((android.widget.CheckBox) reg.findViewById(R.id.register_agreement)).setChecked(true);
        reg.findViewById(R.id.register_ok).performClick();
        waitToast("请输入验证码");

        // Requesting a code makes the stub record one for this phone under type "0" and disables
        // the button; the test reads the code back from the server.
        reg.findViewById(R.id.register_get_verify).performClick();
        waitFor("code", () -> server.lastSmsCode("13900000009", "0") != null && !reg.findViewById(R.id.register_get_verify).isEnabled());
        type(reg, R.id.register_verify, server.lastSmsCode("13900000009", "0"));
        // A five-character password is refused; the six-character one below passes.
        type(reg, R.id.register_pwd, "abc12");
        type(reg, R.id.register_pwd_confirm, "abc12");
        reg.findViewById(R.id.register_ok).performClick();
        waitToast("请输入6位以上的密码");

        type(reg, R.id.register_pwd, "abc123");
        type(reg, R.id.register_pwd_confirm, "abc123");
        reg.findViewById(R.id.register_ok).performClick();
        // Success both logs in and finishes the register screen. That opens a success screen whose
        // button starts AuthenticationActivity and finishes itself.
        waitFor("registered", () -> UserInforUtil.isLogin() && reg.isFinishing());
        assertEquals("13900000009", ProfileUtil.getPhoneNumber(reg));
        Activity done = follow(reg);
        assertEquals("RegisterSuccessActivity", done.getClass().getSimpleName());
        click(done, "立即认证");
        assertEquals("AuthenticationActivity", next(done));
        assertTrue(done.isFinishing());
    }

    @Test
    public void registerScreenOffersTheServersHotline() throws Exception {
        Activity reg = open(RegisterActivity.class);
        click(reg, "联系客服");
        // Confirming the hotline dialog starts a dial intent rather than placing a call.
        press(waitDialog("是否拨打客服热线"), true);
        Intent dial = shadowOf(reg).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());          // the home index's tel
    }

    /** Forgotten password: code, reset (mismatch refused first), success screen, and the new password logs in. */
    @Test
    public void forgottenPassword() throws Exception {
        Activity login = open(LoginActivity.class);
        click(login, "忘记密码？");
        final Activity forget = follow(login);
        type(forget, R.id.forget_password_phone, "13800000003");
        // The reset flow asks for a code under type "1", checks it on next, then opens the reset
        // screen.
        forget.findViewById(R.id.forget_password_get_verify).performClick();
        waitFor("code", () -> server.lastSmsCode("13800000003", "1") != null);
        type(forget, R.id.forget_password_verify, server.lastSmsCode("13800000003", "1"));
        forget.findViewById(R.id.forget_password_next).performClick();
        waitFor("checked", forget::isFinishing);

        final Activity reset = follow(forget);
        type(reset, R.id.forget_password_reset_pwd, "newpass1");
        type(reset, R.id.forget_password_reset_pwd_confirm, "newpass2");
        // Mismatched entries are refused with a toast before the matching pair is accepted.
        click(reset, "确定");
        waitToast("两次输入的密码不同");
        type(reset, R.id.forget_password_reset_pwd_confirm, "newpass1");
        click(reset, "确定");
        waitFor("reset", reset::isFinishing);
        Activity done = follow(reset);
        // The success screen's login button only finishes it; logging in with the new password
        // then proves the reset took effect.
        click(done, "立即登录");
        assertTrue(done.isFinishing());

        login("13800000003", "newpass1");
        assertEquals("13800000003", ProfileUtil.getPhoneNumber(done));
    }

    /** Certification: province and city through the picker, then the success screen shows the stored credentials. */
    @Test
    public void certification() throws Exception {
        login("13800000002", "123456");
        List<String> got = listen("BroadcastAuthenticationSuccess");
        // ReturnClass names the screen the final step goes back to, which is checked at the end as
        // SettingActivity.
        Activity auth = launch(AuthenticationActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AuthenticationActivity.class).putExtra("ReturnClass", SettingActivity.class));
        type(auth, R.id.authentication_name, "王芳");
        type(auth, R.id.authentication_id, "320502199203034567");
        // Submitting without a location is refused.
        click(auth, "提交认证");
        waitToast("请输入常住地");

        click(auth, "常住地");
        // The province picker's request code is kept so its result can be delivered by hand below.
        int request = shadowOf(auth).peekNextStartedActivityForResult().requestCode;
        Activity province = follow(auth);
        pick(province, "江苏");
        // peek keeps the city intent queued; it is needed again to route the city's result into
        // the province screen.
        Intent toCity = shadowOf(province).peekNextStartedActivityForResult().intent;
        Activity city = follow(province);
        pick(city, "苏州");
        assertTrue(city.isFinishing());
        // Picking a city finishes the city screen; feeding its result to the province screen makes
        // that screen finish too, with its own result.
        shadowOf(province).receiveResult(toCity, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        assertTrue(province.isFinishing());
        // both picker levels start the same intent, which Robolectric's receiveResult cannot tell apart
        shadowOf(auth).internalCallDispatchActivityResult(null, request, shadowOf(province).getResultCode(), shadowOf(province).getResultIntent());
        assertEquals("江苏 苏州", text(auth.getWindow().getDecorView(), R.id.authentication_location));

        click(auth, "专业投资机构或金融从业人员");
        // Choosing the background option and submitting finishes the screen and sends the success
        // broadcast; the next screen then shows each stored credential once loaded.
        click(auth, "提交认证");
        waitFor("certified", auth::isFinishing);
        assertEquals("BroadcastAuthenticationSuccess", got.get(0));
        final Activity ok = follow(auth);
        waitFor("credentials", () -> "王芳".equals(text(ok.getWindow().getDecorView(), R.id.authentication_success_name)));
        assertEquals("13800000002", text(ok.getWindow().getDecorView(), R.id.authentication_success_phone));
        assertEquals("320502199203034567", text(ok.getWindow().getDecorView(), R.id.authentication_success_id));
        assertEquals("江苏 苏州", text(ok.getWindow().getDecorView(), R.id.authentication_success_location));
        assertEquals("专业投资机构或金融从业人员", text(ok.getWindow().getDecorView(), R.id.authentication_success_backgound));
        click(ok, "确定");                                             // back to the screen that asked
        assertEquals("SettingActivity", next(ok));
        assertTrue(ok.isFinishing());
    }

    /**
     * Reuses the Cursor returned for item 0 and moves it to each position in turn to read the name
     * column. The first matching row is clicked with its built view, position and id; an
     * AssertionError is thrown when no row matches.
     */
    static void pick(Activity picker, String name) {
        ListView list = (ListView) picker.findViewById(R.id.location_list);
        android.database.Cursor c = (android.database.Cursor) list.getAdapter().getItem(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            c.moveToPosition(i);
            if (name.equals(c.getString(c.getColumnIndex("name")))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Logout from settings clears login, prefs and token and tells the listeners. */
    @Test
    public void logout() throws Exception {
        login("13800000001", "123456");
        List<String> got = listen("BroadcastLogout");
        SettingActivity setting = open(SettingActivity.class);
        click(setting, "安全退出");
        // Confirming the logout dialog is what clears the stored state checked below.
        press(waitDialog("确定注销登录吗？"), true);
        waitToast("已退出");
        assertFalse(UserInforUtil.isLogin());
        assertNull(ProfileUtil.getLoginResponseInfor());
        // The phone reads back as an empty string rather than null, while the saved login response
        // and the header token become null.
        assertEquals("", ProfileUtil.getPhoneNumber(setting));
        assertNull(headerToken());
        assertEquals("BroadcastLogout", got.get(0));
        assertTrue(setting.isFinishing());
    }
}
