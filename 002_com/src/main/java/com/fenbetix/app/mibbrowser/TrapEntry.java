package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.protocol.snmp.SnmpConstants;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpV1Trap;
import com.fenbetix.protocol.snmp.SnmpV2Trap;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.protocol.snmp.TrapSender;
import com.fenbetix.util.Log;

import java.io.Serializable;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * A trap as the trap sender makes it: where it goes, its version and type, enterprise or trap OID,
 * generic and specific numbers and variable bindings (each {OID or name, value, type}). The trap
 * sender saves them by name, and a watch alarm sends one.
 */
public class TrapEntry implements Serializable {
	public static final String[] TYPES = { "SNMPv1 Trap", "SNMPv2c Trap", "SNMPv3 Trap" };
	private String _name = "";
	private String _type = TYPES[0];
	private String _host = "127.0.0.1";
	private int _port = SnmpConstants.DEFAULT_SNMP_MANAGER_PORT;
	private String _community = "public";
	private String _enterprise = "";
	private int _generic;
	private int _specific;
	private ArrayList _varBinds = new ArrayList();
	private SnmpV3Params _v3Params;

	public TrapEntry() {
	}

	public TrapEntry(String name, String type, String host, int port, String community, String enterprise, int generic,
			int specific, List varBinds, SnmpV3Params v3Params) {
		_name = name;
		_type = type;
		_host = host;
		_port = port;
		_community = community;
		_enterprise = enterprise;
		_generic = generic;
		_specific = specific;
		_varBinds = new ArrayList(varBinds);
		_v3Params = v3Params;
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	public String getType() {
		return _type;
	}

	public String getHost() {
		return _host;
	}

	public int getPort() {
		return _port;
	}

	public String getCommunity() {
		return _community;
	}

	public String getEnterprise() {
		return _enterprise;
	}

	public int getGeneric() {
		return _generic;
	}

	public int getSpecific() {
		return _specific;
	}

	/** The variable bindings, each {OID or name, value, type}. */
	public List getVarBinds() {
		return _varBinds;
	}

	public SnmpV3Params getV3Params() {
		return _v3Params;
	}

	public String toString() {
		return _name;
	}

	/** Makes the variable binding of an OID (or object name), a value and its type name. */
	public static SnmpVarBind toVarBind(String oid, String value, String type) {
		SnmpOID name = MibUtil.lookupOID(oid);
		if (name == null)
			throw new IllegalArgumentException("Unknown object: " + oid);
		return new SnmpVarBind(name, ValueEditPanel.toValue(type, value == null ? "" : value));
	}

	/** The snmpTrapOID of a v2 trap: the generic trap's OID, or the enterprise text for enterprise traps. */
	SnmpOID getTrapOID() {
		if (_generic < 6)
			return new SnmpOID(".1.3.6.1.6.3.1.1.5." + (_generic + 1));
		return MibUtil.lookupOID(_enterprise);
	}

	/** Sends the trap; failures are logged. */
	public void sendTrap() {
		try {
			send();
		} catch (Exception e) {
			Log.error("Trap " + _name + " couldn't be sent to " + _host + ":" + _port, e);
		}
	}

	/** Sends the trap, throwing on failure. */
	void send() throws Exception {
		SnmpVarBind[] vbs = new SnmpVarBind[_varBinds.size()];
		for (int i = 0; i < vbs.length; i++) {
			String[] vb = (String[]) _varBinds.get(i);
			vbs[i] = toVarBind(vb[0], vb[1], vb[2]);
		}
		long upTime = ManagementFactory.getRuntimeMXBean().getUptime() / 10;
		if (TYPES[0].equals(_type)) {
			SnmpV1Trap trap = new SnmpV1Trap(MibUtil.lookupOID(_enterprise));
			trap.setGeneric(_generic);
			trap.setSpecific(_specific);
			trap.setTimestamp(upTime);
			trap.setIpAddress(InetAddress.getLocalHost());
			trap.setVarBinds(vbs);
			TrapSender.sendTrap(trap, _host, _port, _community);
			return;
		}
		SnmpV2Trap trap = new SnmpV2Trap(upTime, getTrapOID(), vbs);
		boolean v3 = TYPES[2].equals(_type);
		trap.setVersion(v3 ? SnmpConstants.SNMPV3 : SnmpConstants.SNMPV2);
		if (v3) {
			SnmpV3Params p = _v3Params != null ? _v3Params : AppContext.getConfig().getSnmpV3TrapSink();
			TrapSender.addV3Params(p.getUsername(), "SHA".equals(p.getAuth()) ? SnmpConstants.SHA : SnmpConstants.MD5,
					p.getAuthPasswd(), p.getPriv(), p.getPrivPasswd(), OptionsDialog.getHexString(p.getEngineID()), _host, _port);
		}
		TrapSender.sendTrap(_host, _port, trap, v3, _community);
	}
}
