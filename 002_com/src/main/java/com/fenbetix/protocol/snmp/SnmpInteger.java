package com.fenbetix.protocol.snmp;

/**
 * Class that represents object of SNMP integer/enum value.
 */

public class SnmpInteger implements SnmpDataType
{
    int _value;
    
    /**
     * Create an empty SnmpInteger object.
     */
    public SnmpInteger()
    {
        _value = 0;
    }
    
    /**
     * Create a SnmpInteger object with integer value.
     * 
     * @param val integer value to set for this SnmpInteger object.
     */
    public SnmpInteger(int val)
    {
        _value = val;
    }
    
    /**
     * Create a SnmpInteger object with {@link Integer} value.
     * 
     * @param  valObj {@link Integer} value to set for this SnmpInteger object.
     */
    public SnmpInteger(Integer valObj)
    {
        this(valObj.intValue());
    }

    /**
     * Create a SnmpInteger object with string that represents integer value in decimal.
     * 
     * @param  val string value to set for this SnmpInteger object.
     */
    public SnmpInteger(String val)
    {
        // Throws NumberFormatException for null or non decimal text, and for values outside the
        // int range.
        _value = Integer.parseInt(val);
    }
    
    /**
     * Copy constructor
     * 
     * @param toCopy SnmpInteger object to be copied with a deep copy.
     */
    public SnmpInteger(SnmpInteger toCopy)
    {
        _value = toCopy._value;
    }
    
    /**
     * Return the integer value of this object
     * 
     * @return the integer value of this object
     */
    public int getValue()
    {
        return _value;
    }
    
    /**
     * Set the integer value of this object
     * 
     * @param val integer value to set.
     */
    public void setValue(int val)
    {
        _value = val;
    }
    
    /**
     * Return this object in string format.
     * 
     * @return this object in string format.
     */
    public String toString()
    {
        return "" + _value;
    }
    
    /**
     * Copies current data type into a new instance of it.
     * 
     * @return copy of this data type.
     */
    public SnmpDataType copy()
    {
        return new SnmpInteger(this);
    }
    
    /**
     * Encodes the value using SNMP encoding rules.
     * 
     * @param encoder the PduEncoder that encodes this value.
     * @throws SnmpException if encoding failed.
     */
    public int encode(PduEncoder encoder) throws SnmpException
    {
        return encoder.encodeIntegerValue(this);
    }

    /**
     * Get the type of this data type.
     * 
     * @return the type of this data type.
     */
    public int getType()
    {
        // Type 2 is what getSysUpTime in SnmpTrap checks before casting to SnmpInteger.
        return 2;
    }

    /**
     * Return the type of this object in string.
     * 
     * @return the type of this object in string.
     */
    public String getTypeString()
    {
        return "Integer";
    }
    
    /**
     * Compares this object with the specified one for equality.
     */
    public boolean equals(Object obj)
    {
        if(obj == this)
        {
            return true;
        }

        boolean isEqual = false;
        // Only another SnmpInteger can be equal; an Integer or other numeric type with the same
        // value is not.
        if (obj != null && (obj instanceof SnmpInteger))
        {
            SnmpInteger another = (SnmpInteger)obj;
            isEqual = (another._value == this._value);
        }
        return isEqual;
    }

    /**
     * Returns a hash code for this object.
     */
    public int hashCode()
    {
        // The value itself serves as hash code, consistent with equals.
        return _value;
    }
}
