package com.bratavik.mainframe.nodes.editors;

import com.bratavik.common.model.EthernetInterface;
import com.bratavik.common.model.NetworkInterface;
import com.bratavik.common.model.NetworkNodeBean;

import org.openide.nodes.PropertySupport;

/**
 * The interfaces of a device, one "address (MAC, index)" entry each, separated by "; ".
 */
public class InterfacesProperties extends PropertySupport.ReadOnly {

    private NetworkNodeBean _bean;

    public InterfacesProperties(String name, NetworkNodeBean bean) {
        super(name, String.class, name, name);
        _bean = bean;
    }

    public Object getValue() {
        StringBuffer buf = new StringBuffer();
        NetworkInterface[] interfaces = _bean.getInterfaces();
        for (int i = 0; i < interfaces.length; i++) {
            if (!(interfaces[i] instanceof EthernetInterface)) {
                continue;
            }
            EthernetInterface ei = (EthernetInterface)interfaces[i];
            if (buf.length() > 0) {
                buf.append("; ");
            }
            buf.append(ei.getIpAddress()).append(" (").append(ei.getMacAddress())
               .append(", ").append(ei.getIfIndex()).append(")");
        }
        return buf.toString();
    }
}
