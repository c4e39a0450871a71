package com.fenbetix.app.mibbrowser.device;

import java.awt.event.MouseEvent;

import com.fenbetix.util.CloseOperationListener;

/**
 * Responds doing the business when close the session.
 */
class SessionCloseListener implements CloseOperationListener
{
    final DeviceSnapshotPanel panel;
    /**
     * Constructs a SessionCloseListener.
     *@param panel    <CODE>DeviceSnapshotPanel</CODE>
     */
    SessionCloseListener(DeviceSnapshotPanel panel)
    {
        this.panel = panel;
    }

    /**
     * call the close function
     */
    @Override
    public void closeOperation(MouseEvent ev)
    {
      panel.closeSession();
    }
}
