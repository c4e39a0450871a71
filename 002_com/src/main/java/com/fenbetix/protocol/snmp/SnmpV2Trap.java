package com.fenbetix.protocol.snmp;

/**
 * Snmp version 2 trap packet
 */
public class SnmpV2Trap extends SnmpTrap
{
    /**
     * Constructor
     */
    SnmpV2Trap()
    {
        // Only this package constructor sets version 1; the public ones leave the version as
        // SnmpPdu sets it.
        _version = 1;
        setCommand(-89);
    }
    
    /**
     * Constructor
     * 
     * @param sysUpTime sysUpTime
     * @param snmpTrapOID snmpTrapOID
     * @param objects the objects to add
     */
    public SnmpV2Trap(long sysUpTime, SnmpOID snmpTrapOID, SnmpVarBind[] objects)
    {
        super(sysUpTime, snmpTrapOID, objects);
        setCommand(-89);
    }
    
    /**
     * Constructor
     * 
     * @param sysUpTime sysUpTime
     * @param snmpTrapOID snmpTrapOID
     */
    public SnmpV2Trap(long sysUpTime, SnmpOID snmpTrapOID)
    {
        this(sysUpTime, snmpTrapOID, null);
    }    

    /**
     * Copy Constructor
     * 
     * @param toCopy SnmpV2Trap object to be copied with a deep copy.
     */
    public SnmpV2Trap(SnmpV2Trap toCopy)
    {
        super(toCopy);
    }

    /**
     * Get the type of the packet.
     * 
     * @return the type of the packet.
     */
    public int getType()
    {
        // Must stay equal to the command set in the constructors.
        return -89;
    }

    /**
     * Return the type of the packet in string.
     * 
     * @return the type of the packet in string.
     */
    public String getTypeString()
    {
        return "V2Trap";
    }

    /**
     * Copies current data type into a new instance of it.
     * 
     * @return copy of this data type.
     */
    public SnmpDataType copy()
    {
        return new SnmpV2Trap(this);
    }
}
