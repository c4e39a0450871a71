package com.bratavik.mainframe.expression;

import com.bratavik.common.expression.IExpression;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.util.SortedListModel;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

/**
 * The SNMP expressions of the current probe: a list of their names beside the variables of the
 * selected one. Add, Modify and Delete manage them through SnmpExpressionDialog; in select mode OK
 * picks one (getSelectedExpression), and an owning SnmpExpressionDialog is filled with it. Every
 * constructor shows the dialog.
 */
public class ManageExpressionDialog extends JDialog implements ActionListener {
    private static final Logger _logger = Logger.getLogger(ManageExpressionDialog.class.getName());

    /** Null: SelectIndexDialog lists every row and takes the index from the row selected. */
    private static int[] _modes;

    private JButton _add;
    private JButton _modify;
    private JButton _delete;
    private JButton _ok;
    private JList _list;
    private SortedListModel _listModel = new SortedListModel();
    private DefaultTableModel _varModel;
    private Vector _columnName;

    /** Add, Modify and Delete are shown and double-clicking edits */
    private boolean _isManage;
    /** Several expressions may be selected */
    private boolean _isMultiple;
    private boolean _isOk;
    private IExpression _selectedExpression;

    /**
     * Picks an expression for a monitor.
     */
    public ManageExpressionDialog(JDialog owner) {
        this(owner, NbBundle.getMessage(ManageExpressionDialog.class, "TITLE_import_dialog"));
    }

    public ManageExpressionDialog(Dialog owner, String title) {
        super(owner, title, true);
        initialize(true, false, true);
    }

    /**
     * @param manage whether Add, Modify and Delete are shown
     * @param closable whether a Close button is shown
     * @param select whether OK and Cancel are shown, OK picking the selected expression
     * @param single whether only one expression may be selected; else several may be
     */
    public ManageExpressionDialog(Frame owner, String title, boolean modal, boolean manage,
                                  boolean closable, boolean select, boolean single) {
        super(owner, title, modal);
        _isMultiple = !single;
        initialize(manage, closable, select);
    }

    private void initialize(boolean manage, boolean closable, boolean select) {
        _isManage = manage;
        buildComponents(closable, select);
        loadExpressions();
        pack();
        SwingUtil.centerOnFrame(getOwner(), this);
        setVisible(true);
    }

    private void buildComponents(boolean closable, boolean select) {
        _list = new JList(_listModel);
        _list.setSelectionMode(_isMultiple ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
        _list.addListSelectionListener(e -> showVars());
        _list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if(e.getClickCount() == 2)
                    editSelected();
            }
        });
        JScrollPane listPane = new JScrollPane(_list);
        listPane.setPreferredSize(new Dimension(180, 200));

        _columnName = new Vector();
        _columnName.addElement(NbBundle.getMessage(SnmpExpressionDialog.class, "COLUMN_exprdialog_1"));
        _columnName.addElement(NbBundle.getMessage(SnmpExpressionDialog.class, "COLUMN_exprdialog_2"));
        _varModel = new DefaultTableModel(null, _columnName);
        JTable varTable = new JTable(_varModel) {
            public boolean isCellEditable(final int rowIndex, final int colIndex) {
                return false;
            }
        };
        SwingUtil.setJTableProperties(varTable);
        varTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if(e.getClickCount() == 2)
                    editSelected();
            }
        });
        JScrollPane varPane = new JScrollPane(varTable);
        varPane.setPreferredSize(new Dimension(320, 200));

        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, listPane, varPane);
        split.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        JPanel buttonPanel = new JPanel();
        ActionListener close = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        };
        if (_isManage) {
            _add = addButton(buttonPanel, ICommonBundle.ADD);
            _modify = addButton(buttonPanel, ICommonBundle.MODIFY);
            _delete = addButton(buttonPanel, ICommonBundle.DELETE);
        }
        if (select) {
            _ok = addButton(buttonPanel, ICommonBundle.OK);
            getRootPane().setDefaultButton(_ok);
            addButton(buttonPanel, ICommonBundle.CANCEL).addActionListener(close);
        }
        if (closable) {
            addButton(buttonPanel, ICommonBundle.CLOSE).addActionListener(close);
        }

        JPanel content = new JPanel(new BorderLayout());
        content.add(split, BorderLayout.CENTER);
        content.add(buttonPanel, BorderLayout.SOUTH);
        setContentPane(content);
    }

    private JButton addButton(JPanel panel, String text) {
        JButton button = new JButton(text);
        button.addActionListener(this);
        panel.add(button);
        return button;
    }

    /**
     * Fills the list from the probe; a failed call leaves it empty and says so.
     */
    private void loadExpressions() {
        try {
            List expressions = ClientProxy.getInstance().getExpressions();
            for (int i = 0; expressions != null && i < expressions.size(); i++) {
                _listModel.add(expressions.get(i));
            }
            if (expressions != null) {
                return;
            }
        }
        catch (Exception ex) {
            _logger.error("getExpressions", ex);
        }
        JOptionPane.showMessageDialog(this, NbBundle.getMessage(ManageExpressionDialog.class, "MSG_load_failed"),
                ICommonBundle.ERROR, JOptionPane.ERROR_MESSAGE);
    }

    private void showVars() {
        IExpression expr = (IExpression)_list.getSelectedValue();
        _varModel.setDataVector(expr == null ? new Vector() : expr.getVars(), _columnName);
    }

    /**
     * Opens the selected expression in SnmpExpressionDialog; does nothing without a selection or
     * outside manage mode.
     */
    void editSelected() {
        IExpression expr = (IExpression)_list.getSelectedValue();
        if (!_isManage || expr == null) {
            return;
        }
        SnmpExpressionDialog dialog = new SnmpExpressionDialog(this, expr);
        if (showExpressionDialog(dialog)) {
            _listModel.removeElement(expr);
            addExpression(dialog.getNewExpression());
        }
    }

    private boolean showExpressionDialog(SnmpExpressionDialog dialog) {
        dialog.setListModel(_listModel);
        SwingUtil.centerOnFrame(this, dialog);
        dialog.setVisible(true);
        return dialog.isOk();
    }

    private void addExpression(IExpression expr) {
        // an overwritten expression of the same name is replaced
        _listModel.removeElement(expr);
        _listModel.add(expr);
        _list.setSelectedValue(expr, true);
        // the list model fires no selection change when the selected index stays the same
        showVars();
    }

    public void actionPerformed(final ActionEvent e) {
        if (e.getSource() == _add) {
            SnmpExpressionDialog dialog = new SnmpExpressionDialog(this);
            if (showExpressionDialog(dialog)) {
                addExpression(dialog.getNewExpression());
            }
        }
        else if (e.getSource() == _modify) {
            if (_list.getSelectedValue() == null) {
                JOptionPane.showMessageDialog(this, NbBundle.getMessage(ManageExpressionDialog.class, "MSG_select_expression"));
                return;
            }
            editSelected();
        }
        else if (e.getSource() == _delete) {
            deleteSelected();
        }
        else if (e.getSource() == _ok) {
            _selectedExpression = (IExpression)_list.getSelectedValue();
            if (_selectedExpression == null) {
                JOptionPane.showMessageDialog(this, NbBundle.getMessage(ManageExpressionDialog.class, "MSG_select_expression"));
                return;
            }
            _isOk = true;
            if (getOwner() instanceof SnmpExpressionDialog) {
                ((SnmpExpressionDialog)getOwner()).setExpression(_selectedExpression);
            }
            dispose();
        }
    }

    private void deleteSelected() {
        Object[] selected = _list.getSelectedValues();
        if (selected.length == 0) {
            JOptionPane.showMessageDialog(this, NbBundle.getMessage(ManageExpressionDialog.class, "MSG_select_expression"));
            return;
        }
        if (JOptionPane.showConfirmDialog(this, NbBundle.getMessage(ManageExpressionDialog.class, "MSG_delete_confirm"),
                ICommonBundle.WARNING, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        for (int i = 0; i < selected.length; i++) {
            boolean deleted = false;
            try {
                deleted = ClientProxy.getInstance().deleteExpression(((IExpression)selected[i]).getExpressionName());
            }
            catch (Exception ex) {
                _logger.error("deleteExpression", ex);
            }
            if (!deleted) {
                JOptionPane.showMessageDialog(this, NbBundle.getMessage(ManageExpressionDialog.class, "MSG_delete_failed", selected[i]),
                        ICommonBundle.ERROR, JOptionPane.ERROR_MESSAGE);
                return;
            }
            _listModel.removeElement(selected[i]);
            showVars();
        }
    }

    /**
     * @return true if an expression was picked with OK
     */
    public boolean isOk() {
        return _isOk;
    }

    public IExpression getSelectedExpression() {
        return _selectedExpression;
    }

    public static int[] getModes() {
        return _modes;
    }
}
