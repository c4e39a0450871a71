/*
 * Tells every listener of the given table model that all its data changed, wrapped as a Runnable
 * so the caller can schedule it.
 */
package com.fenbetix.app.mibbrowser;

class TableRefreshRunnable implements Runnable {
    private final VariableBindingTableModel tableModel;

    TableRefreshRunnable(final VariableBindingTableModel variableBindingTableModel) {
        this.tableModel = variableBindingTableModel;
    }
    
    public void run() {
        this.tableModel.fireTableDataChanged();
    }
}
