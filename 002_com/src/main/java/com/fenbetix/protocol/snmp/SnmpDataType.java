package com.fenbetix.protocol.snmp;

import com.fenbetix.protocol.Message;

import java.io.Serializable;

/**
 * SnmpDataType represents SNMP type used in SnmpVarBind objects and SnmpPdu objects.
 *
 */
public interface SnmpDataType
    extends Serializable, Message {

  /**
   * Gets the type in integer of this SnmpDataType object.
   *
   * @return an integer which represents the type of objects
   */
  public int getType();

  /**
   * Gets a string which represents the type of this SnmpDataType object.
   *
   * @return a string which is the human readable form of the SNMP type
   */
  public String getTypeString();

  /**
   * Compare if this SnmpDataType object equals to supplied object.
   *
   * @return true - if objects are of same SNMP type and same value
   */
  public boolean equals(Object other);

  /**
   * Returns the hash code.
   *
   * @return the hash code
   */
  public int hashCode();

  /**
   * This method will make a copy of this object and return it.
   *
   * @return a new cloned a SnmpDataType object
   */
  public SnmpDataType copy();

  /**
   * Encode this instance into a <code>PduEncoder</code> object.
   *
   * @param encoder a <code>PduEncoder</code> object to which the ASN.1 encoding will be written
   * @return the length of the encoded ASN.1 data
   * @throws SnmpException if the encoding fails
   */
  public int encode(PduEncoder encoder)
      throws SnmpException;

  /**
   * Several type codes below are aliases: BITS equals OCTETSTRING and UNSIGNED32 equals GAUGE32,
   * so a type value alone cannot tell them apart. As in BER, application tags start at 64 (0x40)
   * and context-specific tags at 128 (0x80).
   */
  final static long serialVersionUID = -68497944707546670L;

  /**
   * Identifies a non-application-specific SNMP type - INTEGER (ASN.1 universal)
   */
  final static int INTEGER = 2,
      BITSTRING = 3,

  /**
   * Identifies a non-application-specific SNMP type - OCTETSTRING (ASN.1 universal)
   */
  OCTETSTRING = 4,
      BITS = OCTETSTRING,

  /**
   * Identifies a non-application SNMP type - NULL (ASN.1 universal)
   */
  NULL = 5,

  /**
   * Identifies a non-application SNMP type - OID (ASN.1 universal)
   */
  OID = 6,

  /**
   * Identifies an application-specific SNMP type - IP
   */
  IPADDRESS = 64,

  /**
   * Identifies an application-specific SNMP type - COUNTER
   */
  COUNTER32 = 65,

  /**
   * Identifies an application-specific SNMP type - GAUGE
   */
  GAUGE32 = 66,

  /**
   * Identifies an application-specific SNMP type - UNSIGNED
   */
  UNSIGNED32 = GAUGE32,

  /**
   * Identifies an application-specific SNMP type - TIMETICKS
   */
  TIMETICKS = 67,

  /**
   * Identifies an application-specific SNMP type - OPAQUE
   */
  OPAQUE = 68,

  /**
   * Identifies an application-specific SNMP type - COUNTER64
   */
  COUNTER64 = 70,

  PDU = 320,

  /**
   * Identifies a context-specific SNMP type - NOSUCHOBJECT
   */
  NO_SUCH_OBJECT = 128;
  /*
  * The constant for noSuchObject in SNMP V2 or later version
  */
  final static SnmpDataType NO_SUCH_OBJECT_OBJECT = new NoSuchObjectValue();
      /*
       * Identifies a context-specific SNMP type - NOSUCHINSTANCE
       */
  final static int NO_SUCH_INSTANCE = 129;
  /*
  * The constant for noSuchInstance in SNMP V2 or later version
  */
  final static SnmpDataType NO_SUCH_INSTANCE_OBJECT = new NoSuchInstanceValue();
      /*
       * Identifies a context-specific SNMP type - ENDOFMIBVIEW
       */
  final static int END_OF_MIB_VIEW = 130;
  /*
  * The constant for endOfMibView in SNMP V2 or later version
  */
  final static SnmpDataType END_OF_MIB_VIEW_OBJECT = new EndOfMibView();
  /**
   * 48 (0x30) is the universal SEQUENCE tag with its constructed bit set. SEQUENCEOF and VARBIND
   * share this value because both are encoded as a SEQUENCE, so a type of 48 cannot tell the three
   * apart.
   */
  final static int SEQUENCE = 48,

  /**
   * Identifies an SNMP type - SEQUENCEOF
   */
  SEQUENCEOF = SEQUENCE,

  /**
   * Identifies an SNMP type - VARBIND
   */
  VARBIND = SEQUENCE;
}
