/*
 * Hosts the project tab as four ProjectListFragment pages, each built with a status code string,
 * under the titles from populateTitles and with no tab icons. The base pager fragment gathers
 * pages and titles through the populate methods. A receiver for BroadcastGoTab is registered in
 * onCreate and released in onDestroy; it reads the TabIndex extra, which defaults to 0.
 */
package com.briratix.briratix.biz.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.briratix.briratix.biz.project.fragment.ProjectListFragment;
import com.briratix.briratix.ui.BaseFragment;
import com.briratix.briratix.ui.fragment.BasePagerTabFragment;
import com.briratix.briratix.util.BroadcastUtil;

import java.util.List;

public class ProjectFragment extends BasePagerTabFragment {

    /**
     * Registered in onCreate rather than with the view, so it receives broadcasts for the
     * fragment's whole life, even while no view exists.
     */
    private BroadcastReceiver tabReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Null or empty actions are ignored before the action match.
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }

            if ("BroadcastGoTab".equals(intent.getAction())) {

                int index = intent.getIntExtra("TabIndex", 0);

                if (1 == index) {

                }

            }

        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter();
        filter.addAction("BroadcastGoTab");
        BroadcastUtil.registerBroadcastReceiver(activity, tabReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, pairing the single onCreate registration so one
        // receiver exists per fragment instance.
        BroadcastUtil.unregisterBroadcastReceiver(activity, tabReceiver);
        super.onDestroy();
    }

    @Override
    public void styleLeftButton(Button left) {
        super.styleLeftButton(left);
        // Hidden after the base styling, so this page shows no left button whatever the base sets.
        left.setVisibility(View.GONE);
    }

    @Override
    protected void populateFragments(List<BaseFragment> fragments) {
        // The status codes "0" to "3" line up by position with the titles in populateTitles; keep both
        // lists in the same order.
        fragments.add(ProjectListFragment.newInstance("0"));
        fragments.add(ProjectListFragment.newInstance("1"));
        fragments.add(ProjectListFragment.newInstance("2"));
        fragments.add(ProjectListFragment.newInstance("3"));
    }

    @Override
    protected void populateTitles(List<String> titles) {
        // The titles read all, preheating, financing and completed.
        titles.add("全部");
        titles.add("预热中");
        titles.add("融资中");
        titles.add("已完成");
    }

    @Override
    protected void populateIconsSelected(List<Integer> ids) {
    }

    @Override
    protected void populateIconsUnselected(List<Integer> ids) {
    }

    @Override
    public Object getTitle() {
        return "项目";
    }
}
