/*
 * Draws each chart point with a shape chosen from its value. Points whose NumericValue type is not
 * 0 get UNAVAILABLE_SHAPE, and all others get NORMAL_SHAPE.
 */
package com.fenbetix.app.mibbrowser.watch;

import java.awt.Shape;

import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

class WatchShapeRenderer extends XYLineAndShapeRenderer
{
	private final PerformanceChartPanel chart;

	WatchShapeRenderer(PerformanceChartPanel _chart)
	{
		chart = _chart;
	}

	/*
	 * returns an individual shape for each series and item.
	 */
	public Shape getItemShape(int serial, int item)
	{
		// Every item in the chart's dataset series must be a NumericValue, or this cast fails.
		NumericValue v = (NumericValue) chart._dataset.getSeries(serial).getValue(item);
		if (v.getType() != 0)
			return PerformanceChartPanel.UNAVAILABLE_SHAPE;
		else
			return PerformanceChartPanel.NORMAL_SHAPE;
	}
}
