package com.fenbetix.protocol.snmp;

import java.util.Arrays;

/**
 * SNMP OCTET STRING value. Printable text shows as itself, other bytes as "0xHH 0xHH ...", the
 * form getBytes reads back.
 */
public class ByteCodec implements SnmpDataType
{
    byte[] _value;

    public ByteCodec()
    {
        _value = new byte[0];
    }

    public ByteCodec(String value)
    {
        _value = value.getBytes();
    }

    public ByteCodec(byte[] value)
    {
        _value = value;
    }

    public ByteCodec(ByteCodec toCopy)
    {
        _value = toCopy._value.clone();
    }

    public byte[] getValue()
    {
        return _value;
    }

    public void setValue(byte[] value)
    {
        _value = value;
    }

    public int getType()
    {
        return 4;
    }

    public String getTypeString()
    {
        return "OctetString";
    }

    public String toString()
    {
        for (int i = 0; i < _value.length; i++)
        {
            int b = _value[i];
            if ((b < 32 || b > 126) && b != '\r' && b != '\n' && b != '\t')
            {
                return toHexString();
            }
        }
        return new String(_value);
    }

    /**
     * Each byte as "0x" and two upper-case hex digits, separated by spaces: {10, -1} gives
     * "0x0A 0xFF".
     */
    public String toHexString()
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < _value.length; i++)
        {
            if (i > 0)
            {
                sb.append(' ');
            }
            sb.append("0x").append(Character.toUpperCase(Character.forDigit((_value[i] >> 4) & 0xF, 16)))
                .append(Character.toUpperCase(Character.forDigit(_value[i] & 0xF, 16)));
        }
        return sb.toString();
    }

    /**
     * Reads hex text such as "0x0A 0xFF", "0x0aff" or "0a:ff": every "0x", space, ':' and '-' is
     * skipped and the rest is read two digits a byte.
     */
    public static byte[] getBytes(String hex)
    {
        String digits = hex.replaceAll("0[xX]|[\\s:-]", "");
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++)
        {
            bytes[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public SnmpDataType copy()
    {
        return new ByteCodec(this);
    }

    public int encode(PduEncoder encoder) throws SnmpException
    {
        return encoder.encodeOctetStringValue(this);
    }

    public boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        return obj != null && obj.getClass() == getClass() && Arrays.equals(_value, ((ByteCodec) obj)._value);
    }

    public int hashCode()
    {
        return Arrays.hashCode(_value);
    }
}
