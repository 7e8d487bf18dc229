/*
 * Draws one item column of a floating-bar chart. Each consecutive pair of values in the item's
 * series becomes a filled rectangle running from getBarBottom of the first value to getBarBottom
 * of the second. Each rectangle is clipped to the plot band between minHeight and getMaxYAxis. The
 * constructor changes the caller's paints in place, and the y-axis hook draws nothing, so outside
 * preview onDraw adds only the label.
 */
package com.briratix.briratix.ui.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class BarChartView extends ChartBaseView {
	
	public BarChartView(Context context, Paint gridPaint, Paint textPaint, Paint barPaint, Paint dashPaint, Paint valuePaint) {
		super(context, gridPaint, textPaint, barPaint, dashPaint, valuePaint);
		textPaint.setTextAlign(Paint.Align.CENTER);
        barPaint.setColor(0xFFFFFFFF);
        barPaint.setStyle(Paint.Style.FILL);
        dashPaint.setColor(0x7FFFFFFF);
        dashPaint.setStyle(Paint.Style.FILL);
	}
	
	@Override
    protected void drawYAxis(Canvas canvas) {
		// not needed for this chart
	}
	
	@Override
	protected void drawContent(Canvas canvas) {
        float centerX = adapter.getItemWidth() / 2.0f;
        // Half bar width, 48/86 of half the item width. Item width 172 gives centerX 86,
        // halfBarWidth 48 and a bar 96 wide.
        float halfBarWidth = centerX * 48.0f / 86.0f;
        // Top of the plot band: the title height plus half a row, which is where the first grid
        // line lies.
        float minHeight = adapter.getYAxisTitleHeight() + adapter.getItemHeight() / 2.0f;
        ChartSeries item = adapter.getChartData(position);
        float maxHeight = getMaxYAxis();
        
        if (item.isVisible() && item.getValues() != null && item.getValues().length > 0) {
        	
        	int color = 0xFFFFFFFF;
    		if (adapter.isPreview() && !item.isEnabled()) {
    			color = 0x33FFFFFF;
    		}
        	barPaint.setColor(color);
        	
            // Steps in pairs and ignores a trailing unpaired value, so {a, b, c} draws only the
            // bar from a to b.
            for (int j = 0; j < item.getValues().length - 1; j += 2) {
                drawClippedBar(canvas, (int)(centerX - halfBarWidth), (int)getBarBottom(item.getValues()[j]), (int)(centerX + halfBarWidth),
                        (int)getBarBottom(item.getValues()[j + 1]), (int)halfBarWidth, barPaint, (int)minHeight, (int)maxHeight);
            }
        }
	}
}
