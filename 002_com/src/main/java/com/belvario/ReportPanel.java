/*
 * Bordered gradient panel with a border layout that holds a ColumnTable, which is created with the
 * panel itself as its argument. The panel revalidates that table each time it is resized.
 */
package com.belvario;

import java.awt.BorderLayout;
import java.awt.event.ComponentEvent;

public class ReportPanel extends GradientPanel
{
    public ReportPanel()
    {
        super();
        setBorder(SwingUtils.createLoweredBorder());
        enableEvents(ComponentEvent.COMPONENT_RESIZED);
        setLayout(new BorderLayout());
        _listReportCtrl = new ColumnTable(this);
    }

    public ColumnTable getReportCtrl()
    {
        return _listReportCtrl;
    }
    ///////////////////////////////////////////////////////////////////////////////////////////
    //
    //                      Implementation
    //
    ///////////////////////////////////////////////////////////////////////////////////////////

    protected void onResized()
    {
        // Re-runs the table's layout so it fits the new panel size.
        _listReportCtrl.revalidate();
    }

    ColumnTable   _listReportCtrl;

}
