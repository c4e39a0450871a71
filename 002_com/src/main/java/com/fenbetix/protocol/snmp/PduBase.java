/*
 * Serializable base for PDU classes, holding their integer type code.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;

class PduBase
    implements Serializable {
  /**
   * Pdu type.
   */
  int type;
}
