/*
 * Names the three chart kinds: histogram, linear and law.
 */
package com.briratix.briratix.ui.view.chart;

/*
 * Chart Types
 * 
 */
public enum ChartType {

	histogram, 
	
	linear, 
	
	law; 
}
