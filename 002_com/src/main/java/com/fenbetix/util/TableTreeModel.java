package com.fenbetix.util;

import javax.swing.tree.TreeModel;

/**
 * A tree model that also supplies table columns, so each tree node can appear as a table row.
 */
public interface TableTreeModel extends TreeModel {

    public int getColumnCount();

    public String getColumnName(int column); 

    public Class getColumnClass(int column); 


    /** Return an appropriate value for the specified column of node */
    public Object getValueAt( Object node, int column ); 


    /** Return true if the value for column of node is editable */
    public boolean isCellEditable( Object node, int column ); 

    /** Set the value of the specified column of node to value */
    public void setValueAt( Object value, 
        Object node, int column ); 
}
