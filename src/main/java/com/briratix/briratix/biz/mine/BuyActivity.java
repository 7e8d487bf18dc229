/*
 * Shows the projects the user holds, split into three tabs (all, paid out, not yet paid out)
 * hosted by a BasePagerTabFragment. The activity places TabFragment into R.id.body. TabFragment
 * builds one BuyFragment per tab, each with its own type string. Each BuyFragment requests pages
 * of BuyList filtered by that type, shows them through MyProjectAdapter in hold mode, and opens
 * project details when a row is tapped.
 */
package com.briratix.briratix.biz.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.briratix.briratix.R;
import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.project.BuyList;
import com.briratix.briratix.api.project.ProjectList;
import com.briratix.briratix.biz.mine.adapter.MyProjectAdapter;
import com.briratix.briratix.biz.project.ProjectDetailActivity;
import com.briratix.briratix.ui.BaseActivity;
import com.briratix.briratix.ui.BaseFragment;
import com.briratix.briratix.ui.adapter.BaseListAdapter;
import com.briratix.briratix.ui.fragment.BasePagerTabFragment;
import com.briratix.briratix.ui.fragment.BaseRefreshFragment;

import java.util.List;

public class BuyActivity extends BaseActivity {

    private TabFragment tabFragment = null;

    public static Intent createIntent(Context context) {
        return new Intent(context, BuyActivity.class);
    }

    public static void start(Context context) {
        context.startActivity(createIntent(context));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tabFragment = TabFragment.create();

        replaceFragment(R.id.body, tabFragment);
    }

    @Override
    public Object getPageTitle() {
        return null;
    }

    @Override
    public int getLayoutId() {
        // Returns 0 rather than a layout, as FavoriteActivity does; the visible content is the
        // TabFragment placed into R.id.body.
        return 0;
    }

    public static class TabFragment extends BasePagerTabFragment {

        public static TabFragment create() {
            TabFragment fragment = new TabFragment();

            Bundle bundle = new Bundle();
            // Given an empty Bundle, so getArguments is not null on this fragment.
            fragment.setArguments(bundle);

            return fragment;
        }

        @Override
        protected void populateFragments(List<BaseFragment> fragments) {
            // The order must match populateTitles. "0" is all, "2" is paid out, and "1" is not yet paid
            // out, so "2" comes before "1".
            fragments.add(BuyFragment.newInstance("0"));
            fragments.add(BuyFragment.newInstance("2"));
            fragments.add(BuyFragment.newInstance("1"));
        }

        @Override
        protected void populateTitles(List<String> titles) {
            titles.add("全部");
            titles.add("已分红");
            titles.add("未分红");
        }

        @Override
        protected void populateIconsSelected(List<Integer> iconsSelected) {
        }

        @Override
        protected void populateIconsUnselected(List<Integer> iconsUnselected) {
        }

        @Override
        public Object getTitle() {
            return "持有的项目";
        }
    }

    public static class BuyFragment extends BaseRefreshFragment {

        private static final String TYPE_KEY = "Type";
        /**
         * Filter value sent with BuyList: "0", "1" or "2", as set by TabFragment.
         */
        private String type = null;

        public static BuyFragment newInstance(String type) {
            BuyFragment fragment = new BuyFragment();

            Bundle args = new Bundle();
            args.putString(TYPE_KEY, type);
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            // Set before super.onViewCreated, so type is ready for any createRequest made during
            // the base setup. Missing arguments give "".
            type = getArguments() != null ? getArguments().getString(TYPE_KEY) : "";
            super.onViewCreated(view, savedInstanceState);
        }

        @Override
        public void onSuccess(Object object, String responseStr, int errorCode, String errStr, boolean isSuccess) {
            // The cast matches the BuyList request built in createRequest.
            onDataLoaded((BuyList.BuyListResponseData) object, responseStr, errorCode, errStr, isSuccess);
        }

        @Override
        public Object getTitle() {
            return null;
        }

        @Override
        public APIBaseRequest createRequest() {
            // Built fresh for each load, from the base class's current page number as a string
            // plus this tab's type.
            return new BuyList(page + "", type);
        }

        @Override
        public BaseListAdapter createAdapter() {
            // TYPE_HOLD is used here, and FavoriteActivity uses TYPE_FAVORITE.
            return new MyProjectAdapter(activity, MyProjectAdapter.TYPE_HOLD);
        }

        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            // ListView positions count the pull-to-refresh list's header views. Subtracting them
            // gives the data index; for example, with one header, tapping position 1 reads item 0.
            ProjectList.ProjectInfo info = (ProjectList.ProjectInfo) getItem(position
                    - refreshListView.getRefreshableView().getHeaderViewsCount());
            if (info != null) {
                ProjectDetailActivity.start(activity, info.getPid());
            }
        }

        public void onDataLoaded(BuyList.BuyListResponseData data, String responseStr, int errorCode, String errStr, boolean isSuccess) {
            // Any other response clears the list. onLoadComplete runs in both cases.
            if (isSuccess && data != null) {
                setListData(data.getList());
            } else {
                setListData(null);
            }
            onLoadComplete();
        }
    }
}
