/*
 * A type 2 PDU carrying either a trap OID with its bindings or a whole SnmpV2Trap, depending on
 * the constructor; the other fields stay null.
 */
package com.fenbetix.protocol.snmp;

class TrapV2Pdu
    extends PduBase {

  /**
   * The snmpTrapOID of this trap.
   */
  SnmpOID snmpTrapOid;

  /**
   * Variable bindings
   */
  SnmpVarBind[] varbinds;

  SnmpV2Trap trap;

  public TrapV2Pdu(SnmpOID snmpTrapOid, SnmpVarBind[] varbinds) {
    type = 2;
    this.snmpTrapOid = snmpTrapOid;
    this.varbinds = varbinds;
  }

  public TrapV2Pdu(SnmpV2Trap v2Trap) {
    type = 2;
    trap = v2Trap;
  }

}
