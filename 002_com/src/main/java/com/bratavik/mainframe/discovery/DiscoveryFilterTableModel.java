/*
 * Table model that shows a list of DiscoveryFilter objects one per row, with five columns for IP
 * range, system name, system description, system types and mode. The constructor keeps the given
 * list itself rather than a copy, so add, delete and setFilter change the caller's list and then
 * fire a full data-changed event, while changes made directly through the list returned by
 * getDiscoveryFilters fire nothing.
 */
package com.bratavik.mainframe.discovery;

import com.bratavik.common.discovery.DiscoveryFilter;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.openide.util.NbBundle;

/**
 *  Manages the model for viewing discovery filter data.
 */
public class DiscoveryFilterTableModel extends AbstractTableModel {
    private static final String[] _columnNames = {
            getBundleString("filter_ipRange"),
            getBundleString("filter_sysName"),
            getBundleString("filter_sysDescr"),
            getBundleString("filter_sysTypes"),
            getBundleString("filter_mode")
    };

    private List _filters;

    public DiscoveryFilterTableModel(List filters) {
        _filters = filters;
        // A null list becomes an empty one, so the row count is 0 and add still works.
        if (_filters == null) {
            _filters = new ArrayList();
        }
    }

    public String getColumnName(int column) {
        return _columnNames[column];
    }

    public int getColumnCount() {
        return _columnNames.length;
    }

    public int getRowCount() {
        return _filters.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        DiscoveryFilter f = (DiscoveryFilter) _filters.get(rowIndex);
        switch (columnIndex) {
        case 0: {
            return f.getIpRange();
        }
        case 1: {
            return f.getSysName();
        }
        case 2: {
            return f.getSysDescr();
        }
        case 3: {
            // Returns the raw String array or null, not a joined string; how it is displayed
            // depends on the table's renderer.
            return f.getSystemTypes();
        }
        case 4: {
            return f.getMode();
        }
        default: {
            return null;
        }
        }
    }

    public void add(DiscoveryFilter filter) {
        _filters.add(filter);
        fireTableDataChanged();
    }

    public void delete(final int id) {
        // id is a row index: the int argument selects List.remove(int), and an index outside the
        // list throws IndexOutOfBoundsException.
        _filters.remove(id);
        fireTableDataChanged();
    }

    public DiscoveryFilter getFilter(final int row) {
        return (DiscoveryFilter) _filters.get(row);
    }

    public void setFilter(final int row, final DiscoveryFilter filter) {
        _filters.set(row, filter);
        fireTableDataChanged();
    }

    public List getDiscoveryFilters() {
        return _filters;
    }

    private static String getBundleString(String key) {
        return NbBundle.getMessage(DiscoveryFilterTableModel.class, key);
    }
}
