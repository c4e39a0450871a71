/*
 * Ethernet interface that carries the RRP groups configured on it, stored as the array passed in.
 */
package com.bratavik.common.model;

public class RrpInterface extends EthernetInterface {
    private RrpGroup[]  _rrpGroups;
	
    public static final String [] DEDICATED = {"rrpInterface"};


	public RrpInterface() {
    }
    
    /**
     * Builds the Ethernet part from the node and IP address, then keeps rrpGroups as given;
     * nothing here rejects null.
     */
    public RrpInterface(NetworkNodeBean node,String ipAddress,RrpGroup[] rrpGroups) {
    	super(node,ipAddress);
    	
    	_rrpGroups=rrpGroups;
    }
    public String[] getDedicated() {
        return DEDICATED;
    }
    
    public void setRrpGroups(RrpGroup[] rrpGroups) {
    	_rrpGroups=rrpGroups;
    }
    
    public RrpGroup[] getRrpGroups() {
    	return _rrpGroups;
    }
}
