/*
 * Covers the start sequence, the main screen's bottom tabs and the home feed against the stub API
 * server. The helpers work together: startFromLauncher returns the screen the splash opens, and
 * tab and tapTab find and press a bottom RadioButton while respecting the tap throttle. shownTab
 * reports the single visible fragment, home takes the feed fragment from MainActivity's map, and
 * pull fakes a downward drag that reloads a list. The last test stops the shared server and
 * restarts it on the same port.
 */
package com.briratix.briratix.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.briratix.briratix.AppTestCase;
import com.briratix.briratix.R;
import com.briratix.briratix.SplashActivity;
import com.briratix.briratix.api.BaseRequestData;
import com.briratix.briratix.biz.home.HomeFragment;
import com.briratix.briratix.biz.home.MainActivity;
import com.briratix.briratix.biz.home.MyFragment;
import com.briratix.briratix.biz.home.ProjectFragment;
import com.briratix.briratix.biz.introduce.IntroduceActivity;
import com.briratix.briratix.biz.login.LoginActivity;
import com.briratix.briratix.biz.project.ProjectDetailActivity;
import com.briratix.briratix.ui.fragment.BaseRefreshFragment;
import com.briratix.briratix.ui.view.jazzyviewpager.JazzyViewPager;
import com.briratix.briratix.util.ProfileUtil;
import com.briratix.briratix.util.UserInforUtil;
import com.briratix.stubserver.ApiServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start (splash, intro, main), the main screen's tabs and the home feed. */
public class HomeTest extends AppTestCase {

    /** Launches SplashActivity as the launcher does and lets its 2 seconds pass. */
    private static Activity startFromLauncher() throws Exception {
        Activity splash = launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_first).getVisibility()); // the channel's image
        // The splash must be finishing, so it hands over instead of staying beneath the next
        // screen.
        assertTrue(splash.isFinishing());
        return follow(splash);
    }

    /**
     * Returns the only fragment that is not hidden, or null if all are hidden; assertNull fails as
     * soon as a second visible fragment turns up.
     */
    private static Fragment shownTab(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                assertNull("one tab at a time", shown);
                shown = f;
            }
        }
        return shown;
    }

    private static RadioButton tab(MainActivity main, int index) {
        // Each child of bottom_view is a container whose first child is the tab's RadioButton. As
        // the tests assert, indexes 0, 1 and 2 select the home, projects and my tabs.
        return (RadioButton) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.bottom_view)).getChildAt(index)).getChildAt(0);
    }

    private static void tapTab(MainActivity main, int index) throws InterruptedException {
        Thread.sleep(600); // the tabs drop a tap within 500 ms of the last
        tab(main, index).performClick();
        // Idling runs any work the click posted to the main looper before the caller checks
        // shownTab.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static HomeFragment home(MainActivity main) {
        // The fragment map is keyed by the fragment's simple class name.
        return (HomeFragment) main.getFragmentMap().get("HomeFragment");
    }

    /** The user's pull from the top of the list. */
    private static void pull(View list) {
        // The gesture goes down at y 50, makes fourteen moves from 60 to 450 in 30-pixel steps,
        // and lifts at 450, a 400-pixel drag. Event times are offset by y, so they rise with each
        // move and the up event comes last at t+500.
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 450; y += 30) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, android.view.MotionEvent.ACTION_UP, 100, 450, 0));
    }

    @Test
    public void firstStartShowsTheIntroLaterStartsGoStraightToMain() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        long firstRun = ProfileUtil.getFirstRunTime(app);
        // First-run times are already stored when the test begins, and the stored last version
        // code is 1.
        assertTrue(firstRun > 0 && ProfileUtil.getVersionFirstRunTime(app) > 0);
        assertEquals(1, ProfileUtil.getLasVersionCode(app));

        Activity intro = startFromLauncher();
        assertTrue(intro instanceof IntroduceActivity);
        JazzyViewPager pages = (JazzyViewPager) intro.findViewById(R.id.introduce_list);
        // There are three intro pages. Jumping to index 2 without animation and idling makes the
        // last page's view exist before its intro_top is tapped.
        assertEquals(3, pages.getAdapter().getCount());
        pages.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        pages.getViewForPosition(2).findViewById(R.id.intro_top).performClick();
        assertTrue(intro.isFinishing());
        assertTrue(follow(intro) instanceof MainActivity);

        // a later start in a new process, after a login: straight to main, still logged in
        login("13800000001", "123456");
        // The token is saved, then the in-memory login and the request header token are cleared.
        // Re-running onCreate must restore the login from storage and leave the first-run time
        // unchanged.
        String auth = UserInforUtil.getUserAuth();
        UserInforUtil.logout();
        BaseRequestData.getInstance().setUserAuth(null);
        app.onCreate();
        assertEquals(firstRun, ProfileUtil.getFirstRunTime(app));
        assertEquals(auth, UserInforUtil.getUserAuth());
        MainActivity main = (MainActivity) startFromLauncher();
        // With the restored login, tapping the my tab shows MyFragment directly.
        tapTab(main, 2);
        assertNull(shadowOf(main).getNextStartedActivity()); // no login screen
        assertTrue(shownTab(main) instanceof MyFragment);
    }

    @Test
    public void tabsSwitchOnTap() throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent());
        assertTrue(shownTab(main) instanceof HomeFragment);
        // the version check at start: 1.0 is older than the server's 1.1, a hint update
        waitFor("the update notice", () -> ShadowDialog.getLatestDialog() != null);
        android.app.Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(text(update.getWindow().getDecorView(), R.id.dialog_custom_alert_message).startsWith("发现新版本 1.1"));
        // Pressing the dialog's left button must close it before any tab is tapped.
        update.findViewById(R.id.dialog_custom_alert_left).performClick();
        assertFalse(update.isShowing());
        tapTab(main, 1);
        assertTrue(shownTab(main) instanceof ProjectFragment);
        assertTrue(shownTab(main).getView().isShown());
        tapTab(main, 2);
        assertTrue(shownTab(main) instanceof MyFragment);
        // Without a login, the my tab is still shown, but LoginActivity is started.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tapTab(main, 0);
        assertTrue(shownTab(main) instanceof HomeFragment);
        assertTrue(tab(main, 0).isChecked());

        // a second tap within 500 ms is dropped
        RadioButton projects = tab(main, 1);
        // This tap follows tapTab's click with no pause, so it lands inside the 500 ms window: the
        // home tab stays shown and the projects button stays unchecked.
        projects.performClick();
        assertTrue(shownTab(main) instanceof HomeFragment);
        assertFalse(projects.isChecked());

        // a tapped view without a tag leaves the tab as it is
        Thread.sleep(600);
        // A bare View carries no tag, so onTabClick has no tab to switch to; the 600 ms pause
        // first rules out the throttle as the reason nothing changes.
        main.onTabClick(new View(main));
        assertTrue(shownTab(main) instanceof HomeFragment);
    }

    @Test
    public void homeFeedShowsTheServersIndex() throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent());
        HomeFragment home = home(main);
        // The feed loads asynchronously; waitFor polls until the fragment holds items.
        waitFor("the home feed", () -> home.getItemCount() > 0);
        View v = home.getView();
        ListView list = ((BaseRefreshFragment.RefreshListView) v.findViewById(R.id.fragment_base_refresh_list)).getRefreshableView();
        assertEquals(4, home.getItemCount()); // on the list: raising and reserving, not ended
        int first = list.getHeaderViewsCount();
        // Builds the first data row straight from the adapter, past the header positions, with no
        // recycled view.
        View row = list.getAdapter().getView(first, null, list);
        assertEquals("杭州西湖精品咖啡馆", text(row, R.id.project_item_title));
        // The banner pager is the first child of banner_view_layout and holds three banners.
        ViewPager banners = (ViewPager) ((ViewGroup) v.findViewById(R.id.banner_view_layout)).getChildAt(0);
        assertEquals(3, banners.getAdapter().getCount());
        // The footer amount is spread over several TextViews; joined, they must form the total
        // quoted at the end of home_footer_info.
        StringBuilder total = new StringBuilder();
        ViewGroup money = (ViewGroup) v.findViewById(R.id.home_footer_money);
        for (int i = 0; i < money.getChildCount(); i++) {
            total.append(((TextView) money.getChildAt(i)).getText());
        }
        assertTrue(total.length() > 0);
        assertEquals("已为投资人累计分红 ¥" + total, text(v, R.id.home_footer_info));

        // Tapping a feed row starts ProjectDetailActivity, while the footer's more button switches
        // the main screen to the projects tab.
        list.performItemClick(row, first, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ProjectDetailActivity.class.getName(), detail.getComponent().getClassName());
        v.findViewById(R.id.home_footer_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownTab(main) instanceof ProjectFragment);
    }

    @Test
    public void failedLoadShowsTheTipAndAPullReloads() throws Exception {
        // The server is stopped before launch, so the first load fails: the tip shows the network
        // message and the feed stays empty.
        server.stop();
        MainActivity main = launch(MainActivity.class, new Intent());
        HomeFragment home = home(main);
        View tip = home.getView().findViewById(R.id.tip_view_tip);
        waitFor("the tip", tip::isShown);
        assertEquals("网络不给力，请检查网络后重试", text(tip, R.id.tip_view_message));
        assertEquals(0, home.getItemCount());

        // After a restart on the same port, pulling the list must reload four items and hide the
        // refresh tip.
        server = ApiServer.start(18080);
        pull(home.getView().findViewById(R.id.fragment_base_refresh_list));
        waitFor("the home feed", () -> home.getItemCount() == 4);
        assertFalse(home.getView().findViewById(R.id.fragment_base_refresh_tip).isShown());
    }
}
