package com.fenbetix.protocol.snmp;

import com.fenbetix.util.StringList;

public class SnmpOID implements SnmpDataType, Comparable
{

    /**
     * Empty until a constructor or setValue replaces it; setValue(int[]) stores the caller's array
     * itself, so later changes to that array show through here.
     */
    protected int[] _value = new int[0];
    public static final int MAX_LENGTH = 128;

    public SnmpOID()
    {
    }

    /**
     * A null string leaves the identifier empty instead of failing.
     */
    public SnmpOID(String oidString)
    {
        if(oidString == null)
        {
            return;
        } else
        {
            _value = parse(oidString);
            return;
        }
    }

    public SnmpOID(int data[], int i)
    {
        this(data, 0, i);
    }

    /**
     * Copies j entries starting at offset i, so data {1,3,6,1} with i=1, j=2 gives 3.6. The offset
     * must lie inside the array; the one exception is an empty array with offset 0. data.length is
     * read before the null test, so a null array fails at that point.
     */
    public SnmpOID(int data[], int i, int j)
    {
        this();
        // an empty array is accepted with offset 0
        if(!(i < data.length && i >= 0 && i + j <= data.length) && !(i == data.length && i == 0))
            throw new IndexOutOfBoundsException("offset: " + i + ", length: " + j + ", data length: " + data.length);
        // More than 128 sub-identifiers is rejected with IllegalArgumentException rather than an
        // index error.
        if(j > 128)
            throw new IllegalArgumentException("OID containts too many sub-identifiers");
        if(data != null) {
            _value = new int[j];
            System.arraycopy(data, i, _value, 0, j);
        }
    }

    public SnmpOID(int data[])
    {
        this(data, data.length);
    }

    public SnmpOID(long data[], int i)
    {
        this(data, 0, i);
    }

    /**
     * Here the 128 limit is part of the bounds test, so too many entries raise
     * IndexOutOfBoundsException; each long is narrowed to its low 32 bits.
     */
    public SnmpOID(long data[], int i, int j)
    {
        this();
        // an empty array is accepted with offset 0
        if(!(i < data.length && i >= 0 && i + j <= data.length && j <= 128) && !(i == data.length && i == 0))
            throw new IndexOutOfBoundsException("offset: " + i + ", length: " + j + ", data length: " + data.length);
        if(data != null) {
            _value = new int[j];
            copyLongs(data, i, _value, 0, j);
        }
    }

    /**
     * Joins the two arrays with no length limit, unlike the array constructors.
     */
    public SnmpOID(SnmpOID first, SnmpOID second)
    {
        _value = new int[first._value.length + second._value.length];
        System.arraycopy(first._value, 0, _value, 0, first._value.length);
        System.arraycopy(second._value, 0, _value, first._value.length, second._value.length);
    }

    public SnmpOID(int[] value1, int[] value2)
    {
        _value = new int[value1.length + value2.length];
        System.arraycopy(value1, 0, _value, 0, value1.length);
        System.arraycopy(value2, 0, _value, value1.length, value2.length);
    }

    /**
     * Narrowing cast keeps the low 32 bits; toString prints them unsigned, so a long up to
     * 4294967295 comes back unchanged as text.
     */
    private static void copyLongs(long src[], int i, int dest[], int j, int k)
    {
        for(int l = 0; l < k; l++)
            dest[j++] = (int)src[i++];

    }

    public SnmpOID(long data[])
    {
        this(data, data.length);
    }

    /**
     * Goes through the int-array constructor, which allocates a new array, so the copy shares
     * nothing with the source.
     */
    public SnmpOID(SnmpOID oid)
    {
        this(oid._value);
    }

    /**
     * Returns the first position where oid occurs as a contiguous run, e.g. 6.1 inside 1.3.6.1.2
     * gives 2; an empty oid throws on sub[0].
     */
    public int indexOf(SnmpOID oid)
    {
        int sub[] = oid._value;
        int j;
        if(sub.length > _value.length)
            return -1;
        // Same length means only position 0 can match, so a different first element ends the
        // search early.
        if(sub.length == _value.length && sub[0] != _value[0])
            return -1;
        for(j = 0; j < _value.length; j++)
        {
            if(_value[j] != sub[0])
                continue;
            boolean matched = true;
            for(int k = 1; k < sub.length; k++)
            {
                // Once a candidate runs past the end, every later start is even shorter, so no
                // match can exist.
                if(j + k >= _value.length)
                    return -1;
                if(sub[k] == _value[j + k])
                    continue;
                matched = false;
                break;
            }

            if(matched)
                return j;
        }

        return -1;
    }

    public SnmpOID suboid(int i)
    {
        return new SnmpOID(_value, i, _value.length - i);
    }

    public SnmpOID suboid(int i, int j)
    {
        return new SnmpOID(_value, i, j - i);
    }

    public int getLength()
    {
        return _value.length;
    }

    public int[] getValue()
    {
        return _value;
    }

    public int get(int i)
    {
        return _value[i];
    }

    public void setValue(int value[])
    {
        _value = value;
    }

    public void setValue(long values[])
    {
        _value = new int[values.length];
        for(int i = 0; i < values.length; i++)
            _value[i] = (int)values[i];

    }

    public void setValue(String oidString)
    {
        _value = parse(oidString);
    }

    public void setValue(SnmpOID oid)
    {
        setValue(oid._value);
    }

    /**
     * An empty identifier never ends with anything, not even an empty suffix.
     */
    public boolean endsWith(String oidString)
    {
        return _value.length != 0 && matchesSuffix(parse(oidString));
    }

    /**
     * Walks both arrays backwards from their last elements.
     */
    private boolean matchesSuffix(int[] suffix)
    {
        if(suffix.length > _value.length)
            return false;
        int i = _value.length - 1;
        int j = suffix.length - 1;
        while(j >= 0)
        {
            if(_value[i] != suffix[j])
                return false;
            i--;
            j--;
        }
        return true;
    }

    public boolean endsWith(SnmpOID oid)
    {
        return _value.length != 0 && matchesSuffix(oid._value);
    }

    public boolean endsWith(int[] values)
    {
        return _value.length != 0 && matchesSuffix(values);
    }

    /**
     * Counts one part per dot plus one more when the text does not start with a dot, so ".1.3.6"
     * and "1.3.6" both give three parts. A trailing dot adds a final 0, as in "1.3." giving 1.3.0.
     */
    private static int[] parse(String oidString)
    {
        char chars[] = oidString.toCharArray();
        int m = 0;
        if(chars.length != 0 && chars[0] != '.'){
            m++;
        }
        for(int k = 0; k < chars.length; k++)
            if(chars[k] == '.')
                m++;

        // Only the empty string gets here, since any other text yields at least one part.
        if(m == 0)
            return new int[0];
        int parts[] = new int[m];
        int l = 0;
        int j = 0;
        int start = 0;
        // skip a leading dot
        if(chars[0] == '.')
            start++;
        for(int i = start; i < chars.length; i++)
        {
            if(chars[i] == '.')
            {
                parts[l++] = j;
                j = 0;
            } else
            {
                // Each non-dot character is taken as a decimal digit, so "25" accumulates 2 then
                // 2*10+5.
                j = j * 10 + (chars[i] - 48);
            }
        }

        parts[l++] = j;
        return parts;
    }

    /**
     * Builds a new array, so an array obtained earlier from getValue keeps the old contents;
     * returns this for chaining.
     */
    public SnmpOID append(int[] values)
    {
        if(values != null && values.length != 0)
        {
            int[] combined = new int[_value.length + values.length];
            System.arraycopy(_value, 0, combined, 0, _value.length);
            System.arraycopy(values, 0, combined, _value.length, values.length);
            _value = combined;
        }
        return this;
    }

    public SnmpOID append(long[] values)
    {
        if(values != null && values.length != 0)
        {
            int[] combined = new int[_value.length + values.length];
            System.arraycopy(_value, 0, combined, 0, _value.length);
            copyLongs(values, 0, combined, _value.length, values.length);
            _value = combined;
        }
        return this;
    }

    public SnmpOID append(String oidString)
    {
        if(oidString != null && oidString.length() != 0)
            return append(parse(oidString));
        else
            return this;
    }

    public SnmpOID append(SnmpOID oid)
    {
        return append(oid._value);
    }

    /**
     * Lexicographic order: 1.3 against 1.3.6 reaches index 2 with k=0, l=7 and returns -7. Only
     * the sign is meaningful; equal arrays, including two empty ones, leave k at 0.
     */
    private int compareValues(int[] values)
    {
        int i = 0;
        int j = 0;
        int k = 0;
        int l = 0;
        // sub-identifiers are shifted by one so that a missing one sorts first
        for(; i < _value.length || j < values.length; j++)
        {
            k = 0;
            if(i < _value.length)
                k = _value[i++] + 1;
            l = 0;
            if(j < values.length)
                l = values[j] + 1;
            if((k -= l) != 0)
                return k;
        }

        return k;
    }

    /**
     * Compares at most the first length positions; a side that runs out counts as 0 after the
     * shift by one.
     */
    private int comparePrefix(int[] values, int length)
    {
        int i = 0;
        int j = 0;
        int k = 0;
        int l = 0;
        while((i < length && i < _value.length) || (j < length && j < values.length))
        {
            k = 0;
            if(i < _value.length)
                k = _value[i++] + 1;
            l = 0;
            if(j < values.length)
                l = values[j++] + 1;
            if((k -= l) != 0)
                return k;
        }
        return k;
    }

    /**
     * Any argument that is not an SnmpOID causes a ClassCastException.
     */
    public int compareTo(Object other)
    {
        return compareTo((SnmpOID)other);
    }

    public int compareTo(SnmpOID oid)
    {
        return compareValues(oid._value);
    }

    public int compareTo(SnmpOID oid, int length)
    {
        return comparePrefix(oid._value, length);
    }

    public boolean startsWith(String oidString)
    {
        // A null string becomes an empty identifier, which every identifier starts with.
        return startsWith(new SnmpOID(oidString));
    }

    public boolean startsWith(SnmpOID oid)
    {
        if(oid == null)
            return false;
        // An empty prefix makes the loop run zero times and return 0, so it always matches.
        return compareTo(oid, oid._value.length) == 0;
    }

    /**
     * Equal to another SnmpOID, a dotted string or an int array holding the same sub-identifiers.
     */
    public boolean equals(Object other)
    {
        if(other == this)
            return true;
        if(other == null)
            return false;
        if((other instanceof SnmpOID))
            return compareValues(((SnmpOID)other)._value) == 0;
        if((other instanceof String))
            return compareValues(parse((String)other)) == 0;
        if(!(other instanceof int[]))
            return false;
        return compareValues((int[])other) == 0;
    }

    public String toString()
    {
        return toDottedString(_value);
    }

    private static String toDottedString(int[] values)
    {
        // Puts a dot before each sub-identifier, so [1,3,6] becomes ".1.3.6" and an empty array
        // becomes "".
        StringBuffer buffer = new StringBuffer();
        buffer.ensureCapacity(values.length * 3);
        for(int i = 0; i < values.length; i++)
        {
            buffer.append('.');
            buffer.append(Long.toString(values[i] & 0xFFFFFFFFL));
        }

        return buffer.toString();
    }

    /**
     * Polynomial hash over the sub-identifiers, e.g. [1,3] gives 1*31+3 = 34.
     */
    public int hashCode()
    {
        int i = 0;
        for(int j = 0; j < _value.length; j++)
            i = i * 31 + _value[j];

        return i;
    }

    public int getType()
    {
        return 6;
    }

    public String getTypeString()
    {
        return "OID";
    }

    public SnmpDataType copy()
    {
        return new SnmpOID(this);
    }

    public int encode(PduEncoder encoder)
        throws SnmpException
    {
        return encoder.encodeOidValue(this);
    }

    public static String getCommonSuffix(SnmpOID oid1, SnmpOID oid2)
    {
        int[] value1 = oid1.getValue();
        int[] value2 = oid2.getValue();
        int i = value1.length - 1;
        int j = value2.length - 1;
        StringList suffixParts = new StringList();
        for(; (i >= 0) && (j >= 0) && (value1[i] == value2[j]); j--)
        {
            suffixParts.add(value1[i] + "");
            i--;
        }
        // No common last element yields an empty string rather than a lone dot.
        if(suffixParts.isEmpty())
            return "";
        String[] parts = suffixParts.toArray();
        String str = ".";
        for(int k = parts.length - 1; k >= 0; k--)
        {
            str = str + parts[k];
            if(k != 0)
                str = str + ".";
        }
        return str;
    }
}
