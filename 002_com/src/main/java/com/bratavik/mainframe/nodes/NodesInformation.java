package com.bratavik.mainframe.nodes;

import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.util.ComparablePair;
import com.bratavik.mainframe.graph.GraphLoader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.openide.util.NbBundle;

/**
 * The properties of every device of the loaded topology, keyed by bean ID: name, addresses
 * (separated by ";"), type, system description, and a map of its other properties.
 */
public class NodesInformation {

    public static final String NAME = getBundleMessage("nodes_info_name");
    public static final String IP = getBundleMessage("nodes_info_ip");
    public static final String DEDICATED = getBundleMessage("nodes_info_dedicated");
    public static final String SYSDESCR = getBundleMessage("nodes_info_sysdescr");
    public static final String OTHERPROPERTIES = getBundleMessage("nodes_info_otherproperties");

    /** Columns of the nodes table, in the order of getColumn. */
    public static final int IPLOCATION = 1;
    public static final int OTHERPROPETIESLOCATION = 4;
    /** The table has no status column. */
    public static final int STATUSLOCATION = -1;

    public Object[] getColumn() {
        return new Object[] {NAME, IP, DEDICATED, SYSDESCR, OTHERPROPERTIES};
    }

    /**
     * The properties of each device, by bean ID.
     */
    public Map initNodeBeansProperties() {
        Map map = new HashMap();
        List devices = GraphLoader.getInstance().getAllDevices();
        for (int i = 0; i < devices.size(); i++) {
            NetworkNodeBean bean = (NetworkNodeBean)devices.get(i);
            map.put(bean.getID(), getProperties(bean));
        }
        return map;
    }

    /**
     * Same as initNodeBeansProperties; find reads it again at each search.
     */
    public Map getBeansAllProperties() {
        return initNodeBeansProperties();
    }

    static Map getProperties(NetworkNodeBean bean) {
        Map props = new LinkedHashMap();
        props.put(NAME, bean.getDisplayName());
        String[] ips = bean.getAllIpAddress();
        StringBuffer buf = new StringBuffer();
        for (int i = 0; ips != null && i < ips.length; i++) {
            if (i > 0) {
                buf.append(";");
            }
            buf.append(ips[i]);
        }
        props.put(IP, buf.toString());
        String dedicated = "";
        try {
            dedicated = bean.getDedicated()[0];
        } catch (Exception e) {
            // no type: left empty
        }
        props.put(DEDICATED, dedicated);
        props.put(SYSDESCR, bean.getOtherProperty(NetworkNodeBean.SYSDESCR));
        Map others = new LinkedHashMap();
        if (bean.getOtherProperties() != null) {
            Object[] pairs = bean.getOtherProperties().getProperties().toArray();
            for (int i = 0; i < pairs.length; i++) {
                ComparablePair pair = (ComparablePair)pairs[i];
                if (!NetworkNodeBean.SYSDESCR.equals(pair.getName())) {
                    others.put(pair.getName(), pair.getValue());
                }
            }
        }
        props.put(OTHERPROPERTIES, others);
        return props;
    }

    /**
     * The other properties of one device as "name: value" entries separated by ";".
     */
    public String translateOtherPropertiesToString(Map nodePropertiesMap) {
        Map others = (Map)nodePropertiesMap.get(OTHERPROPERTIES);
        StringBuffer buf = new StringBuffer();
        if (others != null) {
            for (Iterator it = others.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry)it.next();
                if (buf.length() > 0) {
                    buf.append(";");
                }
                buf.append(entry.getKey()).append(": ").append(entry.getValue());
            }
        }
        return buf.toString();
    }

    static String getBundleMessage(String key) {
        return NbBundle.getMessage(NodesInformation.class, key);
    }
}
