package com.bratavik.mainframe.nodes.display;

import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.mainframe.nodes.DeviceTreeNode;

/**
 * A device directly under a customer, outside any subnet, is shown by its name followed by its
 * first address in square brackets, e.g. "host1 [10.0.0.1]".
 */
public class SubDeviceTreeNodeDisplay extends TreeNodeDisplay {

    public SubDeviceTreeNodeDisplay(DeviceTreeNode node) {
        super(node);
    }

    public String getDisplayName() {
        NetworkNodeBean bean = ((DeviceTreeNode)_node).getBean();
        String ip = bean.getFirstIp();
        String name = bean.getDisplayName();
        if (ip == null || ip.length() == 0 || name.equals(ip)) {
            return name;
        }
        return name + " [" + ip + "]";
    }
}
