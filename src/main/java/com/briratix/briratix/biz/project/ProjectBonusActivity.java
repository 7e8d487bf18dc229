/*
 * Shows a project's bonus history. onCreate reads the project id from the intent and posts
 * ProjectBonus. A successful reply fills the title and total, stores the bonus entries, y-axis
 * values and x labels in fields, and binds a line-chart adapter whose overrides read those fields
 * directly. Tapping a chart point shows that entry's time, batch and amount and records its id,
 * and so does the initial load for the last entry. reportOnClick passes the recorded id to
 * ProjectBonusReportActivity.
 */
package com.briratix.briratix.biz.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.briratix.briratix.R;
import com.briratix.briratix.api.APIBase;
import com.briratix.briratix.api.project.ProjectBonus;
import com.briratix.briratix.ui.BaseActivity;
import com.briratix.briratix.ui.view.chart.ChartAdapter;
import com.briratix.briratix.ui.view.chart.ChartSeries;
import com.briratix.briratix.ui.view.chart.ChartType;
import com.briratix.briratix.ui.view.chart.ChartView;
import com.briratix.briratix.util.Util;

import java.util.ArrayList;

public class ProjectBonusActivity extends BaseActivity {

    private static final String PROJECT_ID_KEY = "ProjectId";

    /**
     * Use this launcher so the extra is stored under the key onCreate reads back.
     */
    public static void start(Context context, String projectId) {
        Intent intent = new Intent(context, ProjectBonusActivity.class);
        intent.putExtra(PROJECT_ID_KEY, projectId);
        context.startActivity(intent);
    }

    private TextView titleView = null;
    private TextView totalView = null;
    private ChartView chartView = null;
    private TextView timeView = null;
    private TextView batchView = null;
    private TextView amountView = null;

    private String projectId = null;
    /**
     * Id of the entry currently shown; while it is null, reportOnClick does nothing.
     */
    private String selectedId = null;

    private ArrayList<ProjectBonus.ProjectBonusInfo> bonusList = null;
    /**
     * Y-axis labels; the chart also takes its minimum and maximum from the first and last of
     * these.
     */
    private ArrayList<String> valueList = null;
    /**
     * X labels, matched to bonus entries by index.
     */
    private ArrayList<String> labelList = null;
    private BonusChartAdapter chartAdapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        projectId = getIntent().getStringExtra(PROJECT_ID_KEY);

        titleView = (TextView) findViewById(R.id.project_bonus_title);
        totalView = (TextView) findViewById(R.id.project_bonus_total);
        chartView = (ChartView) findViewById(R.id.project_bonus_chartview);
        timeView = (TextView) findViewById(R.id.project_bonus_time);
        batchView = (TextView) findViewById(R.id.project_bonus_batch);
        amountView = (TextView) findViewById(R.id.project_bonus_amount);

        chartView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chart's item position is used directly as an index into bonusList;
                // showBonusAt rejects positions out of range.
                showBonusAt(position);
            }
        });

        new ProjectBonus(projectId).post(activity, new APIBase.ResponseListener() {
            @Override
            public void onSuccess(Object obj, String responseStr, int rescode, String msg, boolean isSuccess) {
                onBonusLoaded((ProjectBonus.ProjectBonusResponseData) obj, responseStr, rescode,
                        msg, isSuccess);
            }

            // A failed request leaves every field empty and selectedId null.
            @Override
            public void onFailure(int statusCode, String desc) {
            }

            public void onBonusLoaded(ProjectBonus.ProjectBonusResponseData data, String responseStr, int rescode,
                    String msg, boolean isSuccess) {
                // Views are filled only when the success flag is set and data is non-null.
                if (isSuccess && null != data) {
                    titleView.setText(data.getTitle());
                    totalView.setText("总分红：￥" + data.getTotalbonus());
                    // The lists are stored before the adapter is built because its overrides read
                    // them straight from these fields.
                    bonusList = data.getList();
                    valueList = data.getYs();
                    labelList = data.getXs();
                    chartAdapter = new BonusChartAdapter(activity);
                    chartView.setAdapter(chartAdapter);
                    chartAdapter.refresh();
                    chartAdapter.notifyDataChanged();
                    // 显示最后一个日期
                    if (null != bonusList) {
                        // Selects the newest entry: with 5 entries this is index 4. An empty list
                        // gives -1, which showBonusAt ignores.
                        showBonusAt(bonusList.size() - 1);
                    }
                }
            }
        });
    }

    private void showBonusAt(int position) {
        // The position must fall inside the list, so a stale or negative position changes nothing.
        if (null != bonusList && position >= 0 && position < bonusList.size()) {
            ProjectBonus.ProjectBonusInfo info = bonusList.get(position);
            if (null != info) {
                timeView.setText(info.getAddtime());
                batchView.setText(info.getBatch());
                amountView.setText(info.getAmount());
                // selectedId changes only together with the displayed fields, so the report always
                // matches what is on screen.
                selectedId = info.getId();
            }
        }
    }

    /**
     * The report opens only after an entry has been shown, since selectedId is set nowhere else.
     */
    public void reportOnClick(View v) {
        if (!TextUtils.isEmpty(projectId) && !TextUtils.isEmpty(selectedId)) {
            ProjectBonusReportActivity.start(activity, projectId, selectedId);
        }
    }

    @Override
    public Object getPageTitle() {
        return "分红信息";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_project_bonus;
    }

    public class BonusChartAdapter extends ChartAdapter {

        public BonusChartAdapter(Context context) {
            super(context, false, 0.0f, false, false);
        }

        @Override
        public int getRowCount() {
            // Row count follows the number of y values, not the number of bonus entries.
            return Util.getCount(valueList);
        }

        @Override
        public String getYAxisTitle() {
            return null;
        }

        @Override
        protected boolean loadData() {
            // Data counts as present only when there is at least one x label.
            return Util.getCount(labelList) > 0;
        }

        @Override
        protected ChartType getChartType() {
            return ChartType.linear;
        }

        @Override
        public double getMinValue() {
            // The first y label is treated as the lowest value, so valueList is expected in
            // ascending order.
            return Util.parseDouble(Util.getItem(valueList, 0));
        }

        @Override
        public double getMaxValue() {
            // The last y label is treated as the highest, for the same reason: count minus one
            // selects it, for example index 4 of 5.
            return Util.parseDouble(Util.getItem(valueList,
                    Util.getCount(valueList) - 1));
        }

        @Override
        public String getTitleText() {
            return null;
        }

        @Override
        protected void computeData() {
            if (null != bonusList && bonusList.size() > 0) {
                // One single-value series is added per bonus entry and labelled with the x label
                // at the same index. For example, entry 2 with amount "1500" becomes a point of
                // value 1500.0 under labelList's third label.
                for (int i = 0; i < bonusList.size(); i++) {
                    ProjectBonus.ProjectBonusInfo info = bonusList.get(i);
                    ChartSeries series = new ChartSeries(null, Util.getItem(labelList, i), null, true);
                    series.setValuesWithLabel(new float[] {
                        Util.parseFloat(info.getAmount())
                    }, null);
                    addChartData(series);
                }
            }
        }

        @Override
        public ArrayList<String> getYAxisLabels() {
            // Returns the same list that supplies the minimum and maximum, so the axis labels and
            // the range agree.
            return valueList;
        }
    }
}
