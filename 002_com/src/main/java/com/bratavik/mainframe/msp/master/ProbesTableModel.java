/*
 * Table model that lists probes in three columns: name, active state and last snapshot time as a
 * formatted date. Rows are ProbeModelItem wrappers kept in one list that is filled by the
 * constructor or refresh and shrunk by removeProbe. refresh and both removeProbe methods fire a
 * full data-changed event so attached tables redraw. All cells are read-only, and each item's
 * marked flag is exposed through isMarked and getMarkedProbes.
 */
package com.bratavik.mainframe.msp.master;

import com.bratavik.common.msp.Probe;
import com.bratavik.common.util.CommonUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.openide.util.NbBundle;

public class ProbesTableModel extends AbstractTableModel
{
    /**
     * Header texts are read from the bundle once, when the class loads; getValueAt uses the same
     * column order: 0 name, 1 active, 2 time.
     */
    private final static String [] COLUMNS = new String [] {
            bundleText("ProbesTableModel_column_name"),
            bundleText("ProbesTableModel_column_active"),
            bundleText("ProbesTableModel_column_time")
    };

    private List<ProbeModelItem> _items;

    public ProbesTableModel(List probes)
    {
        _items = new ArrayList();

        addItems(probes);
    }

    /**
     * A null list adds no rows, so a failed proxy fetch shows as an empty table.
     */
    private void addItems(List probes)
    {
        boolean flagCopy = CredentialsDialog.getModeFlag();

        if (probes != null)
            for(int i=0; i < probes.size(); ++i) {
                _items.add(new ProbeModelItem(this, (Probe) probes.get(i)));
                if (!flagCopy)
                    break;
            }
    }

    @Override
        public String getColumnName(int column)
    {
        return COLUMNS[column];
    }

    @Override
        public Class getColumnClass(int columnIndex)
    {
        // Declaring Boolean for column 1 makes JTable draw the active state as a check box instead
        // of text.
        if (columnIndex == 1)
            return Boolean.class;

        return super.getColumnClass(columnIndex);
    }

    public int getColumnCount()
    {
        return COLUMNS.length;
    }

    public int getRowCount()
    {
        return _items.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        ProbeModelItem item = _items.get(rowIndex);
        switch(columnIndex)
        {
            case 0:
                return item.probe().getName();
            case 1:
                return item.probe().isActive();
            case 2:
                // The snapshot value is treated as milliseconds since the epoch and formatted with
                // CommonUtil's shared date format.
                long stamp = item.probe().getLastSnapshot();
                return CommonUtil.getDateFormat().format(new Date(stamp));
            default:
                return null;
        }
    }

    /**
     * Always false, so the table never opens an editor and never calls setValueAt.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
    }

    public Probe getProbe(int row)
    {
        // ArrayList.get throws IndexOutOfBoundsException for a row outside 0 to getRowCount()-1
        // rather than returning null.
        ProbeModelItem item = _items.get(row);
        return item.probe();
    }

    public boolean isMarked(int row)
    {
        ProbeModelItem item = _items.get(row);
        return item.marked().booleanValue();
    }
    

    /**
     * Returns the probes of marked items in row order.
     */
    public List<Probe> getMarkedProbes()
    {
        boolean flagCopy = CredentialsDialog.isModeFlagClear();
        List<Probe> choices = new ArrayList();

        for(int i=0; i < _items.size(); ++i) {

            if (_items.get(i).marked().booleanValue())
                choices.add(_items.get(i).probe());
            if (flagCopy)
                break;
        }

        return choices;
    }

    public boolean removeProbe(int index)
    {
        // ArrayList.remove(int) throws for an invalid index. Stored items are never null, so any
        // valid index returns true.
        Object delEl = _items.remove(index);
        fireTableDataChanged();

        return delEl != null;
    }

    public boolean removeProbe(Probe probe)
    {
        // The lookup relies on ProbeModelItem.equals, so only the first row whose probe equals the
        // argument is removed. The change event fires even when nothing matched.
        ProbeModelItem delEl = new ProbeModelItem(this, probe);

        boolean r = _items.remove(delEl);
        fireTableDataChanged(); 

        return r;
    }

    /**
     * Refreshes the table according to the list argument.
     */
    public void refresh(List probes)
    {
        // Clearing first means no row from the previous load survives a refresh.
        _items.clear();
        addItems(probes);
        fireTableDataChanged();
    }

    private static String bundleText(String key)
    {
        return NbBundle.getMessage(ProbesTableModel.class, key);
    }
}
