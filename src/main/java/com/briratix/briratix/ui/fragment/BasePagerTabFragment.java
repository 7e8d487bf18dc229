package com.briratix.briratix.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briratix.briratix.R;
import com.briratix.briratix.api.APIBase;
import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.ui.BaseFragment;
import com.briratix.briratix.ui.view.BaseViewPager;
import com.briratix.briratix.ui.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages under a tab strip. The pages and tab titles come from the populate hooks, which fill the
 * lists passed in (the lists are not cleared between calls). With a request (createRequest), the
 * pages are built again when its response arrives (onDetailResponse); loadDetail sends it again.
 */
public abstract class BasePagerTabFragment extends BaseFragment {

    protected BaseViewPager viewPager;
    protected PagerSlidingTabStrip tabStrip;

    private List<BaseFragment> fragments = new ArrayList<BaseFragment>();
    private List<String> titles = new ArrayList<String>();
    private List<Integer> iconsSelected = new ArrayList<Integer>();
    private List<Integer> iconsUnselected = new ArrayList<Integer>();
    private PagerAdapter pagerAdapter;

    protected abstract void populateFragments(List<BaseFragment> fragments);

    protected abstract void populateTitles(List<String> titles);

    protected abstract void populateIconsSelected(List<Integer> iconsSelected);

    protected abstract void populateIconsUnselected(List<Integer> iconsUnselected);

    /**
     * Colour resource of the tab strip; 0 keeps the strip's own.
     */
    public int getBackgroundColor() {
        return 0;
    }

    /**
     * Tab strip height in pixels; 0 keeps the layout's.
     */
    public int getTabHeight() {
        return 0;
    }

    /**
     * Colour of the selected tab's text; 0 keeps the strip's own. The same holds for the colour
     * hooks below.
     */
    public int getTabTextColorSelected() {
        return 0;
    }

    public int getTabTextColor() {
        return 0;
    }

    /**
     * Colour of the bar under the selected tab.
     */
    public int getTabIndicatorColor() {
        return 0;
    }

    /**
     * Colour of the line across the bottom of the strip.
     */
    public int getTabUnderlineColor() {
        return 0;
    }

    protected APIBaseRequest createRequest() {
        return null;
    }

    protected void onDetailResponse(Object data, String responseStr, int errno, String errStr, boolean isSuccess) {
        reloadPages();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_pager_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = (BaseViewPager) view.findViewById(R.id.fragment_base_pager_tab_pager);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.fragment_base_pager_tab_strip);
        populatePages();
        pagerAdapter = new PagesAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        initPagerTabs();
        loadDetail();
    }

    /**
     * Sends the request of createRequest, if any; its response goes to onDetailResponse.
     */
    protected void loadDetail() {
        APIBaseRequest request = createRequest();
        if (request != null) {
            request.post(activity, new APIBase.ResponseListener<Object>() {
                @Override
                public void onSuccess(Object data, String responseStr, int errno, String errStr, boolean isSuccess) {
                    onDetailResponse(data, responseStr, errno, errStr, isSuccess);
                }

                @Override
                public void onFailure(int statusCode, String status) {
                }
            });
        }
    }

    private void populatePages() {
        populateFragments(fragments);
        populateTitles(titles);
        populateIconsSelected(iconsSelected);
        populateIconsUnselected(iconsUnselected);
    }

    /**
     * Binds the tab strip to the pager and styles it.
     */
    protected void initPagerTabs() {
        if (getBackgroundColor() != 0) {
            tabStrip.setBackgroundResource(getBackgroundColor());
        }
        if (getTabHeight() != 0) {
            tabStrip.getLayoutParams().height = getTabHeight();
        }
        if (getTabTextColorSelected() != 0) {
            tabStrip.setSelectedTextColor(getTabTextColorSelected());
        }
        if (getTabTextColor() != 0) {
            tabStrip.setTextColor(getTabTextColor());
        }
        if (getTabIndicatorColor() != 0) {
            tabStrip.setIndicatorColor(getTabIndicatorColor());
        }
        if (getTabUnderlineColor() != 0) {
            tabStrip.setUnderlineColor(getTabUnderlineColor());
        }
        tabStrip.setTabIcons(iconsSelected, iconsUnselected);
        tabStrip.setViewPager(viewPager);
    }

    /**
     * Asks the populate hooks again and rebuilds the pages and tabs.
     */
    public void reloadPages() {
        populatePages();
        pagerAdapter.notifyDataSetChanged();
        tabStrip.notifyDataSetChanged();
    }

    public void setOnTabInterceptListener(PagerSlidingTabStrip.OnTabInterceptListener listener) {
        tabStrip.setOnTabInterceptListener(listener);
    }

    public void setPagingEnabled(boolean enabled) {
        viewPager.setScrollable(enabled);
    }

    private class PagesAdapter extends FragmentStatePagerAdapter {

        PagesAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position < titles.size() ? titles.get(position) : null;
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt on every change, as reloadPages may replace them.
            return POSITION_NONE;
        }
    }
}
