/*
 * First step of investing. It receives the ProjectWantInvest response from the detail screen, lets
 * the user pick a number of shares, and shows the resulting total and ownership ratio. Confirming
 * posts the project id and count. On success it opens step two with the confirm response and
 * finishes itself. Failures leave the screen unchanged.
 */
package com.briratix.briratix.biz.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briratix.briratix.R;
import com.briratix.briratix.api.APIBase;
import com.briratix.briratix.api.project.ProjectInvestConfirmbid;
import com.briratix.briratix.api.project.ProjectWantInvest;
import com.briratix.briratix.ui.BaseActivity;
import com.briratix.briratix.ui.view.NumberSelectorView;
import com.briratix.briratix.util.Util;

public class ProjectInvestStep1Activity extends BaseActivity {

    /**
     * Key shared by start and onCreate.
     */
    private static final String EXTRA_INVEST_DATA = "InvestData";

    private TextView    hintView        = null;
    private TextView    titleView       = null;
    private NumberSelectorView countSelector = null;
    private TextView    totalView       = null;
    private TextView    percentView     = null;

    ProjectWantInvest.ProjectWantInvestResponseData investData = null;


    public static void start(Context context, ProjectWantInvest.ProjectWantInvestResponseData investData) {
        Intent intent = new Intent(context, ProjectInvestStep1Activity.class);
        intent.putExtra(EXTRA_INVEST_DATA, investData);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        investData = (ProjectWantInvest.ProjectWantInvestResponseData)getIntent().getSerializableExtra(EXTRA_INVEST_DATA);

        hintView = (TextView) findViewById(R.id.project_invest_step1_hint);
        titleView = (TextView) findViewById(R.id.project_invest_step1_title);
        countSelector = (NumberSelectorView) findViewById(R.id.project_invest_step1_count);
        totalView = (TextView) findViewById(R.id.project_invest_step1_total);
        percentView = (TextView) findViewById(R.id.project_invest_step1_percent);

        // Recomputes both figures from the chosen count. The total is per-share amount times
        // count: a peramount of "500" with 3 shares gives 1500.0, shown as "1500.0" because the
        // double is concatenated to a string. The ratio is computed from the count and
        // totalcopies.
        countSelector.setOnNumberChangeListener(new NumberSelectorView.OnNumberChangeListener() {
            @Override
            public void onNumberChanged(int newNumber) {
                if (investData != null) {
                    totalView.setText(""+Util.parseDouble(investData.getPeramount())*newNumber);
                    percentView.setText(Util.computeStockRatio(newNumber, Util.parseDouble(investData.getTotalcopies())));
                }
            }
        });

        if (investData != null) {
            hintView.setText(investData.getMsg());
            titleView.setText(investData.getTitle());
            // Starts the selection at one share.
            countSelector.setValue(1);
        }
    }

    @Override
    public Object getPageTitle() {
        return "确定认投";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_project_invest_step1;
    }

    /**
     * Sends the selector's current value, so the count confirmed is whatever is showing when the
     * button is tapped.
     */
    public void okOnClick(View view) {
        if (investData != null) {
            new ProjectInvestConfirmbid(investData.getPid(), countSelector.getValue()).post(activity, new APIBase.ResponseListener() {
                @Override
                public void onSuccess(Object data, String responseStr, int errno, String errStr, boolean isSuccess) {
                    onConfirmResult((ProjectInvestConfirmbid.ProjectInvestConfirmbidResponseData)data, responseStr, errno, errStr, isSuccess);
                }
                public void onConfirmResult(ProjectInvestConfirmbid.ProjectInvestConfirmbidResponseData data, String responseStr, int errno, String errStr, boolean isSuccess) {
                    // Only a successful confirmation moves on. Finishing here keeps back from step
                    // two from returning to this step.
                    if (isSuccess) {
                        ProjectInvestStep2Activity.start(activity, data, false);
                        finish();
                    }
                }
                @Override
                public void onFailure(int errCode, String errMsg) {

                }
            });
        }
    }
}
