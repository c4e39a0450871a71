/*
 * Stateless value marking a missing instance; with no fields, copy just builds a fresh object, and
 * encode passes this to the encoder's matching no-such-instance routine.
 */
package com.fenbetix.protocol.snmp;

class NoSuchInstanceValue implements SnmpDataType
{
    public NoSuchInstanceValue()
    {
    }
    
    public String toString()
    {
        return "No Such Instance";
    }
    
    public SnmpDataType copy()
    {
        return new NoSuchInstanceValue();
    }
    
    public int encode(PduEncoder encoder) throws SnmpException
    {
        return encoder.encodeNoSuchInstance(this);
    }
    
    public String getTypeString()
    {
        return "NoSuchInstance";
    }
    
    public int getType()
    {
        return 129;
    }
}
