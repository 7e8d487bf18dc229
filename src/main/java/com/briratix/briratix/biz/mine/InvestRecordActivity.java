/*
 * Shows the user's invest records as a paged list. The activity only places RefreshFragment in its
 * body container. The fragment builds the page request, loads the response into
 * InvestRecordAdapter and opens a project's detail screen when a record is tapped.
 */
package com.briratix.briratix.biz.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.briratix.briratix.R;
import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.project.InvestRecordList;
import com.briratix.briratix.biz.mine.adapter.InvestRecordAdapter;
import com.briratix.briratix.biz.project.ProjectDetailActivity;
import com.briratix.briratix.ui.BaseActivity;
import com.briratix.briratix.ui.adapter.BaseListAdapter;
import com.briratix.briratix.ui.fragment.BaseRefreshFragment;

public class InvestRecordActivity extends BaseActivity {

    private RefreshFragment refreshFragment = null;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, InvestRecordActivity.class);
        return intent;
    }

    public static void start(Context context) {
        context.startActivity(createIntent(context));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each onCreate builds a new fragment and hands it to replaceFragment with the body
        // container id.
        refreshFragment = RefreshFragment.newInstance();
        replaceFragment(R.id.body, refreshFragment);
    }

    @Override
    public Object getPageTitle() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    public static class RefreshFragment extends BaseRefreshFragment {

        public static RefreshFragment newInstance() {
            RefreshFragment fragment = new RefreshFragment();
            Bundle args = new Bundle();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
        }

        @Override
        public void onSuccess(Object data, String responseStr, int errno, String errStr, boolean isSuccess) {
            // Casts to the invest-record response type, so this only works while createRequest
            // keeps building InvestRecordList.
            loadResult((InvestRecordList.InvestRecordListResponseData) data, responseStr, errno, errStr, isSuccess);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // List positions include header views but the data does not, so the header count is
            // subtracted: with one header, position 3 reads item 2.
            int index = position - refreshListView.getRefreshableView().getHeaderViewsCount();
            InvestRecordList.InvestRecordInfo investRecordInfo = (InvestRecordList.InvestRecordInfo) getItem(index);
            // A null item is ignored and nothing opens.
            if (null != investRecordInfo) {
                // The record's pid selects which project the detail screen shows.
                ProjectDetailActivity.start(activity, investRecordInfo.getPid());
            }
        }

        @Override
        public Object getTitle() {
            return "投资记录";
        }

        @Override
        public APIBaseRequest createRequest() {
            // The page is read from page each time a request is built and sent as a string, for
            // example "2".
            APIBaseRequest request = new InvestRecordList("" + page);
            return request;
        }

        @Override
        public BaseListAdapter createAdapter() {
            InvestRecordAdapter adapter = new InvestRecordAdapter(activity);
            return adapter;
        }

        public void loadResult(InvestRecordList.InvestRecordListResponseData responseData, String responseStr, int errno, String errStr, boolean isSuccess) {
            // Success with data fills the list from getList. A failure or missing data passes null
            // instead. onLoadComplete runs on both paths.
            if (isSuccess && responseData != null) {
                setListData(responseData.getList());
            } else {
                setListData(null);
            }
            onLoadComplete();
        }
    }
}
