/*
 * List that shows IconTextProvider items through a ListItemRenderer in one of three styles and
 * refits its layout on each resize. The icon styles wrap items into rows and take a column count
 * from the available width. The list style wraps items into columns and takes a row count from the
 * available height. On the first resize it also turns off the enclosing scroll pane's scroll bar
 * in one direction, chosen by style.
 */
package com.belvario;

import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

public class ViewStyleList extends ResizeAwareList
{
    public ViewStyleList(IconTextProvider[] items)
    {
        super(items);
        installRenderer();
    }

    public ViewStyleList(ListModel model)
    {
        super(model);
        installRenderer();
    }

    public ViewStyleList()
    {
        super();
        installRenderer();
    }

    private void installRenderer()
    {
        setCellRenderer(new ListItemRenderer(this));
    }

    public static final int LARGE_ICON_VIEW_STYLE = 0;
    public static final int SMALL_ICON_VIEW_STYLE = 1;
    public static final int LIST_VIEW_STYLE = 3;

    public void setStyle(int style)
    {
        _style = style;
        if(style != LIST_VIEW_STYLE && style != LARGE_ICON_VIEW_STYLE  && style != SMALL_ICON_VIEW_STYLE)
            throw new IllegalArgumentException("Unknown style");
        // The list style fills columns top to bottom before moving right. The icon styles fill
        // rows left to right before moving down.
        if(style == LIST_VIEW_STYLE)
            setLayoutOrientation(JList.VERTICAL_WRAP);
        else
            setLayoutOrientation(JList.HORIZONTAL_WRAP);
    }
    public int getStyle()
    {
        return _style;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    //
    //                      Implementation
    //
    ///////////////////////////////////////////////////////////////////////////////////////////
    protected void onResized()
    {
        // Hidden lists skip the recalculation.
        if(!isVisible())
            return;
        // Width comes from the grandparent, which is the scroll pane when the list sits in its
        // viewport. Height comes from the parent.
        int newWidth =  getParent().getParent().getSize().width;
        int newHeight = getParent().getSize().height;
        //
        // On the first resize event set the scroll bar policy of the enclosing scroll pane
        //
        if(isFirst)
        {
            Container parent = getParent();
            // The scroll pane is looked for first in the parent, then in the grandparent.
            if(null != parent && !(parent instanceof  JScrollPane))
                parent = parent.getParent();
            if(null != parent && parent instanceof  JScrollPane)
            {
                JScrollPane sp = (JScrollPane)parent;
                // The list style scrolls sideways, so its vertical bar is turned off. The icon
                // styles scroll down, so their horizontal bar is turned off.
                if(_style == LIST_VIEW_STYLE)
                {
                    sp.setVerticalScrollBarPolicy(
                            JScrollPane.VERTICAL_SCROLLBAR_NEVER);
                }
                else
                {
                    sp.setHorizontalScrollBarPolicy(
                            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
                }
            }
            isFirst = false;
            // On the first pass, the list's own width replaces the grandparent's width.
            newWidth = getSize().width;
        }
        if(_style == SMALL_ICON_VIEW_STYLE || _style == LARGE_ICON_VIEW_STYLE)
        {
            if(isFirst)
            {
                Container parent = getParent();
                if(parent instanceof JScrollPane)
                {
                    JScrollPane sp = (JScrollPane)parent;
                    if(_style == LIST_VIEW_STYLE)
                    {
                        sp.setVerticalScrollBarPolicy(
                                JScrollPane.VERTICAL_SCROLLBAR_NEVER);
                    }
                    else
                    {
                        sp.setHorizontalScrollBarPolicy(
                                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
                    }
                }
                newWidth = getSize().width;
            }
            if(newWidth == 0)
                return;

            // Without a fixed cell width, the first cell's bounds are measured. An empty list has
            // no bounds, so the method returns.
            int fixedWidth = getFixedCellWidth();
            if(fixedWidth <=0)
            {
                Rectangle cell = getCellBounds(0, 0);
                fixedWidth = (cell == null) ? 0 : cell.width;
            }
            if(fixedWidth  <= 0)
                return;
            // Counts the whole columns that fit: a width of 400 with 64-pixel cells gives 6, and
            // 20 items then need 4 rows.
            int columnCount =  newWidth/fixedWidth;
            setVisibleColumnCount(columnCount);
        }
        else //is LIST_VIEW_STYLE
        {
            if(newHeight <= 0)
                return;
            int rowHeight = getFixedCellHeight();
            if(rowHeight <=0 )
            {
                Rectangle cell = getCellBounds(0, 0);
                rowHeight = (cell == null) ? 0 : cell.height;
            }
            if(rowHeight <= 0)
                return;
            // Counts the whole rows that fit: a height of 300 with 18-pixel rows gives 16 visible
            // rows.
            int rowCount =   newHeight / rowHeight;
            setVisibleRowCount(rowCount);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    //
    //                      Vars
    //
    ///////////////////////////////////////////////////////////////////////////////////////////
    int _style = SMALL_ICON_VIEW_STYLE;
    /**
     * Cleared after the first resize so the scroll bar policy is set only once.
     */
    private boolean isFirst =   true;
}
