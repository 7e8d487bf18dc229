/*
 * Shows the home page as a pull-to-refresh list of projects, framed by a banner header and by a
 * footer holding a bonus total, info text, a more button and a hotline link. Replies arrive
 * through onSuccess and go to bindHomeData, which fills the list and the header and footer views
 * and keeps the reply in homeData for the hotline click. createAdapter must run before any reply
 * is bound, because it creates the views that bindHomeData writes to.
 */
package com.briratix.briratix.biz.home;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.briratix.briratix.R;
import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.home.HomeIndex;
import com.briratix.briratix.api.project.ProjectList;
import com.briratix.briratix.biz.project.ProjectDetailActivity;
import com.briratix.briratix.biz.project.adapter.ProjectListAdapter;
import com.briratix.briratix.ui.adapter.BaseListAdapter;
import com.briratix.briratix.ui.fragment.BaseRefreshFragment;
import com.briratix.briratix.ui.view.BaseBannerView;
import com.briratix.briratix.ui.view.imagenumber.ImageNumberView;
import com.briratix.briratix.util.BroadcastUtil;
import com.briratix.briratix.util.DialogUtil;
import com.briratix.briratix.util.Util;

import java.util.List;

public class HomeFragment extends BaseRefreshFragment {

    private View headerView = null;
    private View footerView = null;

    private BaseBannerView  bannerView = null;
    private Button moreButton = null;
    private TextView infoText = null;
    private ImageNumberView moneyView = null;
    private View phoneView = null;

    /**
     * Last successful reply. While it is null or has no phone number, the hotline click does
     * nothing.
     */
    private HomeIndex.HomeIndexResponseData homeData = null;

    @Override
    public void onSuccess(Object data, String responseStr, int errno, String errStr, boolean isSuccess) {
        // The cast expects the reply to come from the HomeIndex request built in createRequest.
        bindHomeData((HomeIndex.HomeIndexResponseData) data, responseStr, errno, errStr, isSuccess);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The home title replaces the middle of the title bar, and the share button is hidden only
        // if that layout inflated.
        final View myTitle = LayoutInflater.from(getActivity()).inflate(
                R.layout.home_title, null);
        if (myTitle != null) {
            titleBar.setMiddleLayout(myTitle);
            titleBar.getShareButton().setVisibility(View.GONE);
        }
        // 设置listview的间距为0
        refreshListView.getRefreshableView().setDividerHeight(0);
        // A divider height of zero and no header dividers let the header, project rows and footer
        // sit flush.
        refreshListView.getRefreshableView().setHeaderDividersEnabled(false);
    }

    @Override
    public void styleLeftButton(Button button) {
        super.styleLeftButton(button);
        // The base styling runs first; the left button is then hidden.
        button.setVisibility(View.GONE);
    }
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // List positions include header views, so the header count is subtracted: with one header,
        // tapping position 1 reads item 0. A null item opens nothing.
        ProjectList.ProjectInfo project = (ProjectList.ProjectInfo)getItem(position - refreshListView.getRefreshableView().getHeaderViewsCount());
        if(project!=null) {
            ProjectDetailActivity.start(activity, project.getPid());
        }

    }

    @Override
    public Object getTitle() {
        return null;
    }

    @Override
    public APIBaseRequest createRequest() {
        return new HomeIndex("");
    }

    @Override
    public BaseListAdapter createAdapter() {
        // Header and footer are inflated without a parent and are attached to the list view below,
        // before the adapter is returned.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.home_header, null, false);
        bannerView = (BaseBannerView)headerView.findViewById(R.id.banner_view_layout);


        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.home_footer, null, false);
        moreButton = (Button)footerView.findViewById(R.id.home_footer_more);
        infoText = (TextView)footerView.findViewById(R.id.home_footer_info);
        moneyView = (ImageNumberView)footerView.findViewById(R.id.home_footer_money);
        phoneView = footerView.findViewById(R.id.home_footer_phone);

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the tab at index 1 through a broadcast.
                BroadcastUtil.sendBroadcastGoTab(activity, 1);
            }
        });

        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only when a phone number is known. Each button gets its Dialog
                // as the view tag and closes it, and only the confirm button then dials.
                if (homeData != null && !TextUtils.isEmpty(homeData.getTel())) {
                    DialogUtil.showCustomAlertDialog(activity, "是否拨打客服热线", null,
                            "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            if (view.getTag() != null && view.getTag() instanceof Dialog) {
                                ((Dialog)view.getTag()).cancel();
                            }
                        }
                    },  "确定",new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            if (view.getTag() != null && view.getTag() instanceof Dialog) {
                                ((Dialog)view.getTag()).cancel();
                            }
                            // homeData is read at click time, so a refresh between opening the
                            // dialog and confirming dials the newer number.
                            Util.call(activity, homeData.getTel());
                        }
                    });

                }
            }
        });

        // Header and footer belong to the list view, not to the adapter, which is why onItemClick
        // must subtract the header count.
        refreshListView.getRefreshableView().addHeaderView(headerView);
        refreshListView.getRefreshableView().addFooterView(footerView);
        return new ProjectListAdapter(activity);
    }

    @Override
    public PullToRefreshBase.Mode getMode() {
        // Refreshing works only by pulling down from the top; there is no loading from the end.
        return PullToRefreshBase.Mode.PULL_FROM_START;
    }

    public void bindHomeData(HomeIndex.HomeIndexResponseData data, String responseStr, int errno, String errStr, boolean isSuccess) {
        // On failure or an empty body the list is cleared, while homeData, the banner, the info
        // text and the bonus keep their last values.
        if (!isSuccess || data == null) {
            setListData(null);
        } else {
            homeData = data;
            setListData(data.getOnlist());
            // banner
            if (data.getBanner() != null && bannerView != null) {
                // An empty banner list hides the banner; a null list leaves its visibility as it
                // was.
                if (data.getBanner().size() == 0) {
                    bannerView.setVisibility(View.GONE);
                } else {
                    bannerView.setVisibility(View.VISIBLE);
                    bannerView.setBannerData(data.getBanner().size(), data.getBanner());
                }
            }
            // Empty info keeps the previous text instead of clearing it.
            if (!TextUtils.isEmpty(data.getInfo())) {
                infoText.setText(data.getInfo());
            }
            moneyView.setValue(data.getTotalBonus());
        }
        // Reached on both paths, success or not.
        onLoadComplete();
    }

}
