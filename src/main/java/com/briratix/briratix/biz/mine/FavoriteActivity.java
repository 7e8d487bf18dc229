/*
 * Shows the user's favourite projects in one pull-to-refresh list. The activity places
 * FavoriteFragment into R.id.body. The fragment requests pages of FavoriteList, renders them with
 * MyProjectAdapter in favourite mode, and opens ProjectDetailActivity for a tapped project. Unlike
 * BuyActivity, there are no tabs and no type filter.
 */
package com.briratix.briratix.biz.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.briratix.briratix.R;
import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.project.FavoriteList;
import com.briratix.briratix.api.project.ProjectList;
import com.briratix.briratix.biz.mine.adapter.MyProjectAdapter;
import com.briratix.briratix.biz.project.ProjectDetailActivity;
import com.briratix.briratix.ui.BaseActivity;
import com.briratix.briratix.ui.adapter.BaseListAdapter;
import com.briratix.briratix.ui.fragment.BaseRefreshFragment;

public class FavoriteActivity extends BaseActivity {

    private FavoriteFragment favoriteFragment = null;

    public static Intent createIntent(Context context) {
        return new Intent(context, FavoriteActivity.class);
    }

    public static void start(Context context) {
        context.startActivity(createIntent(context));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        favoriteFragment = FavoriteFragment.newInstance();

        replaceFragment(R.id.body, favoriteFragment);
    }

    @Override
    public Object getPageTitle() {
        return null;
    }

    @Override
    public int getLayoutId() {
        // Returns 0 rather than a layout; the visible content is the fragment placed into
        // R.id.body.
        return 0;
    }

    public static class FavoriteFragment extends BaseRefreshFragment {

        public static FavoriteFragment newInstance() {
            FavoriteFragment fragment = new FavoriteFragment();

            Bundle bundle = new Bundle();
            // Empty arguments; this fragment reads no values from them.
            fragment.setArguments(bundle);

            return fragment;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            // Only calls super; this fragment has no extra setup to do before loading.
            super.onViewCreated(view, savedInstanceState);
        }

        @Override
        public void onSuccess(Object object, String responseStr, int errorCode, String errStr, boolean isSuccess) {
            // The cast matches the FavoriteList request built in createRequest.
            onDataLoaded((FavoriteList.FavoriteListResponseData) object, responseStr, errorCode, errStr, isSuccess);
        }

        @Override
        public Object getTitle() {
            return "收藏的项目";
        }

        @Override
        public APIBaseRequest createRequest() {
            // Only the current page number is sent, as a string, with no filter.
            return new FavoriteList(page + "");
        }

        @Override
        public BaseListAdapter createAdapter() {
            // TYPE_FAVORITE is used here, and BuyActivity uses TYPE_HOLD.
            return new MyProjectAdapter(activity, MyProjectAdapter.TYPE_FAVORITE);
        }

        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            // Header views are subtracted the same way as in BuyFragment. For example, with one
            // header, position 1 maps to item 0.
            ProjectList.ProjectInfo info = (ProjectList.ProjectInfo) getItem(position
                    - refreshListView.getRefreshableView().getHeaderViewsCount());
            if (info != null) {
                ProjectDetailActivity.start(activity, info.getPid());
            }
        }

        public void onDataLoaded(FavoriteList.FavoriteListResponseData data, String responseStr, int errorCode, String errStr,
                boolean isSuccess) {
            // Any other response clears the list. onLoadComplete runs either way.
            if (isSuccess && data != null) {
                setListData(data.getList());
            } else {
                setListData(null);
            }
            onLoadComplete();
        }
    }
}
