/*
 * Supplies the layout metrics, value range and series list that ChartView and its background and
 * item views read when laying out and drawing a chart. The constructor computes every size once:
 * preview mode fits a small square or wide card, and full mode uses screen width with
 * dimension-resource row and column sizes. Subclasses fill the series list in loadData and
 * computeData. refresh() runs them and fixes the value range, and notifyDataChanged() then tells
 * the single registered listener to rebuild its views. The listener rebuilds the y-axis and scroll
 * position only once isReady() returns true, so refresh normally runs before the notification.
 */
package com.briratix.briratix.ui.view.chart;

import android.content.Context;

import com.briratix.briratix.R;
import com.briratix.briratix.util.LogUtil;
import com.briratix.briratix.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartAdapter {
    private static final String TAG = ChartAdapter.class.getSimpleName();

    /**
     * Number of horizontal grid rows. Heights, the default range span and the background's line
     * count all derive from getRowCount(), which subclasses may override.
     */
    private static final int DEFAULT_ROW_COUNT = 13;

    protected Context context = null;

    private DataChangeListener listener = null;

    private ArrayList<ChartSeries> chartDataList = new ArrayList<ChartSeries>();

    /**
     * Start inverted (max 0, min Double.MAX_VALUE) so that, if no subclass sets them, adjustRange
     * sees max < min and falls back to a 0..12 range.
     */
    protected double maxValue = 0;
    protected double minValue = Double.MAX_VALUE;

    protected float titleHeight = 0;

    protected float yAxisTitleHeight = 0;
    protected float itemHeight = 0;
    protected float yAxisItemWidth = 0;

    protected float xAxisItemWidth = 0;
    protected float xAxisItemHeight = 0;

    /**
     * Vertical space outside the rows; in preview it is subtracted when sharing the card height
     * among rows.
     */
    private float exceptHeight = 0;

    private float chartWidth = 0;
    private float chartHeight = 0;

    private float previewMargin = 0;

    /**
     * How many columns fit across the chart width; in preview it also sets the centring offset
     * xOffset.
     */
    private int visibleColumns = 0;
    private int xOffset = 0;

    protected boolean dataLoaded = false;
    protected boolean preview = false;
    protected boolean ready = false;

    private boolean landscape = false;

    public interface DataChangeListener {
        void onDataChanged();
    }

    public ChartAdapter(Context context, boolean preview, float chartViewHeight) {
        this(context, preview, chartViewHeight, false);
    }

    public ChartAdapter(Context context, boolean preview, float chartViewHeight,
                        boolean landscape) {
        this(context, preview, chartViewHeight, false, landscape);
    }

    public ChartAdapter(Context context, boolean preview, float chartViewHeight, boolean wide,
                        boolean landscape) {
        this.context = context;
        this.preview = preview;
        this.landscape = landscape;

        titleHeight = this.context.getResources().getDimension(R.dimen.chart_view_title_height);

        previewMargin = this.context.getResources().getDimension(R.dimen
                .chart_view_preview_margin);

        yAxisTitleHeight = this.context.getResources().getDimension(R.dimen
                .chart_view_y_asix_title_height);

        // Preview sizes come from screen width and margins; full mode takes fixed row and column
        // sizes from resources.
        if (preview) {
            exceptHeight = this.context.getResources().getDimension(R.dimen
                    .chart_view_title_height);

            //不绘制Y轴
            yAxisItemWidth = 0;
            //不绘制X轴
            xAxisItemHeight = 0;

            xAxisItemWidth = getPreviewItemWidth();

            if (wide) {
                // Wide card: with a 1080 px screen and a 10 px margin, width is 1080 - 40 = 1040
                // and height is (1080 - 60) / 2 = 510.
                chartWidth = ScreenUtil.getScreenWidth(this.context) - previewMargin * 4;
                chartHeight = (ScreenUtil.getScreenWidth(this.context) - previewMargin * 6) / 2;
            } else {
                // Square card sized for two per row: (1080 - 60) / 2 = 510 px on each side for the
                // same screen and margin.
                chartWidth = (ScreenUtil.getScreenWidth(this.context) - previewMargin * 6) / 2;
                chartHeight = chartWidth;
            }


            // Rows share what is left of the card height after the y-axis title, the excluded
            // height and any subclass extra height.
            itemHeight = (chartHeight - yAxisTitleHeight - exceptHeight - getExtraHeight()) /
                    getRowCount();

            // Whole columns only: 510 px wide with 40 px columns gives 12, since 12.75 is
            // truncated.
            visibleColumns = (int) ((getChartWidth() - getYAxisItemWidth()) / getItemWidth());

            // Splits the unused width evenly on both sides; in the example (510 - 480) / 2 = 15 px
            // per side.
            xOffset = (int) ((getChartWidth() - getItemWidth() * getVisibleColumns()) / 2.0f);
        } else {
            yAxisItemWidth = this.context.getResources().getDimension(R.dimen
                    .chart_view_y_asix_item_width);
            itemHeight = this.context.getResources().getDimension(R.dimen
                    .chart_view_y_asix_item_height);

            xAxisItemHeight = this.context.getResources().getDimension(R.dimen
                    .chart_view_x_asix_item_height);

            if (isLandscape()) {
                xAxisItemWidth = this.context.getResources().getDimension(R.dimen
                        .chart_view_x_asix_item_width) / 6;
                exceptHeight = this.context.getResources().getDimension(R.dimen
                        .chart_view_except_height_landscape);
            } else {
                xAxisItemWidth = this.context.getResources().getDimension(R.dimen
                        .chart_view_x_asix_item_width);
                exceptHeight = this.context.getResources().getDimension(R.dimen.chart_view_except_height);
            }

            chartWidth = ScreenUtil.getScreenWidth(this.context);

            // A zero view height means the chart sizes itself to all rows plus the x-axis strip.
            if (0 == chartViewHeight) {
                chartHeight = itemHeight * getRowCount() + xAxisItemHeight;
            } else {
                chartHeight = chartViewHeight;
            }

            // Rounds the available width up to whole columns, counting a partly shown column:
            // (1080 - 100 - 1) / 40 + 1 = 25.475, which becomes 25. An exact fit such as 960 / 40
            // still gives 24.
            visibleColumns = (int)((getChartWidth() - getYAxisItemWidth() - 1.0f) / getItemWidth() + 1.0f);

            xOffset = 0;
        }
    }

    /**
     * Hook for subclasses that need extra vertical space; preview row height and getListTop in
     * preview both subtract or add it.
     */
    protected float getExtraHeight() {
        return 0;
    }

    protected float getPreviewItemWidth() {
        return context.getResources().getDimension(R.dimen
                .chart_view_x_asix_item_width_preview);
    }

    /**
     * ready stays false while data is rebuilt, so a listener that checks isReady() skips y-axis
     * and scroll work mid-refresh.
     */
    public void refresh() {
        ready = false;

        clearChartData();
        dataLoaded = loadData();
        computeData();
        // Read back through the getters so a subclass that overrides getMinValue or getMaxValue
        // supplies the range that adjustRange then checks.
        minValue = getMinValue();
        maxValue = getMaxValue();

        adjustRange();

        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isPreview() {
        return preview;
    }

    public boolean isValueCentered(){
        return true;
    }

    public void setListener(DataChangeListener listener) {
        this.listener = listener;
    }

    public void removeListener(DataChangeListener listener) {
        this.listener = null;
    }

    /**
     * Does nothing until a listener is set; ChartView.setAdapter sets one and calls this
     * immediately.
     */
    public void notifyDataChanged() {
        if (null != this.listener) {
            this.listener.onDataChanged();
        }
    }

    /**
     * An inverted range (no data raised max above min) collapses to a span of rowCount - 1 units
     * starting at max: with max 0 it becomes 0..12 for 13 rows.
     */
    protected void adjustRange() {
        if (maxValue < minValue) {
            minValue = maxValue;
            maxValue = minValue + getRowCount() - 1;
        }
    }

    public int getVisibleColumns() {
        return visibleColumns;
    }

    public int getXOffset() {
        return xOffset;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public double getMinValue() {
        return minValue;
    }

    public int getRowCount() {
        return DEFAULT_ROW_COUNT;
    }

    public float getYAxisItemWidth() {
        return yAxisItemWidth;
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public float getItemWidth() {
        return xAxisItemWidth;
    }

    public float getXAxisItemHeight() {
        return xAxisItemHeight;
    }

    public float getChartWidth() {
        return chartWidth;
    }

    public float getChartHeight() {
        return chartHeight;
    }

    public float getYAxisTitleHeight() {
        return yAxisTitleHeight;
    }

    public float getListTop() {

        // In full mode this subtracts half a row because grid lines sit at row centres.
        return isPreview() ? (getYAxisTitleHeight() + getContentHeight() + getExtraHeight()) :
                (getYAxisTitleHeight() + getContentHeight() + getXAxisItemHeight() -
                        getItemHeight() / 2.0f);
    }

    public float getContentHeight() {
        return getItemHeight() * getRowCount();
    }

    public float getContentLength() {
        // Full mode spans rowCount - 1 rows because the first and last grid lines are row centres,
        // 12 row heights apart for 13 rows; preview spans all rows.
        return isPreview() ? (getItemHeight() * getRowCount()) : (getItemHeight() *
                (getRowCount() - 1));
    }

    public void addChartData(ChartSeries data) {
        if (null != data) {
            chartDataList.add(data);
        }
    }

    /**
     * An out-of-range index is logged and ignored instead of thrown.
     */
    public void removeChartData(int index) {
        try {
            chartDataList.remove(index);
        } catch (Throwable e) {
            LogUtil.e(TAG, "removeChartData e[" + e + "]");
        }
    }

    public boolean isYAxisTitleVisible() {
        return true;
    }

    public void clearChartData() {
        chartDataList.clear();
    }

    public List<ChartSeries> getChartDataList() {
        return chartDataList;
    }

    public int getDataCount() {
        return null == chartDataList ? 0 : chartDataList.size();
    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    public ChartSeries getChartData(int index) {
        // Returns null for an index at or past the end; a negative index is not guarded here.
        return (index < chartDataList.size()) ? chartDataList.get(index) : null;
    }

    public String getLabel(int index) {
        return (index < chartDataList.size()) ? chartDataList.get(index).getTitle() : "";
    }

    public String getDataName(int index) {
        // Clamps negative indexes, such as the -1 a RecyclerView layout manager reports when no
        // item is visible, to the first series.
        if(index < 0) {
            index = 0;
        }
        return (index < chartDataList.size()) ? chartDataList.get(index).getName() : "";
    }

    public int getValueLabelCount(){
        return 0;
    }

    public boolean hasValueLabels(){
        return false;
    }

    public String getValueLabel(int valueLabelIndex){
        return "";
    }

    public boolean isSnapToLeft(){
        return false;
    }

    public boolean isInteractive(){
        return false;
    }

    public boolean isLandscape(){
        return landscape;
    }

    public void setLandscape(boolean landscape){
        this.landscape = landscape;
    }

    public boolean isValueVisible(int chartIndex){
        return true;
    }

    public boolean isDrawable() {
        // The background draws grid lines only outside preview.
        return !isPreview();
    }

    protected abstract boolean loadData();

    protected abstract void computeData();

    protected abstract ChartType getChartType();

    public abstract String getYAxisTitle();

    public abstract String getTitleText();

    public abstract ArrayList<String> getYAxisLabels();
}
