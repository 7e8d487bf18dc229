package com.briratix.briratix.mine;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.briratix.briratix.AppTestCase;
import com.briratix.briratix.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** Helpers of the mine tests: list rows, dialogs (the screen helpers are AppTestCase's). */
abstract class MineCase extends AppTestCase {

    /** Clicks the view with the id, or the clickable view that holds it. */
    static void clickAt(Activity a, int id) {
        click(a.findViewById(id));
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
        press(d, right);
    }

    /** Waits until a loaded list shows the empty tip. */
    static void waitEmpty(final View root) {
        waitFor("empty list", () -> "暂无数据".equals(text(root, R.id.tip_view_message)) && rows(list(root)) == 0);
    }
}
