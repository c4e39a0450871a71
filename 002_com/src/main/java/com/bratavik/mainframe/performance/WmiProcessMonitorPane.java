/*
 * Process state pane: each non-blank result line becomes a key with the same localized
 * description, and passing false hands layout to DevicesMonitorPane.
 * getAllSelectedCheckBoxKey2DescrMap returns null, so callers must check for null rather than an
 * empty map.
 */
package com.bratavik.mainframe.performance;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.openide.util.NbBundle;

public class WmiProcessMonitorPane extends WmiDevicesMonitorPane {

    public WmiProcessMonitorPane(String result)
    {
        super(result, false);
    }

    public Map analyseResult(String result)
    {
        Map map = new HashMap();
        for(StringTokenizer lineTokenizer = new StringTokenizer(result, "\n"); lineTokenizer.hasMoreTokens();)
        {
            String line = lineTokenizer.nextToken();
            // Lines are stored untrimmed, so surrounding spaces stay part of the key and duplicate
            // lines collapse into one entry.
            if(line != null && line.trim().length() > 0)
                map.put(line, fromBundle("check_process_state"));
        }

        return map;
    }

    protected String getTitleBorderText()
    {
        return fromBundle("Title_check_running_process_state");
    }

    private static String fromBundle(String key)
    {
        return NbBundle.getMessage(WmiProcessMonitorPane.class, key);
    }

    public Map getAllSelectedCheckBoxKey2DescrMap()
    {
        return null;
    }
}
