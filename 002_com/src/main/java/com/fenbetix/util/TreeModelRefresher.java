package com.fenbetix.util;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/** Tell a MibTableModel to refresh when the tree changes.
 */
class TreeModelRefresher implements TreeModelListener{
    final MibTableModel tableModel;

    /** Constructor is passed the table model to tell to refresh when the
     * enclosing class is notified that the tree has changed
     */
    TreeModelRefresher( MibTableModel m ) {
	tableModel = m;
    }

    /**
     * Every kind of model change goes to the same delayed refresh.
     */
    public void treeNodesChanged( TreeModelEvent e ) {
	tableModel.delayedFireTableDataChanged();
    }

    public void treeNodesInserted( TreeModelEvent e ) {
	tableModel.delayedFireTableDataChanged();
    }

    public void treeNodesRemoved( TreeModelEvent e ) {
	tableModel.delayedFireTableDataChanged();
    }

    /**
     * The delayed call lets MibTableModel decide when and how often to refresh, so a burst of
     * events can turn into fewer table refreshes.
     */
    public void treeStructureChanged( TreeModelEvent e ) {
	tableModel.delayedFireTableDataChanged();
    }
}
