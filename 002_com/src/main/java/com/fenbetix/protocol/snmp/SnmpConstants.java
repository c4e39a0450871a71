package com.fenbetix.protocol.snmp;

import java.io.Serializable;

/**
 * The PDU type values are negative because they are compared with tags read as signed bytes: 0xA0
 * read as a byte is -96, and 0xA8 is -88.
 */
public interface SnmpConstants extends Serializable {

    /**
     * Message may be a SNMP GET Request
     */
    public static final int GET = -96;

    /**
     * Message may be a SNMP GET NEXT Request
     */
    public static final int GET_NEXT = -95;

    /**
     * Message may be a SNMP RESPONSE
     */
    public static final int RESPONSE = -94;

    /**
     * Message may be a SNMP Set Request
     */
    public static final int SET = -93;

    /**
     * Message may be a SNMP Trap
     */
    public static final int V1TRAP = -92;

    /**
     * Message may be a SNMP Get Bulk
     */
    public static final int GET_BULK = -91;


    /**
     * Message may be a SNMP v2 Inform Request
     */
    public static final int INFORM = -90;

    /**
     * Message may be a SNMP v2 Trap Request
     */
    public static final int V2TRAP = -89;

    /**
     * Message may be a SNMP REPORT Request
     */
    public static final int REPORT = -88;

    /**
     * These are the version numbers as carried on the wire, so SNMPv2c is 1 and no constant exists
     * for 2.
     */
    public static final int SNMPV1 = 0;
    public static final int SNMPV2 = 1;
    public static final int SNMPV3 = 3;

    /**
     * Traps and informs are sent to the manager port, and requests are sent to the agent port.
     */
    public static final int DEFAULT_SNMP_MANAGER_PORT = 162;
    public static final int DEFAULT_SNMP_AGENT_PORT = 161;

    /**
     * Identifier of SNMP Community based security model.
     */
    public static final int V1_SECURITY_MODEL = 1;

    /**
     * Identifier of SNMPv2c Community based security model.
     */

    public static final int V2C_SECURITY_MODEL = 2;


    public static final int USM_SECURITY_MODEL = 3;

    //authentication protocol
    public static final String SHA = "HMAC-SHA-1";
    public static final String SHA224 = "SHA-224";
    public static final String SHA256 = "SHA-256";
    public static final String SHA384 = "SHA-384";
    public static final String SHA512 = "SHA-512";
    public static final String MD5 = "HMAC-MD5";

    //privacy protocol
    public static final int DES = 0;
    public static final int AES = 1;
    public static final int AES192 = 2;
    public static final int AES256 = 3;
    public static final int TRIPLE_DES = 4;
}
