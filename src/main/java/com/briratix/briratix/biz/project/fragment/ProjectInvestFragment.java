/*
 * Lists a project's investment records below a blank header whose height other views control. The
 * list gets two headers: a white placeholder followed by a column header row. setHeaderPadding
 * grows the placeholder, and onOffsetChanged scrolls the column header row to a given distance
 * from the top. Scroll events are forwarded to a listener set through setScrollListener. Records
 * are loaded by project id, with more loaded when pulled from the end.
 */
package com.briratix.briratix.biz.project.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.briratix.briratix.R;
import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.project.ProjectInvestment;
import com.briratix.briratix.biz.project.adapter.ProjectInvestAdapter;
import com.briratix.briratix.biz.project.adapter.ProjectScrollListener;
import com.briratix.briratix.ui.adapter.BaseListAdapter;
import com.briratix.briratix.ui.fragment.BaseRefreshFragment;

public class ProjectInvestFragment extends BaseRefreshFragment implements ProjectScrollListener {

    private static final String TAG = ProjectInvestFragment.class.getSimpleName();

    private static final String KEY_PROJECT_ID = "ProjectId";

    private String projectId = null;
    /**
     * Receives this list's scroll events; set from outside, and nothing is forwarded while it is
     * null.
     */
    protected ProjectScrollListener scrollListener;

    /**
     * Blank header whose top padding sets how far the records start from the top; it is null until
     * createAdapter runs.
     */
    private View headerPlaceholder;

    public static ProjectInvestFragment newInstance(String projectId) {
        ProjectInvestFragment f = new ProjectInvestFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_PROJECT_ID, projectId);
        f.setArguments(arguments);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            projectId = getArguments().getString(KEY_PROJECT_ID);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each scroll is forwarded with a fixed mode value of 3.
        refreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScrolled(absListView, firstVisibleItem, visibleItemCount, totalItemCount, 3);
                }
            }
        });
    }

    @Override
    public PullToRefreshBase.Mode getMode() {
        // Only pulling from the end is enabled, to load further records.
        return PullToRefreshBase.Mode.PULL_FROM_END;
    }

    @Override
    public Object getTitle() {
        return null;
    }

    @Override
    public APIBaseRequest createRequest() {
        return new ProjectInvestment(projectId);
    }

    @Override
    public void onSuccess(Object object, String responseStr, int errno, String errStr, boolean isSuccess) {
        ProjectInvestment.ProjectInvestmentResponseData data = (ProjectInvestment.ProjectInvestmentResponseData) object;
        onInvestmentResponse(data, responseStr, errno, errStr, isSuccess);
    }

    @Override
    public BaseListAdapter<ProjectInvestment.InvestmentInfo> createAdapter() {

        // 头部占位
        ListView refreshableView = refreshListView.getRefreshableView();
        // Inflated against the list without attaching, so it gets list layout params and is added
        // as a header below.
        headerPlaceholder = (LayoutInflater.from(activity).inflate(R.layout.view_header_placeholder, refreshableView, false));
        headerPlaceholder.setBackgroundColor(Color.WHITE);
        // The header view the refresh list reports as unused is removed, so the placeholder can
        // come first.
        refreshableView.removeHeaderView(refreshListView.getUnusedHeaderView());
        // The placeholder sits at list position 0 and the column header at position 1, which
        // onOffsetChanged relies on.
        refreshableView.addHeaderView(headerPlaceholder);

        // Add header
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.project_invest_item_header, null, false);
        refreshListView.getRefreshableView().addHeaderView(headerView);
        // Header dividers are turned off, so no line shows between the placeholder, the column
        // header and the first record.
        refreshListView.getRefreshableView().setHeaderDividersEnabled(false);
        refreshListView.setBackgroundResource(R.color.white);

        return new ProjectInvestAdapter(activity);
    }

    public void onInvestmentResponse(ProjectInvestment.ProjectInvestmentResponseData data, String responseStr, int errno, String errStr, boolean isSuccess) {
        // On success the record list from the response is shown; otherwise the list is set to
        // null. onLoadComplete runs either way.
        if (isSuccess && data != null) {
            setListData(data.getList());
        } else {
            setListData(null);
        }

        onLoadComplete();
    }

    public void setScrollListener(ProjectScrollListener listener) {
        scrollListener = listener;
    }

    public void setHeaderPadding(int padding) {
        // Calls made before createAdapter has built the placeholder are ignored.
        if (headerPlaceholder != null) {
            headerPlaceholder.setPadding(0, padding, 0, 0);
        }
    }

    @Override
    public void onOffsetChanged(int offset) {
        if (refreshListView != null) {
            ListView listView = refreshListView.getRefreshableView();
            // A nonzero offset always repositions the list; a zero offset does so only while the
            // placeholder is still visible. For example, with offset 0 and first visible position
            // 3, the user's scroll is kept, while offset 120 puts row 1 at 120 pixels from the
            // top.
            if (listView != null && (offset != 0 || listView.getFirstVisiblePosition() < 1)) {
                // 第0项是占位头布局，将第1项定位到距顶部offset处
                listView.setSelectionFromTop(1, offset);
            }
        }
    }

    @Override
    public void onScrolled(View view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int mode) {
    }
}
