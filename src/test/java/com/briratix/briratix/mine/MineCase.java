package com.briratix.briratix.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.briratix.briratix.AppTestCase;
import com.briratix.briratix.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the mine tests: screens, list rows, views by text, dialogs. */
abstract class MineCase extends AppTestCase {

    static <T extends Activity> T open(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The clickable view that shows the text (or holds a view showing it). */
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

    /** Clicks the view with the id, or the clickable view that holds it. */
    static void clickAt(Activity a, int id) {
        View v = a.findViewById(id);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    static void click(Activity a, String text) {
        byText(a.getWindow().getDecorView(), text).performClick();
    }

    /** The list of a BaseRefreshFragment inside root. */
    static ListView list(View root) {
        return ((PullToRefreshListView) root.findViewById(R.id.fragment_base_refresh_list)).getRefreshableView();
    }

    static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The row view of data index i, as the list's adapter makes it. */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    static void tapRow(ListView list, int i) {
        int pos = i + list.getHeaderViewsCount();
        list.performItemClick(row(list, i), pos, list.getAdapter().getItemId(pos));
    }

    static void waitRows(final ListView list, final int n) {
        waitFor("rows " + n, () -> list.getAdapter() != null && rows(list) == n);
    }

    /** Presses a button of the latest DialogUtil custom dialog. */
    static void dialogButton(String message, boolean right) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(message, text(d.getWindow().getDecorView(), R.id.dialog_custom_alert_message));
        d.findViewById(right ? R.id.dialog_custom_alert_right : R.id.dialog_custom_alert_left).performClick();
    }

    /** Waits until a loaded list shows the empty tip. */
    static void waitEmpty(final View root) {
        waitFor("empty list", () -> "暂无数据".equals(text(root, R.id.tip_view_message)) && rows(list(root)) == 0);
    }

    static void waitStarted(final Activity from) {
        waitFor("next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
    }

    static String next(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        return i == null ? null : i.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }
}
