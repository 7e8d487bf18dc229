package com.briratix.briratix.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.briratix.briratix.AppTestCase;
import com.briratix.briratix.R;
import com.briratix.briratix.util.BroadcastUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the login and setting tests: screens, fields, views by text, toasts, dialogs, broadcasts. */
public abstract class LoginCase extends AppTestCase {

    public static <T extends Activity> T open(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the clickable view that shows the text (or holds a view showing it). */
    public static void click(Activity a, String text) {
        View v = byText(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no view shows " + text);
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static View byText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View v = root;
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            return v;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = byText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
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

    public static void press(Dialog d, boolean right) {
        d.findViewById(right ? R.id.dialog_custom_alert_right : R.id.dialog_custom_alert_left).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The class name of the next activity the given one started, or null. */
    public static String next(Activity from) {
        Intent i = shadowOf(from).peekNextStartedActivity();
        return i == null ? null : i.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    /** Records the app's local broadcasts of these actions. */
    public static List<String> listen(String... actions) {
        final List<String> got = new ArrayList<String>();
        for (String action : actions) {
            BroadcastUtil.registerBroadcastReceiver(RuntimeEnvironment.getApplication(), new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    got.add(intent.getAction());
                }
            }, action);
        }
        return got;
    }
}
