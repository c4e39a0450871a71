/*
 * Supplies the disk-specific parts of the second step of a quick SNMP monitor wizard: a localized
 * title and result text, a fixed expression name, a monitor type constant and a utilization
 * expression built from two storage readings. The base dialog calls these overrides.
 * createNormalExpression sends the expression to the server through ClientProxy and returns the
 * IExpression it gets back, or null if anything fails.
 */
package com.bratavik.mainframe.performance;

import com.fenbetix.util.AgentProperties;
import com.bratavik.common.expression.IExpression;
import com.bratavik.common.expression.NormalExpressionConstants;
import com.bratavik.mainframe.msp.ClientProxy;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

public class ConciseDiskUtilizationMonitorSecondDialog extends
		ConciseSnmpMonitorSecondDialog implements NormalExpressionConstants {

	public ConciseDiskUtilizationMonitorSecondDialog(boolean hasPreviousStep,
			SnmpDevicesMonitorPane parentPanel, AgentProperties agentProps,
			DefaultTableModel selectedDevicesTableModel) {
		// The title comes from the static fromBundle because no instance method may be called
		// before the superclass constructor has run.
		super(hasPreviousStep,
				fromBundle("Disk_utilization_quickly_creator_title"),
				parentPanel, agentProps, selectedDevicesTableModel);
	}

	protected String getQueryResultString() {
		return fromBundle("disk_utilization_result");
	}

	protected IExpression createNormalExpression(String expressionName) {
		try {

			// The variables used and total must match the names in the parameter pairs below; for
			// example, used 40 and total 200 give 100*40/200 = 20 percent.
			String expr = "100*used/total";
			String desc = "Valid if the SNMP agent supports HOST-RESOURCES-MIB.";

			// Each entry is a two-element Vector holding a variable name followed by the OID that
			// supplies it.
			Vector diskparams = new Vector();
			{
				Vector r_disk = new Vector();
				r_disk.addElement("used");
				r_disk.addElement(".1.3.6.1.2.1.25.2.3.1.6."); // HOST-RESOURCES-MIB
																// -
																// hrStorageUsed
				diskparams.add(r_disk);
			}
			{
				Vector r_disk = new Vector();
				r_disk.addElement("total");
				r_disk.addElement(".1.3.6.1.2.1.25.2.3.1.5."); // HOST-RESOURCES-MIB
																// -
																// hrStorageSize
				diskparams.add(r_disk);
			}

			// The server's result is returned unchecked.
			return ClientProxy.getInstance().updateExpression(expressionName,
					expr, desc, diskparams);

		} catch (Exception e) {
			// Any failure, including one thrown by the server call, is logged and becomes a null
			// result.
			_logger.error("create expression Error:", e);
		}
		return null;
	}

	protected String getExpressionName() {
		return "Disk Utilization";
	}

	private static String fromBundle(String key) {
		// Keys are resolved against the bundle for this class's package, so each key passed in
		// must exist there.
		return NbBundle.getMessage(
				ConciseDiskUtilizationMonitorSecondDialog.class, key);
	}

	protected int getMonitorType() {
		return DISK_TYPE;
	}

}
