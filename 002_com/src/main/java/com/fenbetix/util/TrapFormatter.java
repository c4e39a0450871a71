/*
 * Turns a received SNMP trap into text by filling a map of named fields and handing it to the
 * formatter inherited from MessageBase. Version 2 traps are first converted to version 1 form, so
 * the enterprise OID, agent address, timestamp, generic code and specific code all come from one
 * type. Each variable binding adds a numbered vb entry, adds a block to the combined vb.all text
 * and gets a handleField call.
 */
package com.fenbetix.util;

import com.fenbetix.app.mibbrowser.ReceivedTrap;
import com.fenbetix.app.mibbrowser.SnmpAction;
import com.fenbetix.app.mibbrowser.TrapProcessor;
import com.fenbetix.app.mibbrowser.traprule.TrapRule;
import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.protocol.snmp.SnmpTrap;
import com.fenbetix.protocol.snmp.SnmpV1Trap;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.protocol.snmp.VarBindContainer;
import com.bratavik.server.msp.Command;

import java.util.HashMap;
import java.util.Map;

public class TrapFormatter extends MessageBase {
	/**
	 * Field names returned by getFieldNames; the numbered vb.N keys written in toString are not
	 * among them.
	 */
	private static String[] KEYS = { "ip", "oid", "ts", "sp", "ge", "trap", "#",
			"vb.all", "vb.d", "severity", "description" };

	public TrapFormatter(String nodeName) {
		super(nodeName);
	}

	@Override
	protected String[] getFieldNames() {
		return KEYS;
	}

	public String toString(ReceivedTrap htrap) {
		VarBindContainer container = htrap.getTrap();
		Command[] commands = MibBrowserUtil.getCommands();
		SnmpVarBind[] varbinds = container.getVarBinds();
		Map valueMap = new HashMap();
		SnmpV1Trap trap;
		String oid = null;
		String eOid = null;
		String timeString = null;
		int generic;
		String severity = null;
		String specific = null;
		String text = null;
		if (container instanceof SnmpTrap) {
			SnmpTrap trapV2 = (SnmpTrap) container;
			trap = trapV2.toV1Trap();
		} else {
			trap = (SnmpV1Trap) container;
		}
		valueMap.put("ip", trap.getIpAddress());
		eOid = trap.getEnterprise().toString();
		// The enterprise OID is shown by its MIB name when translation succeeds, otherwise as the
		// dotted string.
		oid = MibUtil.translateOID(eOid, true);
		if (oid == null) {
			oid = eOid;
		}
		valueMap.put("oid", oid);
		// SNMP timestamps count hundredths of a second; multiplying by 10 scales them for
		// TimeSpan, so 250 becomes 2500.
		timeString = new TimeSpan(trap.getTimestamp() * 10L).toString();
		valueMap.put("ts", timeString);
		specific = String.valueOf(trap.getSpecific());
		valueMap.put("sp", specific);
		// Severity and description are left out of the map when unset: a severity of 0 or less, or
		// a null description.
		if (htrap.getSeverity() > 0) {
			severity = TrapRule.getSeverityString(htrap.getSeverity());
			valueMap.put("severity", severity);
		}
		if (htrap.getDescription() != null) {
			valueMap.put("description", htrap.getDescription());
		}

		text = TrapProcessor.getMessageInHtml(htrap);
		// Line breaks are removed and double quotes become single quotes, so the trap value is one
		// line with no double quotes.
		text = text.replaceAll("\n", "");
		text = text.replaceAll("\r", "");
		text = text.replaceAll("\"", "'");

		valueMap.put("trap", text);

		String strGeneric = String.valueOf(trap.getGeneric());
		if (strGeneric != null && strGeneric.trim().length() > 0) {
			generic = Integer.parseInt(strGeneric);
			// A generic code outside the GENERIC_STRINGS range leaves ge absent rather than
			// failing.
			if (generic >= 0
					&& generic < GenericTrapTypes.GENERIC_STRINGS.length) {
				valueMap.put("ge", GenericTrapTypes.GENERIC_STRINGS[generic]);
			}
		}
		valueMap.put("#", String.valueOf(varbinds.length));

		StringBuffer vbAllBuffer = new StringBuffer();
		int length = varbinds.length;
		for (int i = 0; i < length; i++) {
			SnmpVarBind varbind = varbinds[i];
			String varbindName;
			String varbindValue;
			varbindName = MibUtil.translateOID(varbind.getName(), true);
			if (commands == null)
				return varbindName;
			if (varbindName == null) {
				varbindName = varbind.getName().toString();
			}
			varbindValue = SnmpAction.translateVarBindValue(varbind, null);
			if (varbindValue == null) {
				varbindValue = varbind.getValue().toString();
			}

			// The varbind carrying the trap's own OID is labelled snmpTrapOID, whatever the
			// translation gave.
			if (varbind.getName().equals("1.3.6.1.6.3.1.1.4.1.0"))
				varbindName = "snmpTrapOID";
			vbAllBuffer.append("\n-----------------\n").append("Name: ")
					.append(varbindName).append("\n").append("Value: ").append(
							varbindValue).append("\n");
			MessageContext context = new MessageContext();
			context.setVarbindName(varbindName);
			context.setVarbindValue(varbindValue);
			// Keys are 1-based (vb.1, vb.2, ...), while handleField gets the 0-based index.
			valueMap.put("vb." + (i + 1), context.toString());
			handleField(i, context, valueMap);
			if (commands == null)
				break;

		}
		// vb.all is set only when the trap has at least one varbind.
		if (length > 0)
			valueMap.put("vb.all", vbAllBuffer.toString());
		return toString(valueMap);
	}

}
