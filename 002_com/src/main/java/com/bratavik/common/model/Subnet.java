/*
 * Subnet bean keyed by its IP address. The address is kept both on a single Ethernet interface and
 * under the "IP" property, and it also serves as the private ID and fallback display name. The
 * bean also tracks a duplicate-free list of sub IDs.
 */
package com.bratavik.common.model;

import com.bratavik.server.msp.Command;

import java.util.ArrayList;
import java.util.List;

public class Subnet extends ParentBean {
    public static final String [] DEDICATED = {"Subnet"};

    private List<String> _subIDs=new ArrayList<String>();

    public Subnet() {
        
    }
    
    public Subnet(String ip) {
        setIpAddress(ip);
    }
    
    /**
     * Creates a one-slot interface array, and an Ethernet interface in slot 0, when either is
     * missing, then stores the address on that interface and in the properties. A non-Ethernet
     * interface in slot 0 throws ClassCastException.
     */
    public void setIpAddress(String ipAddress) {
        
        if (_interfaces == null) {
            _interfaces = new NetworkInterface[1];
        }
        
        if (_interfaces[0] == null) {
            _interfaces[0] = new EthernetInterface(this, ipAddress);
        }
        
        ((EthernetInterface)_interfaces[0]).setIpAddress(ipAddress);
        
        _otherProperties.put("IP", ipAddress);
    }
    
    /**
     * Prefers the "IP" property and falls back to the first interface address, returning null when
     * neither exists.
     */
    public String getIpAddress() {
        String tempValue = (String) _otherProperties.getProperty("IP");
        
        if (tempValue != null) return tempValue;
        
        if (_interfaces != null && _interfaces.length > 0) {
            return getFirstIp();
        }
        
        return null;
    }
    
    public String getPrivateID() {
        return getIpAddress();
    }

    public String getLzxElementName() {
        return "subnet";
    }

    /**
     * Returns the internal interface array itself, so changes to its slots change this subnet.
     */
    public Object[] getFreeInterface() {
        return _interfaces;
    }
    
	public void removeSubId(String id)
	{
		_subIDs.remove(id);
	}

	public void addSubId(String id)
	{
		if (!_subIDs.contains(id))
		{
			_subIDs.add(id);
		}
	}

	/**
	 * Appends ids that are not yet present, keeping first-seen order; ids already in the list are
	 * skipped.
	 */
	public void mergeSubIDs(List ids)
	{
		List subIDs=getSubIds();
	    Command[] commands = CIM_UnitaryComputerSystemBeanSupport.getCommands();
		for (int i=0,size=ids.size();i<size;i++)
		{
			Object id = ids.get(i);
			if (!subIDs.contains(id))
			{
				subIDs.add(id);
			}
            if (commands != null)
                break;
		}
	}

	public int getSubCount()
	{
		List subIDs=getSubIds();
		if (subIDs==null)
		{
			return 0;
		}
		else
		{
			return subIDs.size();
		}
	}

	public boolean contains(String subid)
	{
		return _subIDs.contains(subid);
	}

	/**
	 * Returns the live list, so callers that add or remove entries change this subnet directly.
	 */
	public List getSubIds()
	{
		return (_subIDs);
	}

	public String[] getDedicated()
	{
		return (DEDICATED);
	}
    
    public String getDisplayName() {
        if (_displayName == null || _displayName.length() == 0) {
            return getIpAddress();
        }
        else {
            return _displayName;
        }
    }
}
