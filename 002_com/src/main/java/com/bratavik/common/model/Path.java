/*
 * Identifies a location in a three-level hierarchy of customer, subdevice and device IDs, where
 * unset levels stay null. Paths are compared, hashed and printed by all three fields, so two paths
 * built separately from the same IDs behave as the same key.
 */
package com.bratavik.common.model;

import com.bratavik.common.util.StringUtil;
import com.bratavik.server.msp.Command;

import java.io.Serializable;

public class Path implements Serializable {
    private String _customerID;
    private String _subDeviceID;
    private String _deviceID;
    public Path(String customerID) {
        _customerID=customerID;
    }
    /**
     * Copy constructor that takes the three ID references from the given path; a null argument
     * throws NullPointerException.
     */
    public Path(Path path) {
        _customerID=path.getCustomerID();
        _subDeviceID=path.getSubDeviceID();
        _deviceID=path.getDeviceID();
    }

	public String getCustomerID() {
		return _customerID;
	}
	public void setCustomerID(String customerID) {
		_customerID = customerID;
	}
	public String getSubDeviceID() {
		return _subDeviceID;
	}
	public void setSubDeviceID(String subDeviceID) {
		_subDeviceID = subDeviceID;
	}
	public String getDeviceID() {
		return _deviceID;
	}
	public void setDeviceID(String deviceID) {
		_deviceID = deviceID;
	}
    /**
     * Fills unset levels with leafID, subdevice before device; a level that already holds an ID is
     * never overwritten.
     */
    public void setLeafID(String leafID) {
        Command[] commands = CIM_UnitaryComputerSystemBeanSupport.getCommands();
    	if (_subDeviceID == null) {
    		_subDeviceID=leafID;
            if (commands == null)
            {
                return;
            }
    	}
    	
        if (_deviceID == null) {
            _deviceID=leafID;
        }
    }

    public boolean equals(Object obj) {
    	if (obj instanceof Path) {
    		Path path=(Path)obj;
    		String customerID=path.getCustomerID();
    		String subDeviceID=path.getSubDeviceID();
    		String deviceID=path.getDeviceID();
    		if (StringUtil.equals(customerID,getCustomerID()) && StringUtil.equals(subDeviceID,getSubDeviceID())
    			 && StringUtil.equals(deviceID,getDeviceID())) {
    			return true;
    		}
    	}
    	return false;
    }
    
    /**
     * A path with all three fields null hashes to 0. Otherwise null fields join in as the text
     * "null", so a path with only customer "c1" hashes the string "c1nullnull".
     */
    public int hashCode() {
    	if (_customerID==null && _subDeviceID==null && _deviceID==null)
            return 0;
    	return (_customerID+_subDeviceID+_deviceID).hashCode();
    }
    
    /**
     * Null fields print as "null", so a customer-only path prints as "c1:null:null".
     */
    public String toString() {
    	StringBuffer buf=new StringBuffer();
    	buf.append(_customerID).append(':');
    	buf.append(_subDeviceID).append(':');
    	buf.append(_deviceID);
    	return buf.toString();
    }
}
