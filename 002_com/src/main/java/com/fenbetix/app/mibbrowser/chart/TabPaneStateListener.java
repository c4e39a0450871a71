/*
 * Listens for tab-pane state changes, casting the event source to a JTabbedPane and taking no
 * further action.
 */
package com.fenbetix.app.mibbrowser.chart;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TabPaneStateListener implements ChangeListener {

	public void stateChanged(ChangeEvent e) {
		JTabbedPane pan = (JTabbedPane) e.getSource();
		
	}

}
