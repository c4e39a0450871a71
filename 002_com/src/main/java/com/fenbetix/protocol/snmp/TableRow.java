package com.fenbetix.protocol.snmp;

import com.fenbetix.util.StringUtil2;
import com.bratavik.common.util.Tokenizer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

public abstract class TableRow implements Serializable
{
  protected String _suffix = "";
  protected SnmpTableHandler _table;
  protected Vector _dependents;
  protected SnmpOID _oid;

  public TableRow(SnmpTableHandler parent0)
  {
    this._table = parent0;
  }

  public void addRow()
  {
    this._table.addRow(this);
  }

  public abstract String getIndexSuffix();
  public abstract void set(int column, SnmpDataType value);

  public void setIndexSuffix(String indexSuffix0)
  {
    this._suffix = indexSuffix0;
  }

  // Converts an index string to dotted numeric form; non-digit characters become their character codes.
  private static String formatIndex(String indexSuffix, boolean formatIP)
  {
    StringBuffer buf = new StringBuffer();
    int len = indexSuffix.length() - 1;
    for (int i = 0; i < indexSuffix.length(); i++) {
      char ch = indexSuffix.charAt(i);
      if (Character.isDigit(ch) || ch == '.') {
        if (ch == '.') {
          if (i == len) {
            buf.append(ch).append((int)ch);
            continue;
          }
          if ((i > 0) && (indexSuffix.charAt(i - 1) == '.')) {
            buf.append((int)ch);
            if (i != len) buf.append('.');
            continue;
          }
        }
        else if (formatIP)
        {
          buf.append((int)ch);
          if ((i != len) && (indexSuffix.charAt(i + 1) != '.')) buf.append('.');
          continue;
        }

        buf.append(ch);
      } else {
        buf.append((int)ch);
        if ((i != len) && (indexSuffix.charAt(i + 1) != '.')) buf.append('.');
      }

    }

    return buf.toString();
  }

  public static String getIndexString(String indexSuffix, boolean prependCount)
  {
    return getIndexString(indexSuffix, prependCount, false);
  }

 
  public static String getIndexString(String indexSuffix, boolean prependCount, boolean formatIP)
  {
    if (indexSuffix.startsWith(".")) {
      indexSuffix = indexSuffix.substring(1);
    }
    String ret = formatIndex(indexSuffix, formatIP);
    if (prependCount == true) {
      return Tokenizer.parse(ret, '.').length + "." + ret;
    }

    return ret;
  }

  
  public static String physAddressToIndexSuffix(String physicalAddressString)
  {
    byte[] addrBytes = StringUtil2.toBytes(physicalAddressString);
    // The result starts with a dot; an empty address gives "".
    String index = "";
    for (int i = 0; i < addrBytes.length; i++) {
      // Bytes are signed in Java, so negative values are shifted into 0-255; for example -1
      // becomes 255.
      int addrByteUnsigned = addrBytes[i];
      if (addrByteUnsigned < 0) addrByteUnsigned += 256;
      index = index + "." + addrByteUnsigned;
    }
    return index;
  }

  public void addDependentRow(SnmpTableHandler table0, TableRow row)
  {
    if (this._dependents == null)
    {
      this._dependents = new Vector();
    }
    DependentRow dep = new DependentRow(table0, row);
    this._dependents.add(dep);
  }

  public ArrayList deleteDependentRows()
  {
    ArrayList affected = new ArrayList();
    int i0;
    // Returns an empty list when no dependents were ever added.
    if (this._dependents == null)
    {
      return affected;
    }
    int len = this._dependents.size();
    for (i0 = 0; i0 < len; i0++)
    {
      DependentRow ref = (DependentRow)this._dependents.get(i0);
      affected.addAll(ref.table.deleteRow(ref.entry));
    }
    // Dependents are dropped after deletion, so a second call deletes nothing.
    this._dependents.clear();
    this._dependents = null;
    return affected;
  }

  public SnmpOID getOID()
  {
    return this._oid;
  }
  public void setOID(SnmpOID oid0) {
    this._oid = oid0;
  }
}
