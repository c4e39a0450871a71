package com.bratavik.mainframe.login;

import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.util.ConfirmDialog;
import com.bratavik.mainframe.util.FunctionManager;

import java.awt.BorderLayout;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

/**
 * Edits which groups may use which functions: one row per function (configuration, discovery, map
 * editing, performance, schedules, alarms, user administration), one check box column per group.
 * The server keeps the table; without one the defaults below apply.
 */
public class PermissionsDialog extends ConfirmDialog {

    /**
     * Per group, the functions in the row order, then changing the password and the
     * applications.
     */
    public static final Object[] DEFAULT_ADMINISTRATOR_PERMISSIONS = {Boolean.TRUE, Boolean.TRUE,
        Boolean.TRUE, Boolean.TRUE, Boolean.TRUE, Boolean.TRUE, Boolean.TRUE, Boolean.TRUE, Boolean.TRUE};
    public static final Object[] DEFAULT_OPERATOR_PERMISSIONS = {Boolean.FALSE, Boolean.TRUE,
        Boolean.TRUE, Boolean.TRUE, Boolean.TRUE, Boolean.TRUE, Boolean.FALSE, Boolean.TRUE, Boolean.TRUE};
    public static final Object[] DEFAULT_OBSERVER_PERMISSIONS = {Boolean.FALSE, Boolean.FALSE,
        Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.TRUE, Boolean.FALSE};

    private static final String[] FUNCTION_KEYS = {"PERMISSION_config", "PERMISSION_discovery",
        "PERMISSION_edit_graph", "PERMISSION_performance", "PERMISSION_schedule", "PERMISSION_trap",
        "PERMISSION_user_admin"};

    private DefaultTableModel _model;

    public PermissionsDialog() {
        super(Startup.getFrame(), getMessage("TITLE_permissions_dialog"), true);
        Object[][] permissions = LoginMBeanInvoker.getPermissions();
        for (int row = 0; row < FUNCTION_KEYS.length; row++) {
            _model.addRow(new Object[]{getMessage(FUNCTION_KEYS[row]),
                permissions != null ? permissions[row][0] : DEFAULT_ADMINISTRATOR_PERMISSIONS[row],
                permissions != null ? permissions[row][1] : DEFAULT_OPERATOR_PERMISSIONS[row],
                permissions != null ? permissions[row][2] : DEFAULT_OBSERVER_PERMISSIONS[row]});
        }
        setSize(520, 240);
        setLocationRelativeTo(getOwner());
    }

    @Override
    protected JPanel getCenterPane() {
        _model = new DefaultTableModel(new Object[]{getMessage("COLUMN_permission_function"),
                UserAdminDialog.STRING_ADMINISTRATOR, UserAdminDialog.STRING_OPERATOR,
                UserAdminDialog.STRING_OBSERVER}, 0) {
            @Override
            public Class getColumnClass(int column) {
                return column == 0 ? String.class : Boolean.class;
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                return column > 0;
            }
        };
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JScrollPane(new JTable(_model)), BorderLayout.CENTER);
        return panel;
    }

    /**
     * Saves the table; the logged-in user's menus then follow the saved permissions.
     */
    @Override
    protected void doOK() {
        Object[][] rows = new Object[FUNCTION_KEYS.length][3];
        for (int row = 0; row < rows.length; row++) {
            for (int group = 0; group < 3; group++) {
                rows[row][group] = _model.getValueAt(row, group + 1);
            }
        }
        if (!LoginMBeanInvoker.savePermissions(rows)) {
            JOptionPane.showMessageDialog(this, getMessage("MSG_permissions_save_failed"));
            return;
        }
        FunctionManager.getInstance().applyPermission(Startup.getPermissions());
        dispose();
    }

    private static String getMessage(String key) {
        return NbBundle.getMessage(PermissionsDialog.class, key);
    }
}
