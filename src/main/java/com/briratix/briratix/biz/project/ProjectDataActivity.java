/*
 * Pages through a project's monthly operating data. A ViewPager with a very large fixed page count
 * maps each page to a month offset from initialTime, and the centre page is that starting month,
 * so the user can swipe far in both directions. Each page change rewrites the date label and
 * selectedTime. A date chosen in the embedded time picker arrives through the six-argument a
 * callback, which relabels the screen and scrolls to that month's page. Each page is a
 * ProjectDataFragment, and loaded fragments report back through onProjectDataLoaded to set the
 * title.
 */
package com.briratix.briratix.biz.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sleepbot.datetimepicker.custom.TimerPickerFragment;
import com.briratix.briratix.R;
import com.briratix.briratix.api.project.ProjectData;
import com.briratix.briratix.biz.project.fragment.ProjectDataFragment;
import com.briratix.briratix.ui.BaseActivity;
import com.briratix.briratix.util.DateTimeUtil;
import com.briratix.briratix.util.LogUtil;
import com.briratix.briratix.util.Util;

import java.util.List;

public class ProjectDataActivity extends BaseActivity implements TimerPickerFragment.c,
        ProjectDataFragment.OnProjectDataLoadedListener {

    private static final String TAG = ProjectDataActivity.class.getSimpleName();

    private static final String PROJECT_TITLE_KEY = "ProjectTitle";
    private static final String PROJECT_ID_KEY = "ProjectId";

    /**
     * 100000 pages with the centre at 50000 give about 50000/12 ≈ 4166 years of months on each
     * side of the start.
     */
    private static final int PAGE_COUNT = 100000;
    private static final int CENTER_POSITION = PAGE_COUNT / 2;

    public static void start(Context context, String title, String projectId) {
        Intent intent = new Intent(context, ProjectDataActivity.class);
        intent.putExtra(PROJECT_TITLE_KEY, title);
        intent.putExtra(PROJECT_ID_KEY, projectId);
        context.startActivity(intent);
    }

    private TextView titleView = null;
    private TextView dateView = null;
    private ViewPager viewPager = null;

    private String projectTitle = null;
    private String projectId = null;
    private ProjectDataPagerAdapter pagerAdapter = null;

    private TimerPickerFragment timePicker;
    private long initialTime, selectedTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initialTime stays fixed for the activity's life; every page-to-month mapping is relative
        // to it.
        selectedTime = initialTime = DateTimeUtil.getCurrentTimestamp();

        projectTitle = getIntent().getStringExtra(PROJECT_TITLE_KEY);
        projectId = getIntent().getStringExtra(PROJECT_ID_KEY);

        titleView = (TextView) findViewById(R.id.project_data_title);
        dateView = (TextView) findViewById(R.id.project_data_time);
        viewPager = (ViewPager) findViewById(R.id.project_data_viewpager);

        if (!TextUtils.isEmpty(projectTitle)) {
            titleView.setText(projectTitle);
        }

        pagerAdapter = new ProjectDataPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // getMonth has no leading zero, so the label matches the "yyyy年M月" pattern that
                // showDate parses back into a timestamp.
                String date = getYear(position) + "年" + getMonth(position) + "月";
                showDate(date);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        timePicker = Util.getTimerPickerFragmentBySetTime(initialTime);
        addFragment(R.id.project_data_time_picker_frame, timePicker, "project_data_time_picker_frame");
        timePicker.a(true, this);

        // The page listener is set before this scroll, so moving from page 0 to the computed page
        // fills the date label.
        scrollToDate(System.currentTimeMillis());
    }

    public void timeOnClick(View v) {
        timePicker.a(selectedTime);
        timePicker.f();
    }

    private void showDate(String date) {
        dateView.setText(date + " ∨");
        // selectedTime is parsed back from the label text, so the stored time and the visible
        // month stay in step.
        selectedTime = DateTimeUtil.getTimestamp("yyyy年M月", date);
    }

    private void scrollToDate(long timestamp) {
        int pos = getPageIndex(timestamp);
        LogUtil.i(TAG, "refreshDate pos[" + pos + "]");
        // Dates that map outside the page range are ignored, and the pager stays where it is.
        if (pos >= 0 && pos < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(pos);
        }
    }

    private int getPageIndex(long timestamp) {
        // The target page is the centre page shifted by the month difference DateTimeUtil reports
        // between the timestamp and initialTime, cast to int.
        return (int) (getCenterPosition() + DateTimeUtil.getDiffMonth(timestamp, initialTime));
    }

    @Override
    public Object getPageTitle() {
        return "经营数据";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_project_data;
    }

    public class ProjectDataPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Kept so getItem can search the fragments that already exist.
         */
        private FragmentManager fragmentManager = null;

        public ProjectDataPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            List<Fragment> fragments = fragmentManager.getFragments();
            if (Util.getCount(fragments) > 0) {
                for (Fragment temp : fragments) {
                    if (null != temp && null != temp.getArguments()) {
                        // Bundle.getInt returns 0 for a missing key, so a fragment without a
                        // Position argument matches only page 0.
                        int tempPos = temp.getArguments().getInt("Position");
                        if (position == tempPos) {
                            fragment = temp;
                            break;
                        }
                    }
                }
                if (null == fragment) {
                    fragment = ProjectDataFragment.newInstance(projectId,
                            getYear(position), getMonth(position), position);
                }
            } else {
                fragment = ProjectDataFragment.newInstance(projectId,
                        getYear(position), getMonth(position), position);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }

    public int getCenterPosition() {
        return CENTER_POSITION;
    }

    public String getYear(int position) {
        return "" + DateTimeUtil.getAddMonthYear(initialTime, position - getCenterPosition());
    }

    public String getMonth(int position) {
        int month = DateTimeUtil.getAddMonthMonth(initialTime, position - getCenterPosition());
        // The month value is raised by one before formatting, so a value of 0 shows as 1.
        return "" + ++month;
    }

    /**
     * Uses only the timestamp: it relabels and then scrolls. If the page changes, onPageSelected
     * writes the label again from the page's own month.
     */
    @Override
    public void a(long timestamp, int year, int month, int day, int hour, int minute) {
        selectedTime = timestamp;
        showDate(DateTimeUtil.format("yyyy年M月", selectedTime));
        scrollToDate(selectedTime);
    }

    /**
     * Clearing the picker changes nothing on this screen.
     */
    @Override
    public void a(long timestamp, boolean cleared) {
    }

    @Override
    public void onProjectDataLoaded(ProjectData.ProjectDataResponseData data) {
        // Each fragment that loads data overwrites the title; a null result keeps the current one.
        if (null != data) {
            titleView.setText(data.getTitle());
        }
    }
}
