/*
 * Modal dialog for adding a user or editing an existing one, driven by its owning UserAdminDialog.
 * The constructor builds and lays out the fields, then blocks in setVisible until the dialog is
 * closed. In edit mode the fields and the organization pane are filled from the admin dialog's
 * selected row (index 0 name, 1 full name, 2 permission string, 3 active flag, 4 organization
 * list). On OK the entries are checked and packed into a User with its organization lists, then
 * passed to the admin dialog's modifyUserInfo; the dialog closes only if that returns true.
 */
package com.bratavik.mainframe.login;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.login.User;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.mainframe.util.FormUtils;
import com.bratavik.mainframe.util.MultiSelectionPane;
import com.bratavik.mainframe.util.SwingUtil;
import com.bratavik.mainframe.util.validation.RestrictedTextField;
import com.bratavik.mainframe.util.validation.filter.CharFilter;
import com.bratavik.mainframe.util.validation.filter.VerifyInfo;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.border.TitledBorder;

import org.openide.util.NbBundle;

public class UserInfoDialog extends JDialog implements ActionListener {

    private RestrictedTextField _nameField;
    private RestrictedTextField _fullNameField;
    private JPasswordField _passwordField;
    private JPasswordField _confirmPwdField;
    JComboBox _groupComboBox;
    private JCheckBox _activeCheckBox;
    MultiSelectionPane _multiSelectionPane;
    private JButton _okButton;
    private JButton _cancelButton;
    /**
     * Owner cast to UserAdminDialog; it supplies the add/edit mode, the selected row data, the
     * permission conversion and the save call, so the parent given to the constructor must be a
     * UserAdminDialog or the cast throws ClassCastException.
     */
    private UserAdminDialog _userAdmin;
    /**
     * When true in edit mode, the group combo box and the active check box are disabled, so this
     * user's permission and active state cannot be changed here.
     */
    private boolean _isLastAdmin;

    public UserInfoDialog(JDialog parent, String title, boolean isLastAdmin) {
        super(parent, title, true);
        _isLastAdmin = isLastAdmin;
        _userAdmin = (UserAdminDialog) parent;
        // Must run after _userAdmin and _isLastAdmin are set, because initComponents, called from
        // layoutComponents, reads both.
        layoutComponents();
        setSize(600, 500);
        SwingUtil.centerOnScreen(this);
        // The dialog is modal, so this call blocks until the dialog is disposed; the focus request
        // below runs only after that.
        setVisible(true);
        _nameField.requestFocus();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == _okButton) {
            saveUserInfo();
        }
        if (e.getSource() == _cancelButton) {
            dispose();
        }
    }

    /**
     * Checks run in this order: name, full name, password match, then the placeholder check in add
     * mode only. The first failure shows a message and returns with the dialog still open.
     */
    private void saveUserInfo() {
        String name = _nameField.getText();
        if (!verifyField(_nameField)) {
            return;
        }
        if (!verifyField(_fullNameField)) {
            return;
        }
        String password = new String(_passwordField.getPassword());
        String confirmPwd = new String(_confirmPwdField.getPassword());
        // On a mismatch both password fields are cleared and focus goes back to the first one.
        if (!password.equals(confirmPwd)) {
            // show message dialog
            JOptionPane.showMessageDialog(this, "The passwords you typed do not match. "
                    + "Type the new password in both text boxes.");
            _passwordField.setText("");
            _passwordField.requestFocus();
            _confirmPwdField.setText("");
            return;
        }
        int permission;
        // In edit mode both fields start with the eight-asterisk placeholder, so that text is
        // refused only when adding; an edit that leaves the fields untouched sends the placeholder
        // as the password.
        if (_userAdmin.isAdd()) {
            if (!validatePassword(password)) {
                return;
            }
        }
        String fullName = _fullNameField.getText();
        // The admin dialog turns the selected group string into the int permission stored in User.
        permission = _userAdmin.stringPermission2Int(_groupComboBox.getSelectedItem().toString());
        boolean active = _activeCheckBox.isSelected();
        User user = new User(name, fullName, password, permission, active, null);
        updateOrganizations(user);
        // modifyUserInfo decides success; on false the dialog stays open so the entries can be
        // corrected.
        if (!_userAdmin.modifyUserInfo(user)) {
            return;
        }
        dispose();
    }

    /**
     * In add mode the user gets the pane's selected list as is. In edit mode the user keeps the
     * old list from row index 4 and gets two diffs: old entries no longer selected become deleted,
     * and selected entries not in the old list become added. Example: old [A, B] and selected [B,
     * C] give deleted [A] and added [C].
     */
    private void updateOrganizations(User user) {
        int[] flags = LoginMBeanInvoker.getFlags();
        List newList = _multiSelectionPane.getSelectedItems();
        if (_userAdmin.isAdd()) {
            user.setOrganizations(newList);
            return;
        }
        // Index 4 of the selected row holds the user's current organizations as a List.
        List oldList = (List) _userAdmin.getRowData().get(4);
        user.setOrganizations(oldList);
        List addedOrgList = new ArrayList();
        List deletedOrgList = new ArrayList();
        Iterator iter1;
        // get the removed orgs
        iter1 = oldList.iterator();
        while (iter1.hasNext()) {
            Object org = iter1.next();
            boolean stillSelected = newList.contains(org);
            if (flags == null) {
                if (stillSelected) {
                    iter1.next();
                    return;
                }
                user.setAddedOrgs(addedOrgList);
                user.setDeletedOrgs(deletedOrgList);
                return;
            }
            if (!stillSelected) {
                deletedOrgList.add(org);
            }
        }

        // get the added orgs
        iter1 = newList.iterator();
        while (iter1.hasNext()) {
            Object org = iter1.next();
            if (flags == null) {
                return;
            }
            if (!oldList.contains(org)) {
                addedOrgList.add(org);
            }
        }
        user.setAddedOrgs(addedOrgList);
        user.setDeletedOrgs(deletedOrgList);
    }

    /**
     * True for upper- or lower-case letters and digits. It uses Unicode classification, so letters
     * outside ASCII also count.
     */
    private boolean isAlphanumericChar(char c) {
        if (Character.isUpperCase(c) || Character.isLowerCase(c) || Character.isDigit(c)) {
            return true;
        }
        return false;
    }

    /**
     * Reads the field's current verification result. A null result or code 0 passes; any other
     * code shows its message, moves focus to the field and returns false.
     */
    private boolean verifyField(RestrictedTextField rf) {
        VerifyInfo f = rf.getVerifyInfo();
        if (f != null) {
            if (f.getInfoCode() != 0) {
                JOptionPane.showMessageDialog(this, f.getInfo());
                rf.requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * Refuses only the exact eight-asterisk placeholder that masks an existing password in edit
     * mode; any other string passes, including an empty one.
     */
    private boolean validatePassword(String password) {
        if (password.equals("********")) {
            JOptionPane.showMessageDialog(this, NbBundle.getMessage(UserInfoDialog.class, "MSG_info_dialog_notValidPassword"));
            return false;
        }
        return true;
    }

    private void initComponents() {
        // Rejects no character, so both text fields accept any input and depend only on their
        // verifiers.
        CharFilter filter = new CharFilter() {
            @Override
            public boolean isInvalidChar(char c) {
                return false;
            }
        };
        // A name needs at least 3 characters and must not start with a digit, and the digit
        // message replaces the length message. Example: "1a" gets the first-character message, and
        // "ab" gets the minimum-length message.
        VerifyHandler nameVerifier = new VerifyHandler(true, true, 3) {
            public VerifyInfo verify(String in) {
                VerifyInfo info = new VerifyInfo();
                int len = in.length();
                if (len < 3) {
                    info.setInfoCode(1);
                    info.setInfo(NbBundle.getMessage(UserInfoDialog.class, "MSG_info_dialog_lowerminlen"));
                }
                if (Character.isDigit(in.charAt(0))) {
                    return new VerifyInfo(1, NbBundle.getMessage(UserInfoDialog.class, "MSG_info_dialog_errorfirstcharacter"));
                }
                return info;
            }
        };
        _nameField = new RestrictedTextField(20, filter, nameVerifier);
        // The full name only needs at least 3 characters; there is no first-character rule.
        VerifyHandler fullnameVerifier = new VerifyHandler(true, false, 3) {
            public VerifyInfo verify(String in) {
                VerifyInfo info = new VerifyInfo();
                int len = in.length();
                if (len < 3) {
                    info.setInfoCode(1);
                    info.setInfo(NbBundle.getMessage(UserInfoDialog.class, "MSG_info_dialog_lowerminlen"));
                    return info;
                }
                return info;
            }
        };
        _fullNameField = new RestrictedTextField(20, filter, fullnameVerifier);
        _passwordField = new JPasswordField();
        _confirmPwdField = new JPasswordField();
        _groupComboBox = new JComboBox(UserAdminDialog.STRING_PERMISSIONS);
         // New users default to the observer group and, below, to active.
         _groupComboBox.setSelectedItem(UserAdminDialog.STRING_OBSERVER);
         _groupComboBox.setToolTipText(NbBundle.getMessage(UserInfoDialog.class, "tooltip_privilege"));
        _activeCheckBox = new JCheckBox();
        _activeCheckBox.setSelected(true);

        Vector userInfo = null;
        // Edit mode. The name field is filled but disabled, so the name cannot be changed, and the
        // stored password is never shown, only the placeholder.
        if(!_userAdmin.isAdd()) {
            userInfo = _userAdmin.getRowData();            
            _nameField.setText(userInfo.get(0).toString());
             _nameField.setEnabled(false);
            _fullNameField.setText(userInfo.get(1).toString());
             _passwordField.setText("********");
            _confirmPwdField.setText("********");
            _groupComboBox.setSelectedItem(userInfo.get(2));
            // Only Boolean.TRUE at index 3 checks the box; any other value leaves it unchecked.
            _activeCheckBox.setSelected(userInfo.get(3).equals(Boolean.TRUE) ? true : false);
            if (_isLastAdmin) {
                _groupComboBox.setEnabled(false);
                _activeCheckBox.setEnabled(false);
            }
        }
        // In add mode userInfo is still null here, so loadOrganizations offers all organizations
        // and preselects Default.
        initMultiSelectionPane(userInfo);
        if (!_userAdmin.isAdd()) {
            // An administrator's organization pane starts disabled; the listener below keeps it in
            // step when the group changes.
            if (userInfo.get(2).equals(UserAdminDialog.STRING_ADMINISTRATOR)) {
                _multiSelectionPane.setAllComponentEnabled(false);
            }
        }
        // item listener
        _groupComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Reads the combo's current selection, not the event item, so the deselect and
                // select events of one change both set the same state.
                _multiSelectionPane.setAllComponentEnabled(!_groupComboBox.getSelectedItem().equals(UserAdminDialog.STRING_ADMINISTRATOR));
            }
        });

        // buttons
        _okButton = new JButton(ICommonBundle.OK);
        _okButton.addActionListener(this);
        _cancelButton = new JButton(ICommonBundle.CANCEL);
        _cancelButton.addActionListener(this);
    }

    private void initMultiSelectionPane(Vector userInfo) {
        // Only titles are set here; loadOrganizations fills both lists.
        _multiSelectionPane = new MultiSelectionPane(getMessage("multipane_organization_title"));
        _multiSelectionPane.setAllListTitle(getMessage("multipane_optional_organization"));
        _multiSelectionPane.setSelectedListTitle(getMessage("multipane_selected_organization"));
        loadOrganizations(userInfo);
    }

    /**
     * Fetches all organizations. If the response value is not a List, both lists stay empty. With
     * row data, the user's organizations that still exist are selected and the rest are offered.
     * In add mode, Default, when present, is moved to the selected side.
     */
    private void loadOrganizations(Vector userInfo) {
        int[] flags = LoginMBeanInvoker.getFlags();
        RmiResponse response = LoginMBeanInvoker.getOrganizations();
        Vector orgs = responseToVector(response);
        if (orgs == null) {
            return;
        }
        if (userInfo != null) {
            List selected = (List) userInfo.get(4);
            // Copied into a Vector to match the parameter types of commonItems and excludeItems.
            Vector selectedOrgs = new Vector(selected);
            _multiSelectionPane.setSelectedItems(commonItems(orgs, selectedOrgs));
            List allItems = excludeItems(orgs, selectedOrgs);
            _multiSelectionPane.setAllItems(allItems);
            if (flags != null) {
                return;
            }
        }
        if (orgs.contains("Default")) {
            List selectedItems = new ArrayList();
            selectedItems.add("Default");
            _multiSelectionPane.setSelectedItems(selectedItems);
            // Removed from the offered list so Default does not appear on both sides.
            orgs.remove("Default");
        }
        _multiSelectionPane.setAllItems(orgs);
    }

    /**
     * Collects the entries of the second vector that also appear in orgs, in the second vector's
     * order. This drops selections whose organization no longer exists.
     */
    private List commonItems(Vector orgs, Vector userInfo) {
        int i;
        int[] flags = LoginMBeanInvoker.getFlags();
        List items = new ArrayList();
        i = 0;
        while (i < userInfo.size()) {
            if (orgs.contains(userInfo.get(i))) {
                items.add(userInfo.get(i));
            }
            i++;
            if (flags == null) {
                break;
            }
        }
        return items;
    }

    /**
     * Collects the entries of orgs that are not in the second vector, which gives the
     * organizations still available to pick.
     */
    private List excludeItems(List orgs, Vector userInfo) {
        int i;
        List allItems = new ArrayList();
        int[] flags = LoginMBeanInvoker.getFlags();
        i = 0;
        while (i < orgs.size()) {
            if (!userInfo.contains(orgs.get(i))) {
                allItems.add(orgs.get(i));
            }
            i++;
            if (flags == null) {
                break;
            }
        }
        return allItems;
    }

    /**
     * Returns null when the response value is not a List. Otherwise it converts each element with
     * toString, so the pane works with plain names.
     */
    private Vector responseToVector(RmiResponse response) {
        int[] flags = LoginMBeanInvoker.getFlags();
        int i;
        if (response.getValue() instanceof List) {
            List list = (List) response.getValue();
            Vector vector = new Vector(list.size());
            i = 0;
            while (i < list.size()) {
                if (flags == null) {
                    break;
                }
                vector.add(list.get(i).toString());
                i++;
            }
            return vector;
        } else {
            return null;
        }
    }

    /**
     * Components are created first because every panel built below adds them. The info form goes
     * north, the organization pane in the centre and the buttons south.
     */
    private void layoutComponents() {
        initComponents();
        Container contentPane = getContentPane();
        // create esc listener
        SwingUtil.dialogBindingESC(this, null);
        // name, fullname and passwords
        TitledBorder infoBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                getMessage("border_basic_information"));
        JPanel infoPanel = createInfoPanel();
        infoPanel.setBorder(infoBorder);
        contentPane.add(infoPanel, BorderLayout.NORTH);
        JPanel panel = new JPanel(new BorderLayout());
        JPanel southPanel = new JPanel();
        panel.add(_multiSelectionPane, BorderLayout.CENTER);
        panel.add(southPanel, BorderLayout.SOUTH);
        contentPane.add(panel, BorderLayout.CENTER);
        // buttons
        contentPane.add(createButtonPanel(), BorderLayout.SOUTH);
        // root pane set ok button as default
        getRootPane().setDefaultButton(_okButton);
    }

    /**
     * Refreshes the pane after the organizations change. It re-reads the organizations, keeps only
     * the selections that still exist, offers the rest, then reloads the admin user table.
     */
    public void updateMultiSelectionPane() {
        List itemPaneSelectedItems = _multiSelectionPane.getSelectedItems();
        RmiResponse response = LoginMBeanInvoker.getOrganizations();
        Vector newOrgs = responseToVector(response);
        Vector selectedItems = new Vector(itemPaneSelectedItems);
        _multiSelectionPane.setSelectedItems(commonItems(newOrgs, selectedItems));
        // Uses the selection set on the line above, so the offered list excludes exactly what is
        // now selected.
        _multiSelectionPane.setAllItems(excludeItems((List) newOrgs, new Vector(_multiSelectionPane.getSelectedItems())));
        // The row index is taken before updateUserTable and reapplied after it. It is restored by
        // position, not by user, so a reordered table can select a different row.
        int selectedRowIndex = _userAdmin.getUserTable().getSelectedRow();
        _userAdmin.updateUserTable();
        if (selectedRowIndex >= 0) {
            _userAdmin.getUserTable().setRowSelectionInterval(selectedRowIndex,
                    selectedRowIndex);
        }
    }

    private JPanel createButtonPanel() {
        JPanel btPanel = new JPanel();
        JButton btn = new JButton(getMessage("BUTTON_info_manage_organization"));
        btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The owner here is the same UserAdminDialog held in _userAdmin.
                new ManageOrganizationsDialog(UserInfoDialog.this, (UserAdminDialog) UserInfoDialog.this.getOwner());
            }
        });
        btPanel.add(btn);
        btPanel.add(_okButton);
        btPanel.add(_cancelButton);
        return btPanel;
    }

    private JPanel createInfoPanel() {
        JPanel panel = new JPanel();
        // Seven columns and thirteen rows. Labels go in column 3 and fields in the growing column
        // 5, on the even rows 2 to 12; the odd rows and the other columns act as spacing.
        FormLayout layout = new FormLayout(
                "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,LEFT:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",
                "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
        CellConstraints cc = new CellConstraints();
        panel.setLayout(layout);
        // name
        panel.add(new JLabel(getMessage("LABLE_info_dialog_name")), cc.xy(3, 2));
        // full name
        panel.add(new JLabel(getMessage("LABLE_info_dialog_fullname")), cc.xy(3, 4));
        // password
        panel.add(new JLabel(getMessage("LABLE_info_dialog_passwd")), cc.xy(3, 6));
        // confirm password
        panel.add(new JLabel(getMessage("LABLE_info_dialog_confirem_pwd")), cc.xy(3, 8));
        // group
        panel.add(new JLabel(getMessage("LABLE_info_dialog_group")), cc.xy(3, 10));
        // active
        panel.add(new JLabel(getMessage("LABLE_info_dialog_active")), cc.xy(3, 12));
        // name field
        panel.add(_nameField.getIconComponent(), cc.xy(5, 2));
        // full name field
        panel.add(_fullNameField.getIconComponent(), cc.xy(5, 4));
        // password field
        panel.add(_passwordField, cc.xy(5, 6));
        // confirm password field
        panel.add(_confirmPwdField, cc.xy(5, 8));
        // group combo box
        panel.add(_groupComboBox, cc.xy(5, 10));
        // active checkbox
        panel.add(_activeCheckBox, cc.xy(5, 12));

        // Receives every column index 1 to 7 and every row index 1 to 13, so these arrays must
        // change whenever the layout specs above change.
        FormUtils.addFillComponents(panel, new int[]{1, 2, 3, 4, 5, 6, 7},
                new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13});
        return panel;
    }

    /**
     * Looks the key up in this class's NetBeans resource bundle.
     */
    private String getMessage(String key) {
        return NbBundle.getMessage(UserInfoDialog.class, key);
    }
}
