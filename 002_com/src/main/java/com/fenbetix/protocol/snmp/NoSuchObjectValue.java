/*
 * Stateless value marking a missing object; with no fields, copy just builds a new one, and encode
 * delegates to the encoder's no-such-object routine.
 */
package com.fenbetix.protocol.snmp;

class NoSuchObjectValue implements SnmpDataType
{
    public NoSuchObjectValue()
    {
    }
    
    /**
     * The display text keeps parentheses and a trailing space, unlike getTypeString.
     */
    public String toString()
    {
        return "(Snmp No Such Object) ";
    }
    
    public SnmpDataType copy()
    {
        return new NoSuchObjectValue();
    }
    
    public int encode(PduEncoder encoder) throws SnmpException
    {
        return encoder.encodeNoSuchObject(this);
    }
    
    public String getTypeString()
    {
        return "NoSuchObject";
    }
    
    public int getType()
    {
        return 128;
    }
}
