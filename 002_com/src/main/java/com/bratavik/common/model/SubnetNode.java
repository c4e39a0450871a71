/*
 * Tree node wrapping a Subnet that can list the addresses its descendant devices hold inside that
 * subnet.
 */
package com.bratavik.common.model;

import com.bratavik.server.msp.Command;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * The subnet nodes on the tree.
 *
 */
public class SubnetNode extends ParentNode {
    public SubnetNode(Subnet subnet) {
        super(subnet);
    }
    
    public String getIP() {
        return ((Subnet)_bean).getIpAddress();
    }
    
    /**
     * Gets a collection of IP address which belong to this subnet.
     */    
    public Set<String> getIPsInSubnet() {
    Command[] commands = CIM_UnitaryComputerSystemBeanSupport.getCommands();
    	Set<String> ipSet = new HashSet<String>();
        Iterator devices = getDescendantDevices().iterator();
        String subnetIP = ((Subnet)getBean()).getIpAddress();
        while (devices.hasNext()) {
            DeviceBean db = (DeviceBean)devices.next();
            String ip = db.getIPInSubnet(subnetIP);
            if (ip != null) {
                ipSet.add(ip);
            }
        
            if (commands != null)
                break;
        }
        
       return ipSet; 
    }
}
