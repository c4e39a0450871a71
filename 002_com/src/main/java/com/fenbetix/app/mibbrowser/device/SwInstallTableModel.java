/*
 * Lists InstalledSoftwareInfo entries in four localized columns: index, name, status and date. A
 * null list becomes an empty ArrayList, so the table shows no rows instead of throwing. The owning
 * SoftwareInfoPanel is kept in a final field.
 */
package com.fenbetix.app.mibbrowser.device;

import com.fenbetix.util.MibBrowserUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class SwInstallTableModel extends AbstractTableModel {
	private String[] _columnNames = {MibBrowserUtil.getString("Index"), MibBrowserUtil.getString("Name"), MibBrowserUtil.getString("Status"), MibBrowserUtil.getString("Date")};
	private List _swInstallInfos;
	final SoftwareInfoPanel _panel;
	
	public SwInstallTableModel(SoftwareInfoPanel panel, List swInstallInfos)
	{
		_panel = panel;
		this._swInstallInfos = swInstallInfos;
		
		// make it resilient to null
		if(swInstallInfos == null) 
		{
			this._swInstallInfos = new ArrayList();
		}
	}

	@Override
	public int getColumnCount() 
	{
		return _columnNames.length;
	}

	@Override
	public int getRowCount()
	{
		return _swInstallInfos.size();
	}

	@Override
	public String getColumnName(int index)
	{
		return _columnNames[index];
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		// Every element must be an InstalledSoftwareInfo, and an index outside the list makes
		// List.get throw.
		InstalledSoftwareInfo info = (InstalledSoftwareInfo)_swInstallInfos.get(rowIndex);
		switch(columnIndex)
		{
			case 0:
				return Integer.valueOf(info.getIndex());					
			case 1:
				return info.getName();
			case 2:
				// The column headed Status is filled from getType, so each entry's type text
				// appears under that header.
				return info.getType();
			case 3:
				return info.getDate();		
			// Any column beyond 3 yields null.
			default :
				return null;
		}
	}
}
