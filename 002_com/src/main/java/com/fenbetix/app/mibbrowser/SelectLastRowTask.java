/*
 * Runnable that selects the last row, column 0, of the owning comparison's result table, reading
 * the row count when it runs.
 */
package com.fenbetix.app.mibbrowser;

class SelectLastRowTask implements Runnable {
    final DeviceComparison owner;

    SelectLastRowTask(DeviceComparison comparison) {
        this.owner = comparison;
    }

    public void run() {
        int rowCount = this.owner._compareResultTable.getRowCount();
        this.owner._compareResultTable.changeSelection(rowCount - 1, 0, false, false);
    }
}
