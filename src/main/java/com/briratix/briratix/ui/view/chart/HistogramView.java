/*
 * Draws one item of a stacked histogram. The series' values are stacked upward from a baseline at
 * the plot bottom, each as a capped bar, with the series label above the stack when the series is
 * enabled. setAdapter must run before drawing because it computes the half bar width, from the
 * item width or, in preview, from a dimension resource.
 */
package com.briratix.briratix.ui.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.briratix.briratix.R;

public class HistogramView extends ChartBaseView {
	
	/**
    * Half bar width
    */
   private float barWidth = 0.0f;

	public HistogramView(Context context, Paint gridPaint, Paint textPaint, Paint barPaint, Paint dashPaint, Paint valuePaint) {
		super(context, gridPaint, textPaint, barPaint, dashPaint, valuePaint);
        barPaint.setStyle(Paint.Style.FILL);
	}
	
	@Override
	public void setAdapter(ChartAdapter newAdapter) {
		super.setAdapter(newAdapter);
		if (adapter != null) {
			if (adapter.isPreview()) {
				// Half width is 24/86 of the item width; item width 172 gives 48, a bar 96 wide.
				barWidth = getResources().getDimension(R.dimen.chart_view_x_asix_item_width_preview) * 24.0f / 86.0f;
			} else {
				barWidth = adapter.getItemWidth() * 24.0f / 86.0f;
			}
		}
	}
	
	@Override 
	protected void drawGridLines(Canvas canvas) {
		// not needed for this chart
	}
	
	@Override
	protected void drawYAxis(Canvas canvas) {
		// not needed for this chart
	}
	
	@Override
	protected void drawContent(Canvas canvas) {
		// Baseline at the bottom of the plot band, the same value getMaxYAxis returns.
		float bottomLine = adapter.getItemHeight() / 2.0f + adapter.getContentLength() + adapter.getYAxisTitleHeight();
		float actualItemLeft = adapter.getItemWidth() / 2.0f;
		
		if (!adapter.isPreview()) {
			// draw horizontal line in zero position
			barPaint.setColor(Color.argb(255, 255, 255, 255));
			canvas.drawLine(0, bottomLine, adapter.getItemWidth(), bottomLine, barPaint);
		}
		
		ChartSeries item = adapter.getChartData(position);
		if (item.isVisible() && item.getValues() != null && item.getValues().length > 0) {
			
			// bars[i] is the top y of the first i stacked values: with bottomLine 300 and scaled
			// heights 40 and 20, bars is {300, 260, 240}.
			float[] bars = new float[item.getValues().length+1];
			bars[0] = bottomLine;
			for (int i=1; i<=item.getValues().length; i++) {
				bars[i] = bars[i-1] - scaleValue(item.getValues()[i-1]);
			}
			
			Integer[] barColors = null;
			if (adapter.isPreview() && !item.isEnabled()) {
				barColors = new Integer[] { 0x33FFFFFF };
			} else {
				barColors = new Integer[] { 0xFFFFFFFF };
			}
			
			// segments are drawn from the last to the first
			for (int i = item.getValues().length - 1; i >= 0; i--) {
               // Values of zero or below draw nothing.
               if (item.getValues()[i] > 0) {
                   barPaint.setColor(barColors[i % barColors.length]);
                   drawCappedBar(canvas, (int)(actualItemLeft - barWidth), (int)bars[i+1], (int)(actualItemLeft + barWidth),
                       (int)(bars[i] + barWidth), (int)barWidth, barPaint, (int)bottomLine);
               }
           }
			
			if (item.isEnabled()) {
				// left is the label's left edge in whole-chart coordinates. With item width 100,
				// position 0 and label width 140, left = 50 - 70 = -20, so the label shifts right
				// by 20. Otherwise the space to the chart's right end is checked, and the label
				// shifts left if it overflows.
				float left = actualItemLeft - valuePaint.measureText(item.getLabel()) / 2.0f + adapter.getItemWidth() * position;
				float dx = 0;
				if (left < 0) {
					dx = -left;
				} else {
					left = adapter.getItemWidth() * (adapter.getDataCount() - position) - (valuePaint.measureText(item.getLabel()) / 2.0f + actualItemLeft);
					if (left < 0) {
						dx = left;
					}
				}
               // The baseline sits above the top of the whole stack.
               float textY = bars[item.getValues().length] - valuePaint.getTextSize()/2.0f - 1.0f;
               canvas.drawText(item.getLabel(), actualItemLeft + dx, textY, valuePaint);
           }
		}
	}
}
