package com.fenbetix.protocol.snmp;

/**
 * The DateAndTime textual convention (RFC 2579): 8 or 11 bytes of year, month, day, hour,
 * minutes, seconds, deci-seconds and the offset from UTC, shown as "2024-1-2,13:45:6.0,+1:0".
 */
public class DateAndTime
{
    byte[] _value;

    public DateAndTime(byte[] value)
    {
        if (value.length != 8 && value.length != 11)
        {
            throw new IllegalArgumentException("DateAndTime needs 8 or 11 bytes, not " + value.length);
        }
        _value = value;
    }

    public String toString()
    {
        byte[] v = _value;
        String s = (((v[0] & 0xFF) << 8) | (v[1] & 0xFF)) + "-" + v[2] + "-" + v[3] + "," + v[4] + ":" + v[5] + ":"
            + v[6] + "." + v[7];
        if (v.length == 11)
        {
            s += "," + (char) v[8] + v[9] + ":" + v[10];
        }
        return s;
    }
}
