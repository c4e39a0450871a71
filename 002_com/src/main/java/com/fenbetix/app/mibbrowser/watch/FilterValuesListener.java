/*
 * Reads the selected entry of a shared combo box, maps it to a numeric filter mode and passes that
 * mode to WatchPanel, either on an action event or through a direct static call.
 */
package com.fenbetix.app.mibbrowser.watch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

public class FilterValuesListener implements ActionListener
{
	/**
	 * Static, so every new listener replaces the combo box that all instances and doFilterValues
	 * read.
	 */
	private static JComboBox _showCustomValues;

	public FilterValuesListener(JComboBox showCustomValues)
	{
		_showCustomValues = showCustomValues;
	}

	private static void applyFilter(int mode)
	{
		WatchPanel.filterNormalValues(mode);
	}

	public static void doFilterValues()
	{
		// With no combo box registered yet, the show-all mode is used; text matching none of the
		// three entries applies no filter at all.
		String itemToString = WatchConstants.SHOW_ALL_VALUES_CBX_ITEM;

		if (_showCustomValues != null)
		{
			itemToString = _showCustomValues.getSelectedItem().toString();

		}

		if (WatchConstants.SHOW_ALL_VALUES_CBX_ITEM.equalsIgnoreCase(itemToString))
		{
			applyFilter(16);
		}
		else if (WatchConstants.SHOW_NORMAL_VALUES_CBX_ITEM.equalsIgnoreCase(itemToString))
		{
			applyFilter(14);
		}
		else if (WatchConstants.SHOW_WARNING_VALUES_CBX_ITEM.equalsIgnoreCase(itemToString))
		{
			applyFilter(15);
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		doFilterValues();
	}
}
