package com.fenbetix.protocol.snmp;

public class UnsignedInteger
  implements SnmpDataType
{
  public static final UnsignedInteger MAX_VALUE = new UnsignedInteger();
  long _value = 0L;

  static
  {
    // 4294967295 is 2^32-1, the largest 32-bit unsigned value.
    MAX_VALUE._value = 4294967295L;
  }

  public UnsignedInteger()
  {
    this._value = 0L;
  }

  public UnsignedInteger(String value)
  {
    this(Long.parseLong(value));
  }

  public UnsignedInteger(long value)
  {
    // The range 0 to 2^32-1 is checked before the mask, so the constructor never wraps a value.
    if (value < 0L) {
      throw new IllegalArgumentException(new StringBuilder("Negative number: ").append(value).toString());
    }

    if (value > MAX_VALUE._value) {
      throw new IllegalArgumentException(new StringBuilder("Too big: ").append(value).toString());
    }
    this._value = (value & 0xFFFFFFFFL);
  }

  public UnsignedInteger(UnsignedInteger copy)
  {
    this._value = copy._value;
  }

  public long getValue() {
    return this._value & 0xFFFFFFFFL;
  }

  public void setValue(long value)
  {
    // Unlike the constructor, setValue wraps out-of-range input: -1 becomes 4294967295 and 2^32
    // becomes 0.
    this._value = (value & 0xFFFFFFFFL);
  }

  @Override
  public int getType()
  {
    return 66;
  }

  @Override
  public String getTypeString()
  {
    return "UnsignedInteger";
  }

  @Override
  public String toString()
  {
    return new StringBuilder().append(getValue()).toString();
  }

  @Override
  public SnmpDataType copy() {
    return new UnsignedInteger(this);
  }

  @Override
  public int encode(PduEncoder encoder)
    throws SnmpException
  {
    return encoder.encodeUnsigned32(this);
  }

  @Override
  public boolean equals(Object o)
  {
    if (o == this) return true;
    if (o == null) return false;
    if (!(o instanceof UnsignedInteger)) return false;
    return ((UnsignedInteger)o)._value == this._value;
  }

  @Override
  public int hashCode() {
    // The upper bits are always zero, so the hash is the value's low 32 bits.
    return (int)(this._value ^ this._value >> 32);
  }
}
