/*
 * Draws one item of a line chart: a circle at the series' first primary value, solid lines to the
 * nearest drawable neighbours, and dashed connectors between secondary values of neighbouring
 * items. setAdapter sizes the point radius and the three y buffers. setPosition then finds the
 * nearest items to the left and right whose secondary values are all positive and caches their x
 * offsets and pixel ys. drawContent and getValuesAt read only that cache, so setPosition must
 * follow setAdapter and run again whenever position or data change.
 */
package com.briratix.briratix.ui.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.briratix.briratix.R;

public class LineChartView extends ChartBaseView {

	private static final String TAG = LineChartView.class.getSimpleName();
	
	private final static int LINE_COLOR = 0xFFE18728;
    private final static int HIGHLIGHT_COLOR = 0xFFE18728;
    
    private Path path = null;
    private float pointRadius = 0.0f;
    
    /**
     * Cached by setPosition, with x relative to this view: left neighbour, this item and right
     * neighbour; the has flags tell which were found.
     */
    float leftX = 0;
    float[] leftYs = null;
    boolean hasLeft = false;
    int leftIndex = 0;

    float currentX = 0;
    float[] currentYs = null;
    boolean hasNext = false;
    float nextX = 0;
    float[] nextYs = null;
    boolean hasCurrent = false;
    int nextIndex = 0;


	public LineChartView(Context context, Paint gridPaint, Paint textPaint, Paint barPaint, Paint dashPaint, Paint valuePaint) {
		super(context, gridPaint, textPaint, barPaint, dashPaint, valuePaint);
		
		path = new Path();
		
        this.barPaint.setColor(context.getResources().getColor(R.color.chart_value_line_color));
        this.barPaint.setStyle(Paint.Style.FILL);
        this.barPaint.setStrokeWidth(2.0f);
        this.dashPaint.setDither(true);
        
        this.dashPaint.setColor(Color.argb(255, 24, 168, 82));
        this.dashPaint.setStyle(Paint.Style.STROKE);
        this.dashPaint.setStrokeWidth(1.0f);
        // Dashes of 4 px with gaps of 6 px, phase 1.
        this.dashPaint.setPathEffect(new DashPathEffect(new float[] {4.0f, 6.0f}, 1.0f));
	}

	@Override
	public void setAdapter(ChartAdapter newAdapter) {
		super.setAdapter(newAdapter);
		if (adapter != null) {
			if (adapter.isLandscape()) {
				// With item width 60, landscape gives radius 20 and the normal case gives 6;
				// preview uses a fifth of the preview dimension.
				pointRadius = adapter.getItemWidth() / 3.0f;
			} else if (adapter.isPreview()) {
				float length = getResources().getDimension(R.dimen.chart_view_x_asix_item_width_preview);
				pointRadius = length / 5.0f; 				
			} else {
				pointRadius = adapter.getItemWidth() / 10.0f;
			}
			
			// With no value labels the buffers stay null, and setPosition and getValuesAt do
			// nothing further.
			if (adapter.getValueLabelCount() > 0) {
				leftYs = new float[adapter.getValueLabelCount()];
				currentYs = new float[adapter.getValueLabelCount()];
				nextYs = new float[adapter.getValueLabelCount()];				
			}
		}
	}

	@Override
	public void setPosition(int newPosition) {
		super.setPosition(newPosition);
		if (adapter != null && adapter.getValueLabelCount() > 0) {
			float middleItemLeft = adapter.getItemWidth() / 2;
			hasLeft = false;
			hasNext = false;
			hasCurrent = false;
			// Every x starts at the item centre; each step subtracts or adds an item width, so a
			// neighbour two items left has leftX = centre - 2*width.
			leftX = middleItemLeft;
			currentX = middleItemLeft;
			nextX = middleItemLeft;

			leftIndex = position-1;
			while (leftIndex >= 0) {
				leftX -= adapter.getItemWidth();
				ChartSeries item = adapter.getChartData(leftIndex);
				if (item != null) {
					float[] values = item.getSecondaryValues();
					// A null array or one with any value at or below 0.00001 is skipped, and the
					// search goes on further left.
					hasLeft = !hasZeroValue(values);
					if (hasLeft) {
						// Secondary arrays may be no longer than getValueLabelCount, the buffer
						// size.
						for (int j=0; j<values.length; j++) {
							leftYs[j] = getBarTop(values[j]);
						}
						break;
					}
				}
				leftIndex--;
			}
			
			// The item at position is read without a null check, so the adapter must return one.
			ChartSeries item = adapter.getChartData(position);
			float[] values = item.getSecondaryValues();
			hasCurrent = !hasZeroValue(values);
			if (hasCurrent) {
				for (int j=0; j<values.length; j++) {
					currentYs[j] = getBarTop(values[j]);
				}
			}

			nextIndex = position + 1;
			int count = adapter.getDataCount();
			while (nextIndex <= count-1) {
				nextX += adapter.getItemWidth();
				if (adapter.getChartData(nextIndex) != null) {
					values = adapter.getChartData(nextIndex).getSecondaryValues();
					hasNext = !hasZeroValue(values);
					if (hasNext) {
						for (int j=0; j<values.length; j++) {
							nextYs[j] = getBarTop(values[j]);
						}
						break;
					}
				}
				nextIndex++;
			}
		}
	}
	
	@Override
	protected void drawContent(Canvas canvas) {
		float middleItemLeft = adapter.getItemWidth() / 2;
        drawConnectors(canvas);
        // Each drawSegment call receives the left edge of a neighbouring item relative to this
        // view, so lines toward a neighbour are drawn from both sides. Only the segment for this
        // view's own item gets its label.
        if (adapter.isSnapToLeft()) {
            drawSegment(canvas, -middleItemLeft, position, true);
            if (position < adapter.getDataCount() - 1) {
                drawSegment(canvas, middleItemLeft, position + 1, false);
            }
        } else if (adapter.isInteractive()) {
            if (position > 0) {
                drawSegment(canvas, -middleItemLeft, position - 1, false);
            }
            drawSegment(canvas, middleItemLeft, position, true);
        } else {
        	if (position > 0) {
                drawSegment(canvas, -adapter.getItemWidth(), position - 1, false);
        	}
            drawSegment(canvas, 0, position, true);
        }
	}
	
	@Override
	public float[] getValuesAt(float x) {
		float[] values = null;
		if (adapter != null && adapter.hasValueLabels()) {
			values = new float[adapter.getValueLabelCount()];

			float x1 = leftX;
			float[] y1s = leftYs;
			boolean has1 = hasLeft;
			float x2;
			float[] y2s;
			boolean has2;
			// On the left half, interpolation runs from the left neighbour to this item (or the
			// next if this one is missing); on the right half, from this item (or the left) to the
			// next.
			boolean isSubRange = x < adapter.getItemWidth() / 2;
			if (isSubRange) {
				x1 = leftX;
				y1s = leftYs;
				has1 = hasLeft;
				if (hasCurrent) {
					x2 = currentX;
					y2s = currentYs;
					has2 = hasCurrent;
				} else if (hasNext) {
					x2 = nextX;
					y2s = nextYs;
					has2 = hasNext;
				} else {
					x2 = 0;
					y2s = null;
					has2 = false;
				}
			} else {
				if (hasCurrent) {
					x1 = currentX;
					y1s = currentYs;
					has1 = hasCurrent;
				} else {
					x1 = leftX;
					y1s = leftYs;
					has1 = hasLeft;
				}
				x2 = nextX;
				y2s = nextYs;
				has2 = hasNext;
			}
			
			if (has1 && has2) {
				for (int i=0; i<adapter.getValueLabelCount(); i++) {
					// Linear interpolation: x1 50, y1 100, x2 150, y2 200 and x 75 give 125.
					values[i] = y1s[i] + (y2s[i] - y1s[i]) * (x - x1) / (x2 - x1);
				}
			} else if (has1) {
				// With a single endpoint, its cached array itself is returned, which a later
				// setPosition overwrites.
				values = y1s;
			} else if (has2) {
				values = y2s;
			} else {
				values = null;
			}
			
		} else {
			values = super.getValuesAt(x);
		}
		return values;
	}
	
	
	
	private void drawConnectors(Canvas canvas) {
		float middleItemLeft = adapter.getItemWidth() / 2;
        if (hasCurrent) {
        	// The left connector is skipped in landscape; the right connector needs only hasNext.
        	if (!adapter.isLandscape() && hasLeft) {
        		for (int j=0; j<adapter.getValueLabelCount(); j++) {
        			// In preview only indices 0 and 4 get connectors.
        			if (!adapter.isPreview() || (j == 0 || 4 == j)) {
                        path.reset();
                        path.moveTo(leftX, leftYs[j]);
                        path.lineTo(middleItemLeft, currentYs[j]);
                        path.close();
                        canvas.drawPath(path, dashPaint);
        			}
        		}
        	}
        	
			if (hasNext) {
	        	for (int j=0; j<adapter.getValueLabelCount(); j++) {
        			if (!adapter.isPreview() || (j == 0 || 4 == j)) {
                        path.reset();
                        path.moveTo(middleItemLeft, currentYs[j]);
                        path.lineTo(nextX, nextYs[j]);
                        path.close();
                        canvas.drawPath(path, dashPaint);
        			}
	        	}
			}
        }
	}

	/**
	 * x is the left edge of the given item relative to this view. Item 1 and item 3 are the
	 * nearest earlier and later visible items with a positive first value. Lines join them to this
	 * item's point. If this item cannot be drawn but both neighbours exist, one line joins them
	 * directly.
	 */
	private void drawSegment(Canvas canvas, float x, int position, boolean drawLabel) {
		ChartSeries item = adapter.getChartData(position);
		float item3x = 0.0f;
		float item3y = 0.0f;
		float item2x = 0.0f;
		float item2y = 0.0f;
		float labelX = 0.0f;
		float labelY = 0.0f;
		boolean hasItem2 = false;
		boolean hasItem3 = false;
		
		/*
         * Item 1
         */
		float item1x = 0.0f;
		float item1y = 0.0f;
		boolean hasItem1 = false;
		int count = adapter.getDataCount();
		if (position > 0) {
			for (int i=position-1; i>=0; i--) {
				ChartSeries previous = adapter.getChartData(i);
				if (previous != null && previous.getValues() != null && previous.getValues().length > 0) {
					if (previous.isVisible() && previous.getValues()[0] > 0) {
						// With width 100, ratio 0.5 and a neighbour two items back, the point lies
						// at x - 150.
						item1x = x + adapter.getItemWidth() * (i - position + previous.getRatio()); 
						item1y = getBarTop(previous.getValues()[0]);
						hasItem1 = true;
						break;
					}
				}
			}
		}
		
		/*
         * Item 2
         */
		if (item != null && item.isVisible() && item.getValues() != null && item.getValues()[0] > 0) {
			item2x = x + adapter.getItemWidth() * item.getRatio(); 
			item2y = getBarTop(item.getValues()[0]);
			labelX = item2x;
			labelY = item2y;
            hasItem2 = true;
		}
		
		/*
         * Item 3
         */
		if (position < count - 1) {
			for (int i=position+1; i<count; i++) {
				ChartSeries next = adapter.getChartData(i);
				if (next != null && (next.getValues() != null) && next.isVisible() && (next.getValues()[0] > 0)) {
					item3x = x + adapter.getItemWidth() * (i - position + next.getRatio()); 
					item3y = getBarTop(adapter.getChartData(i).getValues()[0]);
					hasItem3 = true;
					break;
				}
			}
		}
		

        if (hasItem2) {

            if (hasItem1) {
            	
                if (!adapter.isPreview()) {
                    this.barPaint.setColor(LINE_COLOR);
                } else {
                    this.barPaint.setColor(HIGHLIGHT_COLOR);
                }
                canvas.drawLine(item1x, item1y, item2x, item2y, barPaint);
            }
            
            if (hasItem3) {
            	
                if (!adapter.isPreview()) {
                	this.barPaint.setColor(LINE_COLOR);
                } else {
                	this.barPaint.setColor(HIGHLIGHT_COLOR);
                }
                canvas.drawLine(item2x, item2y, item3x, item3y, barPaint);
            }

            if (item.isVisible()) {
            	
                if (adapter.isPreview() && !item.isEnabled()) {
                	this.barPaint.setColor(HIGHLIGHT_COLOR);
                } else {
                	this.barPaint.setColor(LINE_COLOR);
                }
                canvas.drawCircle(item2x, item2y, pointRadius, barPaint);
            }
            
            if (item.isEnabled() && drawLabel) {
            	// The same edge clamp as HistogramView: the label shifts inward when half its
            	// width would run past either end of the chart.
            	float left = item2x - valuePaint.measureText(item.getLabel()) / 2.0f + adapter.getItemWidth() * position;
            	float dx = 0;
            	if (left < 0) {
            		dx = -left;
            	} else {
            		left = adapter.getItemWidth() * (adapter.getDataCount() - position) - (valuePaint.measureText(item.getLabel()) / 2.0f + item2x);
            		if (left < 0) {
            			dx = left;
            		}
            	}
            	
                // The label baseline sits half a text size plus 3 px above the point.
                labelY = labelY - valuePaint.getTextSize() / 2.0f - 3.0f;
                canvas.drawText(item.getLabel(), labelX + dx, labelY, valuePaint);
            }            
        } else if (hasItem1 && hasItem3) {
        	
            if (!adapter.isPreview()) {
            	this.barPaint.setColor(LINE_COLOR);
            } else {
            	this.barPaint.setColor(HIGHLIGHT_COLOR);
            }
            canvas.drawLine(item1x, item1y, item3x, item3y, barPaint);
        }
	}
}
