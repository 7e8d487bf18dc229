/*
 * Shows a paged list of projects of one type and opens a project's detail screen when a row is
 * tapped. The type is handed in through the fragment arguments by newInstance and read back in
 * onViewCreated. createRequest then builds a ProjectList request from that type and the current
 * page. The response comes back through onSuccess, and onProjectListLoaded passes the rows to the
 * list and ends the load.
 */
package com.briratix.briratix.biz.project.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.project.ProjectList;
import com.briratix.briratix.biz.project.ProjectDetailActivity;
import com.briratix.briratix.biz.project.adapter.ProjectListAdapter;
import com.briratix.briratix.ui.adapter.BaseListAdapter;
import com.briratix.briratix.ui.fragment.BaseRefreshFragment;

public class ProjectListFragment extends BaseRefreshFragment {
    /**
     * Null until onViewCreated, which sets it to an empty string if the fragment has no arguments.
     */
    private String projectType = null;
    private static final String projectTypeKey = "ProjectType";

    @Override
    public void onSuccess(Object data, String responseStr, int errno, String errStr, boolean isSuccess) {
        // The cast assumes every response routed here is a ProjectList response.
        onProjectListLoaded((ProjectList.ProjectListResponseData) data, responseStr, errno, errStr,
                isSuccess);
    }

    public static ProjectListFragment newInstance(String type) {
        ProjectListFragment fragment = new ProjectListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(projectTypeKey, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Assigned before super.onViewCreated, so the type is already set if createRequest is
        // called from there.
        projectType = getArguments() != null ? getArguments().getString(projectTypeKey) : "";
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int i, long id) {
        // Row positions include the list's header views, so the header count is subtracted first;
        // with one header, a tap at position 3 reads item 2.
        ProjectList.ProjectInfo info = (ProjectList.ProjectInfo) getItem(i- refreshListView.getRefreshableView().getHeaderViewsCount());
        if (info != null) {
            ProjectDetailActivity.start(activity, info.getPid());
        }
    }

    @Override
    public Object getTitle() {
        return null;
    }

    public void onProjectListLoaded(ProjectList.ProjectListResponseData data,
            String responseStr, int errno, String errStr, boolean isSuccess) {
        // On failure or null data the list is given null, and onLoadComplete still runs, so the
        // load ends either way.
        if (isSuccess && data != null) {
            setListData(data.getList());
        } else {
            setListData(null);
        }
        onLoadComplete();
    }

    @Override
    public APIBaseRequest createRequest() {
        return new ProjectList(projectType, page + "");
    }

    @Override
    public BaseListAdapter createAdapter() {
        return new ProjectListAdapter(activity);
    }

}
