package com.briratix.briratix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.briratix.stubserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against a fresh replacement API server on the port that
 * config.properties names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(18080);
        // a new process has no token header; the singleton outlives one test here
        com.briratix.briratix.api.BaseRequestData.getInstance().setUserAuth(null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds; requests answer on other threads. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** Starts an activity as the system would, after its start intent was sent. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity that the given one started, created and resumed. */
    public static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null || next.getComponent() == null) {
            throw new AssertionError("no activity started by " + from);
        }
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return launch(type, next);
    }

    /** Logs in through LoginActivity, as a person would; the seed users' password is 123456. */
    public static void login(String mobile, String password) {
        final Activity login = launch(com.briratix.briratix.biz.login.LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.briratix.briratix.biz.login.LoginActivity.class));
        ((android.widget.EditText) login.findViewById(R.id.login_phone)).setText(mobile);
        ((android.widget.EditText) login.findViewById(R.id.login_pwd)).setText(password);
        login.findViewById(R.id.login_ok).performClick();
        waitFor("login", () -> com.briratix.briratix.util.UserInforUtil.isLogin() && login.isFinishing());
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** Starts the activity with a plain intent, as a screen that opens it would. */
    public static <T extends Activity> T open(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The view, or the clickable view that holds it. */
    public static View clickable(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        return v;
    }

    /** Clicks the view, or the clickable view that holds it. */
    public static void click(View v) {
        clickable(v).performClick();
    }

    /** The clickable view that shows the text (or holds a view showing it), or null. */
    public static View byText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return clickable(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = byText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the clickable view that shows the text (or holds a view showing it). */
    public static void click(Activity a, String text) {
        View v = byText(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no view shows " + text);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitToast(final String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for a DialogUtil custom dialog showing the message. */
    public static Dialog waitDialog(final String message) {
        waitFor("dialog " + message, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            View m = d == null || !d.isShowing() ? null : d.getWindow().getDecorView().findViewById(R.id.dialog_custom_alert_message);
            return m != null && message.equals(((TextView) m).getText().toString());
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Presses the right or left button of a DialogUtil custom dialog. */
    public static void press(Dialog d, boolean right) {
        d.findViewById(right ? R.id.dialog_custom_alert_right : R.id.dialog_custom_alert_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The class name of the next activity the given one started (taken off its list), or null. */
    public static String next(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        return i == null ? null : i.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    /** Waits for the activity to start another one, then opens that. */
    public static Activity nextScreen(final Activity from) throws Exception {
        waitFor("next screen of " + from, () -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from);
    }
}
