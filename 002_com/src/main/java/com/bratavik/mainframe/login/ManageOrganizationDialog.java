package com.bratavik.mainframe.login;

import com.bratavik.common.login.Organization;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.mainframe.util.ConfirmDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.openide.util.NbBundle;

/**
 * Lists the organizations and adds or removes them on the server at once; the Default
 * organization cannot be removed.
 */
public class ManageOrganizationDialog extends ConfirmDialog {

    private DefaultListModel _orgModel;
    private JList _orgList;

    public ManageOrganizationDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        loadOrganizations();
    }

    public ManageOrganizationDialog(Dialog owner, String title, boolean modal) {
        super(owner, title, modal);
        loadOrganizations();
    }

    @Override
    protected JPanel getCenterPane() {
        _orgModel = new DefaultListModel();
        _orgList = new JList(_orgModel);
        JButton add = new JButton(ICommonBundle.ADD);
        add.addActionListener(e -> addOrganization());
        JButton remove = new JButton(ICommonBundle.DELETE);
        remove.addActionListener(e -> removeOrganization());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(add);
        buttons.add(remove);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JScrollPane(_orgList), BorderLayout.CENTER);
        panel.add(buttons, BorderLayout.SOUTH);
        return panel;
    }

    @Override
    protected void doOK() {
        dispose();
    }

    private void loadOrganizations() {
        _orgModel.clear();
        RmiResponse response = LoginMBeanInvoker.getOrganizations();
        if (response != null && response.getValue() instanceof List) {
            for (Object org : (List) response.getValue()) {
                _orgModel.addElement(org);
            }
        }
    }

    private void addOrganization() {
        String name = JOptionPane.showInputDialog(this, getMessage("MSG_org_name"));
        if (name == null || name.trim().length() == 0) {
            return;
        }
        name = name.trim();
        for (int i = 0; i < _orgModel.size(); i++) {
            if (name.equals(_orgModel.get(i).toString())) {
                JOptionPane.showMessageDialog(this, getMessage("MSG_org_exists"));
                return;
            }
        }
        if (!LoginMBeanInvoker.addOrganization(new Organization(name, new ArrayList(), new ArrayList()))) {
            JOptionPane.showMessageDialog(this, getMessage("MSG_org_failed"));
        }
        loadOrganizations();
    }

    private void removeOrganization() {
        Organization org = (Organization) _orgList.getSelectedValue();
        if (org == null) {
            return;
        }
        if (Organization.DEFAULT_ORG.equals(org.getName())) {
            JOptionPane.showMessageDialog(this, getMessage("MSG_org_default"));
            return;
        }
        if (!LoginMBeanInvoker.removeOrganization(org)) {
            JOptionPane.showMessageDialog(this, getMessage("MSG_org_failed"));
        }
        loadOrganizations();
    }

    private static String getMessage(String key) {
        return NbBundle.getMessage(ManageOrganizationDialog.class, key);
    }
}
