/*
 * Device bean for routers, with a routing flag that starts out true.
 */
package com.bratavik.common.model;

public class Router extends DeviceBean {
    public static final String [] DEDICATED = {DEDICATEDVALUE_ROUTER};

    private boolean _routing=true;

    public Router() {
    }
    
    /**
     * Builds a router from a generic node bean by copying its customer ID, interfaces, sysObjectId
     * value and read community, and adds the node's other properties into this bean's own map.
     */
    public Router(NetworkNodeBean b) {
        setCustomerID(b.getCustomerID());
        setInterfaces(b.getInterfaces());
        getOtherProperties().putAll(b.getOtherProperties());
        setSysObjectIdValue(b.getSysObjectIdValue());
        setReadCommunity(b.getReadCommunity());
    }

    public String[] getDedicated() {
        return DEDICATED;
    }

    public String getLzxElementName() {
        return "router";
    }

	public boolean isRouting() {
		return _routing;
	}

	public void setRouting(boolean routing) {
		_routing = routing;
	}
}
