/*
 * Row panel that holds one component, can be highlighted in white on blue, and sorts by its first
 * child. Selecting saves the current colours of the panel and its first child before recolouring
 * them, and deselecting restores the saved colours. The row's index is its position among its
 * parent's children.
 */
package com.belvario;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JPanel;

class SelectableRowPanel extends JPanel implements Comparable
{
    public SelectableRowPanel(ColumnTable table)
    {
        super();
        this.table = table;
    }
    ///////////////////////////////////////////////////////////////////////////////////////////
    //
    //                      Implementation
    //
    ///////////////////////////////////////////////////////////////////////////////////////////
    public Component add(Component item)
    {
        super.add(item);
        // Remembers the last added component as the row item. compareTo and setSelected use child
        // 0 instead.
        _item = item;
        return item;
    }
    public void add(Component item, String constraints)
    {
        super.add(item, constraints);
        _item = item;
    }
    public Component getItem()
    {
        return _item;
    }
    public int getRowIndex()
    {
        // Needs a parent. Returns -1 if this panel is not among the parent's children.
        Component[] siblings = getParent().getComponents();
        for(int i = 0; i < siblings.length; i++)
            if(siblings[i] == this)
                return i;
        return -1;
    }
    public int compareTo(Object o)
    {
        SelectableRowPanel comp = (SelectableRowPanel)o;
        // Empty rows sort before rows with content, and two empty rows compare as equal.
        if(getComponentCount() == 0)
        {
            if(comp.getComponentCount() == 0)
                return 0;
            else
                return -1;
        }
        else
        {
            if(comp.getComponentCount() == 0)
                return 1;
            else
            {
                // The two first children must be Comparable with each other; otherwise the cast
                // throws ClassCastException.
                Comparable side1 = (Comparable)getComponent(0);
                Comparable side2 = (Comparable)comp.getComponent(0);
                return  side1.compareTo(side2);
            }

        }
    }
    public boolean isSelected()
    {
        return _isSelected;
    }
    public void setSelected(boolean selected)
    {
        if(selected)
        {
            // Selecting an already selected row returns early so the saved colours are not
            // overwritten with blue.
            if(_isSelected)
                return;
            _oldBackground = getBackground();
            _oldForeground =getForeground();
            setBackground(Color.blue);
            setForeground(Color.white);
            if(getComponentCount() > 0)
            {
                Component child  = getComponent(0);
                _itemOldBackground = child.getBackground();
                _itemOldForeground = child.getForeground();
                child.setBackground(Color.blue);
                child.setForeground(Color.white);
            }
        }
        else
        {
            // If the row was never selected, no colours were saved and there is nothing to
            // restore.
            if(_oldForeground == null)
                return;
            setBackground(_oldBackground);
            setForeground(_oldForeground);
            if(getComponentCount() > 0)
            {
                Component child  = getComponent(0);
                child.setBackground(_itemOldBackground);
                child.setForeground(_itemOldForeground);
            }
        }
        _isSelected = selected;
    }
    ///////////////////////////////////////////////////////////////////////////////////////////
    //:private
    ///////////////////////////////////////////////////////////////////////////////////////////
    Color _oldBackground;
    Color _oldForeground;
    Color _itemOldBackground;
    Color _itemOldForeground;
    boolean _isSelected;
    //
    // We assume each row consists of only one item
    //
    Component _item;
    ////////////////////////////////////////////////////////////
    //:CLASS_DATA
    final ColumnTable table;
}
