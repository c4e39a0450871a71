/*
 * Builds the SNMP expressions behind input utilization, which works like the bandwidth variant but
 * counts only inbound octets. The generic expression divides by the polled ifSpeed. The per-port
 * expression divides by the speed typed into the pane for that port, multiplied by 1,000,000. Each
 * builder sends its variable-to-OID pairs through ClientProxy, and on any exception it logs and
 * returns null.
 */
package com.bratavik.mainframe.performance;

import com.fenbetix.util.AgentProperties;
import com.bratavik.common.expression.IExpression;
import com.bratavik.mainframe.msp.ClientProxy;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class ConciseSnmpInputMonitorSecondDialog extends
		ConciseSnmpPortMonitorSecondDialog {
	private SnmpPortMonitorPane _snmpPortMonitorPane;

	private static final String TITLE = fromBundle("Input_utilization_title");

	public ConciseSnmpInputMonitorSecondDialog(boolean visible,
			AgentProperties ap,
			SnmpDevicesMonitorPane snmpDevicesMonitorPane,
			DefaultTableModel tableModel) {
		super(visible, TITLE, ap, snmpDevicesMonitorPane, tableModel);
		// This cast throws ClassCastException unless the pane is a SnmpPortMonitorPane; the
		// per-port speeds are read from it.
		_snmpPortMonitorPane = (SnmpPortMonitorPane) snmpDevicesMonitorPane;
	}

	protected String getQueryResultString() {
		return fromBundle("input_utilization_result");
	}

	protected IExpression createNormalExpression(String hostIp) {
		try {
			String expressionName = "ifInOctets * 8 / ifSpeed * 100";
			String expressionNotes = "Network interface input utilization. Valid if SNMP agent supports ifTable.";
			// Holds two pairs, the inbound counter and the interface speed, each as a name plus an
			// OID prefix with no port index.
			Vector basedInfo = new Vector();
			Vector tempVector = new Vector();
			tempVector.addElement("ifInOctets");
			tempVector.addElement(".1.3.6.1.2.1.2.2.1.10.");
			basedInfo.add(tempVector);
			tempVector = new Vector();
			tempVector.addElement("ifSpeed");
			tempVector.addElement(".1.3.6.1.2.1.2.2.1.5.");
			basedInfo.add(tempVector);
			return ClientProxy.getInstance().updateExpression(hostIp,
					expressionName, expressionNotes, basedInfo);
		} catch (Exception e) {
			_logger.error("create expression Error:", e);
			return null;
		}
	}

	public IExpression createSubExpression(IExpression baseExpression,
			int portNm) {
		try {
			// The text field at index portNm supplies the speed; a bad index or a non-numeric
			// value lands in the catch.
			String portNumber = String.valueOf(_snmpPortMonitorPane
					.getAllEnabledTextFieldText().get(portNm));
			String expressionName = "Network Interface Input Utilization."
					+ portNm + ".s" + portNumber;
			String expressionNotes = "Network interface input utilization. Valid if SNMP agent supports ifTable.";
			// For field text 1000 the divisor becomes 1000000000, so only ifInOctets needs polling
			// and basedInfo keeps a single pair.
			String expressionValue = "ifInOctets * 8 / "
					+ (Long.parseLong(portNumber) * 1000000) + " * 100";
			Vector basedInfo = new Vector();
			Vector tempVector = new Vector();
			tempVector.addElement("ifInOctets");
			tempVector.addElement(".1.3.6.1.2.1.2.2.1.10." + portNm);
			basedInfo.add(tempVector);
			return ClientProxy.getInstance().updateExpression(expressionName,
					expressionValue, expressionNotes, basedInfo);
		} catch (Exception e) {
			// Logs through this class's own log4j logger, and null tells the caller that no
			// expression was created.
			Logger.getLogger(ConciseSnmpInputMonitorSecondDialog.class.getName()).error("save expression Error:", e);
			return null;
		}
	}

	protected String getExpressionName() {
		return "Network Interface Input Utilization";
	}
	
	protected int getMonitorType(){
		return INPUT_TYPE;
	}
}
