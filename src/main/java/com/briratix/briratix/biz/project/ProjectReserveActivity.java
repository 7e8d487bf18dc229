/*
 * Confirms a reservation: the want-reserve data arrives as an Intent extra, and the user picks a
 * share count with NumberSelectorView. Each count change recomputes the total and the stock ratio
 * from the per-share amount and the total copies. OK posts ProjectReserve with the project id and
 * the selected count, and on success it opens the reservation success screen and finishes this
 * one.
 */
package com.briratix.briratix.biz.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briratix.briratix.R;
import com.briratix.briratix.api.APIBase;
import com.briratix.briratix.api.project.ProjectReserve;
import com.briratix.briratix.api.project.ProjectWantReserve;
import com.briratix.briratix.ui.BaseActivity;
import com.briratix.briratix.ui.view.NumberSelectorView;
import com.briratix.briratix.util.Util;

/**
 * 确认预约
 */
public class ProjectReserveActivity extends BaseActivity {

    /**
     * Key shared by start and onCreate for the serialized reservation data.
     */
    private static final String reserveDataKey = "ReserveData";

    private TextView hintView = null;
    private TextView titleView = null;
    private NumberSelectorView numberSelector = null;
    private TextView totalView = null;
    private TextView percentView = null;

    /**
     * May be null, and every data-dependent step checks it; when null the OK button does nothing.
     */
    ProjectWantReserve.ProjectWantReserveResponseData reserveData = null;

    public static void start(Context context, ProjectWantReserve.ProjectWantReserveResponseData reserve) {
        Intent intent = new Intent(context, ProjectReserveActivity.class);
        intent.putExtra(reserveDataKey, reserve);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reserveData = (ProjectWantReserve.ProjectWantReserveResponseData) getIntent().getSerializableExtra(reserveDataKey);

        hintView = (TextView) findViewById(R.id.project_reserve_hint);
        titleView = (TextView) findViewById(R.id.project_reserve_title);
        numberSelector = (NumberSelectorView) findViewById(R.id.project_reserve_count);
        totalView = (TextView) findViewById(R.id.project_reserve_total);
        percentView = (TextView) findViewById(R.id.project_reserve_percent);

        // The listener is registered before the initial setValue(1) below.
        numberSelector.setOnNumberChangeListener(new NumberSelectorView.OnNumberChangeListener() {
            @Override
            public void onNumberChanged(int count) {
                if (reserveData != null) {
                    // Total is the per-share amount times the count; for example, an amount of 500
                    // with 3 shares gives 1500, turned into text by concatenation.
                    totalView.setText(Util.parseDouble(reserveData.getPeramount()) * count + "");
                    // The ratio text comes from Util.computeStockRatio using the chosen count and
                    // the parsed total copies.
                    percentView.setText(Util.computeStockRatio(count, Util.parseDouble(reserveData.getTotalcopies())));
                }
            }
        });

        if (reserveData != null) {
            hintView.setText(reserveData.getMsg());
            titleView.setText(reserveData.getTitle());
            // The initial count is 1, and only when data is present.
            numberSelector.setValue(1);
        }

    }

    public void okOnClick(View view) {
        if (reserveData != null) {
            // Sends the count currently shown in the selector, not one stored in reserveData.
            ProjectReserve api = new ProjectReserve(reserveData.getPid(), numberSelector.getValue());
            api.post(activity, new APIBase.ResponseListener() {
                @Override
                public void onSuccess(Object data, String responseStr, int errno, String errStr, boolean isSuccess) {
                    handleReserveResult((ProjectReserve.ProjectReserveResponseData) data, responseStr, errno, errStr, isSuccess);
                }

                // Failures are ignored here and the user stays on the page.
                @Override
                public void onFailure(int code, String msg) {

                }

                public void handleReserveResult(ProjectReserve.ProjectReserveResponseData data, String responseStr, int errno, String errStr, boolean isSuccess) {
                    // An unsuccessful result keeps this screen open with no message from this
                    // code.
                    if (isSuccess) {
                        ProjectReserveSuccessActivity.start(activity);
                        finish();
                    }
                }
            });
        }
    }


    @Override
    public Object getPageTitle() {
        return "确认预约";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_project_reserve;
    }
}
