/*
 * Holds the data for one chart item: primary values drawn as bars or points, secondary values for
 * dashed connectors, a label, a horizontal ratio, and visible and enabled flags. The views read
 * the flags to skip or dim the item. The constructor leaves the primary values null until
 * setValuesWithRatio, setValuesWithLabel or setValues supplies them.
 */
package com.briratix.briratix.ui.view.chart;

public class ChartSeries {

	/**
	 * values drawn as bars or points
	 */
	private float[] values = null;
	
	/**
	 * values drawn as dashed connector lines
	 */
	private float[] secondaryValues = null;
	
	/**
	 * name
	 */
	private String name = null;
	
	/**
	 * title
	 */
	private String title = null;
	
	/**
	 * visibility
	 */
	protected boolean visible = true;
	
	/**
	 * label on bar
	 */
	private String label = null;
	
	/**
	 * is enabled
	 */
	private boolean enabled = true;
	
	/**
	 * horizontal position of the point within its item
	 */
	private float ratio = 1.0f;
	
	/**
	 * Label and primary values are not set here, and ratio stays 1.0 until a setter replaces it.
	 */
	public ChartSeries(String name, String title, float[] secondaryValues, boolean visible) {
		this.name = name;
		this.title = title;
		this.secondaryValues = secondaryValues;
		this.visible = visible;
	}
	
	public void setValuesWithRatio(float[] values, String label, float ratio) {
		this.values = values;
		this.label = label;
		this.ratio = ratio;
	}
	
	public void setValuesWithLabel(float[] values, String label) {
		// A ratio of 0.5 puts the point at the middle of its item, since LineChartView places it
		// at itemWidth * ratio.
		setValuesWithRatio(values, label, .5f);
	}
	
	public float[] getValues() {
		return values;
	}
	
	protected void setValues(float[] values) {
		this.values = values;
	}
	
	public float[] getSecondaryValues() {
		return secondaryValues;
	}
	
	public float getRatio() {
		return ratio;
	}
	
	
	public String getName() {
		return name;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getLabel() {
		return label;
	}
	
	public boolean isVisible() {
		return this.visible;
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public boolean isEnabled() {
		return this.enabled;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
