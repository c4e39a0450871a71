package com.fenbetix.util;

/** Perform a fireTableDataChanged() on a MibTableModel.
 */
class RefreshTask implements Runnable{
    final MibTableModel tableModel;

    RefreshTask( MibTableModel m ) {
	tableModel = m;
    }

    /**
     * Runs the full refresh; it is a Runnable so it can be handed to something that runs it later.
     */
    public void run() {
    	tableModel.fireTableDataChanged();
    }
}
