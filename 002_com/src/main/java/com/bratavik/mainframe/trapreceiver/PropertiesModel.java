/*
 * Serves as the Swing table model that shows a list of TrapProperties records, one row per record.
 * It reads and changes the caller's list in place. Columns 0 to 3 show text: the username and the
 * auth, privacy and security labels, taken from PropertiesDialog's arrays by the stored indices.
 * Columns 4 and 5 return the whole record for the edit and delete button cells. addRow, modifyRow
 * and removeRow change the list and then fire a full data-changed event. contains is used for
 * duplicate checks.
 */
package com.bratavik.mainframe.trapreceiver;

import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.TrapProperties;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import org.openide.util.NbBundle;

public class PropertiesModel extends AbstractTableModel
{
	private ArrayList _properties;
	private final String[] TITLE = { NbBundle.getMessage(PropertiesModel.class, "TITLE_properties_table_username"), //$NON-NLS-1$
			NbBundle.getMessage(PropertiesModel.class, "TITLE_properties_table_auth"), //$NON-NLS-1$
			NbBundle.getMessage(PropertiesModel.class, "TITLE_properties_table_privacy"), //$NON-NLS-1$
			NbBundle.getMessage(PropertiesModel.class, "LABEL_properties_dialog_security_level"), ICommonBundle.EDIT, ICommonBundle.DELETE }; //$NON-NLS-1$ //$NON-NLS-2$
	private Class[] TYPE = { String.class, String.class, String.class, String.class, String.class, String.class, String.class };

	public PropertiesModel(java.util.ArrayList properties)
	{
		// The list is kept by reference, so rows added or removed here change the caller's list
		// too.
		this._properties = properties;
	}

	public String getColumnName(int column)
	{
		return TITLE[column];
	}

	public Class getColumnClass(int columnIndex)
	{
		return TYPE[columnIndex];
	}

	public int getRowCount()
	{
		return this._properties.size();
	}

	public int getColumnCount()
	{
		return TITLE.length;
	}

	public boolean isCellEditable(int row, int column)
	{
		// Only the two button columns accept edits, so clicks reach their editors. The text
		// columns are read-only.
		return column == 4 || column == 5;
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		TrapProperties tp = (TrapProperties) this._properties.get(row);
		if (column == 0)
		{
			return tp.getUsername();
		}
		else if (column == 1)
		{
			// Example: a stored priv of 1 shows "AES", and a security level of 2 shows "auth,
			// priv".
			return PropertiesDialog._AUTH[tp.getAuth()];
		}
		else if (column == 2)
		{
			return PropertiesDialog._PRIV[tp.getPriv()];
		}
		else if (column == 3)
		{
			return PropertiesDialog._SECURITY[tp.getSecurityLevel()];
		}
		else if (column == 4)
		{
			// Columns 4 and 5 carry the record itself. The panel's modify and delete cast that
			// value back to TrapProperties.
			return tp;
		}
		else if (column == 5)
		{
			return tp;
		}
		return null;
	}

	/**
	 * Cell edits change nothing here. The list only changes through addRow, removeRow and
	 * modifyRow.
	 */
	public void setValueAt(Object value, int row, int column)
	{
	}

	public void addRow(TrapProperties tp)
	{
		this._properties.add(tp);
		fireTableDataChanged();
	}

	public TrapProperties getProperty(int row)
	{
		return (TrapProperties) this._properties.get(row);
	}

	public void removeRow(int row)
	{
		this._properties.remove(row);
		fireTableDataChanged();
	}

	public void modifyRow(int row, TrapProperties tp)
	{
		this._properties.set(row, tp);
		fireTableDataChanged();
	}

	/**
	 * A match needs both the username and the engine ID to be equal, compared by exact string
	 * equality without trimming.
	 */
	public boolean contains(String username, String engineId)
	{
		for (int i = 0; i < _properties.size(); i++)
		{
			TrapProperties tp = (TrapProperties) _properties.get(i);
			if (tp.getUsername().equals(username) && tp.getEngineID().equals(engineId))
			{
				return true;
			}
		}
		return false;
	}
}
