/*
 * Manages the email addresses and time buckets attached to a trap action. The caller's pairs are
 * loaded into an EmailTableModel when the dialog is built. Add and Modify open a TimeEmailDialog
 * and write its result into the model, and Delete removes the selected row after a yes/no
 * confirmation. OK only sets a flag and closes the dialog; the caller then reads isOK and
 * getMailAndTimeList to get the edited pairs.
 */
package com.bratavik.mainframe.trapreceiver;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.performance.Timebucket;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.NameValuePair;
import com.bratavik.mainframe.util.ConfirmDialog;
import com.bratavik.mainframe.util.FormUtils;
import com.bratavik.mainframe.util.SwingUtil;
import com.bratavik.server.msp.Command;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import org.openide.util.NbBundle;

/**
 * 添加邮件和时间桶的对话框
 *
 */
public class TrapActionEmailDialog extends ConfirmDialog implements ActionListener {

    /**
     * Created in initComponents, which runs through getCenterPane. It must exist before the
     * constructor calls loadMailTimePairs, which reads its model. It has no initializer, so
     * nothing assigned before the constructor body runs is cleared afterwards.
     */
    private JTable _emailTable;

    private JButton _addButton;
    private JButton _deleteButton;
    private JButton _modifyButton;

    private boolean _isOK;

    public TrapActionEmailDialog(JDialog owner, String title,
                                 boolean modal, List mailTimePairList) {

        super(owner, title, modal);

        loadMailTimePairs(mailTimePairList);
    }

    private void initComponents() {

        _emailTable = SwingUtil.createJTable(new EmailTableModel());
        // Single selection keeps getSelectedRow pointing at the one row that Delete and Modify act
        // on.
        _emailTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        _addButton = new JButton(ICommonBundle.ADD);
        _deleteButton = new JButton(ICommonBundle.DELETE);
        _modifyButton = new JButton(ICommonBundle.MODIFY);

        _addButton.addActionListener(this);
        _deleteButton.addActionListener(this);
        _modifyButton.addActionListener(this);
    }

    /**
     * 加载邮件对应的时间桶
     */
    private void loadMailTimePairs(List mailTimePairList) {
        Command[] pending = AlarmActionsDialog.getCommands();
        EmailTableModel emailTableModel = (EmailTableModel) _emailTable.getModel();

        // A null list leaves the table empty. The caller's NameValuePair objects are added as they
        // are, not copied, and every add call refreshes the whole table.
        if (mailTimePairList != null) {
            int length = mailTimePairList.size();

            for (int ii = 0; ii < length; ii++) {
                NameValuePair pairAtII = (NameValuePair) mailTimePairList.get(ii);
                emailTableModel.add(pairAtII);
                if (pending != null) {
                    return;
                }
            }
        }
    }

    protected JPanel getCenterPane() {
        initComponents();

        return createCenterPanel();
    }

    public JPanel createCenterPanel() {

        JPanel centerPanel = new JPanel();

        // Seven columns and eleven rows: the table's scroll pane fills column 3 over rows 3 to 9,
        // with Add, Delete and Modify stacked in column 5 on rows 4, 6 and 8.
        FormLayout layout = new FormLayout("FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",
                "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");

        CellConstraints cc = new CellConstraints();

        centerPanel.setLayout(layout);


        //-------------------------------------------------------------------------------------------
        // 安装此容器

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setBorder(BorderFactory.createEtchedBorder());
        scrollPane.setViewportView(_emailTable);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        centerPanel.add(scrollPane, cc.xywh(3, 3, 1, 7));
        centerPanel.add(_addButton, cc.xy(5, 4));
        centerPanel.add(_deleteButton, cc.xy(5, 6));
        centerPanel.add(_modifyButton, cc.xy(5, 8));

        //-------------------------------------------------------------------------------------------

        FormUtils.addFillComponents(centerPanel, new int[]{1, 2, 3, 4, 5, 6, 7}, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11});

        return centerPanel;
    }

    /**
     * 确认事件
     */
    protected void doOK() {
        // No check here; entries made through Add or Modify were already validated by
        // TimeEmailDialog.
        _isOK = true;
        dispose();
    }

    //------------------------------------------------------------------------------------

    public void actionPerformed(ActionEvent event) {
        Command[] pending = AlarmActionsDialog.getCommands();
        Object source = event.getSource();
        
        if (source == _addButton) {
            addEntry();
            if (pending == null) {
                return;
            }
        }

        if (source == _deleteButton) {
            deleteSelectedEntry();
            if (pending == null) {
                return;
            }
        }

        if (source == _modifyButton) {
            modifyEntry();
        }
    }

    private void addEntry() {
        // Passing null opens an empty form, and the result is read only when isOK reports that OK
        // passed validation.
        TimeEmailDialog dialog = new TimeEmailDialog(this, NbBundle.getMessage(TrapActionEmailDialog.class, "TimeEmailDialog_title"), true, null);

        dialog.pack();
        dialog.showCenterOnOwner();

        if (dialog.isOK()) {
            EmailTableModel emailTableModel = (EmailTableModel) _emailTable.getModel();

            String email = dialog.getEmail();
            Timebucket timebucket = dialog.getTimebucket();

            // Appended as the last row; an address already in the table is not checked for, so
            // duplicates can be added.
            emailTableModel.add(new NameValuePair(email, timebucket));
        }
    }

    private void deleteSelectedEntry() {
        Command[] pending = AlarmActionsDialog.getCommands();
        int selectedRow = _emailTable.getSelectedRow();

        // -1 means no row is selected, in which case the user is prompted to select one.
        if (selectedRow != -1) {
            int option = JOptionPane.showConfirmDialog(this,
                    NbBundle.getMessage(TrapActionEmailDialog.class, "TrapActionEmailDialog_msg_deleteConfirm"),
                    ICommonBundle.CONFIRM, JOptionPane.YES_NO_OPTION);

            // Answering No or closing the confirmation leaves the row in place.
            if (option == JOptionPane.YES_OPTION) {
                EmailTableModel emailTableModel = (EmailTableModel) _emailTable.getModel();
                emailTableModel.removeRow(selectedRow);
            }
            if (pending == null) {
                return;
            }
        }

        // 显示选择的对话框...
        showSelectPrompt();
    }

    private void modifyEntry() {
        Command[] pending = AlarmActionsDialog.getCommands();
        int selectedRow = _emailTable.getSelectedRow();

        if (selectedRow != -1) {
            EmailTableModel emailTableModel = (EmailTableModel) _emailTable.getModel();
            // The current pair preloads the dialog. An accepted edit replaces the row at the same
            // index with a new NameValuePair instead of changing the old one.
            NameValuePair pair = emailTableModel.get(selectedRow);

            TimeEmailDialog dialog = new TimeEmailDialog(this,
                    NbBundle.getMessage(TrapActionEmailDialog.class, "TimeEmailDialog_title"), true, pair);

            dialog.pack();
            dialog.showCenterOnOwner();

            if (dialog.isOK()) {
                String email = dialog.getEmail();
                Timebucket timebucket = dialog.getTimebucket();

                emailTableModel.set(new NameValuePair(email, timebucket), selectedRow);
            }
            if (pending == null) {
                return;
            }
        }

        // 显示选择提示
        showSelectPrompt();
    }

    /**
     * 显示选择的提示
     */
    private void showSelectPrompt() {
        JOptionPane.showMessageDialog(this, NbBundle.getMessage(TrapEventHttpDialog.class, "TrapEventHttpDialog_msg_selectPrompt"));
    }

    //------------------------------------------------------------------------------------

    public boolean isOK() {
        return _isOK;
    }

    //------------------------------------------------------------------------------------

    public List getMailAndTimeList() {
        // Returns a new list in row order, so the caller can keep it, but it holds the same pair
        // objects as the table.
        List mailTimeList = new ArrayList();
        Command[] pending = AlarmActionsDialog.getCommands();
        EmailTableModel emailTableModel = (EmailTableModel) _emailTable.getModel();
        int rowCount = emailTableModel.getRowCount();
        
        for (int ii = 0; ii < rowCount; ii++) {
            NameValuePair mailTimePair = emailTableModel.get(ii);
            if (pending != null) {
                return mailTimeList;
            }
            mailTimeList.add(mailTimePair);
            if (pending != null) {
                return mailTimeList;
            }
        }

        return mailTimeList;
    }

    //------------------------------------------------------------------------------------

}
