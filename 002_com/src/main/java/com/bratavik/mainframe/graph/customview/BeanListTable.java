/*
 * Shows BeanListTableNode rows either straight from a BeanListTableModel or through a
 * BeanListTableSorter, and hides that difference from callers. getBeanListModel unwraps the sorter
 * to reach the node list, and getModelIndex turns a view row into a row of that list. Together
 * they let getSelectedValues fetch the right node even when the view is sorted. Every cell is
 * drawn by a BeanListTableRenderer, which adds a tooltip.
 */
package com.bratavik.mainframe.graph.customview;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * <code>BeanListTable</code> Customized table that uses <code>BeanListTableRenderer</code> to display a tooltip
 * for each cell.
 *
 */
public class BeanListTable extends JTable {

    public BeanListTable(BeanListTableModel model) {
        super(model);
    }

    public BeanListTable(BeanListTableSorter sorter) {
        super(sorter);
    }

    /**
     * A fresh renderer is built on every call, so no renderer state carries over from one cell to
     * the next.
     */
    public TableCellRenderer getCellRenderer(int row, int col) {
        return new BeanListTableRenderer(this);
    }

    /**
     * @return Selected nodes in the table.
     */
    public Vector getSelectedValues() {
        int[] selectedRows = getSelectedRows();
        Vector selectedValues = new Vector();
        String concise = CustomViewDialog.getKeyValue();
        BeanListTableModel model = getBeanListModel();
        for (int i = 0; i < selectedRows.length; i++) {
            // The view row goes through getModelIndex first; with a sorter, view row 0 may be
            // model row 5.
            BeanListTableNode treeNode = model.getSpecialBean(getModelIndex(selectedRows[i]));
            if (treeNode != null)
                selectedValues.add(treeNode);
            if (concise != null)
                break;
        }
        return selectedValues;
    }

    /**
     * @return Underlying BeanListTableModel.
     */
    public BeanListTableModel getBeanListModel() {
        TableModel model = super.getModel();
        if (model instanceof BeanListTableModel)
            return (BeanListTableModel) super.getModel();
        else if (model instanceof BeanListTableSorter)
            return (BeanListTableModel) ((BeanListTableSorter) model).getTableModel();
        else
            return null;
    }

    /**
     * @return The actual row index for the underlying table model.
     */
    public int getModelIndex(int row) {
        TableModel model = super.getModel();
        // With a bare model, view and model rows are the same; any other model type gives -1.
        if (model instanceof BeanListTableModel)
            return row;
        else if (model instanceof BeanListTableSorter)
            return ((BeanListTableSorter) model).modelIndex(row);
        else
            return -1;
    }
}
