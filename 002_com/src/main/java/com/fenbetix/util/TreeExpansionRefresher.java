package com.fenbetix.util;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

/** Tell a MibTableModel to refresh when the tree expands or collapses.
 */
class TreeExpansionRefresher implements TreeExpansionListener{

    /**
     * The table model is fixed at construction and never null-checked.
     */
    final MibTableModel tableModel;

    TreeExpansionRefresher( MibTableModel m ) {
	tableModel = m;
	
    }

    /**
     * Expanding or collapsing changes which rows are visible, so the whole table is refreshed.
     */
    public void treeExpanded( TreeExpansionEvent e ) {
        tableModel.fireTableDataChanged();
    }
    
    public void treeCollapsed( TreeExpansionEvent e ){
        tableModel.fireTableDataChanged();
    }

}
