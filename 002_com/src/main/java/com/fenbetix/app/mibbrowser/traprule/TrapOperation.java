/*
 * Serializable record of the SNMP request a trap rule sends. It holds the target agent's
 * properties, the operation code, the OID, and the value with its data type. SnmpRequestDialog
 * fills it in getSnmpOpOnTrap and reads it back in populate. toString lists the operation, OID,
 * type and value, but not the agent.
 */
package com.fenbetix.app.mibbrowser.traprule;

import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.util.AgentProperties;

import java.io.Serializable;

class TrapOperation implements Serializable
{
    private AgentProperties _agentProperties;
    /**
     * Starts at -1. SnmpRequestDialog writes 0 for SET and 1 for GET, and populate selects neither
     * radio button for any other value.
     */
    private int _operation = -1; //set or get
    private SnmpOID _oid;
    private String _dataType; //data type of the value
    /**
     * Written for GET requests too, from whatever the value panel holds.
     */
    private String _value; //value to be set

    public TrapOperation()
    {
    }

    public AgentProperties getAgentProperties()
    {
        return _agentProperties;
    }

    public void setAgentProperties(AgentProperties agentProperties)
    {
        _agentProperties = agentProperties;
    }

    public int getOperation()
    {
        return _operation;
    }

    public void setOperation(int operation)
    {
        _operation = operation;
    }

    public SnmpOID getOid()
    {
        return _oid;
    }

    public void setOid(SnmpOID oid)
    {
        _oid = oid;
    }

    public String getDataType()
    {
        return _dataType;
    }

    public void setDataType(String dataType)
    {
        _dataType = dataType;
    }

    public String getValue()
    {
        return _value;
    }

    public void setValue(String value)
    {
        _value = value;
    }

    public String toString()
    {
        return "operation:" + _operation + "; oid:" + _oid + "; dataType:" + _dataType + "; value:" + _value;
    }
}
