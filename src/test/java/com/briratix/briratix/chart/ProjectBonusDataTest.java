/*
 * Checks two project screens, each opened from a bare host activity after logging in. The first is
 * the bonus chart, with its per-entry details and financial report image. The second is the
 * monthly data pager, with its rows, web report links and empty-month tip. The pick helper drives
 * the month dialog through the NumberPickers that collect gathers. The page helper maps a pager
 * position to its ProjectDataFragment by the fragment's Position argument, so assertions read the
 * page the picker moved to.
 */
package com.briratix.briratix.chart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.briratix.briratix.AppTestCase;
import com.briratix.briratix.R;
import com.briratix.briratix.biz.project.ProjectBonusActivity;
import com.briratix.briratix.biz.project.ProjectBonusReportActivity;
import com.briratix.briratix.biz.project.ProjectDataActivity;
import com.briratix.briratix.biz.project.fragment.ProjectDataFragment;
import com.briratix.briratix.ui.activity.WebviewActivity;
import com.briratix.briratix.util.ScreenUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProjectBonusDataTest extends AppTestCase {

    /** The screens are started from the user's project list (MyProjectAdapter); a plain host here. */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void bonusChartShowsPointsAndItsReportImageFillsTheScreenWidth() throws Exception {
        login("13800000001", "123456");
        ProjectBonusActivity.start(host, "5");
        final Activity bonus = follow(host);
        // A non-empty batch label means the list answer has arrived.
        waitFor("bonus list", () -> text(bonus, R.id.project_bonus_batch).length() > 0);
        // the latest entry is shown first; the y axis labels come from ystr, highest on top
        assertEquals("第3期", text(bonus, R.id.project_bonus_batch));
        assertEquals("2026-12-15 10:00", text(bonus, R.id.project_bonus_time));
        ViewGroup yAxis = (ViewGroup) bonus.findViewById(R.id.chartview_y_axis_layout);
        // Five y-axis labels, with child 0 holding the highest value.
        assertEquals(5, yAxis.getChildCount());
        assertEquals("32000", ((TextView) yAxis.getChildAt(0)).getText().toString());
        final RecyclerView list = (RecyclerView) bonus.findViewById(R.id.charview_list);
        // There is one chart point per entry, three in all. Child 0 is the earliest entry, so
        // tapping it switches batch, time and amount to that entry.
        waitFor("chart points", () -> list.getChildCount() == 3);

        list.getChildAt(0).performClick();
        assertEquals("第1期", text(bonus, R.id.project_bonus_batch));
        assertEquals("2026-06-30 10:00", text(bonus, R.id.project_bonus_time));
        assertEquals("24000.00", text(bonus, R.id.project_bonus_amount));

        ArrayList<View> buttons = new ArrayList<>();
        // The report button is found by its label text; get(0) fails with an index error if no
        // view carries that label.
        bonus.getWindow().getDecorView().findViewsWithText(buttons, "查看财务报表", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        // peek reads the pending start without removing it from the queue; BatchId must be that of
        // the entry tapped.
        Intent next = shadowOf(bonus).peekNextStartedActivity();
        assertEquals("51", next.getStringExtra("BatchId"));
        final Activity report = follow(bonus);
        assertTrue(report instanceof ProjectBonusReportActivity);
        final ImageView img = (ImageView) report.findViewById(R.id.project_bonus_report_img);
        waitFor("report image", () -> img.getDrawable() != null);
        // The report image is stretched to the full screen width and must get a positive height.
        assertEquals(ScreenUtil.getScreenWidth(report), img.getLayoutParams().width);
        assertTrue(img.getLayoutParams().height > 0);
    }

    @Test
    public void monthlyDataFollowsThePickedMonthAndOpensRows() throws Exception {
        login("13800000001", "123456");
        ProjectDataActivity.start(host, "项目", "5");
        final ProjectDataActivity data = (ProjectDataActivity) follow(host);
        final ViewPager pager = (ViewPager) data.findViewById(R.id.project_data_viewpager);

        // After November 2026 is picked, getYear and getMonth must map the pager's current
        // position back to that year and month, and the header label must follow.
        pick(data, 2026, 11);
        assertEquals("2026", data.getYear(pager.getCurrentItem()));
        assertEquals("11", data.getMonth(pager.getCurrentItem()));
        assertEquals("2026年11月 ∨", text(data, R.id.project_data_time));
        final ProjectDataFragment page = page(data, pager.getCurrentItem());
        final ListView rows = ((PullToRefreshListView) page.getView().findViewById(R.id.fragment_base_refresh_list))
                .getRefreshableView();
        // More than one list child is required because the list's header views are children too,
        // so a single child may be only a header.
        waitFor("rows", () -> page.getItemCount() == 5 && rows.getChildCount() > 1);
        // one month row then four week rows; the title comes from the answer
        assertEquals("北京国贸中餐馆", text(data, R.id.project_data_title));
        // Data rows start after the header views, so this index is the month row.
        View first = rows.getChildAt(rows.getHeaderViewsCount());
        assertEquals("2026年11月月报", ((TextView) first.findViewById(R.id.project_data_time)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.project_data_item_type).getVisibility());
        // the last row of a type run has no divider
        assertEquals(View.GONE, first.findViewById(R.id.project_data_item_divider).getVisibility());
        // Tapping the month row starts WebviewActivity, read here from the application's shadow,
        // and its Url must end with the stub's report path.
        rows.performItemClick(first, rows.getHeaderViewsCount(), 0);
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("Url").endsWith("/report-5-511.htm"));

        // a month without reports shows the tip
        pick(data, 2026, 10);
        // The earlier month moves the pager to another position, so that page's fragment is looked
        // up afresh; waitFor polls until its tip shows the empty-month message.
        final ProjectDataFragment empty = page(data, pager.getCurrentItem());
        final TextView tip = (TextView) empty.getView().findViewById(R.id.tip_view_message);
        waitFor("empty tip", () -> tip.isShown() && tip.getText().toString().startsWith("该月暂无经营数据"));
    }

    /**
     * Opens the month dialog by tapping the time label. The first NumberPicker found is set as the
     * year and the second as the month, then the positive button confirms. Idling the main looper
     * lets work posted by the confirmation run before the caller reads the pager.
     */
    private static void pick(Activity data, int year, int month) {
        data.findViewById(R.id.project_data_time).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> pickers = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), pickers);
        pickers.get(0).setValue(year);
        pickers.get(1).setValue(month);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search in child order. A NumberPicker is added without descending into it, so
     * its own inner views are never visited even though it is itself a ViewGroup.
     */
    private static void collect(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Scans the support fragment manager for the ProjectDataFragment whose Position argument
     * equals the pager position, and fails with an AssertionError if none is attached for it.
     */
    private static ProjectDataFragment page(ProjectDataActivity data, int position) {
        for (Fragment f : data.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProjectDataFragment && f.getArguments().getInt("Position") == position) {
                return (ProjectDataFragment) f;
            }
        }
        throw new AssertionError("no page " + position);
    }
}
