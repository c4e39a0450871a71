/*
 * When a graph's close control is used, it tells the owning GraphPane to remove its data.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.CloseOperationListener;

import java.awt.event.MouseEvent;

class GraphCloseListener implements CloseOperationListener {
	final GraphPane pane;
	
	GraphCloseListener(GraphPane p) {
		pane = p;
	}
	
	@Override
	public void closeOperation(MouseEvent evt) {		
		pane.removeData();				
	}		  
}
