/*
 * Topology node that accepts only DeviceBean instances.
 */
package com.bratavik.common.model;

public class DeviceNode extends TopoNode{
    public DeviceNode(DeviceBean bean){
        super(bean);
    }
}
