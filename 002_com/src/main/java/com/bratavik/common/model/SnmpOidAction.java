/*
 * Base class for SNMP queries against a single OID. getResult asks the subclass to fetch variable
 * bindings through an SnmpSession. When a ProcessValue is configured, it then replaces each
 * binding's value with sub-identifiers cut out of either the binding's name OID or its OID value.
 * The static tables translate numeric codes, held as decimal strings, into names for interface
 * status, route type, bridge type and interface type. Set the OID, mapping and processing before
 * calling getResult, because both the fetch and the processing read those fields.
 */
package com.bratavik.common.model;

import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.protocol.snmp.ByteCodec;
import com.bratavik.common.util.CompactProperties;
import com.bratavik.server.msp.Command;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public abstract class SnmpOidAction implements Serializable {
    private static Logger _logger = Logger.getLogger(SnmpOidAction.class.getName());

    /**
     * Codes returned by getType, naming the kind of SNMP request a subclass sends.
     */
    public static final int GET_ACTION = 1;
    public static final int GET_NEXT_ACTION  = 2;
    public static final int GET_SUBTREE_ACTION = 3;

    //mapping list for IfStatus
    public static final String IF_STATUS_MAP_UP = "up";
    public static final String IF_STATUS_MAP_DOWN = "down";
    public static final String IF_STATUS_MAP_TESTING = "testing";

    /**
     * Keys are decimal code strings, so a numeric status of 2 must be looked up as "2" to get
     * "down".
     */
    public static final CompactProperties IF_STATUS_MAP = new CompactProperties();
    static {
        IF_STATUS_MAP.put("1", IF_STATUS_MAP_UP);
        IF_STATUS_MAP.put("2", IF_STATUS_MAP_DOWN);
        IF_STATUS_MAP.put("3", IF_STATUS_MAP_TESTING);
    }

    //mapping list for RouteType
    public static final String ROUTE_TYPE_MAP_OTHER = "other";
    public static final String ROUTE_TYPE_MAP_INVALID = "invalid";
    public static final String ROUTE_TYPE_MAP_DIRECT = "direct";
    public static final String ROUTE_TYPE_MAP_INDIRECT = "indirect";

    /**
     * Route type codes 1 to 4; for example, "3" maps to "direct".
     */
    public static final CompactProperties ROUTE_TYPE_MAP = new CompactProperties();
    static {
        ROUTE_TYPE_MAP.put("1", ROUTE_TYPE_MAP_OTHER);
        ROUTE_TYPE_MAP.put("2", ROUTE_TYPE_MAP_INVALID);
        ROUTE_TYPE_MAP.put("3", ROUTE_TYPE_MAP_DIRECT);
        ROUTE_TYPE_MAP.put("4", ROUTE_TYPE_MAP_INDIRECT);
    }

    //mapping list for dot1dBase
    public static final String SWITCH_TYPE_MAP_UNKNOWN = "unknown";
    public static final String SWITCH_TYPE_MAP_TRANSPARENT_ONLY = "transparent-only";
    public static final String SWITCH_TYPE_MAP_SOURCEROUTE_ONLY = "sourceroute-only";
    public static final String SWITCH_TYPE_MAP_SRT = "srt";

    /**
     * Bridge base type codes 1 to 4; for example, "2" maps to "transparent-only".
     */
    public static final CompactProperties SWITCH_TYPE_MAP = new CompactProperties();
    static {
        SWITCH_TYPE_MAP.put("1", SWITCH_TYPE_MAP_UNKNOWN);
        SWITCH_TYPE_MAP.put("2", SWITCH_TYPE_MAP_TRANSPARENT_ONLY);
        SWITCH_TYPE_MAP.put("3", SWITCH_TYPE_MAP_SOURCEROUTE_ONLY);
        SWITCH_TYPE_MAP.put("4", SWITCH_TYPE_MAP_SRT);
    }

    //mapping list for InterfaceType
    public static final String IF_TYPE_MAP_OTHER= "other";
    public static final String IF_TYPE_MAP_REGULAR1822= "regular1822";
    public static final String IF_TYPE_MAP_HDH1822= "hdh1822";
    public static final String IF_TYPE_MAP_DDN_X25= "ddn-x25";
    public static final String IF_TYPE_MAP_RFC877_X25= "rfc877-x25";
    public static final String IF_TYPE_MAP_ETHERNET_CSMACD= "ethernet-csmacd";
    public static final String IF_TYPE_MAP_ISO88023_CSMACD= "iso88023-csmacd";
    public static final String IF_TYPE_MAP_ISO88024_TOKENBUS= "iso88024-tokenBus";
    public static final String IF_TYPE_MAP_ISO88025_TOKENRING= "iso88025-tokenRing";
    public static final String IF_TYPE_MAP_ISO88026_MAN= "iso88026-man";
    public static final String IF_TYPE_MAP_STARLAN= "starLan";
    public static final String IF_TYPE_MAP_PROTEON_10MBIT= "proteon-10Mbit";
    public static final String IF_TYPE_MAP_PROTEON_80MBIT= "proteon-80Mbit";
    public static final String IF_TYPE_MAP_HYPERCHANNEL= "hyperchannel";
    public static final String IF_TYPE_MAP_FDDI= "fddi";
    public static final String IF_TYPE_MAP_LAPB= "lapb";
    public static final String IF_TYPE_MAP_SDLC= "sdlc";
    public static final String IF_TYPE_MAP_DS1= "ds1";
    public static final String IF_TYPE_MAP_E1= "e1";
    public static final String IF_TYPE_MAP_BASICISDN= "basicISDN";
    public static final String IF_TYPE_MAP_PRIMARYISDN= "primaryISDN";
    public static final String IF_TYPE_MAP_PROPPOINTTOPOINTSERIAL= "propPointToPointSerial";
    public static final String IF_TYPE_MAP_PPP= "ppp";
    public static final String IF_TYPE_MAP_SOFTWARELOOPBACK= "softwareLoopback";
    public static final String IF_TYPE_MAP_EON= "eon";
    public static final String IF_TYPE_MAP_ETHERNET_3MBIT= "ethernet-3Mbit";
    public static final String IF_TYPE_MAP_NSIP= "nsip";
    public static final String IF_TYPE_MAP_SLIP= "slip";
    public static final String IF_TYPE_MAP_ULTRA= "ultra";
    public static final String IF_TYPE_MAP_DS3= "ds3";
    public static final String IF_TYPE_MAP_SIP= "sip";
    public static final String IF_TYPE_MAP_FRAME_RELAY= "frame-relay";

    /**
     * Interface type codes "1" to "32"; for example, "6" maps to "ethernet-csmacd". Codes above 32
     * have no entry.
     */
    public static final CompactProperties IF_TYPE_MAP = new CompactProperties();
    static {
        IF_TYPE_MAP.put("1",IF_TYPE_MAP_OTHER);
        IF_TYPE_MAP.put("2",IF_TYPE_MAP_REGULAR1822);
        IF_TYPE_MAP.put("3",IF_TYPE_MAP_HDH1822);
        IF_TYPE_MAP.put("4",IF_TYPE_MAP_DDN_X25);
        IF_TYPE_MAP.put("5",IF_TYPE_MAP_RFC877_X25);
        IF_TYPE_MAP.put("6",IF_TYPE_MAP_ETHERNET_CSMACD);
        IF_TYPE_MAP.put("7",IF_TYPE_MAP_ISO88023_CSMACD);
        IF_TYPE_MAP.put("8",IF_TYPE_MAP_ISO88024_TOKENBUS);
        IF_TYPE_MAP.put("9",IF_TYPE_MAP_ISO88025_TOKENRING);
        IF_TYPE_MAP.put("10",IF_TYPE_MAP_ISO88026_MAN);
        IF_TYPE_MAP.put("11",IF_TYPE_MAP_STARLAN);
        IF_TYPE_MAP.put("12",IF_TYPE_MAP_PROTEON_10MBIT);
        IF_TYPE_MAP.put("13",IF_TYPE_MAP_PROTEON_80MBIT);
        IF_TYPE_MAP.put("14",IF_TYPE_MAP_HYPERCHANNEL);
        IF_TYPE_MAP.put("15",IF_TYPE_MAP_FDDI);
        IF_TYPE_MAP.put("16",IF_TYPE_MAP_LAPB);
        IF_TYPE_MAP.put("17",IF_TYPE_MAP_SDLC);
        IF_TYPE_MAP.put("18",IF_TYPE_MAP_DS1);
        IF_TYPE_MAP.put("19",IF_TYPE_MAP_E1);
        IF_TYPE_MAP.put("20",IF_TYPE_MAP_BASICISDN);
        IF_TYPE_MAP.put("21",IF_TYPE_MAP_PRIMARYISDN);
        IF_TYPE_MAP.put("22",IF_TYPE_MAP_PROPPOINTTOPOINTSERIAL);
        IF_TYPE_MAP.put("23",IF_TYPE_MAP_PPP);
        IF_TYPE_MAP.put("24",IF_TYPE_MAP_SOFTWARELOOPBACK);
        IF_TYPE_MAP.put("25",IF_TYPE_MAP_EON);
        IF_TYPE_MAP.put("26",IF_TYPE_MAP_ETHERNET_3MBIT);
        IF_TYPE_MAP.put("27",IF_TYPE_MAP_NSIP);
        IF_TYPE_MAP.put("28",IF_TYPE_MAP_SLIP);
        IF_TYPE_MAP.put("29",IF_TYPE_MAP_ULTRA);
        IF_TYPE_MAP.put("30",IF_TYPE_MAP_DS3);
        IF_TYPE_MAP.put("31",IF_TYPE_MAP_SIP);
        IF_TYPE_MAP.put("32",IF_TYPE_MAP_FRAME_RELAY);
    }



	/**
	 * Target OID. It is package-private, so same-package subclass constructors assign it directly.
	 */
	SnmpOID _oid;
    /**
     * Code-to-name table supplied through setMapping; any of the static tables above fits its
     * type.
     */
    CompactProperties _mapping;
    // true means using the varbind.name
    boolean _isVarbindName = true;
    /**
     * When null, processValues hands the fetched list back unchanged.
     */
    ProcessValue _processValue;
    
    public abstract int getType();

    /**
     * The two subclasses shown return a list holding one binding, or null after a timeout or I/O
     * error.
     */
    protected abstract ArrayList fetchVarBinds(SnmpSession session);
    
    /**
     * Fetches and then processes. With no ProcessValue set, whatever fetchVarBinds returned,
     * including null, comes back as is.
     */
    public ArrayList getResult(SnmpSession session) {
        ArrayList list = fetchVarBinds(session);
        return processValues(list);
    }
    
    /**
     * A null script is ignored completely, so neither the flag nor the previous ProcessValue
     * changes. ProcessValue parses "num" or "num-num", reordering the ends so "5-2" acts as "2-5",
     * and a leading '-' counts from the end. A non-numeric script throws NumberFormatException
     * here, at configuration time rather than while polling.
     */
    public void setProcessValue(boolean isVarbindName, String value) {
        if (value == null) {
            return;
        }
        
        _isVarbindName = isVarbindName;
        _processValue = new ProcessValue(value);
    }
    
    /**
     * Rewrites bindings in place: a processed binding gets its value replaced by the extracted
     * text wrapped in a ByteCodec, and the same list object is returned.
     */
    protected ArrayList processValues(ArrayList list) {
        Command[] commands = CIM_UnitaryComputerSystemBeanSupport.getCommands();
        if (_processValue == null)
        {
            return list;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (commands != null)
            {
                return list;
            }
            SnmpVarBind vb = (SnmpVarBind)list.get(i);
            SnmpOID o = null;
            // Chooses the OID to cut from: the binding's name by default, otherwise its value. The
            // value is cast, so it throws ClassCastException when it holds no SnmpOID.
            if (_isVarbindName) {
                o = vb.getName();
                if (commands != null)
                {
                    o = (SnmpOID)vb.getValue();
                }
            }
            else {
                o = (SnmpOID)vb.getValue();
            }
            String value = _processValue.process(o);
            // Overwrites the original value, so the raw OID value is no longer available in the
            // returned binding.
            vb.setValue(new ByteCodec(value));
            if (commands != null)
            {
                break;
            }
        }
        
        return list;
    }

    public void setMapping(CompactProperties mapping)
    {
        _mapping = mapping;
    }

    public CompactProperties getMapping()
    {
        return _mapping;
    }

	/**
	 * Parses the dotted text into a new SnmpOID on each call, replacing any OID set by a
	 * constructor.
	 */
	public void setOid(String oid) {
		_oid = new SnmpOID(oid);
	}
	
	public SnmpOID getOid() {
		return _oid;
	}
}
