/*
 * Lists a project's operating reports for one year and month and opens a report in a web page when
 * it is tapped. The project id, year and month arrive as fragment arguments and feed both the
 * request and the adapter's labels. When a response arrives, the month and week entries are
 * flattened into one list, months first, with each entry tagged by type. That order is what lets
 * ProjectDataAdapter group the rows. A successful load is also reported to the host activity when
 * it implements OnProjectDataLoadedListener.
 */
package com.briratix.briratix.biz.project.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.briratix.briratix.R;
import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.project.ProjectData;
import com.briratix.briratix.biz.project.adapter.ProjectDataAdapter;
import com.briratix.briratix.ui.activity.WebviewActivity;
import com.briratix.briratix.ui.adapter.BaseListAdapter;
import com.briratix.briratix.ui.fragment.BaseRefreshFragment;
import com.briratix.briratix.util.LogUtil;

import java.util.ArrayList;

public class ProjectDataFragment extends BaseRefreshFragment {

    private static final String TAG = ProjectDataFragment.class.getSimpleName();

    /**
     * Argument keys written by newArguments; the position value is stored but not read in this
     * class.
     */
    public static final String KEY_PROJECT_ID = "ProjectId";
    public static final String KEY_YEAR = "Year";
    public static final String KEY_MONTH = "Month";
    public static final String KEY_POSITION = "Position";

    private String projectId = null;
    private String year = null;
    private String month = null;

    /**
     * Host activity callback; stays null when the activity does not implement the interface.
     */
    private ProjectDataFragment.OnProjectDataLoadedListener listener = null;
    /**
     * Reused across loads; it is cleared and refilled on each successful response.
     */
    private ArrayList<ProjectData.ProjectDataInfo> dataList = new ArrayList<ProjectData.ProjectDataInfo>();


    public static Bundle newArguments(String projectId, String year, String month, int position) {
        Bundle arguments = new Bundle();
        arguments.putString(KEY_PROJECT_ID, projectId);
        arguments.putString(KEY_YEAR, year);
        arguments.putString(KEY_MONTH, month);
        arguments.putInt(KEY_POSITION, position);
        return arguments;
    }

    public static ProjectDataFragment newInstance(String projectId, String year, String month, int position) {
        ProjectDataFragment f = new ProjectDataFragment();
        f.setArguments(newArguments(projectId, year, month, position));
        return f;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The fields are set before the super call, so anything it triggers already sees them;
        // createRequest and createAdapter both use these values.
        if (getArguments() != null) {
            projectId = getArguments().getString(KEY_PROJECT_ID);
            year = getArguments().getString(KEY_YEAR);
            month = getArguments().getString(KEY_MONTH);
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public PullToRefreshBase.Mode getMode() {
        // Pull-to-refresh is off; the list is loaded only for the arguments given.
        return PullToRefreshBase.Mode.DISABLED;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A failed cast is only logged, and listener stays null, so load callbacks are
            // skipped.
            listener = (ProjectDataFragment.OnProjectDataLoadedListener) activity;
        } catch (ClassCastException e) {
            LogUtil.e(TAG, "onAttach e[" + e + "]");
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // List positions include header views. With one header, tapping position 1 opens data item
        // 0.
        ProjectData.ProjectDataInfo info = (ProjectData.ProjectDataInfo) getItem(position - refreshListView.getRefreshableView().getHeaderViewsCount());
        if (info != null) {
            WebviewActivity.start(activity, "经营数据", info.getUrl());
        }
    }

    @Override
    public Object getTitle() {
        return null;
    }

    @Override
    public APIBaseRequest createRequest() {
        return new ProjectData(projectId, year, month);
    }

    @Override
    public void onSuccess(Object object, String responseStr, int errno, String errStr, boolean isSuccess) {
        ProjectData.ProjectDataResponseData data = (ProjectData.ProjectDataResponseData) object;
        onDataResponse(data, responseStr, errno, errStr, isSuccess);
    }

    @Override
    public BaseListAdapter<ProjectData.ProjectDataInfo> createAdapter() {
        // The year is captured here, so month labels use the year from the arguments.
        return new ProjectDataAdapter(activity, year);
    }

    /**
     * On success, month entries are added first and week entries second; 2 months and 3 weeks give
     * positions 0 to 1 as month and 2 to 4 as week. The type set here drives the adapter's labels.
     * On failure, or with null data, the list is set to null. Both paths end with onLoadComplete.
     */
    public void onDataResponse(ProjectData.ProjectDataResponseData data, String responseStr, int errno, String errStr, boolean isSuccess) {

        // 处理分类数据，先月报数据，后周报数据
        if (isSuccess && data != null) {

            dataList.clear();

            if (data.getMonth() != null && data.getMonth().size() > 0) {
                for (ProjectData.ProjectDataInfo info : data.getMonth()) {
                    info.setDataType(ProjectData.ProjectDataType.month);
                    dataList.add(info);
                }
            }

            if (data.getWeek() != null && data.getWeek().size() > 0) {
                for (ProjectData.ProjectDataInfo info : data.getWeek()) {
                    info.setDataType(ProjectData.ProjectDataType.week);
                    dataList.add(info);
                }
            }

            setListData(dataList);

            // The activity is told only about successful loads, with the raw response data.
            if (listener != null) {
                listener.onProjectDataLoaded(data);
            }
        } else {
            setListData(null);
        }

        onLoadComplete();
    }

    @Override
    public void showEmptyTip() {
        // Tip shown when the loaded list is empty; it asks the user to pick another month.
        tipView.setTipIcon(R.drawable.tip_notext);
        tipView.setTipMessage("该月暂无经营数据\n请更改时间查看其它月份数据");
    }

    /**
     * Implemented by the host activity to receive each successful report response.
     */
    public static interface OnProjectDataLoadedListener {
        public void onProjectDataLoaded(ProjectData.ProjectDataResponseData data);
    }
}
