package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpTableModel;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.Log;
import com.fenbetix.util.MibNode;

import java.io.Serializable;
import java.net.UnknownHostException;

/**
 * The class SnmpUtil contains SNMP related helper methods.
 *
 */
public class SnmpUtil implements Serializable {

    public static boolean _isLicensed = false;

    /**
     * In seconds. createSnmpSession multiplies it by 1000, so 10 becomes 10000 ms.
     */
    public static final int DEFAULT_SNMPSESSION_TIMEOUT = 10;
    public static final int DEFAULT_SNMPSESSION_RETRIES = 0;

    /* Creates a new SnmpSession object using the params from the props parameter. The returned
       object may be of version V1, V2, or V3.
    */
    public static SnmpSession createSnmpSession(int retries, int timeout, AgentProperties props) {
        // When this flag is false, an MD5 request is replaced by HMAC-SHA-1.
        boolean isNonAppletSigned = Features.isEnabled();

        String addr = "";
        // The agent properties must supply an IP address; a null value throws here, outside the
        // try block.
        addr = props.getIpAddress().trim();

        /* If the snmp v1 or v2c read community is not specified by the user
           use the "public" as the default read community.
        */
        String rCom = props.getReadCommunity();
        if (rCom == null || rCom.trim().length() == 0) {
            rCom = "public";
        }

        /* If the snmp v1 or v2c write community is not specified by the user
           use the "public" as the default write community.
        */
        String wCom = props.getWriteCommunity();
        if (wCom == null || wCom.trim().length() == 0) {
            wCom = "public";
        }

        // SnmpSession expects 0 for v1 and 1 for v2c
        int snmpVersion = props.getVersion();
        // Maps UI versions to session codes: 1 becomes 0 and 2 becomes 1. Version 3 is passed
        // through unchanged.
        if (snmpVersion < 3) snmpVersion -= 1;

        SnmpSession session = null;

        try {
            session = new SnmpSession(addr,
                                      props.getPort(),
                                      rCom,
                                      wCom,
                                      snmpVersion);

            session.setRetries(retries);
            session.setTimeout(timeout * 1000);

            if (props.isSnmpV3()) {
                // SHA-1 is the default. MD5 is used only when getAuth() is exactly "MD5".
                String authProtocol = "HMAC-SHA-1";

                if (props.getAuth().equals("MD5")) {
                    authProtocol = "HMAC-MD5";
                    if (!isNonAppletSigned) {
                        authProtocol = "HMAC-SHA-1";
                    }
                }

                session.setV3Params(props.getUser(),
                                    authProtocol,
                                    props.getAuthPasswd(),
                                    props.getPriv(),
                                    props.getPrivPasswd(),
                                    props.getContextName(),
                                    new byte[0]);
            }
        } catch (Exception ex) {
            Log.error(ex);
            return null;
        }

        return session;
    }

    /**
     * Creates instance of SnmpSession with given variable properties props.
     */
    public static SnmpSession createSnmpSession(TrapConfig config, AgentProperties props) {
        // Uses isDisabled here, so MD5 falls back to SHA-1 when this flag is true. This is the
        // reverse of the method above.
        boolean isNonAppletSigned = Features.isDisabled();

        String addr = "";

        addr = props.getIpAddress().trim();

        /* If the snmp v1 or v2c read community is not specified by the user
           use the "public" as the default read community.
        */
        String rCom = props.getReadCommunity();
        if (rCom == null || rCom.trim().length() == 0) {
            rCom = "public";
        }

        /* If the snmp v1 or v2c write community is not specified by the user
           use the "public" as the default write community.
        */
        String wCom = props.getWriteCommunity();
        if (wCom == null || wCom.trim().length() == 0) {
            wCom = "public";
        }

        // SnmpSession expects 0 for v1 and 1 for v2c
        int snmpVersion = props.getVersion();
        if (snmpVersion < 3) snmpVersion -= 1;

        SnmpSession session = null;

        try {
            session = new SnmpSession(addr,
                                      props.getPort(),
                                      rCom,
                                      wCom,
                                      snmpVersion);

            session.setRetries(config.getSnmpRetries());
            // The trap config timeout is in seconds. For example, 5 becomes 5000 ms.
            session.setTimeout(config.getSnmpTimeout() * 1000);

            if (props.isSnmpV3()) {
                String authProtocol = "HMAC-SHA-1";

                if (props.getAuth().equals("MD5")) {
                    authProtocol = "HMAC-MD5";
                    if (isNonAppletSigned) {
                        authProtocol = "HMAC-SHA-1";
                    }
                }

                session.setV3Params(props.getUser(),
                                    authProtocol,
                                    props.getAuthPasswd(),
                                    props.getPriv(),
                                    props.getPrivPasswd(),
                                    props.getContextName(),
                                    new byte[0],
                                    props.getKeyExpansionWithEngineID());
            }
        } catch (UnknownHostException e) {
            Log.error("Host unknown");
            return null;
        } catch (Exception ex) {
            Log.error(ex);
            return null;
        }

        return session;
    }

    public static MibNode getTableObject(SnmpOID oid) {
        return FindDialog.find(oid);
    }

    public static String getTableOID(SnmpOID oid) {
        return getTableOID(oid, false);
    }

    /**
     * Gets the table OID of the given OID if the OID belongs to a table.
     */
    public static String getTableOID(SnmpOID oid, boolean wantName) {
        boolean isNonAppletSigned = Features.isDisabled();

        // OIDs with fewer than 5 arcs are never treated as table OIDs.
        if (oid.getLength() < 5) return null;
        MibNode node = null;
        // Drops trailing arcs until a MIB node is found. An entry node is replaced by its parent
        // table. For example, a 12-arc OID with no node is retried with 11 arcs.
        while (true) {
            // Stops when the OID no longer translates, and returns the OID as it stands.
            if (MibUtil.translateOID(oid.toString(), false) == null) break;
            node = FindDialog.find(oid);
            if (node == null) {
                oid = oid.suboid(0, oid.getLength() - 1);
                if (oid.getLength() < 5) return null;
                // When the flag is true, a miss trims only once, and the loop then exits.
                if (!isNonAppletSigned) {
                    continue;
                }
            } else if (node.isTableEntryNode()) {
                node = (MibNode) node.getParent();
                oid = oid.suboid(0, oid.getLength() - 1);
            } else {
                break;
            }
            break;
        }
        // The name is returned only when a node was found; otherwise the result is the dotted OID.
        if (wantName && node != null) return node.getName().toString();
        return oid.toString();
    }

    private static final SnmpVarBind[] EMPTY_VARBINDS = new SnmpVarBind[0];

    /**
     * get table data of one column
     *
     * @param model  snmptable model
     * @param column column number
     * @return the column data in SnmpVarBinds
     */
    public static SnmpVarBind[] getColumn(SnmpTableModel model, int column) {
        // A column past the end returns an empty shared array. A negative column is not checked.
        if (column >= model.getColumnCount())
            return EMPTY_VARBINDS;
        return model.getColumn(column);
    }

}
