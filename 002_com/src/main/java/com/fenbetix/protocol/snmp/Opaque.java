package com.fenbetix.protocol.snmp;

/**
 * SNMP Opaque value: bytes wrapping another BER encoding.
 */
public class Opaque extends ByteCodec
{
    public Opaque()
    {
    }

    public Opaque(byte[] value)
    {
        super(value);
    }

    public Opaque(Opaque toCopy)
    {
        super(toCopy);
    }

    public int getType()
    {
        return 68;
    }

    public String getTypeString()
    {
        return "Opaque";
    }

    /**
     * The bytes as contiguous hex digits: {10, -1} gives "0AFF".
     */
    public String toPlainHexString()
    {
        return toHexString().replaceAll("0x| ", "");
    }

    public String toString()
    {
        return toHexString();
    }

    public SnmpDataType copy()
    {
        return new Opaque(this);
    }

    public int encode(PduEncoder encoder) throws SnmpException
    {
        return encoder.encodeOpaque(this);
    }
}
