/*
 * Provides a confirm dialog with New, Remove and Modify buttons for subclasses that edit a list of
 * items. A subclass places the buttons by calling getOperationPanel, which lays them out in a row
 * or a column and attaches one shared listener. Each click is routed by its source to addItem,
 * removeItem or modifyItem, and those hooks do nothing until a subclass overrides them. An
 * exception from any hook is logged and closes the dialog.
 */
package com.bratavik.mainframe.performance;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public abstract class OperationDialog extends ConfirmDialog {
    private JButton _new = new JButton("New");
    private JButton _remove = new JButton("Remove");
    private JButton _modify = new JButton("Modify");

    public OperationDialog() {
        super();
    }

    public OperationDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
    }

    public OperationDialog(Dialog owner, String title, boolean modal) {
        super(owner, title, modal);
    }

    /**
     * Passes a null title to the three-argument Dialog constructor.
     */
    public OperationDialog(Dialog owner, boolean modal) {
        this(owner, null, modal);
    }

    /**
     * The buttons are created with the dialog, so these getters return the same instances that
     * getOperationPanel places, and subclasses can use them to enable or disable the buttons.
     */
    protected JButton getAddButton() {
        return _new;
    }

    protected JButton getModifyButton() {
        return _modify;
    }

    protected JButton getRemoveButton() {
        return _remove;
    }


    protected JPanel getOperationPanel(boolean horizontal, boolean noBorder) {
        JPanel panel = null;

        String colSpecs = null;
        String rowSpecs = null;

        if (horizontal) {
            // Horizontal layout uses three preferred-width columns with 3dlu gaps in one row;
            // vertical layout uses one growing column with the buttons on rows 1, 3 and 5, 5dlu
            // apart.
            colSpecs = "p,3dlu,p,3dlu,p";
            rowSpecs = "p";
        } else {
            colSpecs = "p:g";
            rowSpecs = "p:g,5dlu,p:g,5dlu,p:g";
        }

        FormLayout layout = new FormLayout(colSpecs, rowSpecs);
        PanelBuilder pb = new PanelBuilder(layout);
        if (noBorder)
            pb.setBorder(null);
        else
            pb.setDefaultDialogBorder();
        CellConstraints cc = new CellConstraints();

        // Each call attaches a new listener to the same three buttons, so after two calls a single
        // click runs its hook twice.
        ActionListener al = new OperateAction();
        _new.setPreferredSize(DialogConstants.OPERATE_SIZE);
        _new.addActionListener(al);

        _remove.setPreferredSize(DialogConstants.OPERATE_SIZE);
        _remove.addActionListener(al);

        _modify.setPreferredSize(DialogConstants.OPERATE_SIZE);
        _modify.addActionListener(al);

        if (horizontal) {
            // Ties the widths of gap columns 2 and 4 so the buttons are spaced evenly.
            layout.setColumnGroups(new int[][]{{2, 4}});
            pb.add(_new, cc.xy(1, 1));
            pb.add(_remove, cc.xy(3, 1));
            pb.add(_modify, cc.xy(5, 1));
        } else {
            pb.add(_new, cc.xy(1, 1));
            pb.add(_remove, cc.xy(1, 3));
            pb.add(_modify, cc.xy(1, 5));
        }

        panel = pb.getPanel();
        return panel;
    }

    private class OperateAction implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            Object source = evt.getSource();

            try {
                if (source.equals(_new)) addItem();
                else if (source.equals(_remove)) removeItem();
                else if (source.equals(_modify)) modifyItem();
            } catch (Exception e) {
                _logger.warn("Operate the button error .......", e);
                // Disposing after logging closes the dialog on any failed add, remove or modify,
                // including unchecked exceptions.
                dispose();
            }
        }
    }

    /**
     * Append a new Item.
     */
    protected void addItem() {
    }

    /**
     * Delete the selected Item
     */
    protected void removeItem() {
    }

    /**
     * Modify the selected Item.
     */
    protected void modifyItem() {
    }
}
