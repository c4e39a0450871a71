package com.fenbetix.protocol.snmp;

/**
 * V1 trap PDU built either from a trap object or from generic and specific codes plus varbinds.
 */
class TrapV1Pdu
    extends PduBase {

  /**
   * Generic trap code
   */
  int generic;

  /**
   * Specific trap code
   */
  int specific;

  /**
   * Variable bindings.
   */
  SnmpVarBind[] varbinds;

  SnmpV1Trap trap;

  /**
   * Construct a new V1Trap PDU with given trap object.
   */
  public TrapV1Pdu(SnmpV1Trap trap) {
    this.trap = trap;
    // Set in both constructors so the PDU type holds whichever form is used.
    type = 1;
  }

  public TrapV1Pdu(int generic, int specific, SnmpVarBind[] varbinds) {
    type = 1;
    this.generic = generic;
    this.specific = specific;
    this.varbinds = varbinds;
  }
}
