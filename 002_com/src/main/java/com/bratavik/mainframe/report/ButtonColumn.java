/*
 * Uses one JButton to draw every cell of a table column and a second JButton as the column's
 * editor. A click starts editing and triggers the edit button. Its action ends editing, then
 * passes the cell value saved by getTableCellEditorComponent to IButtonAction. The button's action
 * command decides which callback runs.
 */
package com.bratavik.mainframe.report;

import com.bratavik.mainframe.util.SwingUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * A renderer and editor for a table column that nests inside a JButton.<br>
 * <code>table.getColumn(colName).setCellRenderer(new ButtonColumn(iconName, actionCommand, action));</code>
 * 
 */
public class ButtonColumn extends AbstractCellEditor implements TableCellRenderer, TableCellEditor, ActionListener {
    // 表格中显示的按钮
    JButton _renderButton;
    // 编辑时显示的按钮
    JButton _editButton;
    // value of cell
    Object _value;
    // 按钮事件处理接口
    IButtonAction _action;

    /**
     * 按钮列的构造函数
     * 
     * @param iconName
     *            按钮图标名
     * @param actionCommand
     *            按钮事件命令
     * @param action
     *            按钮对应的动作实现类
     */
    public ButtonColumn(String iconName, String actionCommand, IButtonAction action) {
        // Both buttons get the same icon. The render button is only painted as a stamp, so it has
        // no listener or action command.
        _renderButton = new JButton(SwingUtil.getImage(iconName));
        // 不使用默认的按钮界面,比如用户选中按钮时会出现内置样式.
        _renderButton.setUI(new BasicButtonUI());
        _renderButton.setBorder(null);
        _editButton = new JButton(SwingUtil.getImage(iconName));
        _editButton.setActionCommand(actionCommand);
        // The column listens to its own edit button, so actionPerformed receives the command set
        // just above.
        _editButton.addActionListener(this);
        _action = action;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        boolean z = QuickReportFrame.isBatch();
        // A selected row gets the table's selection background and any other row the plain table
        // background, so the shared button matches its row.
        if (isSelected) {
            _renderButton.setBackground(table.getSelectionBackground());
            if (z) {
                _renderButton.setBackground(table.getBackground());
            }
        } else {
            _renderButton.setBackground(table.getBackground());
        }
        return _renderButton;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // The value is stored so the callback that runs after editing stops can act on this row.
        // getCellEditorValue gives the same object back to the table unchanged.
        _value = value;
        return _editButton;
    }

    @Override
    public Object getCellEditorValue() {
        return _value;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        boolean z = QuickReportFrame.isInteractive();
        // 通知cell的所有监听者，表示cell的编辑已经结束，将编辑状态结束
        fireEditingStopped();

        // 调用action实现类的方法
        String action = e.getActionCommand();
        boolean z2 = z;
        // Commands are compared exactly, so only "delete" and "edit" reach the callback. Any other
        // command only stops editing.
        if (action.equals("delete")) {
            _action.delete(_value);
            if (z2) {
                return;
            }
        }
        if (action.equals("edit")) {
            _action.modify(_value);
        }
    }
}
