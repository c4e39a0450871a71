/*
 * Lists the timebuckets returned by MonitorBroker.getNoUseStateTimebuckets in a two-column table
 * showing the name and whether the timebucket is in use. The user can add, modify and remove rows,
 * and OK sends every pending change to the server in one putTimebucketBulk call. Each constructor
 * runs initTimebucketList, initComponents and initUserData in that order, because initUserData
 * fills the table model that getBodyPanel creates. A removal is recorded in _removeIdList as soon
 * as it is confirmed. Additions and modifications are only worked out in okDialog, from the flags
 * of each row's TimebucketListTableCell.
 */
package com.bratavik.mainframe.performance;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.performance.Timebucket;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

public class TimebucketListDialog extends OperationDialog  {
    private static final String MESSAGE_PUT_TIMEBUCKET =
        _bundle.getString("message_puttimebucket");
    
    private static final String MESSAGE_REMOVE_TIMEBUCKET =
        _bundle.getString("message_removetimebucket");
        
    private static final String[] COLUMNS = {
        DialogConstants.LABEL_NAME,
        DialogConstants.LABEL_IN_USE
    };
    private JTable _timebucketListTable;
    private ReadOnlyTableModel _timebucketListModel;
    /**
     * Holds the timebuckets loaded at construction; it is read only once, to build the initial
     * table rows.
     */
    private List _timebucketList = new ArrayList();
    /** List<Timebucket> */
    private List _addTimebucketList = new ArrayList();
    /** List<Long> */
    private List _removeIdList = new ArrayList();
    /** List<Timebucket> */
    private List _modifyTimebucketList = new ArrayList();

    private static final String TITLE_CONFIG_TIMEBUCKET =
        _bundle.getString("title_configtimebucket");
	    
    public TimebucketListDialog(final Dialog owner, boolean modal) {
        super(owner, TITLE_CONFIG_TIMEBUCKET, modal);

        // Must come before initUserData, which walks this list to create the rows.
        initTimebucketList();
        initComponents();
        initUserData();
    }
    
    public TimebucketListDialog(final JFrame owner, boolean modal) {
        super(owner, TITLE_CONFIG_TIMEBUCKET, modal);

        initTimebucketList();
        initComponents();
        initUserData();
    }

    private void initTimebucketList() {    	
    	_timebucketList.addAll(MonitorBroker.getNoUseStateTimebuckets());
    }
    
    private void initComponents() {
        Container contentPane = getContentPane();
        contentPane.add(getBodyPanel(), BorderLayout.CENTER);
        contentPane.add(getConfirmPanel(), BorderLayout.SOUTH);
        
        pack();
    }
    
    private JPanel getBodyPanel() {
        // Column 1 grows with the table, then a 5dlu gap, then column 3 for the buttons. The table
        // spans rows 1 to 3, and the button panel sits in row 1.
        FormLayout layout = new FormLayout("p:g,5dlu,p", "p,5dlu,p:g");
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();        
        CellConstraints cc = new CellConstraints();
        
        // Column 0 holds TimebucketListTableCell objects and column 1 holds the YES/NO strings.
        // The selection listener, removeItem and okDialog all cast or compare values according to
        // this layout.
        _timebucketListModel = new ReadOnlyTableModel(null, COLUMNS);
        _timebucketListTable = SwingUtil.createJTable(_timebucketListModel);
        PerformanceUIUtil.setGraceHeader(_timebucketListTable);
        // With single selection, getSelectedRow in removeItem and getMinSelectionIndex in the
        // listener refer to the same row.
        _timebucketListTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);        
        _timebucketListTable.getSelectionModel().addListSelectionListener(
                new TimebucketListSelection());
        _timebucketListTable.setPreferredScrollableViewportSize(new Dimension(250, 200));
        builder.add(new JScrollPane(_timebucketListTable), cc.xywh(1, 1, 1, 3));

        builder.add(getOperationPanel(false, true), cc.xy(3, 1));
        getAddButton().setPreferredSize(DialogConstants.LONG_SIZE);
        getRemoveButton().setPreferredSize(DialogConstants.LONG_SIZE);
        getModifyButton().setPreferredSize(DialogConstants.LONG_SIZE);

        return builder.getPanel();
    }
    
    private void initUserData() {

    	// The list holds Long ids and is matched against each timebucket id in
    	// comparedTimebuckets.
    	List usedTimebucketIdList = SingletonScheduleBroker.getUsedTimebucketIdList();
        // Without this renderer, column 0 would show the cell object's toString rather than the
        // timebucket name.
        _timebucketListTable.getColumnModel().getColumn(0).setCellRenderer(
                new TimebucketListNameRenderer());
        
        int size = _timebucketList.size();
        for (int i = 0; i < size; ++ i) {
            Timebucket timebucket = (Timebucket)_timebucketList.get(i);
            boolean inUse;
            
            // A timebucket named "7*24", compared case-insensitively, is always shown as in use
            // whatever the id list says, so its Remove button stays disabled.
            if("7*24".equalsIgnoreCase(timebucket.getTimebucketName())) {
            	inUse = true;
            } else {
                inUse = comparedTimebuckets(timebucket, usedTimebucketIdList);
            }
            
            // Every loaded row is flagged as existing and unchanged, so okDialog sends it only if
            // an edit replaces its cell with one flagged as changed.
            _timebucketListModel.addRow(
                new Object[] {
                    new TimebucketListTableCell(timebucket, true, false),
                    inUse ? ICommonBundle.YES : ICommonBundle.NO
                }
            );
        }
    }
    
    /**
     * A linear scan that returns true on the first matching id and false for an empty list. For
     * example, with ids [3, 7] and a timebucket id of 7 it returns true. Every element must be a
     * Long, or the cast throws.
     */
    private boolean comparedTimebuckets(Timebucket timebucket, List usedTimebucketIdList) {
    	
    	int size = usedTimebucketIdList.size();
    	for (int i = 0; i < size; ++i) {  		
    		if (((Long)usedTimebucketIdList.get(i)).longValue() == timebucket.getTimebucketId())
    			return true;
    	}
    	return false;
    }

    private class TimebucketListSelection implements ListSelectionListener {
        public void valueChanged(final ListSelectionEvent event) {        	
        	// Skips the intermediate events fired while a selection is still being dragged.
        	if (event.getValueIsAdjusting()) {
        		return;
        	}

            ListSelectionModel model = (ListSelectionModel)event.getSource();            
            // When the selection becomes empty, the Remove button keeps whatever state it had
            // last.
            if (!model.isSelectionEmpty()) {
                int selectIndex = model.getMinSelectionIndex();
                // Rows marked YES in column 1 cannot be removed with the button.
                if (((String)_timebucketListModel.getValueAt(selectIndex, 1))
                		.equals(ICommonBundle.YES))                	
                    getRemoveButton().setEnabled(false);
                else {
                	getRemoveButton().setEnabled(true);
                }            	
            }
        }
    }
    
    private class TimebucketListNameRenderer
            extends JLabel implements TableCellRenderer {
        public TimebucketListNameRenderer() {
            super();
        }

        public Component getTableCellRendererComponent(final JTable table,
                final Object value, final boolean isSelected,
                final boolean hasFocus, final int row, final int column) {
            if (value instanceof TimebucketListTableCell) {
                setText(((TimebucketListTableCell)value)
                		.getTimebucket().getTimebucketName());
            } else {
                setText("");
            }

            // JLabel is not opaque by default, so without this the selection background would not
            // be painted.
            setOpaque(true);
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }
            return this;
        }
    }


    /**
     * The creation dialog receives the model itself. Any row it adds with a cell flagged as not
     * existing is later queued as an addition by okDialog.
     */
    protected void addItem() {
        DialogProvider.createTimebucketDialog(this,
                DialogConstants.BUTTON_NEW, _timebucketListModel, -1);  
    }

    protected void removeItem() {
        int selectRow = _timebucketListTable.getSelectedRow();
        // A null result means the selection did not pass the one-row check, for example when
        // selectRow is -1, so the method does nothing.
        if (null == SingletonValidator.checkAllDialog(this,
                DialogConstants.MESSAGE_ONE_ROW, selectRow,
                SelectionValidator.CLASS)) {
            return;
        }      

        String[] options = {
            DialogConstants.BUTTON_YES,
            DialogConstants.BUTTON_NO
        };
        int option = JOptionPane.showOptionDialog(
            this, MESSAGE_REMOVE_TIMEBUCKET, "", JOptionPane.YES_NO_OPTION,
            JOptionPane.WARNING_MESSAGE, null, DialogConstants.YES_NO_OPTION,
            options[1]);
        if (JOptionPane.YES_OPTION == option) {
            TimebucketListTableCell timebucketListCell = (TimebucketListTableCell)
            	_timebucketListModel.getValueAt(selectRow, 0);
            
            Timebucket timebucket = timebucketListCell.getTimebucket();
            long timebucketId = timebucket.getTimebucketId();
            // A timebucket whose id is -1 is only dropped from the table. Any other id is queued
            // for deletion on the server.
            if (-1L != timebucketId) {
                _removeIdList.add(
                    Long.valueOf(timebucketId));
            }
            // Once the row leaves the model, okDialog can no longer queue it as an addition or a
            // modification.
            PerformanceUIUtil.removeRow(_timebucketListTable,
                    _timebucketListModel, selectRow);
        }
    }

    protected void modifyItem() {
        int selectRow = _timebucketListTable.getSelectedRow();
        if (null == SingletonValidator.checkAllDialog(this,
                DialogConstants.MESSAGE_ONE_ROW, selectRow,
                SelectionValidator.CLASS)) {
            return;
        }
        DialogProvider.createTimebucketDialog(this,
                DialogConstants.BUTTON_MODIFY, _timebucketListModel, selectRow);
    }

    protected void okDialog() {
        // Rows whose cell is not existing are queued as additions, and existing cells flagged as
        // changed are queued as modifications; all others are skipped. For example, an untouched
        // loaded row, an edited loaded row and a newly added row give one modification and one
        // addition.
        int size = _timebucketListModel.getRowCount();
        for (int i = 0; i < size; ++ i) {
            TimebucketListTableCell tableCell = (TimebucketListTableCell)
        		_timebucketListModel.getValueAt(i, 0);
            
            Timebucket timebucket = tableCell.getTimebucket();
            if (!tableCell.isExisted()) {
                _addTimebucketList.add(timebucket);
            } else if (tableCell.isChanged()) {
                _modifyTimebucketList.add(timebucket);
            }
        }

        // On failure the user only sees a message; the dialog is still disposed and the queued
        // lists go with it.
        if (!putTimebucket()) {
            JOptionPane.showMessageDialog(this, MESSAGE_PUT_TIMEBUCKET);
        }
        dispose();
    }

    /**
     * Any exception from the proxy is logged and reported as false.
     */
    private boolean putTimebucket() {
        try {
            return ClientProxy.getInstance().putTimebucketBulk(_removeIdList,
                    _addTimebucketList, _modifyTimebucketList);
        } catch (Exception e) {
            _logger.error("TimebucketListDialog putTimebucketBulk", e);
            return false;
        }
    }
}
