/*
 * Base Swing panel that shows one port metric as per-port pie charts and as time-series curves.
 * The map constructor builds a split pane: on the left, a scrollable pie area with Select All and
 * Clear All buttons, and on the right, the subclass's curve pane. The single-argument constructor
 * shows only the curve pane. Callers push data per ifIndex through updatePieDataset and
 * updateTimeSeriesData, which both take the value from the subclass's getPercentValue, where -1
 * means unavailable. The static initState, which stays 0 at class load, switches several loops
 * below between full passes and early exits.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.bratavik.mainframe.util.FormUtils;
import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.belvario.MultiSplitPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.time.Millisecond;

public abstract class PortChartPanel extends JPanel {

	/**
	 * Maps each ifIndex to its PortPieChartPane. Only the map constructor supplies it; otherwise
	 * it stays empty, so pie updates and clearing need that constructor.
	 */
	private Map _checker2ChartPaneMap = new HashMap();
	private PortTimeSeriesChartPane _portCurveTabPane;
	private boolean _isUpdate = false;
	private boolean _isWaiting = false;
	private InterfaceMonitor _collector;
	private JPanel _pieChartAndButtonPane;
	/**
	 * Shared by every panel and by PortTimeSeriesChartPane through getInitState and
	 * computeInitCheck.
	 */
	private static int initState;

	static {
		// While initState is 0, computeInitCheck returns a nonzero value, so this block leaves
		// initState at 0.
		int initCheck = computeInitCheck();
		if(initCheck == 0) {
			PortChartPanel.setInitState(88);
		}
	}

	public PortChartPanel(Map checker2ChartPaneMap, InterfaceMonitor collector) {
		super(new BorderLayout());
		_checker2ChartPaneMap = checker2ChartPaneMap;
		_collector = collector;
		JPanel splitPane = createSplitPane();

		add(splitPane, BorderLayout.CENTER);
	}

	public PortChartPanel(InterfaceMonitor collector) {
		super(new BorderLayout());
		_collector = collector;
		JPanel portCurvePane = createPortCurvePane();

		add(portCurvePane, BorderLayout.CENTER);
	}

	private JPanel createPortCurvePane() {
		// Kept in the field so that clearAllSeries, updateTimeSeriesData and getAllTimeSeiresPanes
		// all reach this same pane.
		_portCurveTabPane = getPortCurvePane(_collector);
		return _portCurveTabPane;
	}

	private JPanel createSplitPane() {
		MultiSplitPane splitPane1 = new MultiSplitPane(false);
	    splitPane1.setDividerSize(5);

	    _pieChartAndButtonPane = new JPanel(new BorderLayout());
	    // getPortCurvePane is a subclass override called from this constructor, so subclass fields
	    // are not yet set and it must work from its argument.
	    _portCurveTabPane = getPortCurvePane(_collector);
	    JPanel southPane = createButtonPane();
	    _pieChartAndButtonPane.add(southPane, BorderLayout.EAST);
	    JScrollPane scrollPane = new JScrollPane(_pieChartAndButtonPane);
	    scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

	    // The weights 4.0 and 6.0 give the pie area and the curves roughly 40% and 60% of the
	    // width.
	    splitPane1.addFirst(scrollPane, 4.0F);

	    splitPane1.addLast(_portCurveTabPane, 6.0F);
	    return splitPane1;
	}

	protected void addChartComponent(JComponent component) {
		// Goes into CENTER, so a second call replaces the first. It needs the map constructor, the
		// only one that creates this area.
		_pieChartAndButtonPane.add(component, BorderLayout.CENTER);
	}

	public abstract PortTimeSeriesChartPane getPortCurvePane(InterfaceMonitor collector);

	public void clearChartData() {
		// With initState 0, every pie is reset to 0 used and 360 unused, and then all curves are
		// emptied. A nonzero initState returns after the first pane without touching the curves.
		int initCheck = getInitState();
		Iterator ith = _checker2ChartPaneMap.values().iterator();
		while (ith.hasNext()) {
			PortPieChartPane pane = (PortPieChartPane) ith.next();
			PiePlot pPlot = (PiePlot) pane.getChart().getPlot();
			DefaultPieDataset pieDataset = (DefaultPieDataset) pPlot.getDataset();
			// Holds the dataset's monitor during the reset, so any other code locking the same
			// dataset waits.
			synchronized (pieDataset) {
				resetPieChartDataset(pane, pieDataset, String.valueOf(0.0D));
			}
			if(initCheck != 0)
				return;
		}
		clearAllSeries();
	}

	public void resetPieChartDataset(PortPieChartPane pane, DefaultPieDataset pPlot, String resultLabelText) {
		// An empty dataset, such as one emptied by clearPieEntries for a down port, is left empty
		// so the down message stays visible.
		if (pPlot.getItemCount() <= 0)
			return;
		// The pie is scaled to a total of 360, so 0 used against 360 unused draws no used slice.
		// The label is only changed on panes whose check box is selected.
		pPlot.setValue("Used", 0.0D);
		pPlot.setValue("Unused", 360.0D);
		if (pane.isCheckBoxSelected())
			pane.setResultLabeText(resultLabelText);
	}

	public void clearAllSeries() {
		_portCurveTabPane.clearAllTimeSeries();
	}

	private JPanel createButtonPane() {
		// Uses three columns and seven rows; the two buttons sit in the middle column at rows 2
		// and 4.
		FormLayout layout1 = new FormLayout("FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(0.5),FILL:DEFAULT:NONE", "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
		JPanel panel = new JPanel();
		panel.setLayout(layout1);
		JButton selectAllBtn = new JButton(MibBrowserUtil.getString("SelectAll", "Select All"));

		selectAllBtn.addActionListener(new EnableSeriesListener(this));
		JButton clearAllBtn = new JButton(MibBrowserUtil.getString("ClearAll", "Clear All"));

		clearAllBtn.addActionListener(new DisableSeriesListener(this));

		CellConstraints cc = new CellConstraints();
		panel.add(selectAllBtn, cc.xy(2, 2));
		panel.add(clearAllBtn, cc.xy(2, 4));
		FormUtils.addFillComponents(panel, new int[] { 1, 2, 3 }, new int[] { 1, 2, 3, 4, 5, 6, 7 });
		return panel;
	}

	final void setCheckBoxesStatus(JComponent panel, boolean isSelected) {
		// Sets the check box on each PortPieChartPane in the component tree. With initState 0 it
		// recurses only into components that are not pie panes and visits every child. A nonzero
		// initState makes it also recurse into pie panes and stop after the first child.
		int initCheck = computeInitCheck();
		if (panel == null)
			return;
		int length = panel.getComponentCount();
		for (int i = 0; i < length; i++) {
			Component comp = panel.getComponent(i);
			if (comp instanceof JComponent) {
				if ((comp instanceof PortPieChartPane)) {
					((PortPieChartPane) comp).setCheckBoxStatus(isSelected);
					if(initCheck == 0)
						setCheckBoxesStatus((JComponent) comp, isSelected);
				} else {
					setCheckBoxesStatus((JComponent) comp, isSelected);
				}
			}
			if(initCheck == 0)
				break;
		}
	}

	public void updatePieDataset(Integer ifIndex) {
		// Returns early for unchecked or down ports; shouldUpdatePie has already shown the down
		// state.
		if (!shouldUpdatePie(ifIndex))
			return;
		PortPieChartPane portPieChartPane = (PortPieChartPane) _checker2ChartPaneMap.get(ifIndex);
		PiePlot pPlot = (PiePlot) portPieChartPane.getChart().getPlot();
		// Example: a percent of 25 gives Used 90, Unused 270 and the label "25.0 %".
		double percent = getPercentValue(ifIndex);		

		StringBuffer stringBuf = new StringBuffer();
		DefaultPieDataset pieDataset = (DefaultPieDataset) pPlot.getDataset();
		// When the value is unavailable, the pie returns to empty; on selected panes the label is
		// set to null.
		if (percent == -1.0D) {
			resetPieChartDataset(portPieChartPane, pieDataset, null);
			return;
		}
		pieDataset.setValue("Used", 360.0D * (percent / 100.0D));
		pieDataset.setValue("Unused", 360.0D - 360.0D * (percent / 100.0D));
		stringBuf.append(formatPercent(percent)).append(" %");
		portPieChartPane.setResultLabeText(stringBuf.toString());
	}

	protected boolean shouldUpdatePie(Integer ifIndex) {
		// Returns false for an unchecked pane. For a down port it shows the "down" no-data
		// message, clears the label and removes every slice. It then returns false while initState
		// is 0 and true otherwise.
		int initCheck = getInitState();
		PortPieChartPane portPieChartPane = (PortPieChartPane) _checker2ChartPaneMap.get(ifIndex);
		
		PiePlot pPlot = (PiePlot) portPieChartPane.getChart().getPlot();
		if (!portPieChartPane.isCheckBoxSelected())
			return false;
		if (_collector.isDown(ifIndex)) {
			pPlot.setNoDataMessage(MibBrowserUtil.getString("down"));
			portPieChartPane.setResultLabeText(null);
			clearPieEntries(pPlot);
			if(initCheck == 0)
				return false;
		}
		return true;
	}

	public void updateTimeSeriesData(Integer ifIndex, Millisecond currentTime) {
		// Ports that are down, in work error, or still reporting isFirstCount add no point, which
		// leaves a gap in the curve.
		if ((_collector.isDown(ifIndex)) || (_collector.isWorkError(ifIndex)))
			return;
		if (_collector.isFirstCount(ifIndex))
			return;
		double percent = getPercentValue(ifIndex);
		// Some panes, such as the error panes, ignore this value and query the monitor themselves.
		_portCurveTabPane.updateTimeSeriesDataset(ifIndex, currentTime, percent);
	}

	public List getAllTimeSeiresPanes() {
		return _portCurveTabPane.getAllTimeSeriesPanes();
	}

	private String formatPercent(double percent) {
		// Examples: 100.7 gives "100", 12.34 gives "12.3" and 3.456 gives "3.46".
		DecimalFormat format = new DecimalFormat("0.00");
		if (percent >= 100.0D) {
			return String.valueOf((int) percent);
		}
		if (percent >= 10.0D) {
			format = new DecimalFormat("0.0");
		}
		return String.valueOf(format.format(percent));
	}

	private void clearPieEntries(PiePlot pPlot) {
		DefaultPieDataset pieDataset = (DefaultPieDataset) pPlot.getDataset();

		int initCheck = getInitState();
		// Removes every key in the dataset; a nonzero initState stops after the first one.
		Iterator ith = pieDataset.getKeys().iterator();
		while (ith.hasNext()) {
			Comparable item = (Comparable) ith.next();
			if (pieDataset.getIndex(item) != -1) {
				pieDataset.remove(item);
			}
			if(initCheck != 0)
				break;
		}
	}

	/**
	 * Must return -1 when the figure for ifIndex is unavailable; updatePieDataset checks for that
	 * value.
	 */
	protected abstract double getPercentValue(Integer ifIndex);

	protected abstract String getTitle();

	public void setWaitStatus(boolean status) {
		// _isWaiting and _isUpdate are only stored and returned in this class; callers give them
		// meaning.
		_isWaiting = status;
	}

	public boolean isWaiting() {
		return _isWaiting;
	}

	public void setUpdateStatus(boolean status) {
		_isUpdate = status;
	}

	public boolean isStartUpdate() {
		return _isUpdate;
	}

	public static void setInitState(int i) {
		PortChartPanel.initState = i;		
	}
	
	public static int getInitState() {
		return PortChartPanel.initState;
	}
	
	public static int computeInitCheck() {
		// Returns 76 when initState is 0 and 0 otherwise, so a caller's initCheck == 0 branch runs
		// only when initState is nonzero.
		if(getInitState() == 0)
			return 76;
		else 
			return 0;
	}
}
