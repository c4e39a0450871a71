/*
 * Leaf tree node for one device, whose tooltip content is produced by the alarm controller from
 * the device bean.
 */
package com.bratavik.mainframe.nodes;

import com.bratavik.common.graph.GraphID;
import com.bratavik.common.model.DeviceBean;
import com.bratavik.common.model.DeviceNode;
import com.bratavik.mainframe.AlarmViewController;
import com.bratavik.mainframe.nodes.display.DeviceTreeNodeDisplay;

import org.openide.nodes.Children;

public class DeviceTreeNode extends BeanTreeNode {

    public DeviceTreeNode(DeviceNode node, GraphID graphID) {
        super(Children.LEAF, node, graphID);
        setDisplay(new DeviceTreeNodeDisplay(this));
    }

    @Override
    protected void updateToolTip() {
        // The cast assumes the wrapped bean is a DeviceBean; any other bean type throws
        // ClassCastException here.
        setShortDescription(AlarmViewController.INSTANCE.getDeviceToolTipContent((DeviceBean)getBean()));
    }

}
