/*
 * Lists users in a modal confirmation dialog so the user can tick enough of them for deletion to
 * bring the count within a licensed limit. On OK, doOK gathers the ticked users and checks that
 * the remaining count fits the limit and that an administrator remains. It then deletes those
 * users through the server and closes only when deleteUsers reports success; isOK then returns
 * true.
 */
package com.bratavik.mainframe.login;

import com.bratavik.common.login.User;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.util.ConfirmDialog;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

public class DeleteOverfullUsersDialog extends ConfirmDialog {
  private int _licenseUserCount;

  private boolean _isOK;
  private JTable _table;

  /**
   * populateTable needs _table, which only getCenterPane assigns, so the center pane must already
   * be built by the superclass constructor; a field initializer on _table would run after super
   * and reset it.
   */
  public DeleteOverfullUsersDialog(List administrators, int licenseUserCount) {
    super(Startup.getFrame(), NbBundle.getMessage(DeleteOverfullUsersDialog.class,"DeleteOverfullUsersDialog_titile"), true);
    _licenseUserCount = licenseUserCount;
    populateTable(administrators);
  }

  protected JPanel getCenterPane() {
    JPanel ret = new JPanel(new BorderLayout());
    JEditorPane topPane = new JEditorPane();
    topPane.setEditable(false);
    topPane.setContentType("text/html");
    topPane.setText("<br>" + NbBundle.getMessage(DeleteOverfullUsersDialog.class,"DeleteOverfullUsersDialog_label_prompt") + "<br>");

    ret.add(topPane, BorderLayout.NORTH);

    _table = SwingUtil.createJTable(new DeleteUserTableModel());
    ret.add(new JScrollPane(_table));

    return ret;
  }

  private void populateTable(List users) {

    DeleteUserTableModel tableModel = (DeleteUserTableModel) _table.getModel();
    int[] flags = LoginMBeanInvoker.getFlags();
    Iterator ee = users.iterator();
    while (ee.hasNext()) {
      User user = (User) ee.next();

      // Each row holds the User, its permission text and an unticked Delete flag.
      tableModel.addRow(new Object[] { user, UserAdminDialog.getStringPermission(user), Boolean.FALSE });

      if (flags == null) {
        break;
      }
    }

  }

  private List getSelectedUsers() {
    int[] flags = LoginMBeanInvoker.getFlags();
    List users = new ArrayList();

    DeleteUserTableModel tableModel = (DeleteUserTableModel) _table.getModel();
    for (int i = 0, size = tableModel.getRowCount(); i < size; i++) {
      Boolean deleted = (Boolean) tableModel.getValueAt(i, 2);
      if (deleted.booleanValue()) {
        users.add(tableModel.getValueAt(i, 0));
      }
      if (flags == null) {
        break;
      }
    }
    return users;
  }

  /**
   * remaining is the row count minus the ticked users: with 5 rows and a limit of 3, ticking one
   * leaves 4 and is refused, ticking two leaves 3 and passes, and ticking all five leaves 0 and is
   * refused.
   */
  private boolean validateDeletion(List users) {
    DeleteUserTableModel tableModel = (DeleteUserTableModel) _table.getModel();
    int remaining = tableModel.getRowCount() - users.size();
    if (remaining > _licenseUserCount) {
      JOptionPane.showMessageDialog(this, NbBundle.getMessage(DeleteOverfullUsersDialog.class,"DeleteOverfullUsersDialog_msg_stillTooMany"));
      return false;
    }

    if (remaining < 1) {
      JOptionPane.showMessageDialog(this, NbBundle.getMessage(DeleteOverfullUsersDialog.class,"DeleteOverfullUsersDialog_msg_oneAdminAtLeast"));
      return false;
    }
    if (!hasRemainingAdmin(tableModel)) {
      JOptionPane.showMessageDialog(this, NbBundle.getMessage(DeleteOverfullUsersDialog.class,"DeleteOverfullUsersDialog_msg_oneAdminAtLeast"));
      return false;
    }
    return true;
  }

  /**
   * Looks for an unticked row whose User is an administrator.
   */
  private boolean hasRemainingAdmin(DeleteUserTableModel tableModel) {
    int[] flags = LoginMBeanInvoker.getFlags();
    for (int i = 0, size = tableModel.getRowCount(); i < size; i++) {
      boolean isDeleted = ((Boolean) tableModel.getValueAt(i, 2)).booleanValue();
      if (flags == null) {
        return isDeleted;
      }
      if (isDeleted) {
        continue;
      }
      User user = (User) tableModel.getValueAt(i, 0);
      if (user.isAdministrator()) {
        return true;
      }
    }
    return false;
  }

  /**
   * The && short-circuits, so after the first failed deletion no more users are sent to the
   * server, and users deleted before the failure stay deleted.
   */
  private boolean deleteUsers(List users) {
    int[] flags = LoginMBeanInvoker.getFlags();
    boolean ok = true;
    Iterator ee = users.iterator();
    while (ee.hasNext()) {
      User user = (User) ee.next();
      String name = user.getName();
      if (flags == null) {
        return ok;
      }
      ok = ok && LoginMBeanInvoker.deleteUser(name).isSuccess();
    }
    return ok;
  }

  protected void doOK() {
    List users = getSelectedUsers();
    if (!validateDeletion(users)) {
      return;
    }

    // On failure the dialog stays open and _isOK stays false.
    if (!deleteUsers(users)) {
      JOptionPane.showMessageDialog(this, NbBundle.getMessage(DeleteOverfullUsersDialog.class ,"DeleteOverfullUsersDialog_msg_deleteFailed"));
      return;
    }
    
    _isOK = true;
    dispose();

  }

  public boolean isOK() {
    return _isOK;
  }

  /**
   * The User column shows each object through its toString.
   */
  static class DeleteUserTableModel extends DefaultTableModel {

    private final static String COLUMN_NAMES[] = { NbBundle.getMessage(DeleteOverfullUsersDialog.class ,"DeleteOverfullUsersDialog_tableColumn_user") , ICommonBundle.GROUP , NbBundle.getMessage(DeleteOverfullUsersDialog.class ,"DeleteOverfullUsersDialog_tableColumn_delete")  };

    public String getColumnName(int column) {
      return COLUMN_NAMES[column];
    }

    public int getColumnCount() {
      return COLUMN_NAMES.length;
    }

    public boolean isCellEditable(int row, int column) {
      if (column == 2) {
        return true;
      }
      return false;

    }

    /**
     * Returning Boolean for column 2, the only editable column, makes JTable draw and edit it as a
     * checkbox; the other columns fall back to Object.
     */
    public Class getColumnClass(int columnIndex) {
      if (columnIndex == 2) {
        return Boolean.class;
      }
      return super.getColumnClass(columnIndex);
    }
  }

}
