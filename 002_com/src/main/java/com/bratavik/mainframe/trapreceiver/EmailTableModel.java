/*
 * Holds the email and time-bucket rows of the trap email action dialog as a read-only two-column
 * table. Each row is a NameValuePair whose name is the address and whose value is a Timebucket.
 * The dialogs add, replace and remove rows through add, set and removeRow, and each of these
 * refreshes the whole table. The rows live in this class's own list, not in the DefaultTableModel
 * data vector.
 */
package com.bratavik.mainframe.trapreceiver;

import com.bratavik.common.performance.Timebucket;
import com.bratavik.common.util.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

/**
 * 邮件列表 表模型
 */
//----------------------------------------------------------------------------------------
//                              邮件列表 表模型
//----------------------------------------------------------------------------------------

class EmailTableModel extends DefaultTableModel {
    //------------------------------------------------------------------------
    // 静态变量.

    private static final String[] COLUMN_NAMES = new String[]{
        NbBundle.getMessage(TrapActionEmailDialog.class, "TrapActionEmailDialog_tableColumn_email"),
        NbBundle.getMessage(TrapActionEmailDialog.class, "TrapActionEmailDialog_tableColumn_timebucket")
    };

    /**
     * The DefaultTableModel constructor can call getRowCount before this initializer runs, while
     * the field is still null, which is why getRowCount checks for null.
     */
    private List _mailTimePairList = new ArrayList();

    //-----------------------------------------------------------------------

    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    public int getRowCount() {
        if (_mailTimePairList != null) {
            return _mailTimePairList.size();
        }

        return 0;
    }

    public String getColumnName(int column) {
        return COLUMN_NAMES[column];
    }

    public boolean isCellEditable(int row, int column) {
        return false;
    }

    public void add(NameValuePair pair) {
        _mailTimePairList.add(pair);
        fireTableDataChanged();
    }

    public NameValuePair get(int row) {
        // Throws IndexOutOfBoundsException for a row outside the list, such as -1 when nothing is
        // selected, so callers check the selection first.
        return (NameValuePair) _mailTimePairList.get(row);
    }

    /**
     * Overrides the DefaultTableModel method so the row is taken from this list rather than from
     * the superclass data vector.
     */
    public void removeRow(int row) {
        _mailTimePairList.remove(row);
        fireTableDataChanged();
    }

    public Object getValueAt(int row, int column) {
        NameValuePair pair = (NameValuePair) _mailTimePairList.get(row);

        switch (column) {
            case 0:
                return pair.getName();
            case 1:
                // Column 1 requires the pair value to be a Timebucket, or the cast throws
                // ClassCastException; any column other than 0 or 1 returns null.
                Timebucket bucket = (Timebucket) pair.getValue();
                return bucket.getTimebucketName();
        }

        return null;
    }

    public void set(NameValuePair pair, int row) {
        _mailTimePairList.set(row, pair);
        fireTableDataChanged();
    }
}
