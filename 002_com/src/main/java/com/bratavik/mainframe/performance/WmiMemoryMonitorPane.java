/*
 * Memory monitor pane with one checkbox entry, a localized label and description; the result
 * string is not read, and the layout comes from WmiDevicesMonitorPane.
 */
package com.bratavik.mainframe.performance;

import java.util.HashMap;
import java.util.Map;

import org.openide.util.NbBundle;

public class WmiMemoryMonitorPane extends WmiDevicesMonitorPane {

    public WmiMemoryMonitorPane(String result)
    {
        super(result);
    }

    public Map analyseResult(String result)
    {
        Map map = new HashMap();
        map.put(fromBundle("Label_memory_utilization"), fromBundle("check_memory_utilization"));
        return map;
    }

    protected String getTitleBorderText()
    {
        return fromBundle("Title_memory");
    }

    private static String fromBundle(String key) {
        return NbBundle.getMessage(WmiMemoryMonitorPane.class, key);
    }
}
