package com.bratavik.mainframe.performance;

import com.bratavik.common.performance.Monitor;
import com.bratavik.common.util.CommonUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.table.DefaultTableModel;

/**
 * The table model of monitors.
 */
public class MonitorTableModel extends DefaultTableModel {
    /**
     * Only three columns are defined, so getColumnCount is 3.
     */
    private static final String[] COLUMNS =
            new String[]{DialogConstants.LABEL_GROUP,
                    DialogConstants.LABEL_NAME,
                    "Period (in seconds)"};
    /**
     * This map is the one passed to the constructor; setGroupID2Name replaces its entries in place
     * rather than swapping the reference.
     */
    protected Map _groupID2Name;
    protected List _monitors = new ArrayList();

    public MonitorTableModel(Map groupID2Name) {
        _groupID2Name = groupID2Name;
    }

    /**
     * Set Group ID map container.
     *
     * @param groupID2Name a map contain Group ID => Group Name pair.
     */
    public void setGroupID2Name(Map groupID2Name) {
        // Clears and refills the shared map, so anyone holding the same map sees the new pairs.
        if (groupID2Name == _groupID2Name) {
            return;
        }
        _groupID2Name.clear();
        _groupID2Name.putAll(groupID2Name);
    }

    /**
     * Add a Group ID => Group Name pair into the map.
     *
     * @param groupID   Group ID
     * @param groupName Group Name
     */
    public void addGroupId2Name(long groupID, Object groupName) {
        // The long ID is autoboxed to Long, so lookups must use a Long key to match.
        _groupID2Name.put(groupID, groupName);
    }

    /**
     * Add a monitor info.
     *
     * @param monitor a newly-added monitor
     */
    public void addMonitor(Monitor monitor) {
        // Each change refires a full data-changed event, so the table redraws every row.
        _monitors.add(monitor);
        fireTableDataChanged();
    }

    /**
     * Add a monitor list
     */
    public void addMonitors(List monitors) {
        // A null list is ignored and no event is fired.
        if (monitors == null) {
            return;
        }
        _monitors.addAll(monitors);
        fireTableDataChanged();
    }

    /**
     * Get a monitor at the specified row position.
     *
     * @param index the requested row position of a monitor.
     * @return a monitor at the specified row position.
     */
    public Monitor getMonitor(int index) {
        return (Monitor) _monitors.get(index);
    }

    /**
     * Remove a monitor from monitor list.
     *
     * @param monitor the monitor which is to be removed from the list
     */
    public void removeMonitor(Monitor monitor) {
        _monitors.remove(monitor);
        fireTableDataChanged();
    }

    public void setMonitor(int index, Monitor monitor) {
        _monitors.set(index, monitor);
        fireTableDataChanged();
    }

    /**
     * Delete all data of this model.
     */
    public void clear() {
        _monitors.clear();
        fireTableDataChanged();
    }

    public int getGroupColumnIndex() {
        return 0;
    }

    public int getNameColumnIndex() {
        return 1;
    }

    /**
     * Get the period column index.
     *
     * @return an index of the period column.
     */
    public int getSuspendColumnIndex() {
        return 2;
    }

    /**
     * Get the resume column index.
     *
     * @return an index of the resume column.
     */
    public int getResumeColumnIndex() {
        // Index 3 is outside COLUMNS, which has only three entries.
        return 3;
    }

    /**
     * This is the last defined column, which is 2 with the current columns.
     */
    public int getExpiredIndex() {
        return getColumnCount() - 1;
    }

    /**
     * Get the column caption.
     *
     * @return column caption
     */
    protected String[] getColumns() {
        return COLUMNS;
    }

    /**
     * {@inheritDoc}
     */
    public String getColumnName(int column) {
        // The column name comes from getColumns, so subclasses can supply other captions.
        return getColumns()[column];
    }

    /**
     * {@inheritDoc}
     */
    public int getColumnCount() {
        return getColumns().length;
    }

    /**
     * {@inheritDoc}
     */
    public int getRowCount() {
        // This is called by the DefaultTableModel constructor before _monitors is assigned, hence
        // the null check.
        return (_monitors == null ? 0 : _monitors.size());
    }

    /**
     * {@inheritDoc}
     */
    public void setValueAt(Object value, int row, int column) {
    }

    /**
     * {@inheritDoc}
     */
    public Object getValueAt(int row, int column) {
        Monitor monitor = (Monitor) _monitors.get(row);
        switch (column) {
            case 0:
                // The group name is looked up by the monitor's group ID and is null when unmapped.
                return _groupID2Name.get(monitor.getGroupId());
            case 1:
                return monitor.getScheduleName();
            case 2:
                // The period is held in milliseconds and shown in seconds, e.g. 300000 is shown as
                // 300.
                return monitor.getPeriod() / 1000L;
            default:
                return null;
        }
    }

    /**
     * Get the formatted time when the monitor resumes
     *
     * @param monitor
     */
    protected String getFormattedResumeTime(Monitor monitor) {
        String result = null;
        // A resume time of 0 means none is set and is shown as an empty string.
        if (monitor.getResumeTime() == 0L) {
            result = "";
        } else {
            result = CommonUtil.getDateFormat().format(new Date(monitor.getResumeTime()));
        }
        return result;
    }

    /**
     * All cells are read-only, and setValueAt ignores writes.
     */
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    public Class getColumnClass(int column) {
        return super.getColumnClass(column);
    }
}
