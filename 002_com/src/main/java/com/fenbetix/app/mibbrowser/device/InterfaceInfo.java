package com.fenbetix.app.mibbrowser.device;

import java.io.Serializable;

/**
 * One row of the interface tab: ifIndex, physical address and IP address, all kept as display
 * strings.
 */
public class InterfaceInfo implements Serializable
{
    private String _ifIndex;
    private String _phyAddress;
    private String _ipAddress;
    
    /**
     * @return the _ifIndex
     */
    public String getIfIndex() {
    	return _ifIndex;
    }
    
    /**
     * @param index the _ifIndex to set
     */
    public void setIfIndex(String index) {
    	_ifIndex = index;
    }
    
    /**
     * @return the _phyAddress
     */
    public String getPhyAddress() {
    	return _phyAddress;
    }
    
    /**
     * @param address the _phyAddress to set
     */
    public void setPhyAddress(String address) {
    	_phyAddress = address;
    }

    /**
     * @return the _ipAddress
     */
    public String getIPAddress() {
    	return _ipAddress;
    }
    
    /**
     * @param address the _ipAddress to set
     */
    public void setIPAddress(String address) {
    	_ipAddress = address;
    }
}
