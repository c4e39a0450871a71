/*
 * A list selection event that also carries the index of the column involved, set once at
 * construction and read back through getColumnIndex.
 */
package com.belvario;

import javax.swing.event.ListSelectionEvent;

class ColumnSelectionEvent extends ListSelectionEvent {

    protected int columnIndex;

    public ColumnSelectionEvent(Object source, int firstIndex, int lastIndex, int columnIndex, boolean isAdjusting) {
        super(source,firstIndex,lastIndex,isAdjusting);
        
        this.columnIndex = columnIndex;
    }

    public int getColumnIndex(){
        return columnIndex;
    }
}
