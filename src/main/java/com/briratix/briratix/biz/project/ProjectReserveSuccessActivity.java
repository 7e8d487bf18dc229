/*
 * Static page shown after a successful reservation, with buttons to go home or to open the list of
 * unbought projects; both close this screen.
 */
package com.briratix.briratix.biz.project;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.briratix.briratix.R;
import com.briratix.briratix.biz.login.BaseLoginActivity;
import com.briratix.briratix.biz.mine.UnbuyActivity;
import com.briratix.briratix.util.BroadcastUtil;

/**
 * 预约成功
 */
public class ProjectReserveSuccessActivity extends BaseLoginActivity {


    /**
     * No extras are passed, and the page needs no data.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ProjectReserveSuccessActivity.class);
        context.startActivity(intent);
    }

    public void goHomeOnClick(View view) {
        BroadcastUtil.sendBroadcastGoHome(activity);
        finish();
    }

    public void viewProjectOnClick(View view) {
        // Opens the unbought-projects list, then finishes so that back does not return here.
        UnbuyActivity.start(activity);
        finish();
    }

    @Override
    public Object getPageTitle() {
        return "预约成功";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_project_reserve_success;
    }
}
