package com.bratavik.mainframe.nodes.display;

import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.mainframe.nodes.DeviceTreeNode;

/**
 * A device in a subnet is shown by its address there, followed by its name in brackets when the
 * name is not that address, e.g. "10.0.0.1 (router1)".
 */
public class DeviceTreeNodeDisplay extends TreeNodeDisplay {

    public DeviceTreeNodeDisplay(DeviceTreeNode node) {
        super(node);
    }

    public String getDisplayName() {
        DeviceTreeNode node = (DeviceTreeNode)_node;
        NetworkNodeBean bean = node.getBean();
        String ip = bean.getFirstIp();
        // a device with several interfaces is shown by its address in this node's subnet
        if (bean.getInterfaces() != null && bean.getInterfaces().length > 1 && node.getGraphID() != null) {
            ip = bean.getIPInSubnet(node.getGraphID().getGraphName());
        }
        String name = bean.getDisplayName();
        if (ip == null || ip.length() == 0) {
            return name;
        }
        return name.equals(ip) ? ip : ip + " (" + name + ")";
    }
}
