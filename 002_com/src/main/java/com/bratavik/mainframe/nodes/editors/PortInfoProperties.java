package com.bratavik.mainframe.nodes.editors;

import com.bratavik.common.discovery.PortInfo;
import com.bratavik.common.model.NetworkNodeBean;

import java.util.List;

import org.openide.nodes.PropertySupport;

/**
 * The services discovery found on a device: "name:port" for each answering port, "name:port
 * (down)" for the others.
 */
public class PortInfoProperties extends PropertySupport.ReadOnly {

    private NetworkNodeBean _bean;

    public PortInfoProperties(String name, NetworkNodeBean bean) {
        super(name, String.class, name, name);
        _bean = bean;
    }

    public Object getValue() {
        StringBuffer buf = new StringBuffer();
        List services = _bean.getScanServices();
        for (int i = 0; services != null && i < services.size(); i++) {
            PortInfo pi = (PortInfo)services.get(i);
            if (buf.length() > 0) {
                buf.append("; ");
            }
            buf.append(pi.getName()).append(":").append(pi.getPort());
            if (!pi.isAlive()) {
                buf.append(" (down)");
            }
        }
        return buf.toString();
    }
}
