package com.fenbetix.protocol.snmp;

/**
 * Unchecked error in an SNMP value or PDU, such as a trap whose sysUpTime is not a number.
 */
public class SnmpErrorException extends RuntimeException
{
    public SnmpErrorException(String msg)
    {
        super(msg);
    }
}
