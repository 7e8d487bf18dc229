/*
 * Hosts a mailing address list fragment. The fragment either just shows the addresses or, when
 * opened for a result, returns the tapped address to the caller. The launch flag travels from the
 * intent extras into the fragment arguments. The fragment loads the list with one AddressList
 * request, then keeps it in step with add and update broadcasts, clearing the other default flags
 * when a new default arrives. When it is destroyed, it reports the item count by broadcast.
 */
package com.briratix.briratix.biz.mine;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.briratix.briratix.R;
import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.user.AddressList;
import com.briratix.briratix.biz.mine.adapter.AddressListAdapter;
import com.briratix.briratix.ui.BaseActivity;
import com.briratix.briratix.ui.adapter.BaseListAdapter;
import com.briratix.briratix.ui.fragment.BaseRefreshFragment;
import com.briratix.briratix.util.BroadcastUtil;

public class AddressActivity extends BaseActivity {

    public static final String EXTRA_ADDRESS_INFO = "AddressInfo";

    private AddressFragment fragment = null;

    /**
     * The fragment's argument bundle becomes the intent extras, so onCreate can pass
     * getIntent().getExtras() straight to the fragment.
     */
    public static Intent createIntent(Context context, boolean needReturn) {
        Intent intent = new Intent(context, AddressActivity.class);
        intent.putExtras(AddressFragment.createArguments(needReturn));
        return intent;
    }

    public static void start(BaseActivity activity) {
        activity.startActivity(createIntent(activity, false));
    }

    /**
     * In result mode, a tapped address comes back with RESULT_OK under EXTRA_ADDRESS_INFO.
     */
    public static void startForResult(BaseActivity activity, int requestCode) {
        activity.startActivityForResult(createIntent(activity, true), requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = AddressFragment.newInstance(getIntent().getExtras());
        replaceFragment(R.id.body, fragment);
    }

    @Override
    public Object getPageTitle() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    public static class AddressFragment extends BaseRefreshFragment<AddressList, AddressList.AddressListResponseData, AddressList.AddressInfo> {

        private static final String EXTRA_NEED_RETURN = "NeedReturn";

        /**
         * When true, tapping an item returns it and closes the activity. The flag is also passed
         * to the adapter.
         */
        private boolean needReturn = false;

        public static Bundle createArguments(boolean needReturn) {
            Bundle args = new Bundle();
            args.putBoolean(EXTRA_NEED_RETURN, needReturn);
            return args;
        }

        public static AddressFragment newInstance(Bundle bundle) {
            AddressFragment fragment = new AddressFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        public static AddressFragment newInstance(boolean needReturn) {
            AddressFragment fragment = new AddressFragment();
            fragment.setArguments(createArguments(needReturn));
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The flag is read before the base onCreate, so createAdapter passes the right value
            // whenever the base class builds the adapter.
            if (getArguments() != null) {
                needReturn = getArguments().getBoolean(EXTRA_NEED_RETURN);
            }
            super.onCreate(savedInstanceState);

            IntentFilter intentFilters = new IntentFilter();
            intentFilters.addAction("BroadcastAddAddress");
            intentFilters.addAction("BroadcastUpdateAddress");

            // The receiver is registered here and unregistered in onDestroy. The receiver field is
            // already set because field initializers run before onCreate.
            BroadcastUtil.registerBroadcastReceiver(activity, receiver, intentFilters);

        }

        @Override
        public void onDestroy() {
            // The count is sent before the base teardown, while the list still holds its items.
            BroadcastUtil.sendBroadcastAddressCount(activity, getItemCount());
            super.onDestroy();

            BroadcastUtil.unregisterBroadcastReceiver(activity, receiver);
        }

        private BroadcastReceiver receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("BroadcastAddAddress")) {
                    AddressList.AddressInfo addressInfo = (AddressList.AddressInfo) intent.getSerializableExtra(AddressActivity.EXTRA_ADDRESS_INFO);
                    if (addressInfo != null) {
                        // A new default address clears the default flag on every loaded item, so
                        // only the new one stays marked.
                        if (addressInfo.isDefault()) {
                            for (int i = 0; i < getItemCount(); i ++) {
                                AddressList.AddressInfo data = getItem(i);
                                if (data != null) {
                                    data.setIsDefault(false);
                                }
                            }
                        }
                        addItem(addressInfo);
                        notifyDataChanged();
                    }
                } else if (intent.getAction().equals("BroadcastUpdateAddress")) {
                    AddressList.AddressInfo addressInfo = (AddressList.AddressInfo) intent.getSerializableExtra(AddressActivity.EXTRA_ADDRESS_INFO);
                    if (addressInfo != null) {
                        if (addressInfo.isDefault()) {
                            for (int i = 0; i < getItemCount(); i ++) {
                                AddressList.AddressInfo data = getItem(i);
                                data.setIsDefault(false);
                            }
                        }
                        // The matching entry is removed and the updated object added through
                        // addItem, not changed in place. If no id matches, nothing is added,
                        // though the default flags may already be cleared.
                        for (int i = 0; i < getItemCount(); i ++) {
                            AddressList.AddressInfo data = getItem(i);
                            if (data.getId() == addressInfo.getId()) {
                                removeItem(data);
                                addItem(addressInfo);
                                notifyDataChanged();
                                break;
                            }
                        }

                    }
                }
            }
        };

        @Override
        public Object getTitle() {
            return "邮寄地址";
        }

        @Override
        public void styleRightButton(Button addButton) {
            super.styleRightButton(addButton);
            addButton.setText("新加");
        }

        /**
         * The right-button action opens the editor in create mode. The saved address reaches this
         * list through the add broadcast.
         */
        @Override
        public void openMessage() {
            AddAddressActivity.start(activity);
        }

        @Override
        public APIBaseRequest createRequest() {
            return new AddressList();
        }

        @Override
        public PullToRefreshBase.Mode getMode() {
            // Pull-to-refresh is off; the list comes from the first request and the broadcasts.
            return PullToRefreshBase.Mode.DISABLED;
        }

        @Override
        public BaseListAdapter createAdapter() {
            return new AddressListAdapter(activity, needReturn);
        }

        @Override
        public void onSuccess(AddressList.AddressListResponseData response, String responseStr, int errno, String errStr, boolean isSuccess) {
            handleResponse(response, responseStr, errno, errStr, isSuccess);
        }

        public void handleResponse(AddressList.AddressListResponseData response, String responseStr, int errno, String errStr, boolean isSuccess) {
            // A failed or empty reply sets a null list, and onLoadComplete runs in both cases.
            if (isSuccess && response != null) {
                setListData(response.getList());
            } else {
                setListData(null);
            }
            onLoadComplete();
        }

        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            if (needReturn) {
                // list positions count the list's header views
                AddressList.AddressInfo info = getItem(position - refreshListView.getRefreshableView().getHeaderViewsCount());
                if (info != null) {
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_ADDRESS_INFO, info);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            }
        }
    }



}
