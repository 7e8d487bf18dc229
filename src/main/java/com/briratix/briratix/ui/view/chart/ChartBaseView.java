/*
 * Base for a view that draws one item (one x-position) of a chart, taking all sizes and data from
 * a ChartAdapter and the item index in position. The adapter must be set before layout and
 * drawing: onMeasure sizes the view to the adapter's item width and list top, and onDraw does
 * nothing without one. Outside preview, onDraw draws the label, and the y-axis when the adapter
 * marks values visible, then hands off to the subclass's drawContent. A Throwable thrown while
 * drawing is printed, not propagated. The shared helpers map values to pixel y coordinates and
 * draw bars clipped to the plot band.
 */
package com.briratix.briratix.ui.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public abstract class ChartBaseView extends View {

	/**
	 * Position in Adapter 
	 */
	protected int position = 0;
	
	/**
	 * Every draw and scaling method dereferences this without a null check, so those methods may
	 * run only after setAdapter.
	 */
	protected ChartAdapter adapter = null;
	/**
	 * The paints come from the caller and subclasses change their colour and style in place, so a
	 * Paint object passed to several views carries those changes to all of them.
	 */
	protected Paint gridPaint = null;
	protected Paint textPaint = null;
	protected Paint barPaint = null;
	protected Paint dashPaint = null;
	protected Paint valuePaint = null;
	
	public ChartBaseView(Context context, Paint gridPaint, Paint textPaint, Paint barPaint, Paint dashPaint, Paint valuePaint) {
		super(context);
		this.gridPaint = gridPaint;
		this.textPaint = textPaint;
		this.barPaint = barPaint;
		this.dashPaint = dashPaint;
		this.valuePaint = valuePaint;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}
	
	public int getPosition() {
		return position;
	}
	
	public void setAdapter(ChartAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The super call still sets a measured size when no adapter is present.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (adapter != null) {
			setMeasuredDimension(
					(int) adapter.getItemWidth(), 
					(int) adapter.getListTop()
			);
		}
	}
	
	/**
	 * Returns true if values is null, empty or contains a value not above 0.00001.
	 */
	public static boolean hasZeroValue(float[] values) {
		// Starts true so that null or empty input reports zero; {3, 0, 5} makes allPositive false
		// at index 1 and returns true.
		boolean zero = true;
		if (values != null && values.length > 0) {
			boolean allPositive = true;
			for (int i=0; i<values.length; i++) {
				allPositive = allPositive && (values[i] > 0.00001);
			}
			if (allPositive) {
				zero = false;
			}
		}
		return zero;
	}
	
	protected void drawGridLines(Canvas canvas) {
        // Draw grid lines
        int gridLineCount = adapter.getRowCount();
        float halfRowHeight = adapter.getItemHeight() / 2.0f;
        for (int i = 0; i < gridLineCount; i++) {
            // Lines sit at row centres: with title height 20 and item height 40, line i lies at y
            // = 40 + 40*i.
            float gridLineY = adapter.getYAxisTitleHeight() + adapter.getItemHeight() * i + halfRowHeight;
            canvas.drawLine(0, gridLineY, this.getWidth(), gridLineY, this.gridPaint);
        }
	}
	
    protected void drawYAxis(Canvas canvas) {
        // Draw y-axis
        float halfRowHeight = adapter.getItemHeight() / 2.0f;
        float yAxisTop = adapter.getYAxisTitleHeight() + halfRowHeight;
        // The axis runs from the first row centre down by the content length, at the view's
        // horizontal centre.
        float yAxisBottom = yAxisTop + adapter.getContentLength();
        float xAxisLeft = adapter.getItemWidth() / 2.0f;
        canvas.drawLine(xAxisLeft, yAxisBottom, xAxisLeft, yAxisTop, this.gridPaint);
    }
    
	protected void drawLabel(Canvas canvas) {
		// Sums the title height, half the x-axis item height, the content length, half a row and
		// half the text size to place the label baseline below the plot.
		float labelY = adapter.getYAxisTitleHeight() + adapter.getXAxisItemHeight()/2.0f + adapter.getContentLength() + adapter.getItemHeight()/2.0f + textPaint.getTextSize() / 2.0f;
        float x = adapter.getItemWidth() / 2.0f;
        canvas.drawText(adapter.getLabel(position), x, labelY, this.textPaint);
	}
	
	protected float getMaxYAxis() {
		// Bottom edge of the plot band; outside preview this equals getBarBottom of the adapter's
		// maximum value.
		return adapter.getYAxisTitleHeight() + adapter.getItemHeight() / 2.0f + adapter.getContentLength();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Catching Throwable keeps a failure in any draw step from escaping onDraw; the rest of
		// that frame is skipped.
		try {
			if (adapter != null) {
				if (!adapter.isPreview()) {
					drawLabel(canvas);
					if (adapter.isValueVisible(getPosition())) {
						drawYAxis(canvas);
					}
				}
				drawContent(canvas);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	protected abstract void drawContent(Canvas canvas);
	
	/*
	 * Bars
	 */
	
	protected void drawCappedBar(Canvas canvas, int left, int top, int right, int bottom, int capHeight, Paint paint, int minHeight) {
		// The cap is the upper half of an oval 2*capHeight tall starting at top, so the cap's flat
		// edge lies at top + capHeight.
		RectF capRect = new RectF(left, top, right, top + 2*capHeight);
		float actualHeight = top + capHeight;
		// If the cap's flat edge lies below minHeight, only the cap is drawn, clipped at
		// minHeight. Otherwise the cap is drawn plus a body from the flat edge down to bottom, cut
		// at minHeight. With top 100, cap 10 and minHeight 150, the body spans 110 to min(bottom,
		// 150).
		if (actualHeight > minHeight) {
			RectF viewRect = new RectF(left, top, right, minHeight);
			canvas.save();
			canvas.clipRect(viewRect);
			// Start angle 0 with sweep -180 covers the upper half; useCenter true fills it as a
			// solid half disc.
			canvas.drawArc(capRect, 0.0f, -180.0f, true, paint);
			canvas.restore();
		} else {
			canvas.drawArc(capRect, 0.0f, -180.0f, true, paint);
			float rectBottom = (bottom > minHeight) ? minHeight : bottom;
			canvas.drawRect(new RectF(left, top + capHeight, right, rectBottom), paint);
		}
	}
	
	protected void drawClippedBar(Canvas canvas, int left, int top, int right, int bottom, int capHeight, Paint paint, int minHeight, int maxHeight) {
		RectF viewRect = new RectF(left, minHeight, right, maxHeight);
		canvas.save();
		canvas.clipRect(viewRect);
		// The rectangle is clamped to the band as well as clipped to it.
		int rectTop = (top >= minHeight) ? top : minHeight;
		int rectBottom = (bottom <= maxHeight) ? bottom : maxHeight;
		canvas.drawRect(new RectF(left, rectTop, right, rectBottom), paint);
		canvas.restore();
	}
	
	/**
	 * Draws a capsule clipped to the band, with its shape chosen by which ends leave the band.
	 * Both ends outside gives a plain band-filling rectangle; only the top outside gives a rounded
	 * bottom; only the bottom outside gives a rounded top. A bar shorter than two caps becomes a
	 * circle; otherwise it gets both caps and a body that reaches one pixel into each cap.
	 */
	protected void drawBarSegment(Canvas canvas, int left, int top, int right, int bottom, int capHeight, Paint paint, int minHeight, int maxHeight) {
		RectF viewRect = new RectF(left, minHeight, right, maxHeight);
		canvas.save();
		canvas.clipRect(viewRect);
		if (top <= minHeight && bottom >= maxHeight) {
            canvas.drawRect(new RectF(left, minHeight, right, maxHeight), paint);
		} else if (top <= minHeight) {
            RectF arcRect = new RectF(left, bottom - 2 * capHeight, right, bottom);
            canvas.drawArc(arcRect, 0.0f, 180.0f, true, paint);
            canvas.drawRect(new RectF(left, top, right, bottom - capHeight + 1), paint);
		} else if (bottom >= maxHeight) {
            RectF arcRect = new RectF(left, top, right, top + 2 * capHeight);
            canvas.drawArc(arcRect, 0.0f, -180.0f, true, paint);
            float rectBottom = (bottom > maxHeight) ? maxHeight : bottom;
            canvas.drawRect(new RectF(left, top + capHeight - 1, right, rectBottom), paint);
		} else if (bottom - top < 2 * capHeight) {
            // With top 100, bottom 115 and cap 10, 15 < 20 gives a circle of radius 10 centred at
            // y 107 (integer division).
            canvas.drawCircle((left + right) / 2, (top + bottom) / 2, capHeight, paint);
		} else {
            RectF arcRect1 = new RectF(left, bottom - 2 * capHeight, right, bottom);
            canvas.drawArc(arcRect1, 0.0f, 180.0f, true, paint);
            RectF arcRect2 = new RectF(left, top, right, top + 2 * capHeight);
            canvas.drawArc(arcRect2, 0.0f, -180.0f, true, paint);
            canvas.drawRect(new RectF(left, top + capHeight - 1, right, bottom - capHeight + 1), paint);
		}
		canvas.restore();
	}
	
	/*
	 * General
	 */
	
	public float scaleValue(float v) {
		// Maps v linearly from [min, max] onto [0, contentLength]. With min 0, max 50 and content
		// length 200, v = 10 gives 40. Equal min and max return 0 rather than dividing by zero.
		return (adapter.getMaxValue() == adapter.getMinValue()) ? 0.0f : (float) ((v - adapter.getMinValue()) * adapter.getContentLength() / (adapter.getMaxValue() - adapter.getMinValue()));
	}

    /**
     * The offset below the title is half a row normally and a full row in preview. Value 10 with
     * min 0 and max 50 scales 40, which is 160 px with content length 200, so larger values sit
     * higher on screen.
     */
    public float getBarTop(float value) {
    	float topLine = adapter.getYAxisTitleHeight();
    	if (!adapter.isPreview()) {
    		topLine += adapter.getItemHeight() / 2.0f;
    	} else {
    		topLine += adapter.getItemHeight();
    	}
        return topLine + scaleValue((float)(adapter.getMaxValue() - (value - adapter.getMinValue())));
    }

    /**
     * Unlike getBarTop, there is no row offset in preview, and the value is scaled directly, so
     * larger values lie lower on screen.
     */
    public float getBarBottom(float value) {
    	float topLine = adapter.getYAxisTitleHeight();
    	if (!adapter.isPreview()) {
    		topLine += adapter.getItemHeight() / 2.0f;
    	}
        return topLine + scaleValue(value);
    }
	
	/**
	 * Get y values of position in chart that fits to x.
	 * 
	 * @param x position
	 * @return y values, or null if not supported
	 */
	public float[] getValuesAt(float x) {
		// The base view supports no lookup; LineChartView overrides this.
		return null;
	}
}
