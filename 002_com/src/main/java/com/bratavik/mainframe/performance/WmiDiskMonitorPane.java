/*
 * Parses a newline-separated disk listing into one checkbox per drive. analyseResult fills two
 * maps: label to tooltip, which builds the checkboxes, and _driverMap, which maps each label back
 * to its drive letter for later lookup through getDriverMap. Each line is read as a drive letter
 * up to the first colon, one skipped character, then pipe-separated fields that initDescription
 * reads from the end.
 */
package com.bratavik.mainframe.performance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.openide.util.NbBundle;

public class WmiDiskMonitorPane extends WmiDevicesMonitorPane
{
    private static final String SEPARATOR_TOKEN = "|";
    private static final String DISK_TOKEN = ":";
    /**
     * No initializer on purpose: analyseResult assigns it during the superclass constructor.
     */
    private Map _driverMap;

    public WmiDiskMonitorPane(String result)
    {
        super(result);
    }

    public Map analyseResult(String result)
    {
        Map map = new HashMap();
        _driverMap = new HashMap();

        for(StringTokenizer lineTokenizer = new StringTokenizer(result, "\n"); lineTokenizer.hasMoreTokens();)
        {
            String line = lineTokenizer.nextToken();
            if(line.trim().length() == 0)
                continue;
            // Keeps everything up to and including the first colon, uppercased, e.g. "c:
            // 120000000000|500000000000|3" gives "C:"; with no colon, indexOf is -1 and the letter
            // is empty.
            String driverLetter = line.substring(0, line.indexOf(":") + 1).toUpperCase();
            // Skips the colon and the one character after it, leaving only the pipe-separated
            // fields.
            String status = line.substring(line.indexOf(":") + 2, line.length());
            StringBuffer textForLabel = new StringBuffer(driverLetter.toString());
            textForLabel.append(" ");
            StringBuffer textForTooltip = new StringBuffer();
            initDescription(status, textForLabel, textForTooltip);
            map.put(textForLabel.toString(), textForTooltip.toString());
            // Keyed by the finished label, so two lines yielding the same label keep only the
            // later entry in both maps.
            _driverMap.put(textForLabel.toString(), driverLetter);
        }

        return map;
    }

    /**
     * Fields are indexed from the end: i=0 is the last field (device type, tooltip only), i=1 the
     * second to last (total size), i=2 the third to last (free space); earlier fields are ignored.
     * For "120000000000|500000000000|3" the label gets total then free, and the tooltip gets type,
     * total, free.
     */
    private void initDescription(String status, StringBuffer textForLabel, StringBuffer textForTooltip)
    {
        StringTokenizer token = new StringTokenizer(status, "|");
        List elements = new ArrayList();
        for(; token.hasMoreTokens(); elements.add(token.nextToken()));
        for(int i = 0; i < elements.size(); i++)
        {
            String elem = (String)elements.get(elements.size() - i - 1);
            if(elem != null && elem.length() != 0)
            {
                switch(i)
                {
                case 0: // '\0'
                    textForTooltip.append(fromBundle("Tooltip_device_type")).append(":").append(" ").append(elem).append(" ").append(".").append(" ");
                    break;

                case 2: // '\002'
                    // Integer division by 10^9 truncates, e.g. 120000000000 becomes 120; a
                    // non-numeric field throws NumberFormatException.
                    long free = Long.parseLong(elem) / 0x3b9aca00L;
                    textForLabel.append(fromBundle("Tooltip_free_space")).append(":").append(" ").append(free).append(" ").append(fromBundle("Tooltip_disk_unit")).append(".").append(" ");
                    textForTooltip.append(fromBundle("Tooltip_free_space")).append(":").append(" ").append(free).append(" ").append(fromBundle("Tooltip_disk_unit")).append(".").append(" ");
                    break;

                case 1: // '\001'
                    long capacity = Long.parseLong(elem) / 0x3b9aca00L;
                    textForLabel.append(fromBundle("Tooltip_total_space")).append(":").append(" ").append(capacity).append(" ").append(fromBundle("Tooltip_disk_unit")).append(".").append(" ");
                    textForTooltip.append(fromBundle("Tooltip_total_space")).append(":").append(" ").append(capacity).append(" ").append(fromBundle("Tooltip_disk_unit")).append(".").append(" ");
                    break;
                }
            }
        }

        // Deletes only the period of the trailing ". ", so "... 120 unit. " ends as "... 120 unit
        // ".
        if (textForLabel.toString().endsWith(". ")) {
            textForLabel.deleteCharAt(textForLabel.toString().length() - 2);
        }
        if (textForTooltip.toString().endsWith(". ")) {
            textForTooltip.deleteCharAt(textForTooltip.toString().length() - 2);
        }
    }

    /**
     * Maps each checkbox label to its uppercased drive letter with colon, such as "C:".
     */
    public Map getDriverMap()
    {
        return _driverMap;
    }

    protected String getTitleBorderText()
    {
        return fromBundle("Title_disk");
    }

    public static String fromBundle(String key) {
        return NbBundle.getMessage(WmiDiskMonitorPane.class, key);
    }
}
