package com.bratavik.mainframe.discovery;

import com.bratavik.common.model.ClassMap;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.openide.util.NbBundle;

/**
 * Check list of the device types a discovery filter applies to: row 0 is "all types", the others
 * are ClassMap's manageable device types. Column 0 holds the check, column 1 the type.
 */
public class DeviceTypeTableModel extends AbstractTableModel
{
    private static final String[] TYPES = ClassMap.MANAGABLE_DEVICE_TYPES;
    private final Boolean[] _checks = new Boolean[TYPES.length + 1];

    public DeviceTypeTableModel()
    {
        setSelectedTypes(null);
    }

    public int getRowCount()
    {
        return _checks.length;
    }

    public int getColumnCount()
    {
        return 2;
    }

    public Class getColumnClass(int columnIndex)
    {
        return columnIndex == 0 ? Boolean.class : String.class;
    }

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return columnIndex == 0;
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        if (columnIndex == 0) {
            return _checks[rowIndex];
        }
        return rowIndex == 0 ? NbBundle.getMessage(DeviceTypeTableModel.class, "DeviceTypeTableModel_allTypes") : TYPES[rowIndex - 1];
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex)
    {
        if (columnIndex == 0) {
            _checks[rowIndex] = Boolean.TRUE.equals(value) ? Boolean.TRUE : Boolean.FALSE;
            fireTableCellUpdated(rowIndex, columnIndex);
        }
    }

    /**
     * Null (every type) while "all types" is checked, else the checked types.
     */
    public List getSelectedTypes()
    {
        if (_checks[0].booleanValue()) {
            return null;
        }
        List types = new ArrayList();
        for (int i = 1; i < _checks.length; i++) {
            if (_checks[i].booleanValue()) {
                types.add(TYPES[i - 1]);
            }
        }
        return types;
    }

    /**
     * Null checks every row, "all types" included; otherwise only the given types are checked.
     */
    public void setSelectedTypes(List types)
    {
        if (types == null) {
            selectAllTypes();
            return;
        }
        _checks[0] = Boolean.FALSE;
        for (int i = 1; i < _checks.length; i++) {
            _checks[i] = Boolean.valueOf(types.contains(TYPES[i - 1]));
        }
        fireTableDataChanged();
    }

    public void selectAllTypes()
    {
        for (int i = 0; i < _checks.length; i++) {
            _checks[i] = Boolean.TRUE;
        }
    }

    /**
     * Whether "all types" is still checked while a single type was unchecked.
     */
    public boolean hasOtherTypes()
    {
        if (!_checks[0].booleanValue()) {
            return false;
        }
        for (int i = 1; i < _checks.length; i++) {
            if (!_checks[i].booleanValue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unchecks "all types", so the single types checked decide.
     */
    public void clearOtherTypes()
    {
        _checks[0] = Boolean.FALSE;
    }
}
