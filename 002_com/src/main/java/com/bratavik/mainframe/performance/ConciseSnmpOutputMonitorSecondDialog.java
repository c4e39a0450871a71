/*
 * Defines the network-interface output-utilization expressions. The normal expression divides
 * output bits by the interface's reported ifSpeed. Each per-interface sub-expression instead uses
 * the speed the user typed for that interface, so only ifOutOctets has to be polled.
 */
package com.bratavik.mainframe.performance;

import com.fenbetix.util.AgentProperties;
import com.bratavik.common.expression.IExpression;
import com.bratavik.mainframe.msp.ClientProxy;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class ConciseSnmpOutputMonitorSecondDialog extends ConciseSnmpPortMonitorSecondDialog {
	private SnmpPortMonitorPane _snmpPortMonitorPane;
	private static final String TITLE = fromBundle("Output_utilization_title");

	public ConciseSnmpOutputMonitorSecondDialog(boolean isNext, AgentProperties agentProp,
			SnmpDevicesMonitorPane pane, DefaultTableModel model) {
		super(isNext, TITLE, agentProp, (pane), model);
		this._snmpPortMonitorPane = (SnmpPortMonitorPane) pane;
	}

	protected String getQueryResultString() {
		return fromBundle("output_utilization_result");
	}

	protected IExpression createNormalExpression(String expressionName) {
		try {
			// Octets times 8 gives bits, and dividing by speed then multiplying by 100 gives a
			// percentage.
			String expression = "ifOutOctets * 8 / ifSpeed * 100";
			String description = "Network interface output utilization. Valid if SNMP agent supports ifTable.";

			Vector vars = new Vector();

			Vector var1 = new Vector();
			var1.addElement("ifOutOctets");
			var1.addElement(".1.3.6.1.2.1.2.2.1.16.");
			vars.add(var1);

			Vector var2 = new Vector();
			var2.addElement("ifSpeed");
			var2.addElement(".1.3.6.1.2.1.2.2.1.5.");
			vars.add(var2);

			return ClientProxy.getInstance().updateExpression(expressionName, expression, description, vars);

		} catch (Exception ex) {
			_logger.error("create expression Error:", ex);
			return null;
		}
	}

	/**
	 * The typed speed is multiplied by 1,000,000 in place of ifSpeed. Example: index 2 with speed
	 * "100" gives the name "Network Interface Output Utilization.2.s100", the formula "ifOutOctets
	 * * 8 / 100000000 * 100" and the OID ".1.3.6.1.2.1.2.2.1.16.2". Unparsable text throws, and
	 * the error is logged and null returned.
	 */
	public IExpression createSubExpression(IExpression expressin, int index) {
		try {
			String speed = String.valueOf(_snmpPortMonitorPane.getAllEnabledTextFieldText().get(Integer.valueOf(index)));
			String expressionName = "Network Interface Output Utilization." + index + ".s" + speed;
			String description = "Network interface output utilization. Valid if SNMP agent supports ifTable.";
			String expression = "ifOutOctets * 8 / " + String.valueOf((Long.parseLong(speed) * 1000000))
					+ " * 100";

			Vector vars = new Vector();

			Vector var1 = new Vector();
			var1.addElement("ifOutOctets");
			var1.addElement(".1.3.6.1.2.1.2.2.1.16." + index);
			vars.add(var1);

			return ClientProxy.getInstance().updateExpression(expressionName, expression, description, vars);
		} catch (Exception ex) {
			Logger.getLogger(ConciseSnmpOutputMonitorSecondDialog.class.getName()).error("save expression Error:", ex);
			return null;
		}
	}

	/**
	 * Used as the key for the special-expression lookup and as the base name for the per-index
	 * names.
	 */
	@Override
	protected String getExpressionName() {
		return "Network Interface Output Utilization";
	}

	protected int getMonitorType() {
		return OUTPUT_TYPE;
	}
}
