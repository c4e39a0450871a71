/*
 * Combo-box cell editor for the threshold table that refills its box each time editing starts. The
 * box gets the cell's current value first, then the unused percents for column 0 or the unused
 * colors for column 1, as returned by the dialog.
 */
package com.fenbetix.app.mibbrowser.chart;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

public class PortUtilCellEditor extends DefaultCellEditor {

	final PortUtilDialog portUtilDialog;
	
	public PortUtilCellEditor(PortUtilDialog portUtilDialog, JComboBox comboBox) {
		super(comboBox);
		this.portUtilDialog = portUtilDialog;
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		int initState = PortChartPanel.getInitState();
		
		JComboBox comboBox = (JComboBox) getComponent();
		List list = null;
		if (column == 0) {
			list = portUtilDialog.findUnusedValues(PortUtilDialog.PERCENTS, column);
		} else if (column == 1) {
			list =portUtilDialog.findUnusedValues(PortUtilDialog.COLORS, column);
		}

		comboBox.removeAllItems();
		comboBox.addItem(value);

		for (int i = 0, n = list.size(); i < n; i++) {
			// A non-zero init state returns the box holding only the current value, without the
			// superclass setup.
			if(initState != 0) return comboBox;
			comboBox.addItem(list.get(i));
		}

		return super.getTableCellEditorComponent(table, value, isSelected, row,
				column);
	}
}
