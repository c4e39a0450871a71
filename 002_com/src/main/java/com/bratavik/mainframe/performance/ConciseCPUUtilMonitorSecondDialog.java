/*
 * Second wizard step for the CPU pane. It reads the selected expression name from the
 * CPUMonitorPane and builds the two named expressions it knows through
 * ClientProxy.updateExpression. Its sub-expression choice depends on that name, it labels results
 * with a bundle message, and it reports CPU_TYPE as the monitor type.
 */
package com.bratavik.mainframe.performance;

import com.fenbetix.util.AgentProperties;
import com.bratavik.common.expression.IExpression;
import com.bratavik.common.expression.NormalExpressionConstants;
import com.bratavik.mainframe.msp.ClientProxy;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

/**
 * CPU utilization monitor creator second dialog.
 * 
 * 
 */
public class ConciseCPUUtilMonitorSecondDialog extends
		ConciseSnmpMonitorSecondDialog implements NormalExpressionConstants {

    /**
     * Kept so getExpressionName can cast it, so the pane passed in must be a CPUMonitorPane or
     * that cast fails.
     */
    private DevicesMonitorPane _cpuMonitorPane;

	public ConciseCPUUtilMonitorSecondDialog(boolean modal,
			SnmpDevicesMonitorPane monitorPanel, AgentProperties props,
			DefaultTableModel defaultTableModel) {
		super(modal, fromBundle("CPU_utilization_quickly_creator_title"), monitorPanel,
				props, defaultTableModel);
		_cpuMonitorPane = monitorPanel;
	}

	@Override
	protected IExpression getSubExpressin(IExpression parentExpression, int id) {
	    // The first known name delegates to the base createSubExpression with the given id. The
	    // second is looked up as a special expression by name, and any other name yields null.
	    String expressionName = getExpressionName();

		// note: user and nice and sys and idle is for linux/unix
        if (expressionName.equals("CPU load from MS Windows agent")) {
			return super.createSubExpression(parentExpression, id);
		}
		else if (expressionName.equals("CPU Utilization from NET-SNMP agent")) {
			return getSpecialExpression("CPU Utilization from NET-SNMP agent");

		}
		return null;
	}
	
	@Override
	public String getExpressionName() {
		return ((CPUMonitorPane) _cpuMonitorPane).getExpressionName();
	}

	@Override
	protected String getQueryResultString() {
		return fromBundle("cpu_utilization_result");
	}

	@Override
	protected IExpression createNormalExpression(String name) {
		// Each entry in oids is a two-element vector of a variable name and its OID, and valueName
		// is the formula over those variables. For example, with the second formula, user=30,
		// sys=10, nice=0 and idle=60 give 40*100/100 = 40. A failing update is logged and, like an
		// unknown name, yields null.
		try {
		// Each branch returns the result of updateExpression.
		if (name.equals("CPU load from MS Windows agent")) {
			String valueName = "cpuLoad";

			String desc = "Valid if the SNMP agent supports HOST-RESOURCES-MIB. The average, over the last minute, of the percentage of time that this processor was not idle.";
			Vector oids = new Vector();
			Vector vc = new Vector();
			vc.addElement("cpuLoad");
			vc.addElement(".1.3.6.1.2.1.25.3.3.1.2.");
			oids.add(vc);
			return ClientProxy.getInstance().updateExpression(name,valueName,desc,oids);
		} else if (name.equals("CPU Utilization from NET-SNMP agent")) {
			String valueName = "(user + sys + nice ) * 100 / (user + sys + nice + idle)";
			String desc = "CPU utilization. Valid if SNMP agent is NET-SNMP agent.";
			Vector oids = new Vector();
			Vector vc = new Vector();
			vc.addElement("user");
			vc.addElement(".1.3.6.1.4.1.2021.11.50.0");
			oids.add(vc);
			vc = new Vector();
			vc.addElement("sys");
			vc.addElement(".1.3.6.1.4.1.2021.11.52.0");
			oids.add(vc);
			vc = new Vector();
			vc.addElement("nice");
			vc.addElement(".1.3.6.1.4.1.2021.11.51.0");
			oids.add(vc);
			vc = new Vector();
			vc.addElement("idle");
			vc.addElement(".1.3.6.1.4.1.2021.11.53.0");
			oids.add(vc);
			return ClientProxy.getInstance().updateExpression(name,valueName,desc,oids);
		}
		}catch(Exception e) {
			_logger.error("save expression Error: ",e);
		}
		return null;
	}
	  /**
	   * Messages come from this class's NbBundle.
	   */
	  private static String fromBundle(String key) { return NbBundle.getMessage(ConciseCPUUtilMonitorSecondDialog.class, key); }

	@Override
	protected int getMonitorType() {
		// CPU_TYPE comes from NormalExpressionConstants.
		return CPU_TYPE;
	}
}
