/*
 * Returns the type string of an SNMP data type, or "OctetString" when the type is null.
 */
package com.fenbetix.app.mibbrowser.watch;

import com.fenbetix.protocol.snmp.SnmpDataType;

import java.io.Serializable;

public class SnmpTypeUtil implements Serializable {
  public static String getSnmpType(SnmpDataType type) {
    String typeString = "OctetString";
    if (type != null) {
      typeString = type.getTypeString();
    }
    return typeString;
  }
}
