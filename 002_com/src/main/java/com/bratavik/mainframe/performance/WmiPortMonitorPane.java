/*
 * Builds a network interface monitor pane. analyseResult numbers each non-blank line from 1,
 * storing its first pipe field as speed and its second as description; initDevicesPane then gives
 * each interface a checkbox beside an editable bandwidth field showing speed divided by one
 * million. getAllEnabledTextFieldText collects the trimmed text of every enabled field keyed by
 * interface index. The inherited layout and its main-pane checkbox flag are bypassed entirely.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.mainframe.util.FormUtils;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.openide.util.NbBundle;

public class WmiPortMonitorPane extends WmiDevicesMonitorPane {
    private static final String SEPARATOR_TOKEN = "|";
    //store ifIndex to bandwidth speed maps
    private Map _index2SpeedMap;

    public WmiPortMonitorPane(String result)
    {
        super(result);
    }

    protected JPanel initDevicesPane(Map map)
    {
        List devicesKeys = new ArrayList(map.keySet());
        int len = devicesKeys.size();
        // Keys are Integer indices, so natural ordering lists interfaces numerically.
        Collections.sort(devicesKeys);
        FormLayout fl = getFormLayout(len);
        JPanel jpanel = new JPanel(fl);
        CellConstraints cc = new CellConstraints();
        int row = 0;
        for(int i = 0; i < len; i++)
        {
            Integer index = (Integer)devicesKeys.get(i);
            String descr = (String)map.get(index);
            String key = null;
            MonitorCheckBox cb = new MonitorCheckBox(index, descr);
            cb.setToolTipText(descr);
            cb.setSelected(true);
            MonitorTextField bwTextField = new MonitorTextField(index);
            // Every key came from a line that also had a first field, so a speed is stored for it;
            // dividing truncates, e.g. 100000000 shows as 100.
            bwTextField.setText(String.valueOf(Long.parseLong(String.valueOf(_index2SpeedMap.get(index))) / 0xf4240L));
            // Seven columns: checkbox, gap, label, text field, gap, unit label, gap.
            FormLayout jpanelFL = new FormLayout("FILL:120PX:NONE,FILL:5PX:NONE,FILL:80PX:NONE,FILL:80PX:NONE,FILL:10PX:NONE,FILL:53PX:NONE,FILL:10PX:NONE", "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
            JPanel jpanelForTextFieldWithLabel = new JPanel(jpanelFL);
            jpanelForTextFieldWithLabel.add(cb, cc.xy(1, 1));
            jpanelForTextFieldWithLabel.add(new JLabel("( " + fromBundle("Label_bandwidth_speed") + ": "), cc.xy(3, 1));
            jpanelForTextFieldWithLabel.add(bwTextField, cc.xy(4, 1));
            jpanelForTextFieldWithLabel.add(new JLabel(fromBundle("Label_bandwidth_speed_unit") + " )"), cc.xy(6, 1));
            FormUtils.addFillComponents(jpanelForTextFieldWithLabel, new int[] {
                1, 2, 3, 4, 5, 6, 7
            }, new int[] {
                1, 2
            });
            // Each interface row spans two columns of the outer layout, starting at row 1.
            jpanel.add(jpanelForTextFieldWithLabel, cc.xywh(1, ++row, 2, 1));
            cb.addActionListener(new MonitorCheckBoxListener(bwTextField));
        }

        fillComponents(jpanel, len);
        return jpanel;
    }

    public Map analyseResult(String result)
    {
        _index2SpeedMap = new HashMap();
        Map map = new HashMap();
        int ifIndex = 0;
        StringTokenizer token = new StringTokenizer(result, "\n");
        while(token.hasMoreTokens())
        {
            String str = token.nextToken();
            if(str.trim().length() == 0)
                continue;
            // ifIndex counts lines rather than reading a value: the first non-blank line is 1, and
            // blank lines don't advance it.
            ifIndex++;
            StringTokenizer tokenLine = new StringTokenizer(str, "|");
            int cols = 0;
            while(tokenLine.hasMoreTokens())
            {
                String tmp = tokenLine.nextToken();
                switch(cols)
                {
                case 0: // '\0'
                    // Long.valueOf throws NumberFormatException when the first field is not a
                    // whole number.
                    Long num = Long.valueOf(tmp);
                    _index2SpeedMap.put(Integer.valueOf(ifIndex), num);
                    break;

                // Fields after the second are ignored; a one-field line gets a stored speed but no
                // checkbox.
                case 1: // '\001'
                    map.put(Integer.valueOf(ifIndex), tmp);
                    break;
                }
                cols++;
            }
        }

        return map;
    }

    /**
     * Returns null for an index no line produced.
     */
    public Long getDefaultSpeed(Integer key)
    {
        return (Long)_index2SpeedMap.get(key);
    }

    public Map getAllEnabledTextFieldText()
    {
        HashMap map = new HashMap();
        handleAllBandwidthSpeedString(this, map);
        return map;
    }

    /**
     * Same recursive walk as the base class, but text fields are the leaves and disabled ones are
     * skipped.
     */
    private void handleAllBandwidthSpeedString(JComponent parent, Map map)
    {
        for(int i = 0; i < parent.getComponentCount(); i++)
        {
            Component component = parent.getComponent(i);
            if(component instanceof JComponent)
                if(component instanceof MonitorTextField)
                {
                    MonitorTextField textField = (MonitorTextField)component;
                    if(textField.isEnabled())
                        map.put(textField.getIfIndex(), textField.getText().trim());
                } else
                {
                    handleAllBandwidthSpeedString((JComponent)component, map);
                }
        }

    }

    protected String getTitleBorderText()
    {
        return fromBundle("Label_all_interfaces");
    }

    protected static String fromBundle(String key) {
        return NbBundle.getMessage(WmiPortMonitorPane.class, key);
    }
}
