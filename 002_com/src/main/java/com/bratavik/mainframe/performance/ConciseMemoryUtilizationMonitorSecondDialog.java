/*
 * Supplies the memory-specific parts of the second wizard step: title, result text, the expression
 * name "Memory Utilization", the memory monitor type and a used-over-total percentage expression.
 * The base dialog calls these overrides. createNormalExpression registers the expression through
 * ClientProxy and returns the server's IExpression, or null after logging a failure.
 */
package com.bratavik.mainframe.performance;

import com.fenbetix.util.AgentProperties;
import com.bratavik.common.expression.IExpression;
import com.bratavik.common.expression.NormalExpressionConstants;
import com.bratavik.mainframe.msp.ClientProxy;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

public class ConciseMemoryUtilizationMonitorSecondDialog extends
		ConciseSnmpMonitorSecondDialog implements NormalExpressionConstants {

	public ConciseMemoryUtilizationMonitorSecondDialog(boolean hasPreviousStep,
			SnmpDevicesMonitorPane parentPanel, AgentProperties agentProps,
			DefaultTableModel selectedDevicesTableModel) {
		// fromBundle is static because it is called before the superclass constructor has
		// finished.
		super(hasPreviousStep,
				fromBundle("Memory_utilization_quickly_creator_title"),
				parentPanel, agentProps, selectedDevicesTableModel);
	}

	public String getExpressionName() {
		return "Memory Utilization";
	}

	protected String getQueryResultString() {
		return fromBundle("memory_utilization_result");
	}

	protected IExpression createNormalExpression(String expressionName) {
		try {
			// used and total name the pairs in memparams; for example, used 512 and total 2048
			// give 100*512/2048 = 25 percent.
			String expr = "100*used/total";
			String desc = "Valid if the SNMP agent supports HOST-RESOURCES-MIB.";

			// Each entry pairs a variable name with the OID that supplies its value.
			Vector memparams = new Vector();
			{
				Vector r_mem = new Vector();
				r_mem.addElement("used");
				r_mem.addElement(".1.3.6.1.2.1.25.2.3.1.6."); // HOST-RESOURCES-MIB
																// -
																// hrStorageUsed
				memparams.add(r_mem);
			}
			{
				Vector r_mem = new Vector();
				r_mem.addElement("total");
				r_mem.addElement(".1.3.6.1.2.1.25.2.3.1.5."); // HOST-RESOURCES-MIB
																// -
																// hrStorageSize
				memparams.add(r_mem);
			}

			return ClientProxy.getInstance().updateExpression(expressionName,
					expr, desc, memparams);
		} catch (Exception e) {
			// Any exception is logged, and the method then returns null.
			_logger.error("create expression Error:", e);
		}
		return null;
	}

	private static String fromBundle(String key) {
		// Keys are looked up in the bundle for this class's package.
		return NbBundle.getMessage(
				ConciseMemoryUtilizationMonitorSecondDialog.class, key);
	}

	protected int getMonitorType() {
		return MEMORY_TYPE;
	}

}
