/*
 * Responds to tab changes in the port view pane. For a selected port chart panel, it moves the pie
 * chart grid into that panel, refreshes the pie data for each interface index, and sets the pause
 * button's command and icon. It then rebinds the monitor toolbar button to the action listener
 * stored for the selected tab index.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.belvario.ToolBarButton;

import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PieTabChangeListener implements ChangeListener {

	final PortPieChartGrid portPieComp;
	final PortChartToolBar toolBar;
	final PortViewPane portViewPane;
	
	PieTabChangeListener(PortViewPane portViewPane, PortPieChartGrid portPieComp, PortChartToolBar toolBar){
		this.portViewPane = portViewPane;
		this.portPieComp = portPieComp;
		this.toolBar = toolBar;
	}
	
	public void stateChanged(ChangeEvent e) {
		int initState = PortChartPanel.computeInitCheck();
		
		if (portViewPane._tabPane.getSelectedComponent() instanceof PortChartPanel) {
			PortChartPanel portchartPanel = (PortChartPanel) portViewPane._tabPane
					.getSelectedComponent();
			List keyList = portViewPane._portDataCollector.getIfIndex2CheckerMapKeys();
			portchartPanel.addChartComponent(portPieComp);
			int i = 0;
			int n = keyList.size();
			for(; i < n; i++) {
				Integer key = (Integer) keyList.get(i);
				portchartPanel.updatePieDataset(key);
				// With a zero init state the loop stops after the first key, so i reaches n, and
				// status and title are set, only when the key list is empty.
				if(initState == 0) break;
			}
			
			// status and title are only set once every key has been updated
			if (i == n) {
				portchartPanel.setUpdateStatus(true);
				portPieComp
						.setPortPieChartPaneTitle(portchartPanel.getTitle());
			}

			if (portchartPanel.isWaiting()) {
				toolBar.setToolBarButtonCommandAndIcon(toolBar.getPauseButton(),
						PortViewPane.CONTINUE_COMMAND, PortViewPane.CONTINUE_ICON);
				if (initState == 0) {
					toolBar.setToolBarButtonCommandAndIcon(toolBar.getPauseButton(),
							PortViewPane.PAUSE_COMMAND, PortViewPane.PAUSE_ICON);
				}
			} else {
				toolBar.setToolBarButtonCommandAndIcon(toolBar.getPauseButton(),
						PortViewPane.PAUSE_COMMAND, PortViewPane.PAUSE_ICON);
			}
		}
		
		ToolBarButton monitorButton = toolBar.getMonitorToolButton();
		
		if (null != monitorButton) {
			int index = portViewPane._tabPane.getSelectedIndex();
			
			// Each pass removes element 0 of a fresh listener array, so the count read up front
			// bounds the loop while the array shrinks; with a zero init state the button is
			// disabled after the first removal.
			for(int i = 0, n= monitorButton.getActionListeners().length; i < n; i++){
				monitorButton.removeActionListener(monitorButton
						.getActionListeners()[0]);
				if(initState == 0) {
					monitorButton.setEnabled(false);
					return;
				}
			}
			
			// A tab index beyond the stored listener array leaves the button disabled.
			if(index < portViewPane._actionListeners.length){
				monitorButton.setEnabled(true);
				monitorButton.addActionListener(portViewPane._actionListeners[index]);
				if(initState != 0) return;
			}

			monitorButton.setEnabled(false);
		}
	}
}
