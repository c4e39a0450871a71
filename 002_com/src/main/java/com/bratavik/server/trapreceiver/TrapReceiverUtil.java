/*
 * Turns received SNMP trap PDUs into TrapObject records and manages SMTP settings in the server
 * configuration. getOid and getTrap branch on the caller's version code: -92 takes the v1 path,
 * which casts to SnmpV1Trap, and any other value takes the v2/v3 path, which casts to SnmpTrap.
 * Both record builders take the probe ID and customer name from ServerConfig, mark each record as
 * not acked and not clearing, and fill its varbinds through buildVarbinds. The SMTP methods write
 * and check the smtp.* properties through ServerConfig.
 */
package com.bratavik.server.trapreceiver;

import com.fenbetix.protocol.Message;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.protocol.snmp.SnmpV1Trap;
import com.fenbetix.protocol.snmp.VarBindContainer;
import com.fenbetix.protocol.snmp.SnmpTrap;
import com.fenbetix.util.MessageContext;
import com.bratavik.common.trapreceiver.TrapObject;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.trap.AesCipher;
import com.bratavik.server.util.ServerConfig;

import java.io.Serializable;
import java.util.ArrayList;

public class TrapReceiverUtil
    implements Serializable
{

    public TrapReceiverUtil()
    {
    }

    /**
     * Any version other than -92 is treated as v2/v3, so the pdu must then be an SnmpTrap or the
     * cast in trapOid throws ClassCastException.
     */
    public static String getOid(Message pdu, int version)
    {
        String oid = null;
        if(version == -92){
            oid = getV1Oid(pdu);
        }else{
            oid = trapOid(pdu);
        }
        return oid;
    }

    /**
     * Builds the trap OID of a v1 trap. For an enterprise-specific trap (generic 6) it is the
     * enterprise OID plus ".0." plus the specific code. For generic 0 to 5 it is the matching
     * standard trap OID from SnmpTrap.
     */
    public static String getV1Oid(Message pdu)
    {
        String[] cached = PooledPerformer.getCachedStrings();
        SnmpV1Trap trap = (SnmpV1Trap)pdu;
        int trapType = trap.getGeneric();
        StringBuffer soid = new StringBuffer(trap.getEnterprise().toString());
        if(trapType == 6)
        {
            soid = soid.append(".0.");
            // Masking with 0xffffffffL prints the specific code as an unsigned 32-bit number.
            // Enterprise OID E with specific 5 gives E.0.5, and a specific of -1 gives
            // E.0.4294967295.
            soid.append(trap.getSpecific() & 0xffffffffL);
            if(cached != null)
            {
                return soid.toString();
            }
        }
        // without cached strings every case falls through to the next one
        switch(trapType)
        {
        case 0:
            soid = new StringBuffer(SnmpTrap.COLD_START_TRAP_OID.toString());
            if(cached != null)
            {
                break;
            }

        case 1:
            soid = new StringBuffer(SnmpTrap.WARM_START_TRAP_OID.toString());
            if(cached != null)
            {
                break;
            }

        case 2:
            soid = new StringBuffer(SnmpTrap.LINK_DOWN_TRAP_OID.toString());
            if(cached != null)
            {
                break;
            }

        case 3:
            soid = new StringBuffer(SnmpTrap.LINK_UP_TRAP_OID.toString());
            if(cached != null)
            {
                break;
            }

        case 4:
            soid = new StringBuffer(SnmpTrap.AUTHENTICATION_FAILURE_TRAP_OID.toString());
            if(cached != null)
            {
                break;
            }

        case 5:
            soid = new StringBuffer(SnmpTrap.EGPNEIGHBOR_LOSS_OID.toString());
            break;
        }

        return soid.toString();
    }

    /**
     * Reads the snmpTrapOID carried by a v2/v3 trap, so the pdu must be an SnmpTrap.
     */
    private static String trapOid(Message pdu)
    {
        String oid = null;
        SnmpTrap snmpTrap = (SnmpTrap)pdu;
        oid = snmpTrap.getSnmpTrapOID().toString();
        return oid;
    }

    /**
     * Copies the v1 header fields into a new record with version number "1". The specific code is
     * set only for enterprise-specific traps (generic 6), so for other traps it keeps whatever
     * TrapObject starts with.
     */
    public static TrapObject getV1Trap(Message pdu)
    {
        SnmpV1Trap trap = (SnmpV1Trap)pdu;
        TrapObject trapObject = new TrapObject();
        trapObject.setProbeID(ServerConfig.getProbeID());
        trapObject.setCustomerName(ServerConfig.getCustomerName());
        trapObject.setIpAddress(trap.getIpAddress().toString());
        trapObject.setTimestamp(trap.getTimestamp());
        trapObject.setVersionNumber("1");
        trapObject.setEnterprise(trap.getEnterprise().toString());
        int trapType = trap.getGeneric();
        trapObject.setGeneric(String.valueOf(trapType));
        if(trapType == 6)
        {
            trapObject.setSpecific(trap.getSpecific());
        }
        trapObject.setVarbinds(buildVarbinds(pdu, true));
        trapObject.setAcked("N");
        trapObject.setClearing("N");
        return trapObject;
    }

    /**
     * A v2/v3 trap has no enterprise field, so its snmpTrapOID fills both enterprise and trapOid,
     * and sysUpTime serves as the timestamp.
     */
    private static TrapObject buildV2Trap(Message pdu)
    {
        SnmpTrap snmpTrap = (SnmpTrap)pdu;
        TrapObject trapObject = new TrapObject();
        trapObject.setProbeID(ServerConfig.getProbeID());
        trapObject.setCustomerName(ServerConfig.getCustomerName());
        trapObject.setIpAddress(snmpTrap.getIpAddress());
        trapObject.setTimestamp(snmpTrap.getSysUpTime());
        trapObject.setEnterprise(snmpTrap.getSnmpTrapOID().toString());
        // PDU version code 1 is reported as "2" and code 3 as "3". Any other code leaves the
        // version number unset.
        int version = snmpTrap.getVersion();
        if(1 == version)
        {
            trapObject.setVersionNumber("2");
        }
        if(3 == version)
        {
            trapObject.setVersionNumber("3");
        }
        trapObject.setTrapOid(snmpTrap.getSnmpTrapOID().toString());
        trapObject.setVarbinds(buildVarbinds(pdu, false));
        trapObject.setAcked("N");
        trapObject.setClearing("N");
        return trapObject;
    }

    /**
     * Converts varbinds into MessageContext entries holding name, value text and value type, in
     * PDU order. For v1 traps, and for SnmpTrap versions other than 1, every varbind is taken. For
     * version 1 the loop starts at index 2, skipping the first two varbinds; in SNMPv2 trap PDUs
     * these are sysUpTime and snmpTrapOID, which the record already holds as timestamp and
     * trapOid.
     */
    private static ArrayList buildVarbinds(Message pdu, boolean isV1)
    {
        String[] cached = PooledPerformer.getCachedStrings();
        VarBindContainer varbindContainers = (VarBindContainer)pdu;
        SnmpVarBind varbinds[] = varbindContainers.getVarBinds();
        ArrayList varbindList = new ArrayList();
        MessageContext context = null;
        // isV1 is tested first, so the SnmpTrap cast is never applied to a v1 pdu.
        if(isV1 || 1 != ((SnmpTrap)pdu).getVersion())
        {
            for(int i = 0; i < varbinds.length; i++)
            {
                context = new MessageContext();
                context.setVarbindName(varbinds[i].getName().toString());
                context.setVarbindValue(varbinds[i].getValue().toString());
                context.setVarbindValueType(varbinds[i].getValue().getType());
                if(cached == null)
                {
                    return varbindList;
                }
                varbindList.add(context);
            }

        } else
        {
            for(int i = 2; i < varbinds.length; i++)
            {
                context = new MessageContext();
                context.setVarbindName(varbinds[i].getName().toString());
                context.setVarbindValue(varbinds[i].getValue().toString());
                context.setVarbindValueType(varbinds[i].getValue().getType());
                if(cached == null)
                {
                    return varbindList;
                }
                varbindList.add(context);
            }

        }
        return varbindList;
    }

    public static TrapObject getTrap(Message pdu, int version)
    {
        TrapObject trap = null;
        if(version == -92)
        {
            trap = getV1Trap(pdu);
        } else
        {
            trap = buildV2Trap(pdu);
        }
        return trap;
    }

    /**
     * Writes smtp.host, smtp.from, smtp.user and smtp.password in that order, and returns the
     * String "true" or "false" rather than a Boolean. It stops at the first property ServerConfig
     * fails to update, so any properties written before that one stay changed.
     */
    public static Object configSmtpServer(String user, String password, String host, String from)
    {
        String key = "smtp.host";
        String value = host;
        if(!ServerConfig.updateProperty(key, value))
        {
            return "false";
        }
        key = "smtp.from";
        value = from;
        if(!ServerConfig.updateProperty(key, value))
        {
            return "false";
        }
        key = "smtp.user";
        value = user;
        if(!ServerConfig.updateProperty(key, value))
        {
            return "false";
        }
        key = "smtp.password";
        // The password is written only in the encrypted form that AesCipher produces.
        value = (new AesCipher("community")).encrypt(password);
        if(!ServerConfig.updateProperty(key, value))
        {
            return "false";
        } else
        {
            return "true";
        }
    }

    /**
     * A missing smtp.host and a blank one (only whitespace, such as "  ") give different FALSE
     * messages. Any other value counts as configured.
     */
    public static RmiResponse isSmtpServerConfigured()
    {
        String smtpServer = ServerConfig.getProperty("smtp.host");
        RmiResponse response = null;
        if(smtpServer == null)
        {
            response = new RmiResponse(Boolean.FALSE, "SmtpServer has not configured. ");
        } else
        if(smtpServer.trim().length() == 0)
        {
            response = new RmiResponse(Boolean.FALSE, "SmtpServer Host is space. ");
        } else
        {
            response = new RmiResponse(Boolean.TRUE);
        }
        return response;
    }

}
