/*
 * Callback created with the name "ProbeStatus"; its update asks the console component to refresh
 * its graph status and returns null.
 */
package com.bratavik.mainframe.msp.master;

import com.bratavik.common.util.callback.DefaultListener;
import com.bratavik.mainframe.ConsoleComponent;

public class ProbeStatusListener extends DefaultListener
{

    public ProbeStatusListener()
    {
        super("ProbeStatus");
    }

    @Override
    public Object update()
    {
        ConsoleComponent.getInstance().updateGraphStatus();
        return null;
    }
}
