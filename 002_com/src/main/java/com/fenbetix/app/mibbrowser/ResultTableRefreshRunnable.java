/*
 * Runnable whose only work is firing a full data-changed event on the given result table model.
 */
package com.fenbetix.app.mibbrowser;

class ResultTableRefreshRunnable implements Runnable {
    final SnmpResultTableModel model;

    ResultTableRefreshRunnable(SnmpResultTableModel model) {
        super();
        this.model = model;
    }

    @Override
    public void run() {
        this.model.fireTableDataChanged();
    }
}
