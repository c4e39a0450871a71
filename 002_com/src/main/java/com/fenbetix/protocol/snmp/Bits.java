package com.fenbetix.protocol.snmp;

/**
 * SNMP BITS value set from text: hex ("0x50") or the numbers of the set bits ("1 3"), bit 0
 * being the high bit of the first byte.
 */
public class Bits extends BitString
{
    public Bits()
    {
    }

    public Bits(Bits toCopy)
    {
        super(toCopy);
    }

    public void setValue(String value)
    {
        value = value.trim();
        if (value.startsWith("0x") || value.startsWith("0X"))
        {
            setValue(getBytes(value));
            return;
        }
        String[] bits = value.length() == 0 ? new String[0] : value.split("[\\s,]+");
        int max = -1;
        for (int i = 0; i < bits.length; i++)
        {
            max = Math.max(max, Integer.parseInt(bits[i]));
        }
        byte[] bytes = new byte[max / 8 + 1];
        for (int i = 0; i < bits.length; i++)
        {
            int bit = Integer.parseInt(bits[i]);
            bytes[bit / 8] |= 0x80 >>> (bit % 8);
        }
        setValue(max < 0 ? new byte[0] : bytes);
    }

    public SnmpDataType copy()
    {
        return new Bits(this);
    }
}
