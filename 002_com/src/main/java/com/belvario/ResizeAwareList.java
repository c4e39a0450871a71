/*
 * JList that asks for component events on itself and passes each resize to an overridable
 * onResized hook. It can also set its visible row count from a desired number of columns.
 */
package com.belvario;

import java.awt.event.ComponentEvent;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;

public class ResizeAwareList extends JList
{
    public ResizeAwareList(ListModel model)
    {
        super(model);
        enableComponentEvents();
    }

       public ResizeAwareList(Object[] listData)
    {
        super(listData);
        enableComponentEvents();
    }

       public ResizeAwareList(Vector listData)
    {
           super(listData);
        enableComponentEvents();
    }

    public ResizeAwareList()
    {
        enableComponentEvents();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    //
    //                      Implementation
    //
    ///////////////////////////////////////////////////////////////////////////////////////////

    private void enableComponentEvents()
    {
        // The resize event id (101) is used as the event mask
        long mask = ComponentEvent.COMPONENT_RESIZED;
        enableEvents(mask);
    }
    protected void processComponentEvent(ComponentEvent e)
       {
           // The hook runs before the normal listener dispatch.
           if(e.getID() == ComponentEvent.COMPONENT_RESIZED)
           {
            onResized();
           }
           super.processComponentEvent(e);
       }

    protected  void onResized()
    {
    }

    public void setVisibleColumnCount(int columnCount)
    {
        // A column count of zero is treated as one so the division below never divides by zero.
        int visibleColumnCount = (columnCount == 0) ? 1 : columnCount;
        int elemenCount = getModel().getSize();
        int visibleRowCount = elemenCount / visibleColumnCount;
        // Rounds up so a partly filled last row still counts: 10 items in 3 columns give 3 rows
        // plus 1, which is 4.
        if(0 != (elemenCount % visibleColumnCount))
            visibleRowCount++;
        setVisibleRowCount(visibleRowCount);
    }


}
