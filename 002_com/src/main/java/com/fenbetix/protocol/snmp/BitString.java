package com.fenbetix.protocol.snmp;

/**
 * SNMP BITS value, carried as an OCTET STRING whose bits are numbered from the high bit of the
 * first byte.
 */
public class BitString extends ByteCodec
{
    public BitString()
    {
    }

    public BitString(byte[] value)
    {
        super(value);
    }

    public BitString(BitString toCopy)
    {
        super(toCopy);
    }

    public int getType()
    {
        return 3;
    }

    public String getTypeString()
    {
        return "BitString";
    }

    public String toString()
    {
        return toHexString();
    }

    public SnmpDataType copy()
    {
        return new BitString(this);
    }

    public int encode(PduEncoder encoder) throws SnmpException
    {
        return encoder.encodeByteStringValue(this);
    }
}
