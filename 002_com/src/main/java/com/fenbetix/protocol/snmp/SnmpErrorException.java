package com.fenbetix.protocol.snmp;

/**
 * Unchecked error in an SNMP value or PDU, such as a trap whose sysUpTime is not a number, with
 * the SNMP error status it stands for (0 when none).
 */
public class SnmpErrorException extends RuntimeException
{
    int _errorStatus;

    public SnmpErrorException(String msg)
    {
        super(msg);
    }

    public SnmpErrorException(String msg, int errorStatus)
    {
        super(msg);
        _errorStatus = errorStatus;
    }

    public int getErrorStatus()
    {
        return _errorStatus;
    }
}
