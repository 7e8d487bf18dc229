/*
 * Shows the message returned by a successful subscription and offers two exits: going home, or
 * opening the bought-projects list. Both exits finish this screen. ProjectInvestStep2Activity also
 * passes PayDoInvest results to start, so those must be assignable to
 * ProjectInvest.ProjectInvestResponseData.
 */
package com.briratix.briratix.biz.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briratix.briratix.R;
import com.briratix.briratix.api.project.ProjectInvest;
import com.briratix.briratix.biz.login.BaseLoginActivity;
import com.briratix.briratix.biz.mine.BuyActivity;
import com.briratix.briratix.util.BroadcastUtil;

/**
 * 项目认购成功
 */
public class ProjectInvestSuccessActivity extends BaseLoginActivity {

    /**
     * Must match the key that start uses and that onCreate reads.
     */
    private static final String investDataKey = "InvestData";
    private TextView messageView = null;

    ProjectInvest.ProjectInvestResponseData investData = null;

    public static void start(Context context, ProjectInvest.ProjectInvestResponseData investData) {
        Intent intent = new Intent(context, ProjectInvestSuccessActivity.class);
        intent.putExtra(investDataKey, investData);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        investData = (ProjectInvest.ProjectInvestResponseData) getIntent().getSerializableExtra(investDataKey);
        messageView = (TextView) findViewById(R.id.project_invest_success_hint);
        // Without data the hint keeps its layout text.
        if (investData != null) {
           messageView.setText(investData.getMsg());
        }
    }

    public void goHomeOnClick(View view) {
        // Finishing after the broadcast keeps this screen out of the back stack.
        BroadcastUtil.sendBroadcastGoHome(activity);
        finish();
    }

    public void viewProjectOnClick(View view) {
        BuyActivity.start(activity);
        finish();
    }

    @Override
    public Object getPageTitle() {
        return "认投成功";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_project_invest_success;
    }
}
