package com.fenbetix.protocol.snmp;

/**
 * SNMP IpAddress value: four bytes, shown dotted.
 */
public class IpAddress extends ByteCodec
{
    public IpAddress()
    {
        super(new byte[4]);
    }

    public IpAddress(byte[] value)
    {
        super(value);
    }

    /**
     * @param address dotted address such as "10.0.0.1"
     */
    public IpAddress(String address)
    {
        super(new byte[4]);
        String[] parts = address.trim().split("\\.");
        for (int i = 0; i < 4; i++)
        {
            _value[i] = (byte) Integer.parseInt(parts[i]);
        }
    }

    public IpAddress(IpAddress toCopy)
    {
        super(toCopy);
    }

    /**
     * True for four dot-separated numbers from 0 to 255.
     */
    public static boolean isValidIpAddress(String address)
    {
        return address != null
            && address.trim().matches("((25[0-5]|2[0-4]\\d|1?\\d?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1?\\d?\\d)");
    }

    public int getType()
    {
        return 64;
    }

    public String getTypeString()
    {
        return "IpAddress";
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < _value.length; i++)
        {
            if (i > 0)
            {
                sb.append('.');
            }
            sb.append(_value[i] & 0xFF);
        }
        return sb.toString();
    }

    public SnmpDataType copy()
    {
        return new IpAddress(this);
    }

    public int encode(PduEncoder encoder) throws SnmpException
    {
        return encoder.encodeIpAddress(this);
    }
}
