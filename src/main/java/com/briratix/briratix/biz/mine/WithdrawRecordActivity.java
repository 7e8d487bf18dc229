/*
 * Shows the user's withdrawal history as a paged, refreshable list. The activity only places a
 * RefreshFragment into R.id.body. The fragment hands its base class three things: a
 * WithdrawRecordList request built from the current page number, a WithdrawRecordAdapter for the
 * rows, and a handler that turns the parsed response into list data.
 */
package com.briratix.briratix.biz.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.briratix.briratix.R;
import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.project.WithdrawRecordList;
import com.briratix.briratix.biz.mine.adapter.WithdrawRecordAdapter;
import com.briratix.briratix.ui.BaseActivity;
import com.briratix.briratix.ui.fragment.BaseRefreshFragment;

/**
 * 提现记录
 */
public class WithdrawRecordActivity extends BaseActivity
{
    private RefreshFragment refreshFragment = null;

    /**
     * Builds the launch intent with no extras. start wraps it, and callers that need the Intent
     * itself can call this directly.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, WithdrawRecordActivity.class);

        return intent;
    }

    public static void start(Context context)
    {
        context.startActivity(createIntent(context));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

		refreshFragment = RefreshFragment.newInstance();
		// The whole list lives in this fragment. The activity's own title and layout overrides
		// return null and 0.
		replaceFragment(R.id.body, refreshFragment);
    }

    public static class RefreshFragment extends BaseRefreshFragment
    {
        public static RefreshFragment newInstance()
        {
            RefreshFragment fragment = new RefreshFragment();

            // The arguments Bundle stays empty. Nothing in this class reads from it.
            Bundle arg = new Bundle();
            fragment.setArguments(arg);

            return fragment;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState)
        {
            super.onViewCreated(view, savedInstanceState);
        }

        @Override
        public Object getTitle()
        {
            return "提现记录";
        }

        @Override
        public APIBaseRequest createRequest() {
            // The base fragment's page field is sent as a decimal string, so page 4 becomes "4".
            WithdrawRecordList request = new WithdrawRecordList(page + "");
            return request;
        }

        @Override
        public com.briratix.briratix.ui.adapter.BaseListAdapter createAdapter()
        {
            return new WithdrawRecordAdapter(activity);
        }

        @Override
        public void onSuccess(Object data, String responseStr, int errno, String errStr, boolean isSuccess)
        {
            // The base delivers the parsed response as Object. It is cast to the withdrawal-record
            // response type before handleResult reads its list.
            handleResult((WithdrawRecordList.WithdrawRecordListResponseData)data, responseStr, errno, errStr, isSuccess);
        }

		public void handleResult(WithdrawRecordList.WithdrawRecordListResponseData data, String responseStr, int errno,
				String errStr, boolean isSuccess)
		{
			// A failed or empty response sets the list to null. onLoadComplete runs on both
			// paths, so the refresh always ends.
			if (isSuccess && null != data)
			{
				setListData(data.getList());
			}
			else
			{
				setListData(null);
			}

			onLoadComplete();
		}
    }

    /**
     * Returns null and 0. The visible content comes from the fragment added in onCreate.
     */
    @Override
    public Object getPageTitle()
    {
        return null;
    }

    @Override
    public int getLayoutId()
    {
        return 0;
    }
}
