package com.fenbetix.app.mibbrowser.device;

import com.fenbetix.app.mibbrowser.MibComboBars;
import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.MibBrowserUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads what the Cisco device snapshot shows from the agent: the system group and the extra OIDs of
 * the settings, CPU load, memory pool use and the temperature sensors of the Cisco MIBs
 * (SnmpOids).
 */
public class MibDataSource implements SnmpOids {
	private SnmpSession _session;
	private List _basicInfos;

	/** Reads the basic information at once: an agent that does not answer throws here. */
	public MibDataSource(SnmpSession session) throws IOException {
		_session = session;
		_basicInfos = readBasicInfos();
	}

	/** The value of one object, or null when the agent has none. */
	private SnmpVarBind get(String oid) throws IOException {
		SnmpPdu pdu = _session.snmpGetRequest(oid);
		if (pdu.getErrorStatus() != 0 || pdu.getVarBindCount() == 0)
			return null;
		SnmpVarBind vb = pdu.getVarBind(0);
		int type = vb.getValue() == null ? 5 : vb.getValue().getType();
		// noSuchObject, noSuchInstance and endOfMibView
		return type == 0x80 || type == 0x81 || type == 0x82 ? null : vb;
	}

	private String getValue(String oid) throws IOException {
		SnmpVarBind vb = get(oid);
		return vb == null ? null : SnmpInfoLoader.getValue(vb);
	}

	/** The system group, the active connections and the extra OIDs, as name and value rows. */
	public List getBasicInfos() {
		return _basicInfos;
	}

	private List readBasicInfos() throws IOException {
		List infos = new ArrayList();
		String[][] system = { { SYS_NAME, SYS_NAME_OID }, { SYS_DESCR, SYS_DESCR_OID }, { UP_TIME, SYS_UPTIME_OID },
				{ SYS_CONTACT, SYS_CONTACT_OID }, { SYS_LOCATION, SYS_LOCATION_OID },
				{ ACTIVE_CONNECTIONS, CISCO_ACTIVE_CONNECTIONS_OID } };
		for (int i = 0; i < system.length; i++) {
			String value = getValue(system[i][1]);
			if (value != null)
				infos.add(new BasicInfo(MibBrowserUtil.getString(system[i][0]), new SnmpOID(system[i][1]), value));
		}
		for (Iterator it = TemperatureUtil.getCustomDatas().iterator(); it.hasNext();) {
			CustomData data = (CustomData) it.next();
			SnmpOID oid = MibUtil.lookupOID(data.getName());
			if (oid == null)
				continue;
			if (MibComboBars.GETSUBTREE.equals(data.getOperation())) {
				SnmpVarBind[] vbs = _session.snmpGetSubtree(oid.toString());
				for (int i = 0; vbs != null && i < vbs.length; i++)
					infos.add(new BasicInfo(data.getDisplayName(), vbs[i].getName(), SnmpInfoLoader.getValue(vbs[i])));
			} else {
				SnmpPdu pdu = MibComboBars.GETNEXT.equals(data.getOperation()) ? _session.snmpGetNextRequest(oid.toString())
						: _session.snmpGetRequest(oid.toString());
				if (pdu.getErrorStatus() == 0 && pdu.getVarBindCount() > 0)
					infos.add(new BasicInfo(data.getDisplayName(), pdu.getVarBind(0).getName(), SnmpInfoLoader.getValue(pdu.getVarBind(0))));
			}
		}
		return infos;
	}

	/**
	 * The CPU load in percent of the last minute ("last_1minute") and the last five minutes
	 * ("last_5minutes"), from cpmCPUTotal1minRev/5minRev, else cpmCPUTotal1min/5min, else the
	 * old avgBusy1/avgBusy5; no entry when the agent has none of them.
	 */
	public Map getCPUValue() throws IOException {
		Map map = new HashMap();
		String[][] pairs = { { CISCO_CPM_CPU_TOTAL_1MIN_REV_OID, CISCO_CPM_CPU_TOTAL_5MIN_REV_OID },
				{ CISCO_CPM_CPU_TOTAL_1MIN_OID, CISCO_CPM_CPU_TOTAL_5MIN_OID }, { CISCO_CPU_1MIN_OID, CISCO_CPU_5MIN_OID } };
		for (int i = 0; i < pairs.length; i++) {
			SnmpVarBind one = get(pairs[i][0]);
			SnmpVarBind five = get(pairs[i][1]);
			if (one != null && five != null) {
				map.put("last_1minute", one.getValue().toString());
				map.put("last_5minutes", five.getValue().toString());
				break;
			}
		}
		return map;
	}

	/** The used part of the processor memory pool in percent; throws when the agent has no pool. */
	public double getMemValStr() throws IOException {
		SnmpVarBind used = get(CISCO_MEMORY_USED_OID);
		SnmpVarBind free = get(CISCO_MEMORY_FREE_OID);
		if (used == null || free == null)
			throw new IOException(MibBrowserUtil.NO_DATA_AVAILABLE);
		double u = Double.parseDouble(used.getValue().toString());
		double f = Double.parseDouble(free.getValue().toString());
		return u + f == 0 ? 0 : u * 100.0D / (u + f);
	}

	/**
	 * The temperature sensors: description to {value in Celsius, ciscoEnvMonTemperatureState}, in
	 * table order.
	 */
	public Map getTemperature() throws IOException {
		Map map = new LinkedHashMap();
		SnmpVarBind[] descrs = _session.snmpGetSubtree(CISCO_ENV_MON_TEMPERATURE_STATUS_DESC_OID);
		for (int i = 0; descrs != null && i < descrs.length; i++) {
			String index = descrs[i].getName().toString().substring(CISCO_ENV_MON_TEMPERATURE_STATUS_DESC_OID.length());
			SnmpVarBind value = get(CISCO_ENV_MON_TEMPERATURE_STATUS_VALUE_OID + index);
			SnmpVarBind state = get(CISCO_ENV_MON_TEMPERATURE_STATUS_OID + index);
			if (value != null)
				map.put(descrs[i].getValue().toString(),
						new String[] { value.getValue().toString(), state == null ? "1" : state.getValue().toString() });
		}
		return map;
	}
}
