/*
 * Lists performance groups in a single-column, single-selection table and lets the user add,
 * rename and remove them through the add, remove and modify hooks of OperationDialog, which this
 * class overrides. Rows are loaded once from MonitorBroker's name-to-id map. Each change is sent
 * to the server through ClientProxy before the table model is updated. When opened from a
 * ManageMonitorDialog, renames and removals are also passed to that parent so its monitor list
 * stays in step. Selecting the group named Default disables remove and modify.
 */
package com.bratavik.mainframe.performance;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.performance.Group;
import com.bratavik.common.performance.TargetFactory;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * Allows the user to add, modify and remove groups.
 */
public class ManageGroupDialog extends OperationDialog
{
  // static objects and constants
  private static final String TITLE  = _bundle.getString("title_group");

  private static final String BUTTON_REMOVE_GROUP  = _bundle.
      getString("button_removegroup1");

  private static final String MESSAGE_MODIFY_GROUP = _bundle.getString(
      "message_modifygroup");

  private static final String TITLE_REMOVE_GROUP   = _bundle.getString(
      "title_removegroup");

  /**
   * Each of the four bundle lines is preceded by a newline, so the confirmation text starts with a
   * blank line and shows one sentence per line.
   */
  private static final String MESSAGE_REMOVE_GROUP =
      "\n" +
      _bundle.getString("message_removegroup1") +
      "\n" +
      _bundle.getString("message_removegroup2") +
      "\n" +
      _bundle.getString("message_removegroup3") +
      "\n" +
      _bundle.getString("message_removegroup4");

  private static final String[] COLUMNS = {
      DialogConstants.LABEL_NAME};

  // components
  /** Group list table component */
  private JTable       _groupListTable;
  /**
   * Holds one LongIdNameByNameCell per row in column 0; every read in this class casts that column
   * back to that type.
   */
  private DefaultTableModel _groupListModel;
  /**
   * Set only by the JDialog constructor; it stays null when the dialog is opened from a frame, and
   * the parent sync calls are then skipped.
   */
  private ManageMonitorDialog _monitorDialog;

  /**
   * Button order matters because showOptionDialog returns the index of the chosen button. In
   * removeItem, index 0 maps to YES_OPTION, 1 to NO_OPTION and 2 to CANCEL_OPTION, while index 3
   * (quit, also the default) matches no case and removes nothing.
   */
  private static String[] OPTIONS = {BUTTON_REMOVE_GROUP,
                                    DialogConstants.BUTTON_REMOVE_DEPENDENCIES,
                                    DialogConstants.BUTTON_REMOVE_MONITORS,
                                    DialogConstants.BUTTON_QUIT};

  public ManageGroupDialog(Frame parentFrame, boolean isModal)
  {
    super(parentFrame, TITLE, isModal);
    initComponents();
    initUserData();
  }

  public ManageGroupDialog(JDialog parentDialog, boolean isModal)
  {
    super(parentDialog, TITLE, isModal);
    // The cast requires the parent to be a ManageMonitorDialog; any other dialog type throws
    // ClassCastException here.
    _monitorDialog = (ManageMonitorDialog)parentDialog;
    initComponents();
    // Components must exist before this call, because initUserData adds rows to the model created
    // in getBodyPanel.
    initUserData();
  }

  private void initComponents()
  {
    setResizable(false);
    Container contentPane = getContentPane();
    contentPane.add(getBodyPanel(), BorderLayout.CENTER);
    contentPane.add(getClosePanel(), BorderLayout.SOUTH);
    pack();
  }

  private JPanel getBodyPanel()
  {
    // The table sits in column 1 and spans rows 1 to 3, so the growing last row lets it stretch
    // below the operation panel placed at column 3, row 1.
    FormLayout layout = new FormLayout(
        "p,5dlu,p",   //columns
        "p,3dlu,p:g");        //rows
    PanelBuilder builder = new PanelBuilder(layout);
    builder.setDefaultDialogBorder();
    CellConstraints cc = new CellConstraints();

    //create group table
    _groupListModel = new ReadOnlyTableModel(null, COLUMNS);
    _groupListTable = SwingUtil.createJTable(_groupListModel);
    PerformanceUIUtil.setGraceHeader(_groupListTable);
    _groupListTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);    
    _groupListTable.setPreferredScrollableViewportSize(new Dimension(200, 150));

    builder.add(new JScrollPane(_groupListTable), cc.xywh(1, 1, 1, 3));
    builder.add(getOperationPanel(false, true), cc.xy(3, 1));
    
    TableColumnModel cm = _groupListTable.getColumnModel();
    cm.getColumn(0).setCellRenderer(new IdNameRenderer("Default"));
    
    getAddButton().setPreferredSize(DialogConstants.LONG_SIZE);
    getRemoveButton().setPreferredSize(DialogConstants.LONG_SIZE);
    getModifyButton().setPreferredSize(DialogConstants.LONG_SIZE);

    _groupListTable.getSelectionModel().addListSelectionListener(
        new GroupListSelection());
        
    return builder.getPanel();
  }

  private void initUserData()
  {
    // Map values are read as Number and widened to long, and keys become display names through
    // toString.
    Map groups = MonitorBroker.getGroupNameToId();
    for (Iterator it = groups.entrySet().iterator(); it.hasNext();)
    {
      Map.Entry node = (Map.Entry)it.next();
      long groupId = ( (Number) node.getValue()).longValue();
      String groupName = node.getKey().toString();
      _groupListModel.addRow(new Object[]
          {
          new LongIdNameByNameCell(groupId, groupName)});
    }
  }
 
  protected void addItem()
  {
    // Cancel returns null and an empty entry returns an empty string; both leave the table
    // unchanged.
    String newGroup = JOptionPane.showInputDialog(this,
                                                  DialogConstants.
                                                  MESSAGE_ADD_GROUP);
    if ( newGroup == null || newGroup.length() == 0)
      return;

    // Checks the name against the rows already shown, ignoring case, before asking the server.
    if (isLapped(newGroup))
    {
      JOptionPane.showMessageDialog(this, DialogConstants.MESSAGE_NAME_LAP);
      return;
    }

    // store new group
    long id = -1;
    // The group is sent with id -1, and the id returned by the server replaces it. If storing
    // throws, id stays -1, so the same name-clash message is shown as for a rejected name and no
    // row is added.
    try
    {
      id = ClientProxy.getInstance().storeGroup(new Group(id, newGroup));
    }
    catch (Exception ex)
    {
      _logger.error("store group", ex);
    }
    if (id == -1)
    {
      JOptionPane.showMessageDialog(this, DialogConstants.MESSAGE_NAME_LAP);
      return;
    }
    _groupListModel.addRow(new Object[] {new LongIdNameByNameCell(id, newGroup)});
  }
  
  private void removeRow(int row)
  {
    PerformanceUIUtil.removeRow(_groupListTable, _groupListModel, row);
  }

  protected void removeItem()
  {
    int index = _groupListTable.getSelectedRow();
    // A null result means the selection check failed, for example with no row selected (index -1),
    // and the check has already informed the user.
    Object validate = SingletonValidator.checkAllDialog(this,
        DialogConstants.MESSAGE_ONE_ROW, new Integer(index),
        SelectionValidator.CLASS);

    if (validate == null)
      return;

    try
    {
      int option = JOptionPane.showOptionDialog(this,
                                                MESSAGE_REMOVE_GROUP,
                                                TITLE_REMOVE_GROUP,
                                                JOptionPane.YES_NO_CANCEL_OPTION,
                                                JOptionPane.WARNING_MESSAGE,
                                                null,
                                                OPTIONS,
                                                OPTIONS[3]);
      // The selected group is read after the dialog closes but before any change, so the index
      // still points at the same row.
      LongIdNameByNameCell group = (LongIdNameByNameCell)_groupListTable.getValueAt(index, 0);
      switch (option)
      {
        // Keeps the dependent monitors. They are first moved to group -1 on the server and in the
        // parent dialog, and the group itself is removed on the server only if that move
        // succeeded.
        case JOptionPane.YES_OPTION:
        {
          //set dependent monitors to default group
          boolean result1 = ClientProxy.getInstance().
              modifyMonitorGroupId(group.getId(), -1L);

          if (result1)
          {
            //modify dependent monitors to default fold
            if (_monitorDialog != null)
              _monitorDialog.modifyGroups(group.getId(), -1L);
            // The chosen option index is passed on so the server knows which removal mode was
            // picked.
            ClientProxy.getInstance().removeGroup(group.getId(), option);
          }
          removeRow(index);
          break;
        }
        // Both remaining choices remove the group on the server, which returns the ids of the
        // monitors it deleted. A null or empty list means there is nothing for the parent dialog
        // to drop.
        case JOptionPane.NO_OPTION:
        case JOptionPane.CANCEL_OPTION:
        {
          //remove group and it's dependent monitors
          List ids = ClientProxy.getInstance().removeGroup(
              group.getId(), option);
          if (ids == null || ids.size() <= 0)
          {
            removeRow(index);
            break;
          }
          if (_monitorDialog != null)
            _monitorDialog.removeMonitors(ids);
          removeRow(index);
          break;
        }
      }
    }
    catch (Exception ex)
    {
      _logger.error("modify monitor groupid", ex);
    }
  }

  protected void modifyItem()
  {
    int index = _groupListTable.getSelectedRow();
    Object validate = SingletonValidator.checkAllDialog(this,
        DialogConstants.MESSAGE_ONE_ROW, new Integer(index),
        SelectionValidator.CLASS);

    if (validate == null)
      return;

    LongIdNameByNameCell oldGroup = (LongIdNameByNameCell)_groupListTable.getValueAt(index, 0);    
    String oldName = oldGroup.getName();
    String newName = JOptionPane.showInputDialog(this,
        MESSAGE_MODIFY_GROUP, oldName);

    if (newName == null || newName.length() == 0)
      return;

    try
    {
      // A name that differs only by case is treated as unchanged. This also stops isLapped from
      // matching the selected row's own name and reporting a clash.
      if (newName.equalsIgnoreCase(oldName))
      {
        return;
      }
      else if (isLapped(newName))
      {
        JOptionPane.showMessageDialog(this, DialogConstants.MESSAGE_NAME_LAP);
        return;
      }

      Group group = TargetFactory.getGroup(oldGroup.getId(), newName);
      boolean success = ClientProxy.getInstance().modifyGroupName(group);
      if (success)
      {
        LongIdNameByNameCell newGroup = new LongIdNameByNameCell(oldGroup.getId(), newName);
        Object[] newRow =
        {
            newGroup
        };
        // The model has one column, matching the one-element newRow; updating cells in place keeps
        // the selection on the same row.
        for (int i = 0, n = _groupListModel.getColumnCount(); i < n; i++)
        {
          _groupListModel.setValueAt(newRow[i], index, i);
        }
        
        if (_monitorDialog != null)
        {
          // The id is unchanged, so passing it as both the old and new id lets the parent dialog
          // refresh the group name shown for its monitors.
          _monitorDialog.modifyGroups(oldGroup.getId(), newGroup.getId());
        }
      }
      else
      {
        JOptionPane.showMessageDialog(this, DialogConstants.MESSAGE_NAME_LAP);
      }
    }
    catch (Exception ex)
    {
      _logger.error("modify group name", ex);
    }
  }
  
  private void enableOperations(boolean enable)
  { 
    getRemoveButton().setEnabled(enable);
    getModifyButton().setEnabled(enable);
  }
  
  /**
   * Linear, case-insensitive scan of column 0; for example "default" matches an existing
   * "Default". Returns false on an empty table.
   */
  private boolean isLapped(String name)
  {
    int count = _groupListTable.getRowCount();
    for (int i = 0; i < count; i++)
    {
      LongIdNameByNameCell group = (LongIdNameByNameCell)_groupListModel.getValueAt(i, 0);
      if (name.equalsIgnoreCase(group.getName()))
        return true;
    }
    return false;
  }

  /////////////////////////////////////////////////////////////////////
  //Inner class GroupListSelection
  ////////////////////////////////////////////////////////////////////
  private class GroupListSelection
      implements ListSelectionListener
  {
    public void valueChanged(ListSelectionEvent e)
    {
      // Skips the intermediate events fired while the selection is still changing.
      if (e.getValueIsAdjusting())
        return;
      ListSelectionModel lsm = (ListSelectionModel) e.getSource();
      // An empty selection leaves the buttons in whatever state they already had.
      if (!lsm.isSelectionEmpty())
      {
        int selectedRow = lsm.getMinSelectionIndex();
        LongIdNameByNameCell group = (LongIdNameByNameCell)_groupListModel.getValueAt(selectedRow, 0);
        if (group.getName().equalsIgnoreCase("Default")) //the default group can't be removed or renamed
          enableOperations(false);
        else
          enableOperations(true);
      }
    }
  }
}
