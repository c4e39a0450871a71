package com.bratavik.mainframe.login;

import com.bratavik.common.login.ResponseUserManage;
import com.bratavik.common.login.User;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.performance.ReadOnlyTableModel;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

/**
 * Lists the users (name, full name, group, active) and adds, edits and deletes them through the
 * server's Login MBean. Each row also keeps the user's organizations in a hidden fifth column,
 * which UserInfoDialog reads through getRowData.
 */
public class UserAdminDialog extends JDialog implements ActionListener {

    public static final String STRING_ADMINISTRATOR = getMessage("STRING_administrator");
    public static final String STRING_OPERATOR = getMessage("STRING_operator");
    public static final String STRING_OBSERVER = getMessage("STRING_observer");
    public static final String[] STRING_PERMISSIONS = {STRING_ADMINISTRATOR, STRING_OPERATOR, STRING_OBSERVER};

    private static final int ORGANIZATIONS_COLUMN = 4;

    private final DefaultTableModel _model;
    private final JTable _userTable;
    private final JButton _addButton = new JButton(ICommonBundle.ADD);
    private final JButton _editButton = new JButton(ICommonBundle.EDIT);
    private final JButton _deleteButton = new JButton(ICommonBundle.DELETE);
    private final JButton _closeButton = new JButton(ICommonBundle.CLOSE);
    private boolean _isAdd;

    public UserAdminDialog(Frame owner) {
        super(owner, getMessage("TITLE_user_admin_dialog"), true);
        _model = new ReadOnlyTableModel(null, new Object[]{getMessage("COLUMN_user_name"),
                getMessage("COLUMN_user_fullname"), getMessage("COLUMN_user_group"),
                getMessage("COLUMN_user_active"), ""});
        _userTable = new JTable(_model);
        _userTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _userTable.removeColumn(_userTable.getColumnModel().getColumn(ORGANIZATIONS_COLUMN));

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        for (JButton button : new JButton[]{_addButton, _editButton, _deleteButton, _closeButton}) {
            button.addActionListener(this);
            buttons.add(button);
        }
        getContentPane().add(new JScrollPane(_userTable), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        SwingUtil.dialogBindingESC(this, null);
        updateUserTable();
        setSize(560, 360);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == _addButton) {
            _isAdd = true;
            new UserInfoDialog(this, getMessage("TITLE_add_user"), false);
        } else if (e.getSource() == _editButton) {
            if (_userTable.getSelectedRow() < 0) {
                JOptionPane.showMessageDialog(this, getMessage("MSG_user_admin_select"));
                return;
            }
            _isAdd = false;
            Vector row = getRowData();
            boolean isLastAdmin = STRING_ADMINISTRATOR.equals(row.get(2)) && countActiveAdministrators() <= 1;
            new UserInfoDialog(this, getMessage("TITLE_edit_user"), isLastAdmin);
        } else if (e.getSource() == _deleteButton) {
            deleteSelectedUser();
        } else if (e.getSource() == _closeButton) {
            dispose();
        }
    }

    /**
     * The logged-in user cannot delete themselves.
     */
    private void deleteSelectedUser() {
        if (_userTable.getSelectedRow() < 0) {
            JOptionPane.showMessageDialog(this, getMessage("MSG_user_admin_select"));
            return;
        }
        String name = getRowData().get(0).toString();
        if (name.equals(Startup.getCurrentUserName())) {
            JOptionPane.showMessageDialog(this, getMessage("MSG_user_admin_delete_self"));
            return;
        }
        if (JOptionPane.showConfirmDialog(this, getMessage("MSG_user_admin_delete_confirm", name),
                ICommonBundle.CONFIRM, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        ResponseUserManage response = LoginMBeanInvoker.deleteUser(name);
        if (!response.isSuccess()) {
            response.showErrorMessage(this);
        }
        updateUserTable();
    }

    private int countActiveAdministrators() {
        int count = 0;
        for (int row = 0; row < _model.getRowCount(); row++) {
            if (STRING_ADMINISTRATOR.equals(_model.getValueAt(row, 2)) && Boolean.TRUE.equals(_model.getValueAt(row, 3))) {
                count++;
            }
        }
        return count;
    }

    /**
     * Whether the user dialog now open adds a user (true) or edits the selected one.
     */
    public boolean isAdd() {
        return _isAdd;
    }

    /**
     * The selected row: name, full name, group, active, organization list.
     */
    public Vector getRowData() {
        return _model.getDataVector().get(_userTable.getSelectedRow());
    }

    public JTable getUserTable() {
        return _userTable;
    }

    /**
     * Adds the user or saves the edited one; false, after showing why, when the server refuses.
     */
    public boolean modifyUserInfo(User user) {
        ResponseUserManage response = _isAdd ? LoginMBeanInvoker.addUser(user) : LoginMBeanInvoker.modifyUserInfo(user);
        if (!response.isSuccess()) {
            response.showErrorMessage(this);
            return false;
        }
        updateUserTable();
        return true;
    }

    public void updateUserTable() {
        _model.setRowCount(0);
        List users = LoginMBeanInvoker.getAllUsers();
        if (users == null) {
            return;
        }
        for (Object o : users) {
            User user = (User) o;
            List orgs = user.getOrganizations() == null ? new ArrayList() : user.getOrganizations();
            _model.addRow(new Object[]{user.getName(), user.getFullName(), getStringPermission(user),
                Boolean.valueOf(user.isActive()), orgs});
        }
    }

    /**
     * The user level of a group as the table shows it; an unknown group counts as observer.
     */
    public int stringPermission2Int(String permission) {
        if (STRING_ADMINISTRATOR.equals(permission)) {
            return User.USER_ADMIN;
        }
        if (STRING_OPERATOR.equals(permission)) {
            return User.USER_OPERATOR;
        }
        return User.USER_OBSERVER;
    }

    public static String getStringPermission(User user) {
        if (user.isAdministrator()) {
            return STRING_ADMINISTRATOR;
        }
        if (user.isOperator()) {
            return STRING_OPERATOR;
        }
        return STRING_OBSERVER;
    }

    private static String getMessage(String key, Object... args) {
        return NbBundle.getMessage(UserAdminDialog.class, key, args);
    }
}
