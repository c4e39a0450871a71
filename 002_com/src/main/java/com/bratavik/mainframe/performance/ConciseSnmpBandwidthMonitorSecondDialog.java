/*
 * Builds the SNMP expressions behind bandwidth utilization: inbound plus outbound octets, turned
 * into bits and taken as a percentage of interface speed. createNormalExpression divides by the
 * polled ifSpeed. createSubExpression builds one expression per port and divides by a speed typed
 * into the pane. Both send their name, notes and variable-to-OID pairs through the ClientProxy
 * singleton, and both log and return null if anything throws.
 */
package com.bratavik.mainframe.performance;

import com.fenbetix.util.AgentProperties;
import com.bratavik.common.expression.IExpression;
import com.bratavik.mainframe.msp.ClientProxy;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class ConciseSnmpBandwidthMonitorSecondDialog extends
		ConciseSnmpPortMonitorSecondDialog {
	private SnmpPortMonitorPane _snmpPortMonitorPane;

	private static final String TITLE = fromBundle("Bandwidth_utilization_title");

	public ConciseSnmpBandwidthMonitorSecondDialog(boolean visible,
			AgentProperties ap,
			SnmpDevicesMonitorPane snmpDevicesMonitorPane,
			DefaultTableModel tableModel) {
		super(visible, TITLE, ap, snmpDevicesMonitorPane, tableModel);
		// The pane must be a SnmpPortMonitorPane or this cast throws ClassCastException;
		// createSubExpression reads the port speeds from it.
		_snmpPortMonitorPane = (SnmpPortMonitorPane) snmpDevicesMonitorPane;
	}

	protected IExpression createNormalExpression(String hostIp) {
		try {
			String expressionName = "(ifInOctets + ifOutOctets) * 8 / ifSpeed * 100";
			String expressionNotes = "Network interface utilization. Valid if SNMP agent supports ifTable.";
			// Each basedInfo entry is a two-element Vector that pairs a formula variable with its
			// OID prefix; here the prefixes end in a dot and carry no port index.
			Vector basedInfo = new Vector();
			Vector tempVector = new Vector();
			tempVector.addElement("ifInOctets");
			tempVector.addElement(".1.3.6.1.2.1.2.2.1.10.");
			basedInfo.add(tempVector);
			tempVector = new Vector();
			tempVector.addElement("ifOutOctets");
			tempVector.addElement(".1.3.6.1.2.1.2.2.1.16.");
			basedInfo.add(tempVector);
			tempVector = new Vector();
			tempVector.addElement("ifSpeed");
			tempVector.addElement(".1.3.6.1.2.1.2.2.1.5.");
			basedInfo.add(tempVector);
			return ClientProxy.getInstance().updateExpression(hostIp,
					expressionName, expressionNotes, basedInfo);
		} catch (Exception e) {
			_logger.error("carete expression Error:", e);
			return null;
		}

	}

	protected String getQueryResultString() {
		return fromBundle("bandwidth_utilization_result");
	}

	public IExpression createSubExpression(IExpression baseExpression,
			int portNm) {
		try {
			// Reads the entry at index portNm among the pane's enabled text fields; an index out
			// of range or a non-numeric entry throws and ends in the catch below.
			String portNumber = String.valueOf(_snmpPortMonitorPane
					.getAllEnabledTextFieldText().get(portNm));
			String expressionName = "Network Interface Utilization." + portNm
					+ ".s" + portNumber;
			String expressionNotes = "Network interface utilization. Valid if SNMP agent supports ifTable.";
			// The typed speed times 1,000,000 takes the place of ifSpeed, so field text 100 on
			// port 3 gives the divisor 100000000 and the name Network Interface
			// Utilization.3.s100; ifSpeed is not polled here.
			String expressionValue = "(ifInOctets + ifOutOctets) * 8 / "
					+ (Long.parseLong(portNumber) * 1000000) + " * 100";
			Vector basedInfo = new Vector();
			Vector tempVector = new Vector();
			tempVector.addElement("ifInOctets");
			// The port index is appended to each OID prefix, so only that interface's counters are
			// read.
			tempVector.addElement(".1.3.6.1.2.1.2.2.1.10." + portNm);
			basedInfo.add(tempVector);
			tempVector = new Vector();
			tempVector.addElement("ifOutOctets");
			tempVector.addElement(".1.3.6.1.2.1.2.2.1.16." + portNm);
			basedInfo.add(tempVector);
			return ClientProxy.getInstance().updateExpression(expressionName,
					expressionValue, expressionNotes, basedInfo);
		} catch (Exception e) {
			_logger.error("save expression Error:", e);
			return null;
		}
	}

	protected String getExpressionName() {
		return "Network Interface Utilization";
	}
	
	protected int getMonitorType(){
		return BANDWIDTH_TYPE;
	}
}
