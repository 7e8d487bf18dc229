/*
 * Shows system messages in one list. The activity puts MessageFragment in its body container, and
 * the fragment sends a MessageList request and loads the reply into MessageAdapter. Pulling is
 * switched off, so there are no further pages.
 */
package com.briratix.briratix.biz.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.briratix.briratix.R;
import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.user.MessageList;
import com.briratix.briratix.biz.mine.adapter.MessageAdapter;
import com.briratix.briratix.ui.BaseActivity;
import com.briratix.briratix.ui.adapter.BaseListAdapter;
import com.briratix.briratix.ui.fragment.BaseRefreshFragment;

public class MessageActivity extends BaseActivity {

    private MessageFragment messageFragment = null;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, MessageActivity.class);
        return intent;
    }

    public static void start(Context context) {
        context.startActivity(createIntent(context));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each onCreate builds a new fragment and passes it to replaceFragment with the body
        // container id.
        messageFragment = MessageFragment.newInstance();
        replaceFragment(R.id.body, messageFragment);
    }

    @Override
    public Object getPageTitle() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    public static class MessageFragment extends BaseRefreshFragment {
        public static MessageFragment newInstance() {
            MessageFragment fragment = new MessageFragment();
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
            // The cast matches the MessageList request built in createRequest, and any other data
            // type would throw here.
            loadResult((MessageList.MessageListResponseData) data, responseStr, errno, errStr, isSuccess);
        }

        @Override
        public Object getTitle() {
            return "系统消息";
        }

        @Override
        public PullToRefreshBase.Mode getMode() {
            // DISABLED turns off the pull-to-refresh gestures, so the user cannot refresh or page
            // this list by pulling.
            return PullToRefreshBase.Mode.DISABLED;
        }

        @Override
        public APIBaseRequest createRequest() {
            // Unlike the paged record lists, this request takes no page argument.
            APIBaseRequest request = new MessageList();
            return request;
        }

        @Override
        public BaseListAdapter createAdapter() {
            MessageAdapter adapter = new MessageAdapter(activity);
            return adapter;
        }

        public void loadResult(MessageList.MessageListResponseData responseData, String responseStr, int errno, String errStr, boolean isSuccess) {
            // A successful reply with data fills the list from getList. A failure or null data
            // passes null. onLoadComplete is called either way.
            if (isSuccess && responseData != null) {
                setListData(responseData.getList());
            } else {
                setListData(null);
            }
            onLoadComplete();
        }
    }
}
