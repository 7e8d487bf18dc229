/*
 * Robolectric tests that drive the project screens against the test server: the main screen's
 * project tab, tag highlights, banners, the help page, and the detail screen, whose later tabs are
 * gated by login and certification and whose favourite button reaches the server. The static
 * helpers open a detail screen and wait for it to be ready, find the detail fragment, tab strip
 * and pager by resource id, and report which activity was started next; ProjectInvestTest reuses
 * openDetail and fetch. Several tests call the inherited login between steps, so each detail
 * screen opened afterwards sees the new account. Web pages are checked by downloading the URL the
 * WebView was told to load, not through the WebView itself.
 */
package com.briratix.briratix.project;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.briratix.briratix.AppTestCase;
import com.briratix.briratix.api.APIBase;
import com.briratix.briratix.api.APIResponseHandler;
import com.briratix.briratix.api.project.ProjectDetail;
import com.briratix.briratix.R;
import com.briratix.briratix.biz.home.MainActivity;
import com.briratix.briratix.biz.home.ProjectFragment;
import com.briratix.briratix.biz.login.AuthenticationActivity;
import com.briratix.briratix.biz.login.LoginActivity;
import com.briratix.briratix.biz.project.ProjectDetailActivity;
import com.briratix.briratix.biz.project.TagsActivity;
import com.briratix.briratix.biz.project.fragment.ProjectDetailFragment;
import com.briratix.briratix.biz.project.fragment.ProjectInvestFragment;
import com.briratix.briratix.biz.project.fragment.ProjectListFragment;
import com.briratix.briratix.biz.setting.SettingActivity;
import com.briratix.briratix.ui.activity.WebviewActivity;
import com.briratix.briratix.ui.fragment.WebViewFragment;
import com.briratix.briratix.ui.view.BaseBannerView;
import com.briratix.briratix.ui.view.PagerSlidingTabStrip;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProjectBrowseTest extends AppTestCase {

    /**
     * Returns only after the detail data has arrived and the strip holds exactly four tabs, so
     * callers can click tabs(a).getChildAt(3) without waiting again.
     */
    static ProjectDetailActivity openDetail(String pid) {
        ProjectDetailActivity a = launch(ProjectDetailActivity.class,
                ProjectDetailActivity.newIntent(RuntimeEnvironment.getApplication(), pid));
        waitFor("detail", () -> detail(a).getDetailData() != null && tabs(a).getChildCount() == 4);
        return a;
    }

    /**
     * Returns whatever fragment sits in the detail content container, cast; tabs, getDetailData
     * and the pager lookups all assume its view has been created.
     */
    static ProjectDetailFragment detail(FragmentActivity a) {
        return (ProjectDetailFragment) a.getSupportFragmentManager().findFragmentById(R.id.project_detail_content_layout);
    }

    static PagerSlidingTabStrip tabs(FragmentActivity a) {
        // The strip's children are the tab views, so getChildAt(n) is tab n and getChildCount is
        // the number of tabs.
        return (PagerSlidingTabStrip) detail(a).getView().findViewById(R.id.fragment_base_pager_tab_strip);
    }

    /**
     * getCurrentItem on this pager is how the tests tell whether a tab click really switched pages
     * or was held back.
     */
    static ViewPager pager(Fragment f) {
        return (ViewPager) f.getView().findViewById(R.id.fragment_base_pager_tab_pager);
    }

    /**
     * A start can be recorded on the activity or on the application, so both queues are checked.
     * getNextStartedActivity removes the intent it returns, so a second call yields the following
     * start or null.
     */
    static String nextStarted(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        if (i == null) i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The "\\A" delimiter makes Scanner return the whole body as one token; an empty body
            // makes next() throw.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    private static ListView list(ProjectListFragment f) {
        // The ListView is looked up inside the refresh container rather than from the fragment's
        // root view.
        return (ListView) ((ViewGroup) f.getView().findViewById(R.id.fragment_base_refresh_list)).findViewById(android.R.id.list);
    }

    @Test
    public void projectsTabShowsFourStatusPagesAndRowOpensDetail() throws Exception {
        MainActivity main = open(MainActivity.class);
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.bottom_view)).getChildAt(1)).getChildAt(0).performClick();
        waitFor("project tab", () -> find(main.getSupportFragmentManager().getFragments(), ProjectFragment.class) != null);
        ProjectFragment pf = find(main.getSupportFragmentManager().getFragments(), ProjectFragment.class);
        PagerSlidingTabStrip strip = (PagerSlidingTabStrip) pf.getView().findViewById(R.id.fragment_base_pager_tab_strip);
        assertEquals(4, strip.getChildCount());
        assertEquals("融资中", ((TextView) strip.getChildAt(2)).getText().toString());
        strip.getChildAt(2).performClick();
        // The adapter count includes header and footer rows, so more than two rows only shows that
        // the page has started filling. current also has to find the resumed page whose
        // ProjectType argument is "2".
        waitFor("page 2", () -> pager(pf).getCurrentItem() == 2 && current(pf) != null && list(current(pf)).getAdapter().getCount() > 2);
        ProjectListFragment funding = current(pf);
        ListView lv = list(funding);
        int headers = lv.getHeaderViewsCount();
        // Subtracting the header and footer counts leaves only the data rows.
        assertEquals(2, lv.getAdapter().getCount() - headers - lv.getFooterViewsCount());   // pids 3 and 4 are crowdfunding
        // Position headers + 1 is the second data row, which must carry ProjectId "4".
        lv.performItemClick(null, headers + 1, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProjectDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("ProjectId"));
    }

    @Test
    public void tagRowOfACardOpensHighlights() throws Exception {
        MainActivity main = open(MainActivity.class);
        // Waits until the home screen has inflated a project card with a tag row; findViewById
        // returns the first such row.
        waitFor("home cards", () -> main.findViewById(R.id.project_item_tag_layout) != null);
        ViewGroup tagRow = (ViewGroup) main.findViewById(R.id.project_item_tag_layout);
        assertTrue(tagRow.getChildCount() > 0);                 // project_tag<N> images
        tagRow.performClick();
        Activity tags = follow(main);
        assertTrue(tags instanceof TagsActivity);
        ListView lv = (ListView) tags.findViewById(R.id.tags_list);
        waitFor("tags", () -> lv.getAdapter().getCount() == 4);
        // Builds the fourth row straight from the adapter, so its text can be checked whether or
        // not the list has laid it out.
        View row = lv.getAdapter().getView(3, null, lv);
        assertEquals("高分红：预期分红比例较高的项目", ((TextView) row.findViewById(R.id.tags_item_text)).getText().toString());
    }

    @Test
    public void detailShowsPagesAndHoldsBackLaterPages() throws Exception {
        ProjectDetailActivity a = openDetail("3");
        assertEquals("我要投资", ((TextView) a.findViewById(R.id.project_detail_appointment)).getText().toString());
        assertEquals("1", ((TextView) a.findViewById(R.id.project_detail_favorite)).getText().toString());
        assertEquals("股份回报", ((TextView) tabs(a).getChildAt(2)).getText().toString());
        WebViewFragment first = find(detail(a).getChildFragmentManager().getFragments(), WebViewFragment.class);
        // The first tab's WebView must point at pid 3's detail page; fetch then confirms that the
        // server serves that page's content.
        String url = shadowOf((android.webkit.WebView) first.getView()).getLastLoadedUrl();
        assertTrue(url, url.contains("/project-page-3-detail.htm"));
        assertTrue(fetch(url).contains("上海静安社区咖啡连锁"));
        // logged out: a later page opens login instead
        tabs(a).getChildAt(1).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(a));
        // The pager stays on page 0, so the gate opens login instead of switching pages.
        assertEquals(0, pager(detail(a)).getCurrentItem());

        login("13800000002", "123456");                         // not certified
        ProjectDetailActivity b = openDetail("1");
        assertEquals("我要预约", ((TextView) b.findViewById(R.id.project_detail_appointment)).getText().toString());
        tabs(b).getChildAt(2).performClick();
        // A logged-in but uncertified account gets the certification screen for the same kind of
        // tab click, and the pager again stays put.
        assertEquals(AuthenticationActivity.class.getName(), nextStarted(b));
        assertEquals(0, pager(detail(b)).getCurrentItem());

        login("13800000001", "123456");                         // certified: the investment list
        ProjectDetailActivity c = openDetail("3");
        tabs(c).getChildAt(3).performClick();
        // For the certified account no screen is started, and the wait below needs page 3 with at
        // least one investment row inflated.
        assertNull(nextStarted(c));
        waitFor("investments", () -> {
            ProjectInvestFragment f = find(detail(c).getChildFragmentManager().getFragments(), ProjectInvestFragment.class);
            return pager(detail(c)).getCurrentItem() == 3 && f != null && f.getView().findViewById(R.id.project_invest_item_phone) != null;
        });
        ProjectInvestFragment f = find(detail(c).getChildFragmentManager().getFragments(), ProjectInvestFragment.class);
        // Investors' phone numbers are shown masked in the list.
        assertEquals("138****0001", ((TextView) f.getView().findViewById(R.id.project_invest_item_phone)).getText().toString());
    }

    @Test
    public void loginFromTheDetailsGateFetchesTheDetailAgain() throws Exception {
        ProjectDetailActivity a = openDetail("3");
        tabs(a).getChildAt(1).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(a));
        // Keeps the detail object from before login, so the wait below can tell a newly fetched
        // detail from the old one.
        Object before = detail(a).getDetailData();
        login("13800000002", "123456");                         // not certified: still the certification
        // The detail must be replaced by a new object, which shows that logging in makes the open
        // screen fetch its detail again.
        waitFor("detail of 2", () -> detail(a).getDetailData() != null && detail(a).getDetailData() != before);
        tabs(a).getChildAt(1).performClick();
        assertEquals(AuthenticationActivity.class.getName(), nextStarted(a));

        login("13800000001", "123456");                         // certified, and pid 3 is a favourite
        // The detail fetched after the certified login reports isauth, so the gate on tab 1 opens.
        waitFor("detail of 1", () -> detail(a).getDetailData().isauth());
        TextView fav = (TextView) a.findViewById(R.id.project_detail_favorite);
        // Index 1 of getCompoundDrawables is the top drawable; it must come from the favourited
        // resource because pid 3 is already this account's favourite.
        assertEquals(R.drawable.project_detail_favorited, shadowOf(fav.getCompoundDrawables()[1]).getCreatedFromResId());
        tabs(a).getChildAt(1).performClick();
        assertNull(nextStarted(a));
        assertEquals(1, pager(detail(a)).getCurrentItem());
    }

    @Test
    public void favouriteAddsToTheServerAndNeedsLogin() throws Exception {
        ProjectDetailActivity a = openDetail("3");
        // Logged out, the favourite button opens login, and the following nextStarted proves that
        // it opened only one screen.
        a.findViewById(R.id.project_detail_favorite).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(a));
        assertNull(nextStarted(a));                                    // once

        login("13800000003", "123456");
        ProjectDetailActivity b = openDetail("3");
        TextView fav = (TextView) b.findViewById(R.id.project_detail_favorite);
        assertEquals("1", fav.getText().toString());
        fav.performClick();
        // After the server accepts the favourite, the shown count rises from 1 to 2.
        waitFor("favourite", () -> "2".equals(fav.getText().toString()));
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        // A fresh screen reads isFavorite and the count back from the server, not from the screen
        // that added it.
        ProjectDetailActivity c = openDetail("3");                      // the server kept it
        assertTrue(detail(c).getDetailData().isFavorite());
        assertEquals("2", ((TextView) c.findViewById(R.id.project_detail_favorite)).getText().toString());

        // a screen opened before the favourite was saved elsewhere: the server refuses, nothing changes
        ProjectDetailActivity d = openDetail("7");
        // Both screens for pid 7 load their details before either of them adds the favourite.
        ProjectDetailActivity e = openDetail("7");
        TextView early = (TextView) d.findViewById(R.id.project_detail_favorite);
        String count = early.getText().toString();
        e.findViewById(R.id.project_detail_favorite).performClick();
        waitFor("favourite of 7", () -> detail(e).getDetailData().isFavorite());
        // d still holds its stale detail, so its click reaches the server, which refuses with a
        // toast; d's flag and count must stay as they were.
        early.performClick();
        waitToast("您已收藏过该项目");
        assertFalse(detail(d).getDetailData().isFavorite());
        assertEquals(count, early.getText().toString());
    }

    @Test
    public void aDetailThatCannotBeDecodedReachesTheListenerAsAFailure() {
        // A one-element array lets the anonymous listener record which callback ran.
        final String[] got = {null};
        // The handler is fed status 200 with errno 0, but the data's title is a nested object that
        // cannot be decoded into ProjectDetailResponseData. onFailure must then run with the
        // message 数据错误 instead of onSuccess.
        new APIResponseHandler<>(new ProjectDetail("3"), new APIBase.ResponseListener<ProjectDetail.ProjectDetailResponseData>() {
            public void onSuccess(ProjectDetail.ProjectDetailResponseData data, String body, int code, String msg, boolean success) {
                got[0] = "success";
            }

            public void onFailure(int code, String msg) {
                got[0] = msg;
            }
        }).onSuccess(200, null, "{\"errno\":0,\"data\":{\"title\":{\"zh\":\"北京\"}}}".getBytes());
        assertEquals("数据错误", got[0]);
    }

    @Test
    public void bannerTapsOpenProjectOrWebPage() throws Exception {
        MainActivity main = open(MainActivity.class);
        BaseBannerView banner = (BaseBannerView) main.findViewById(R.id.banner_view_layout);
        ViewPager vp = (ViewPager) banner.getChildAt(0);
        // Waits for all three banners to be in the adapter and at least one banner page to be
        // inflated.
        waitFor("banners", () -> vp.getAdapter().getCount() == 3 && vp.getChildCount() > 0);
        // The first banner page opens the detail of pid 3.
        vp.getChildAt(0).performClick();
        Intent project = shadowOf(main).getNextStartedActivity();
        assertEquals(ProjectDetailActivity.class.getName(), project.getComponent().getClassName());
        assertEquals("3", project.getStringExtra("ProjectId"));
        // Records the page views that already exist, so the wait below can spot the view added for
        // banner 2.
        java.util.List<View> shown = java.util.Arrays.asList(vp.getChildAt(0), vp.getChildAt(1));
        // Jumps to banner 2 without animation, so the pager creates that page's view.
        vp.setCurrentItem(2, false);
        waitFor("web banner", () -> !shown.contains(vp.getChildAt(vp.getChildCount() - 1)));
        vp.getChildAt(vp.getChildCount() - 1).performClick();           // the page added last: banner 2
        Activity web = follow(main);
        assertTrue(web instanceof WebviewActivity);
        String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.webview_web)).getLastLoadedUrl();
        assertTrue(url, url.contains("/help-index-type-center.htm"));
        assertTrue(fetch(url).contains("新手指南"));
    }

    @Test
    public void helpLinkOpensTheServersPage() throws Exception {
        SettingActivity setting = open(SettingActivity.class);
        // Calls the click handler directly with a null view, then checks the title and the
        // server's page that the web screen loaded.
        setting.qaOnClick(null);
        Activity web = follow(setting);
        assertTrue(web instanceof WebviewActivity);
        assertEquals("常见问题", ((TextView) web.findViewById(R.id.base_action_bar_title)).getText().toString());
        String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.webview_web)).getLastLoadedUrl();
        assertTrue(fetch(url).contains("完成投资人认证"));
    }

    /**
     * Returns the first fragment of the type that already has a view. Fragments without views are
     * skipped, and null entries fail isInstance, so the result stays null until the page is
     * created; waitFor conditions rely on that.
     */
    static <T> T find(java.util.List<Fragment> list, Class<T> type) {
        for (Fragment f : list) if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        return null;
    }

    /**
     * The pager keeps several list pages among the child fragments, and the ProjectType argument
     * "2" picks the funding page from among them.
     */
    private static ProjectListFragment current(ProjectFragment pf) {
        for (Fragment f : pf.getChildFragmentManager().getFragments()) {
            if (f instanceof ProjectListFragment && f.isResumed() && f.getView() != null
                    && "2".equals(f.getArguments().getString("ProjectType"))) return (ProjectListFragment) f;
        }
        return null;
    }
}
