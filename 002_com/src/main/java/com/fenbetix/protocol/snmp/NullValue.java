package com.fenbetix.protocol.snmp;

/**
 * Class that represents object of SNMP NULL value.
 */
public class NullValue implements SnmpDataType
{

    /**
     * Create an empty NULL object.
     */
    public NullValue()
    {
    }

    /**
     * Copy constructor
     */
    public NullValue(NullValue toCopy)
    {
    }

    /**
     * Return the type of this object.
     * 
     * @return the type of this object.
     */
    public int getType()
    {
        return 5;
    }

    /**
     * Return the type of this object in string.
     * 
     * @return the type of this object in string.
     */
    public String getTypeString()
    {
        return "Null";
    }

    /**
     * Return this object in string format.
     * 
     * @return <code>null</code>.
     */
    public String toString()
    {
        // Returns null, not a string; callers concatenating or printing it get "null", and string
        // methods on it throw.
        return null;
    }

    /**
     * Copies current data type into a new instance of it.
     * 
     * @return copy of this data type.
     */
    public SnmpDataType copy()
    {
        return new NullValue(this);
    }

    /**
     * Encodes the value using SNMP encoding rules.
     * 
     * @param encoder the PduEncoder that encodes this value.
     * @throws SnmpException if encoding failed.
     */
    public int encode(PduEncoder encoder) throws SnmpException
    {
        return encoder.encodeNullValue(this);
    }
    
    /**
     * Compares this object with the specified one for equality.
     */
    public boolean equals(Object obj)
    {
        boolean isEqual = false;
        if(obj == this)
        {
            return true;
        }
        if (obj != null && (obj instanceof NullValue))
        {
            isEqual = true;
        }
        return isEqual;
    }
    
    /**
     * Returns a hash code for this object.
     */
    public int hashCode()
    {
        // All NullValue objects are equal, so they share one constant hash code.
        return 1;
    }
}
