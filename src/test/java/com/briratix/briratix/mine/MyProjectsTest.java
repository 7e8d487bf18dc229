/*
 * Checks the held, pending and favourite project lists of the My section: held projects across
 * three pager tabs, paying for or cancelling a pending project, removing a favourite, and how a
 * favourite row behaves when the adapter reuses its view. Changes are confirmed by opening the
 * screen again so that its list reloads.
 */
package com.briratix.briratix.mine;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.briratix.briratix.R;
import com.briratix.briratix.api.APIBase;
import com.briratix.briratix.api.project.Favorite;
import com.briratix.briratix.biz.mine.BuyActivity;
import com.briratix.briratix.biz.mine.FavoriteActivity;
import com.briratix.briratix.biz.mine.UnbuyActivity;
import com.briratix.briratix.biz.project.ProjectInvestStep2Activity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Held, pending and favourite projects of the My tab. */
public class MyProjectsTest extends MineCase {

    /**
     * The fragment's view exists only after the pager has created it, so it is polled for rather
     * than read right after setCurrentItem.
     */
    private static ListView tab(Activity buy, int i) {
        ViewPager pager = (ViewPager) buy.findViewById(R.id.fragment_base_pager_tab_pager);
        pager.setCurrentItem(i);
        Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i);
        waitFor("tab " + i, () -> page.getView() != null);
        return list(page.getView());
    }

    @Test
    public void heldProjectsInThreeTabsWithContract() {
        login("13800000001", "123456");
        Activity buy = open(BuyActivity.class);
        ListView all = tab(buy, 0);
        waitRows(all, 3);
        View row = row(all, 0);
        assertEquals("上海静安社区咖啡连锁", text(row, R.id.my_project_item_title));
        assertEquals("持有份数：6份", text(row, R.id.my_project_item_project_time));
        assertEquals("待分红", text(row, R.id.my_project_item_status));
        // The contract link opens a web view; next is compared with simple class names of started
        // screens.
        row.findViewById(R.id.my_project_item_view_contract).performClick();
        assertEquals("WebviewActivity", next(buy));
        // Tapping a row itself, here the third, opens the project detail instead.
        tapRow(all, 2);
        assertEquals("ProjectDetailActivity", next(buy));

        // Tabs 1 and 2 hold one and two rows, adding up to tab 0's three.
        ListView paidOut = tab(buy, 1);
        waitRows(paidOut, 1);
        assertEquals("北京国贸中餐馆", text(row(paidOut, 0), R.id.my_project_item_title));
        ListView notPaidOut = tab(buy, 2);
        waitRows(notPaidOut, 2);
        assertEquals("广州天河茶餐厅", text(row(notPaidOut, 1), R.id.my_project_item_title));
    }

    @Test
    public void pendingProjectIsPaidThroughStep2() throws Exception {
        login("13800000001", "123456");
        Activity unbuy = open(UnbuyActivity.class);
        ListView list = list(unbuy.findViewById(R.id.body));
        waitRows(list, 1);
        View row = row(list, 0);
        assertEquals("待买入：1份", text(row, R.id.my_project_item_project_time));
        // Pay opens step 2 for the pending project; the agreement is ticked before OK.
        row.findViewById(R.id.my_project_item_pay).performClick();
        Activity step2 = nextScreen(unbuy);
        assertEquals("深圳南山商业地产改造", text(step2, R.id.project_invest_step2_title));
        step2.findViewById(R.id.project_invest_step2_agreement).performClick();
        step2.findViewById(R.id.project_invest_step2_ok).performClick();
        waitFor("paid", step2::isFinishing);
        assertEquals("ProjectInvestSuccessActivity", next(step2));
        // After payment the pending list reloads empty, and the held list gains a fourth row with
        // the paid project first.
        waitEmpty(open(UnbuyActivity.class).findViewById(R.id.body));
        ListView held = tab(open(BuyActivity.class), 0);
        waitRows(held, 4);
        assertEquals("深圳南山商业地产改造", text(row(held, 0), R.id.my_project_item_title));
    }

    @Test
    public void pendingProjectIsCancelled() {
        login("13800000001", "123456");
        Activity unbuy = open(UnbuyActivity.class);
        ListView list = list(unbuy.findViewById(R.id.body));
        waitRows(list, 1);
        // Cancelling needs confirmation; the row leaves the open list and stays gone after a
        // reload.
        row(list, 0).findViewById(R.id.my_project_item_cancel).performClick();
        dialogButton("是否撤销项目？", true);
        waitRows(list, 0);
        waitEmpty(open(UnbuyActivity.class).findViewById(R.id.body));
    }

    @Test
    public void favouriteIsRemoved() {
        login("13800000001", "123456");
        Activity fav = open(FavoriteActivity.class);
        ListView list = list(fav.findViewById(R.id.body));
        waitRows(list, 2);
        View row = row(list, 0);
        assertEquals("杭州西湖精品咖啡馆", text(row, R.id.my_project_item_title));
        assertTrue(text(row, R.id.my_project_item_add_time).startsWith("收藏时间："));
        // Unfavouriting removes the row at once, with no dialog.
        row.findViewById(R.id.my_project_item_unfavorite).performClick();
        waitRows(list, 1);
        ListView again = list(open(FavoriteActivity.class).findViewById(R.id.body));
        waitRows(again, 1);
        assertEquals("上海静安社区咖啡连锁", text(row(again, 0), R.id.my_project_item_title));
    }

    @Test
    public void aReusedFavouriteRowShowsNoStatusImageForAnEndedProject() {
        login("13800000001", "123456");
        final boolean[] saved = {false};
        // Favourites project 7 through the API. onFailure leaves the flag false, so the wait below
        // fails if the request is rejected.
        new Favorite("7").post(new APIBase.ResponseListener<Favorite.FavoriteResponseData>() {
            public void onSuccess(Favorite.FavoriteResponseData data, String body, int code, String msg, boolean success) {
                saved[0] = success;
            }

            public void onFailure(int code, String msg) {
            }
        });
        waitFor("favourite of 7", () -> saved[0]);
        ListView list = list(open(FavoriteActivity.class).findViewById(R.id.body));
        waitRows(list, 3);
        View preparing = row(list, 1);
        assertEquals(View.VISIBLE, preparing.findViewById(R.id.my_project_item_status_img).getVisibility());
        // Hands the row whose status image is visible back as convertView for data row 0, an ended
        // project, so the adapter must hide the image it inherited.
        View ended = list.getAdapter().getView(list.getHeaderViewsCount(), preparing, list);
        assertEquals("杭州滨江联合办公", text(ended, R.id.my_project_item_title));
        assertEquals(View.GONE, ended.findViewById(R.id.my_project_item_status_img).getVisibility());
    }
}
