/*
 * Shows one project's detail as four tabs: three web pages whose URLs come from the detail
 * response, and an investment record list. Only the first tab opens freely. The others need a
 * logged-in user, and an authenticated one once the detail says otherwise; if either check fails,
 * the login or authentication screen starts instead. A receiver registered in onCreate and removed
 * in onDestroy reacts to login by reloading the detail, and to authentication by updating the
 * cached flag and rebuilding the pages. Each loaded detail is also passed to the host activity
 * when it implements the listener.
 */
package com.briratix.briratix.biz.project.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;

import com.briratix.briratix.R;
import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.project.ProjectDetail;
import com.briratix.briratix.biz.login.AuthenticationActivity;
import com.briratix.briratix.biz.login.LoginActivity;
import com.briratix.briratix.ui.BaseFragment;
import com.briratix.briratix.ui.fragment.BasePagerTabFragment;
import com.briratix.briratix.ui.fragment.WebViewFragment;
import com.briratix.briratix.ui.view.PagerSlidingTabStrip;
import com.briratix.briratix.util.BroadcastUtil;
import com.briratix.briratix.util.LogUtil;
import com.briratix.briratix.util.UserInforUtil;

import java.util.List;

public class ProjectDetailFragment extends BasePagerTabFragment {

    private static final String TAG = ProjectDetailFragment.class.getSimpleName();

    /**
     * Key shared by newArguments and newInstance(String) for the project id.
     */
    private static final String KEY_PROJECT_ID = "ProjectId";

    private String projectId = null;

    /**
     * Latest detail response. It drives the page URLs and the authentication check, and is null
     * before the first load.
     */
    private ProjectDetail.ProjectDetailResponseData detailData = null;

    /**
     * Host activity callback; null when the activity does not implement the interface.
     */
    private OnProjectDetailLoadedListener listener = null;


    public static Bundle newArguments(String projectId) {
        Bundle arguments = new Bundle();
        arguments.putString(KEY_PROJECT_ID, projectId);
        return arguments;
    }

    /**
     * Pairs with newArguments, which builds the bundle this overload expects.
     */
    public static ProjectDetailFragment newInstance(Bundle arguments) {
        ProjectDetailFragment f = new ProjectDetailFragment();
        f.setArguments(arguments);
        return f;
    }

    public static ProjectDetailFragment newInstance(String projectId) {
        ProjectDetailFragment f = new ProjectDetailFragment();

        Bundle args = new Bundle();
        args.putString(KEY_PROJECT_ID, projectId);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            projectId = getArguments().getString(KEY_PROJECT_ID);
        }

        // The receiver listens for two action names, which must match the names the broadcasters
        // send; it is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BroadcastLogin");
        intentFilter.addAction("BroadcastAuthenticationSuccess");
        BroadcastUtil.registerBroadcastReceiver(activity, authReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        BroadcastUtil.unregisterBroadcastReceiver(activity, authReceiver);
    }

    @Override
    public int getBackgroundColor() {
        return R.color.common_background;
    }

    @Override
    public int getTabHeight() {
        return (int) getResources().getDimension(R.dimen.project_detail_pager_tab_height);
    }

    @Override
    public int getTabTextColorSelected() {
        return getResources().getColor(R.color.common_text_color_dark);
    }

    @Override
    public int getTabTextColor() {
        return getResources().getColor(R.color.common_text_color);
    }

    @Override
    public int getTabIndicatorColor() {
        return getResources().getColor(R.color.common_text_color_dark);
    }

    @Override
    public int getTabUnderlineColor() {
        // Fixed opaque grey underline rather than a colour resource.
        return Color.argb(255, 165, 165, 165);
    }

    @Override
    protected void initPagerTabs() {
        super.initPagerTabs();

        // Returning true blocks the tab switch. Tab 0 is always allowed. Any other tab needs login
        // first, then authentication, but only when a detail has loaded and reports the user as
        // not authenticated; with no detail yet, a logged-in user passes.
        setOnTabInterceptListener(new PagerSlidingTabStrip.OnTabInterceptListener() {
            @Override
            public boolean interceptTabClick(int position) {
                boolean ret = false;

                switch (position) {
                    case 0:
                        ret = false;
                        break;
                    default:

                        if (!UserInforUtil.isLogin()) {
                            LoginActivity.start(activity);
                            ret = true;
                        } else if (detailData != null && !detailData.isauth()) {
                            AuthenticationActivity.start(activity);
                            ret = true;
                        }

                        break;
                }

                return ret;
            }
        });

        setPagingEnabled(false);
    }

    /**
     * On authentication, the local flag is updated and the pages rebuilt without a new request,
     * and only if a detail already exists.
     */
    private BroadcastReceiver authReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context c, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                if ("BroadcastAuthenticationSuccess".equals(intent.getAction())) {
                    if (detailData != null) {
                        detailData.setIsauth(true);
                        reloadPages();
                    }

                } else if (intent.getAction().equals("BroadcastLogin")) {
                    // The detail is fetched again, so the pages and the activity reflect the newly logged-in user.
                    loadDetail();
                }
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            listener = (OnProjectDetailLoadedListener) activity;
        } catch (ClassCastException e) {
            LogUtil.e(TAG, "onAttach e[" + e + "]");
        }
    }

    @Override
    protected APIBaseRequest createRequest() {
        return new ProjectDetail(projectId);
    }

    @Override
    protected void onDetailResponse(Object object, String responseStr, int errno, String errStr, boolean isSuccess) {

        // Set before delegating, so code reached from super, such as populateFragments, sees the
        // new detail; a failed load can leave it null.
        detailData = (ProjectDetail.ProjectDetailResponseData) object;
        super.onDetailResponse(object, responseStr, errno, errStr, isSuccess);

        if (listener != null) {
            // Called on every response, failed ones included, so the activity may receive null.
            listener.onProjectDetailLoaded(detailData);
        }
    }

    @Override
    protected void populateFragments(List<BaseFragment> fragments) {

        if (detailData != null) {
            fragments.clear();

            fragments.add(WebViewFragment.newInstance(WebViewFragment.newArguments(null, detailData.getDetail_url())));
            fragments.add(WebViewFragment.newInstance(WebViewFragment.newArguments(null, detailData.getFinancing_url())));
            fragments.add(WebViewFragment.newInstance(WebViewFragment.newArguments(null, detailData.getRemuneration_url())));
            // The last tab lists investment records for the same project id.
            fragments.add(ProjectInvestFragment.newInstance(projectId));
        }
    }

    @Override
    protected void populateTitles(List<String> titles) {
        titles.clear();

        titles.add("项目详情");
        titles.add("融资情况");
        titles.add("股份回报");
        titles.add("投资记录");
    }

    @Override
    protected void populateIconsSelected(List<Integer> iconsSelected) {

    }

    @Override
    protected void populateIconsUnselected(List<Integer> iconsUnselected) {

    }

    @Override
    public Object getTitle() {
        return "项目详情";
    }

    /**
     * May return null until a detail response has been stored.
     */
    public ProjectDetail.ProjectDetailResponseData getDetailData() {
        return detailData;
    }

    public String getProjectId() {
        return projectId;
    }

    /**
     * Implemented by the host activity to receive each detail response.
     */
    public static interface OnProjectDetailLoadedListener {
        public void onProjectDetailLoaded(ProjectDetail.ProjectDetailResponseData data);
    }
}
