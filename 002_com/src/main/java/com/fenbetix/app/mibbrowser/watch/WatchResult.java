/*
 * Plain serializable holder for one watched value, its polling details and its alarm settings. It
 * is filled through setters after the no-argument constructor. Until set, each field holds its
 * Java default, null or zero. Equality depends on the integer ID alone, and WatchResultComparator
 * sorts these objects through their getters.
 */
package com.fenbetix.app.mibbrowser.watch;

import java.io.Serializable;

public class WatchResult implements Serializable
{

	// value status
	private byte _valueStatusCode;

	/**
	 * The only key that equals uses.
	 */
	private int _id;
	private String _AgentIP;
	private String _OID;

	private String _parentOID;
	private String _name;
	private String _value;
	private String _rawValue;
	private String _dataType;
	private String _operation;
	private long _queryTime;
	private String _threshold;
	private int _condition;
	private int _agentPort;
	

	/**
	 * Serializing a result also serializes these actions when they are non-null, so
	 * WatchAlarmActions must itself be serializable or writeObject throws
	 * NotSerializableException.
	 */
	private WatchAlarmActions _actions;


	/* Constructors & related */
	public void setParentOID(String parentOID)
	{
		this._parentOID = parentOID;
	}

	public String getParentOID()
	{
		return _parentOID;
	}

	public byte getValueStatusCode()
	{
		return _valueStatusCode;
	}

	public void setValueStatusCode(byte valueStatusCode)
	{
		this._valueStatusCode = valueStatusCode;
	}

	public WatchResult()
	{
	}

	public void setID(int ID)
	{
		_id = ID;
	}

	public int getID()
	{
		return _id;
	}

	/* Getters & setters */

	public String getOID()
	{
		return _OID;
	}

	public void setOID(String OID)
	{
		_OID = OID;
	}
	public void setAgentPort(int port)
	{
		_agentPort = port;
	}

	public void setThreshold(String threshold)
	{
		_threshold = threshold;
	}

	public String getThreshold()
	{
		return _threshold;
	}

	public void setCondition(int condition)
	{
		_condition = condition;
	}

	public int getCondition()
	{
		return _condition;
	}

	public String getOperation()
	{
		return _operation;
	}

	public void setOperation(String operation)
	{
		_operation = operation;
	}

	public String getAgentIP()
	{
		return _AgentIP;
	}

	public void setAgentIP(String AgentIP)
	{
		_AgentIP = AgentIP;
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
	}

	public String getValue()
	{
		return _value;
	}

	public void setValue(String value)
	{
		_value = value;
	}

	public String getDataType()
	{
		return _dataType;
	}

	public void setDataType(String dataType)
	{
		_dataType = dataType;
	}

	public long getQueryTime()
	{
		return _queryTime;
	}

	public void setQueryTime(long queryTime)
	{
		_queryTime = queryTime;
	}

	public WatchAlarmActions getActions()
	{
		return _actions;
	}

	public void setActions(WatchAlarmActions actions)
	{
		_actions = actions;
	}

	/* Other public methods */

	public String getRawValue()
	{
		return _rawValue;
	}

	public void setRawValue(String rawValue)
	{
		_rawValue = rawValue;
	}

    /**
     * return if two results have the same ID
     *
     * @param obj  Object, another result
	 * @return true if both results have the same ID, otherwise false
     */	
	public boolean equals(Object obj)
	{
		if (obj != null && obj instanceof WatchResult)
		{
			WatchResult watch = (WatchResult)obj;
			return watch._id == _id;
		}
		else
		{
			return false;
		}
	}
}
