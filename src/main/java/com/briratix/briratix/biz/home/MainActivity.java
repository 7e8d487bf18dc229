/*
 * Hosts three bottom tabs, backed by HomeFragment, ProjectFragment and MyFragment, which are kept
 * in the base activity's fragment map under their class simple names. A tab click, a broadcast and
 * onResume all change tabs through selectTab, which checks the tab button, creates the fragment on
 * first use, hides the others and shows it. selectedIndex records the chosen tab and survives
 * recreation through the saved bundle. onCreate also registers the tab receiver, which onDestroy
 * unregisters, and starts a version check that can prompt for an update.
 */
package com.briratix.briratix.biz.home;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briratix.briratix.R;
import com.briratix.briratix.api.APIBase;
import com.briratix.briratix.api.app.CheckVersion;
import com.briratix.briratix.biz.login.LoginActivity;
import com.briratix.briratix.ui.BaseActivity;
import com.briratix.briratix.util.BroadcastUtil;
import com.briratix.briratix.util.ButtomClickUtil;
import com.briratix.briratix.util.DialogUtil;
import com.briratix.briratix.util.LocationUtil;
import com.briratix.briratix.util.ToastUtil;
import com.briratix.briratix.util.UserInforUtil;
import com.briratix.briratix.util.Util;

import java.util.List;

public class MainActivity extends BaseActivity {

    /**
     * Set to the newest instance in onCreate and never cleared here.
     */
    public static Context currentActivity;
    private static final String selectIdKey = "SelectId";
    /**
     * Two back presses must fall within this many milliseconds for the activity to close.
     */
    private static final int exitIntervalMs = 3000;

    private LinearLayout tabLayout;

    private View currentTabView = null;
    /**
     * Index into fragmentTags, 0 to 2. It is saved across recreation and reapplied in onResume.
     */
    private int selectedIndex = 0;

    private long lastBackTime = 0L;

    /**
     * Order matches the tab indices: 0 HomeFragment, 1 ProjectFragment, 2 MyFragment.
     */
    private String[] fragmentTags = new String[] {
            HomeFragment.class.getSimpleName(),
            ProjectFragment.class.getSimpleName(),
            MyFragment.class.getSimpleName()
    };


    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The map must exist before restored fragments are put into it.
        ensureFragmentMap();

        if (savedInstanceState != null) {
            // After recreation the fragment manager has already restored the fragments, so they
            // are put in the map under the same names as fragmentTags instead of being created
            // again.
            List<Fragment> list = getSupportFragmentManager().getFragments();
            if (Util.getCount(list) > 0) {
                for (Fragment fragment : list) {
                    if (fragment instanceof HomeFragment) {
                        putFragment(HomeFragment.class.getSimpleName(), fragment);
                    } else if (fragment instanceof ProjectFragment) {
                        putFragment(ProjectFragment.class.getSimpleName(), fragment);
                    }else if (fragment instanceof MyFragment) {
                        putFragment(MyFragment.class.getSimpleName(), fragment);
                    }
                }
            }

        } else {
            // A fresh start creates only the home fragment; selectTab creates the other two on
            // their first visit.
            addBodyFragment(new HomeFragment());
        }


        tabLayout = (LinearLayout) findViewById(R.id.bottom_view);
        setTitleBarVisible(false);
        Util.hideSoftInputKeyboard(activity);
        currentActivity = this;

        // 注册广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction("BroadcastGoHome");
        filter.addAction("BroadcastGoTab");
        // tabReceiver below handles both actions.
        BroadcastUtil.registerBroadcastReceiver(activity, tabReceiver, filter);


        // 检测新版本
        CheckVersion checkVersion = new CheckVersion(Util.getAppVersionName(activity));
        // The prompt appears only for a successful reply that reports a newer version; a failure
        // shows nothing.
        checkVersion.post(new APIBase.ResponseListener<CheckVersion.CheckVersionResponseData>() {
            @Override
            public void onSuccess(final CheckVersion.CheckVersionResponseData data, String responseStr, int errno, String errStr, boolean isSuccess) {
                if (isSuccess && data != null && data.isNew()) {
                    DialogUtil.showCustomAlertDialog(activity, data.getMsg(),
                            null,
                            "取消",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(final View view) {
                                    if (view.getTag() != null && view.getTag() instanceof Dialog) {
                                        ((Dialog)view.getTag()).cancel();
                                    }

                                    // When the update is forced, declining also sends the exit
                                    // broadcast instead of only closing the dialog.
                                    if (data.isForceUpdate()) {
                                        // 退出
                                        BroadcastUtil.sendBroadcastExit(activity);
                                    }

                                }
                            }, "确定",new View.OnClickListener() {
                                @Override
                                public void onClick(final View view) {
                                    if (view.getTag() != null && view.getTag() instanceof Dialog) {
                                        ((Dialog)view.getTag()).cancel();
                                    }
                                    // Accepting opens the URL from the reply in a browser.
                                    Util.openBrowser(activity, data.getUrl());
                                }
                            });
                }
            }

            @Override
            public void onFailure(int status, String msg) {

            }
        });
    }
    @Override
    protected void onDestroy() {

        // The location client is stopped if one exists, before the receiver is unregistered and
        // the activity destroyed.
        if(LocationUtil.getInstance()!=null &&  LocationUtil.getInstance().getLocClient()!=null) {
            LocationUtil.getInstance().getLocClient().stop();
        }
        BroadcastUtil.unregisterBroadcastReceiver(activity, tabReceiver);
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Read before the base class restores state, so the following onResume reselects the
            // saved tab.
            selectedIndex = savedInstanceState.getInt(selectIdKey);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(selectIdKey, selectedIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // The first press, or any press more than 3000 ms after the last, shows the hint and
        // restarts the window. For example, presses at 10000 and 12000 ms are 2000 ms apart, so
        // the second one leaves.
        if (System.currentTimeMillis() - lastBackTime > exitIntervalMs) {
            ToastUtil.show(activity, R.string.exit_hint);
            lastBackTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * selectId must be 0 to 2, since it indexes fragmentTags.
     */
    private void selectTab(LinearLayout tabLayout, int selectId) {

        if (tabLayout != null && tabLayout.getChildCount() > 0) {
            for (int i = 0; i < tabLayout.getChildCount(); i++) {
                View view = tabLayout.getChildAt(i);
                // Each tab is a RelativeLayout whose first child is the RadioButton and whose
                // second is the label. i counts every child of tabLayout, so a tab's position must
                // equal its index.
                if (view instanceof RelativeLayout)
                {
                    View radioButton = ((RelativeLayout)view).getChildAt(0);
                    TextView textView = (TextView)((RelativeLayout)view).getChildAt(1);
                    if(radioButton != null && radioButton instanceof RadioButton){
                        ((RadioButton) radioButton).setChecked(selectId == i);
                        if(((RadioButton) radioButton).isChecked())
                        {
                            textView.setTextColor(getResources().getColor(R.color.main_tab_text_selected));
                        }else{
                            textView.setTextColor(getResources().getColor(R.color.main_tab_text_unselect));
                        }
                    }
                }
            }
        }
        // The fragment is created the first time its tab is shown and is reused afterwards.
        if (isFragmentAbsent(fragmentTags[selectId])) {
            switch (selectId) {
                case 0:
                    addBodyFragment(new HomeFragment());
                    break;
                case 1:
                    addBodyFragment(new ProjectFragment());
                    break;
                case 2:
                    addBodyFragment(new MyFragment());
                    break;
                default:
                    break;

            }
        }

        // Every other fragment is hidden before the chosen one is shown, so only one is visible.
        for (int i = 0; i < fragmentTags.length; i++) {
            if (i != selectId) {
                hideFragment(getFragmentMap().get(fragmentTags[i]));
            }
        }
        showFragment(getFragmentMap().get(fragmentTags[selectId]));
    }



    public void onTabClick(View view) {
        // A rapid second click is ignored. A button other than the current tab is unchecked again,
        // because the click has already checked it.
        if (ButtomClickUtil.isFastDoubleClick()) {
            if (view instanceof RadioButton
                    && !view.equals(currentTabView)) {
                ((RadioButton) view).setChecked(false);
            }
            return;
        }
        // A tab's tag is its index as a decimal string, 0 to 2; a view without a tag selects none.
        int selectId = view.getTag() == null ? -1 : Integer.parseInt((String)view.getTag());

        // Without a login, tab 2 opens the login screen, and the selection below still goes ahead.
        if ( 2 == selectId && !UserInforUtil.isLogin()) {
            LoginActivity.start(activity);
        }
        // Stored even for an untagged view, so a later fast click is compared against it.
        currentTabView = view;

        // An untagged view only sets a transition and leaves the selected tab unchanged.
        if (view.getTag() == null) {
            this.overridePendingTransition(R.anim.in_bottomtotop, 0);
        } else {
            selectedIndex = selectId;
            selectTab(tabLayout, selectId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reapplies the stored tab on first launch, after recreation and on return from another
        // screen.
        selectTab(tabLayout, selectedIndex);
    }

    @Override
    public void onLeftButtonBound(Button button) {
        button.setVisibility(View.GONE);
    }

    @Override
    public Object getPageTitle() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Handles the go-home and go-tab broadcasts. Both move the selection and update selectedIndex,
     * so the next onResume keeps that tab.
     */
    private BroadcastReceiver tabReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action are ignored.
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            if ("BroadcastGoHome".equals(intent.getAction())) {
                // 跳转到首页
                selectTab(tabLayout, 0);
                selectedIndex = 0;
            }
            else if ("BroadcastGoTab".equals(intent.getAction())) {
                // 跳转到指定标签页
                int index = intent.getIntExtra("TabIndex", 0);
                // A missing TabIndex extra means tab 0. The value is not range-checked, so senders
                // must pass 0 to 2.
                selectTab(tabLayout, index);
                selectedIndex = index;
            }
        }
    };
}
