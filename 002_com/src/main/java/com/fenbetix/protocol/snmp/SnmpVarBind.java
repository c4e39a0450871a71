/*
 * Pairs an SNMP object identifier with a typed value. Every constructor and setter stores copies
 * of the OID and the value it is given, while the getters return the stored objects directly.
 * Equality and hash code both combine name and value, so they agree with each other. A static
 * Command array is shared across the class and installed once when the class loads.
 */
package com.fenbetix.protocol.snmp;

import com.bratavik.server.msp.Command;

public class SnmpVarBind
  implements SnmpDataType
{
  protected SnmpOID _name;
  protected SnmpDataType _value;
  /**
   * Shared by all instances; the static initializer puts a five-slot array here, and setCommands
   * replaces it for the whole class.
   */
  private static Command[] commands = null;
  
  static {
    if (getCommands() == null) {
      setCommands(new Command[5]);
    }
  }
  
  public SnmpVarBind() {
    _name = new SnmpOID();
    _value = new NullValue();
  }
  
  /**
   * With no value given, the binding holds a NullValue, which is the form a retrieval request
   * sends.
   */
  public SnmpVarBind(SnmpOID name)
  {
    _name = new SnmpOID(name);
    _value = new NullValue();
  }
  
  public SnmpVarBind(String stringOid, SnmpDataType value)
  {
    _name = new SnmpOID(stringOid);
    _value = value.copy();
  }
  
  public SnmpVarBind(SnmpOID name, SnmpDataType value)
  {
    _name = new SnmpOID(name);
    _value = value.copy();
  }
  
  public SnmpVarBind(String stringOid)
  {
    _name = new SnmpOID(stringOid);
    _value = new NullValue();
  }
  
  /**
   * vb's value must be non-null, because copy() is called on it.
   */
  public SnmpVarBind(SnmpVarBind vb)
  {
    _name = new SnmpOID(vb._name);
    _value = vb._value.copy();
  }
  
  public SnmpOID getName()
  {
    return _name;
  }
  
  public void setName(SnmpOID name)
  {
    _name = ((SnmpOID)name.copy());
  }
  
  public void setName(String stringOid)
  {
    _name = new SnmpOID(stringOid);
  }
  
  public SnmpDataType getValue()
  {
    return _value;
  }
  
  /**
   * A null value throws NullPointerException at copy(), so the stored value is never null when it
   * goes through this setter.
   */
  public void setValue(SnmpDataType value)
  {
    _value = value.copy();
  }
  
  public int getType()
  {
    return 48;
  }
  
  public String getTypeString()
  {
    return "VarBind";
  }
  
  public String toString()
  {
    String valueStr = _value.toString();
    // Values of type 67 are cast to TimeTicks and printed with getTimeString instead of their
    // plain text.
    if (_value.getType() == 67) {
      valueStr = ((TimeTicks)_value).getTimeString();
    }
    return "Variable: " + _name + "\r\nValue (" + _value.getTypeString() + "): " + valueStr;
  }
  
  public SnmpDataType copy()
  {
    return new SnmpVarBind(this);
  }
  
  public int encode(PduEncoder encoder)
    throws SnmpException
  {
    return encoder.encodeVarBind(this);
  }
  
  public boolean equals(Object o)
  {
    if (o == this) return true;
    if ((o == null) || (!(o instanceof SnmpVarBind))) return false;
    SnmpVarBind vb = (SnmpVarBind)o;
    return (_name.equals(vb._name)) && (_value.equals(vb._value));
  }
  
  /**
   * The hash adds the name and value hashes, so two bindings that are equal under equals always
   * produce the same hash.
   */
  public int hashCode()
  {
    return _name.hashCode() + _value.hashCode();
  }
  
  public static void setCommands(Command[] commands) {
    SnmpVarBind.commands = commands;
  }
  
  public static Command[] getCommands() {
    return commands;
  }
}
