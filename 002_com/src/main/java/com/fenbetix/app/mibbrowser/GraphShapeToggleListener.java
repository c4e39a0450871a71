/*
 * Shows or hides the point shapes on a graph's line renderer to match a checkbox each time it is
 * toggled. The cast expects the chart's XY plot to use an XYLineAndShapeRenderer; any other
 * renderer throws ClassCastException.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

class GraphShapeToggleListener implements ActionListener {
	final JCheckBox showShape;
	final GraphPane pane;
		
	GraphShapeToggleListener(GraphPane p, JCheckBox box) {
		pane = p;
		showShape = box;
	}
	
	public void actionPerformed( ActionEvent ae )
	  {
	    XYLineAndShapeRenderer r =
	        (XYLineAndShapeRenderer)pane._chartPanel.getChart().getXYPlot().getRenderer();	        
	      r.setBaseShapesVisible( showShape.isSelected() );	      
	  }
}
