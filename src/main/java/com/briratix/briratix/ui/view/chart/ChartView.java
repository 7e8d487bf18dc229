/*
 * Shows a chart as a RelativeLayout built from widget_chartview: a title, a y-axis title and label
 * column, a background that draws grid lines, a horizontal RecyclerView with one item view per
 * series, and a label naming the first visible series. setAdapter registers ChartDataObserver and
 * fires it at once; the observer rebuilds labels and the y-axis, reloads the list and scrolls to
 * the latest visible series. onMeasure takes the view's size and the list's placement from the
 * adapter, and scrolling refreshes the first-visible name and the value labels. All item views and
 * the background share the paints created in the constructor.
 */
package com.briratix.briratix.ui.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briratix.briratix.R;
import com.briratix.briratix.util.ScreenUtil;
import com.briratix.briratix.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class ChartView extends RelativeLayout {
    private static final String TAG = ChartView.class.getSimpleName();

    /**
     * Distance, in sp, that each value label is raised above the value it marks.
     */
    private static final int LABEL_OFFSET_SP = 10;

    private Context mContext = null;

    private ChartAdapter adapter = null;

    private ChartDataObserver dataObserver = null;

    private TextView titleView = null;
    private TextView yAxisTitleView = null;
    private RecyclerView recyclerView = null;
    private TextView firstVisibleInfoView = null;
    private LinearLayout yAxisLayout = null;
    private ChartRecyclerAdapter itemAdapter = null;
    private LinearLayoutManager layoutManager = null;

    /**
     * One TextView per adapter value label. They are added to this layout, so they are removed
     * from it before the list is cleared.
     */
    private List<TextView> valueLabels = new ArrayList<>();

    private ChartViewBackground background = null;

    /**
     * Paints are created once here and handed to every item view in createItemView, so a change
     * made in onDataChanged (value text size and alignment) reaches all items.
     */
    protected Paint axisLinePaint = null;
    protected Paint axisTextPaint = null;
    protected Paint barPaint = null;
    protected Paint linePaint = null;
    protected Paint valueTextPaint = null;

    public ChartView(Context context) {
        this(context, null);
    }

    public ChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        dataObserver = new ChartDataObserver();

        axisLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valueTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valueTextPaint.setColor(context.getResources().getColor(R.color.chart_value_text_color));
        valueTextPaint.setTextAlign(Paint.Align.CENTER);

        axisTextPaint.setColor(context.getResources().getColor(R.color.chart_axis_text_color));
        axisTextPaint.setTextSize(context.getResources().getDimension(R.dimen.chart_view_asix_text_size));
        axisTextPaint.setTextAlign(Paint.Align.CENTER);

        axisLinePaint.setColor(context.getResources().getColor(R.color.chart_axis_line_color));
        axisLinePaint.setStrokeWidth(1.0f);

        LayoutInflater.from(getContext()).inflate(R.layout.widget_chartview, this);

        titleView = (TextView) findViewById(R.id.chartview_title);
        yAxisTitleView = (TextView) findViewById(R.id.chartview_y_axis_title);

        yAxisLayout = (LinearLayout) findViewById(R.id.chartview_y_axis_layout);

        recyclerView = (RecyclerView) findViewById(R.id.charview_list);

        firstVisibleInfoView = (TextView) findViewById(R.id.chartview_first_visible_item_info);

        background = (ChartViewBackground) findViewById(R.id.charview_background);
        background.setAxisLinePaint(axisLinePaint);

        // Horizontal layout: each series is a column, and scrolling moves through series left to
        // right.
        layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        itemAdapter = new ChartRecyclerAdapter();
        recyclerView.setAdapter(itemAdapter);

        // Each scroll step moves which series is first and which item sits at the right edge, so
        // both the name label and the value labels follow it.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateFirstVisibleInfo();
                updateValueLabels();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measure runs first so children are measured, then the view's own size is
        // replaced by the adapter's chart size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (null != adapter) {
            setMeasuredDimension((int)adapter.getChartWidth(), (int) adapter.getChartHeight());

            // The list is inset by xOffset on both sides; in preview this centres the whole
            // columns, and in full mode xOffset is 0.
            UIUtil.setRelativeLayoutParams(recyclerView, RelativeLayout.LayoutParams
                    .MATCH_PARENT, (int) adapter.getListTop(),
                    adapter.getXOffset(), 0, adapter.getXOffset(), 0);

            if(adapter.isLandscape()){
                // Landscape pads 2.5 item widths on each side so the first and last columns can
                // scroll in from the edges.
                recyclerView.setPadding((int)(adapter.getItemWidth() * 2.5), 0, (int)(adapter.getItemWidth() * 2.5), 0);
            } else {
                recyclerView.setPadding(0, 0, 0, 0);
                // Posted rather than run, so the first-visible and value-label update reads child
                // positions after this layout pass.
                recyclerView.post(updateRunnable);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Preview charts take every touch away from the children, so items neither scroll nor
        // receive clicks and the whole chart reacts as one.
        if (null != adapter && adapter.isPreview()) {
            return true;
        }

        return super.onInterceptTouchEvent(ev);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        this.onItemClickListener = l;
    }

    private AdapterView.OnItemClickListener onItemClickListener = null;

    /**
     * Shared by onMeasure and the post-scroll step in onDataChanged so updates run after layout.
     */
    Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            updateFirstVisibleInfo();
            updateValueLabels();
        }
    };

    private void updateValueLabels() {
        if (null != adapter && adapter.hasValueLabels()) {
            // With a horizontal layout the last child is the rightmost item; a null child (no
            // items laid out) hides every label.
            ChartBaseView chartBaseView = (ChartBaseView) recyclerView.getChildAt(recyclerView
                    .getChildCount() - 1);
            if (null != chartBaseView) {
                // The x passed is the list's right edge in that item's own coordinates, so the
                // offsets are the values' vertical positions where the chart meets the right edge.
                // Each value label i reads offsets[i].
                float[] offsets = chartBaseView.getValuesAt(recyclerView.getWidth() - chartBaseView.getLeft
                        ());

                if (null != offsets) {
                    for (int i = 0; i < adapter.getValueLabelCount(); i++) {
                        View valueLabel = valueLabels.get(i);

                        // Only a positive offset places a label, raising its top margin by
                        // LABEL_OFFSET_SP in pixels; zero or negative hides it.
                        if (offsets[i] > 0) {
                            UIUtil.setRelativeLayoutMargin(valueLabel, 0, (int) offsets[i] - ScreenUtil.sp2px(mContext,
                                    LABEL_OFFSET_SP), 0, 0);
                            valueLabel.setVisibility(View.VISIBLE);
                        } else {
                            valueLabel.setVisibility(View.GONE);
                        }
                    }
                } else {
                    for (int i = 0; i < adapter.getValueLabelCount(); i++) {
                        valueLabels.get(i).setVisibility(View.GONE);
                    }
                }
            } else {
                for (int i = 0; i < adapter.getValueLabelCount(); i++) {
                    valueLabels.get(i).setVisibility(View.GONE);
                }
            }
        }
    }

    private void updateFirstVisibleInfo() {
        if (null != adapter) {
            int i = layoutManager.findFirstVisibleItemPosition();
            // Set only on a change: setText re-lays out this wrap_content view, whose measure pass
            // posts this update again, so an unconditional set relays the chart out every frame.
            String name = adapter.getDataName(i);
            if (!TextUtils.equals(firstVisibleInfoView.getText(), null == name ? "" : name)) {
                firstVisibleInfoView.setText(name);
            }
        }
    }

    private void clearValueLabels(){
        if(null != valueLabels && valueLabels.size() > 0) {
            for (View valueLabel : valueLabels) {
                removeView(valueLabel);
            }

            valueLabels.clear();
        }
    }

    /**
     * Rebuilds every adapter-dependent view. Labels are cleared first, and the y-axis items once
     * the adapter is ready, so repeated notifications do not stack duplicates.
     */
    private class ChartDataObserver implements ChartAdapter.DataChangeListener {
        @Override
        public void onDataChanged() {
            if (null != adapter) {
                clearValueLabels();

                if (adapter.hasValueLabels()) {
                    for(int i = 0; i < adapter.getValueLabelCount(); i++) {
                        TextView label = new TextView(mContext);
                        label.setText(adapter.getValueLabel(i));
                        label.setTextColor(Color.argb(255, 24, 168, 82));
                        label.setTextSize(10);

                        // Hidden until updateValueLabels finds a position for it.
                        label.setVisibility(View.GONE);

                        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        // Anchors the label to the right edge.
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        ChartView.this.addView(label, params);

                        valueLabels.add(label);
                    }
                }

                if(adapter.isPreview()) {
                    valueTextPaint.setTextSize(mContext.getResources().getDimension(R.dimen.chart_view_value_text_size_preview));
                } else {
                    valueTextPaint.setTextSize(mContext.getResources().getDimension(R.dimen.chart_view_value_text_size));
                }

                // Centred values sit over their column; otherwise they end at the drawing point.
                if(adapter.isValueCentered()) {
                    valueTextPaint.setTextAlign(Paint.Align.CENTER);
                } else {
                    valueTextPaint.setTextAlign(Paint.Align.RIGHT);
                }

                if (adapter.isPreview()) {
                    titleView.setVisibility(VISIBLE);
                    titleView.setText(adapter.getTitleText());
                } else {
                    titleView.setVisibility(GONE);
                }

                if (adapter.isReady()) {
                    // Cleared before refilling so repeated notifications do not append a second
                    // set of y-axis labels.
                    yAxisLayout.removeAllViews();
                    background.invalidate();
                    if (adapter.isPreview() || !adapter.isYAxisTitleVisible()) {
                        yAxisTitleView.setVisibility(View.GONE);
                        yAxisLayout.setVisibility(View.GONE);
                    } else {
                        if(TextUtils.isEmpty(adapter.getYAxisTitle())){
                            // INVISIBLE rather than GONE keeps the title's space, so the label
                            // column does not shift.
                            yAxisTitleView.setVisibility(View.INVISIBLE);
                        } else {
                            yAxisTitleView.setVisibility(View.VISIBLE);
                            yAxisTitleView.setText(adapter.getYAxisTitle());
                        }

                        yAxisLayout.setVisibility(View.VISIBLE);

                        ArrayList<String> yAxisLabels = adapter.getYAxisLabels();

                        // The column is as tall as all rows so each label can line up with its
                        // row.
                        UIUtil.setRelativeLayoutParams(yAxisLayout, (int)adapter
                                .getYAxisItemWidth(), (int) (adapter.getRowCount() * adapter
                                .getItemHeight()));

                        if (null != yAxisLabels && yAxisLabels.size() > 0) {
                            for (String yAxisLabel : yAxisLabels) {
                                TextView item = (TextView) LayoutInflater.from(mContext).inflate(R.layout
                                        .widget_chartview_y_item, yAxisLayout, false);
                                item.setText(yAxisLabel);
                                // Inserting at index 0 reverses the list order: labels ["0", "10",
                                // "20"] show 20, 10, 0 from top to bottom, so the adapter lists
                                // them bottom-up.
                                yAxisLayout.addView(item, 0);
                            }
                        }
                    }

                    if (adapter.isPreview()) {
                        firstVisibleInfoView.setVisibility(GONE);
                    } else {
                        firstVisibleInfoView.setVisibility(VISIBLE);
                        UIUtil.setRelativeLayoutParams(firstVisibleInfoView, LayoutParams
                                .WRAP_CONTENT, (int) adapter.getXAxisItemHeight());
                        firstVisibleInfoView.setText(adapter.getDataName(0));
                    }

                    itemAdapter.notifyDataSetChanged();

                    // Posted so scrolling happens after notifyDataSetChanged has been applied to
                    // the list.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            int scrollPos = adapter.getDataCount() - 1;

                            // If the last series is hidden, scanning back finds the last visible
                            // one. Snap-to-left scrolls to it; otherwise the target is the hidden
                            // series just after it. With 5 series where only 0 to 2 are visible,
                            // the target is 2 or 3. If none is visible, the last index is kept.
                            if (scrollPos >= 0 && !adapter.getChartData(scrollPos).isVisible()) {
                                for (int i = adapter.getDataCount() - 2; i >= 0; i--) {
                                    if (adapter.getChartData(i).isVisible()) {
                                        if(adapter.isSnapToLeft()){
                                            scrollPos = i;
                                        } else {
                                            scrollPos = i + 1;
                                        }
                                        break;
                                    }
                                }
                            }

                            recyclerView.scrollToPosition(scrollPos);

                            // Posted again so labels and the first-visible name read the positions
                            // reached after the scroll.
                            recyclerView.post(updateRunnable);
                        }
                    });
                }
            }
        }
    }

    /**
     * Draws the horizontal grid behind the list and across the full view width; it needs its own
     * adapter reference, which ChartView.setAdapter passes in.
     */
    public static class ChartViewBackground extends View {
        private ChartAdapter adapter = null;

        private Paint axisLinePaint = null;

        public ChartViewBackground(Context context) {
            super(context);
        }

        public ChartViewBackground(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public ChartViewBackground(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public void setAdapter(ChartAdapter adapter) {
            this.adapter = adapter;

            invalidate();
        }

        public void setAxisLinePaint(Paint axisLinePaint) {
            this.axisLinePaint = axisLinePaint;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            if (null != adapter && adapter.isDrawable()) {
                if (adapter.isDataLoaded()) {
                    drawAxisLines(canvas);
                }
            }
        }

        protected void drawAxisLines(Canvas canvas) {
            int rows = adapter.getRowCount();

            float offset = adapter.getItemHeight() / 2.0f;

            for (int i = 0; i < rows; i++) {
                // One line per row at its vertical centre, below the y-axis title: with a 30 px
                // title and 40 px rows, lines fall at 50, 90, …, 530 for 13 rows.
                float y = adapter.getYAxisTitleHeight() + adapter.getItemHeight() * i +
                        offset;

                canvas.drawLine(0, y, getWidth(), y, axisLinePaint);
            }
        }
    }

    public class ChartRecyclerAdapter extends RecyclerView.Adapter<ChartRecyclerAdapter
            .ChartViewHolder> {

        @Override
        public ChartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every holder gets the view type chosen by the current adapter's chart type.
            ChartBaseView itemView = createItemView(mContext);

            return new ChartViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ChartViewHolder holder, int position) {
            ChartBaseView v = holder.chartItem;
            // The item view reads its series from the adapter by this position, so rebinding only
            // needs a redraw.
            v.setPosition(position);
            v.invalidate();
        }

        @Override
        public int getItemCount() {
            // An empty list until an adapter is set.
            return null != adapter ? adapter.getDataCount() : 0;
        }

        public class ChartViewHolder extends RecyclerView.ViewHolder implements OnClickListener {
            public ChartBaseView chartItem;

            public ChartViewHolder(View itemView) {
                super(itemView);

                this.chartItem = (ChartBaseView) itemView;

                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if(null != onItemClickListener){
                    // Reports the item's own stored position, with no AdapterView parent and an id
                    // of 0.
                    onItemClickListener.onItemClick(null, v, chartItem.getPosition(), 0L);
                }
            }
        }
    }

    public void setAdapter(ChartAdapter adapter) {
        // Detaches the observer from the outgoing adapter; passing the same adapter again changes
        // nothing.
        if (null != this.adapter && this.adapter != adapter) {
            this.adapter.removeListener(dataObserver);
        }

        if (this.adapter != adapter) {
            this.adapter = adapter;

            background.setAdapter(this.adapter);

            if (null != this.adapter) {
                this.adapter.setListener(dataObserver);
                // Fired at once so the view builds from whatever state the adapter already has; if
                // it has not been refreshed, only the title and value-label parts are built.
                this.adapter.notifyDataChanged();
            }
        }
    }

    private ChartBaseView createItemView(Context context) {
        ChartBaseView v = null;

        // Chart types histogram, linear and law map to HistogramView, LineChartView and
        // BarChartView, each sharing this view's paints.
        if (ChartType.histogram == adapter.getChartType()) {
            v = new HistogramView(mContext, axisLinePaint, axisTextPaint, barPaint, linePaint,
                    valueTextPaint);
        } else if (ChartType.linear == adapter.getChartType()) {
            v = new LineChartView(mContext, axisLinePaint, axisTextPaint, barPaint, linePaint,
                    valueTextPaint);
        } else if(ChartType.law == adapter.getChartType()){
            v = new BarChartView(mContext, axisLinePaint, axisTextPaint, barPaint, linePaint, valueTextPaint);
        }

        v.setAdapter(adapter);

        return v;
    }
}
