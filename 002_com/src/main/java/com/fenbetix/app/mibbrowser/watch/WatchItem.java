/*
 * Holds one watch definition: the target agent and OID, a display name, an operation code, a
 * threshold with its condition, the alarm actions, an extra property set and a numeric ID.
 * Accessors are plain field reads and writes. Equality uses only OID, name, operation and the
 * agent's IP address and port, so items differing just in ID, threshold, condition, actions or
 * other properties compare equal. The class also owns a static int array, created during class
 * initialisation, that other watch classes read through getGuard.
 */
package com.fenbetix.app.mibbrowser.watch;

import com.fenbetix.util.AgentProperties;

import java.io.Serializable;
import java.util.HashSet;

/**
 *
 * Object used to store and update watch item attributes: threshold condition and actions.
 *
 */
public class WatchItem implements Serializable
{
    private String _name;
    private String _oid;
    private AgentProperties _agentProperties;
    private int _operation;
    private HashSet _otherProperties;
    private int _ID;

    private String _threshold;
    private int _condition;
    private WatchAlarmActions _actions;

	private static int guard[];
	static 
	{
		if (getGuard()==null)  
		{
			setGuard(new int[3]);
		}
		
	}

    public int getID()
    {
        return _ID;
    }

    public void setID(int ID)
    {
        _ID = ID;
    }

    public String getThreshold()
    {
        return _threshold;
    }

    public void setThreshold(String threshold)
    {
        _threshold = threshold;
    }

    public int getCondition()
    {
        return _condition;
    }

    public void setCondition(int condition)
    {
        _condition = condition;
    }

    public AgentProperties getAgentProperties()
    {
        return _agentProperties;
    }

    public void setAgentProperties(AgentProperties agentProperties)
    {
        _agentProperties = agentProperties;
    }

    public String getName()
    {
        return _name;
    }

    public void setName(String name)
    {
        _name = name;
    }

    public String getOid()
    {
        return _oid;
    }

    public void setOid(String oid)
    {
        _oid = oid;
    }

    public int getOperation()
    {
        return _operation;
    }

    public void setOperation(int operation)
    {
        _operation = operation;
    }

    public HashSet getOtherProperties()
    {
        return _otherProperties;
    }

    public void setOtherProperties(HashSet otherProperties)
    {
        _otherProperties = otherProperties;
    }

    /**
     * Requires a non-null OID, name and agent properties on this item and non-null agent
     * properties on the argument, otherwise NullPointerException is thrown; the OID is compared
     * first.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof WatchItem)) return false;
        WatchItem item = (WatchItem) obj;
        if (!getOid().equals(item.getOid())) {
            return false;
        }
        if ((!this.getName().equals(item.getName())) ||
                (this.getOperation() != item.getOperation()) ||
                (!getAgentProperties().getIpAddress().equals(item.getAgentProperties().getIpAddress())) ||
                (getAgentProperties().getPort() != item.getAgentProperties().getPort())) {
            return false;
        }
        return true;
    }

    public WatchAlarmActions getActions()
    {
        return _actions;
    }

    public void setActions(WatchAlarmActions actions)
    {
        _actions = actions;
    }

	/**
	 * Replaces the shared array for every caller of getGuard, null included.
	 */
	public static void setGuard(int guard[])
	{
		WatchItem.guard = guard;
	}

	public static int[] getGuard()
	{
		return guard;
	}
    
    
}
