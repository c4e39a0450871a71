/*
 * Printer-status second step. It uses only a server-side special expression named "Status of
 * printer", because createNormalExpression returns null, so OK does nothing when no such
 * expression exists. getSubExpressin hands back the base expression, so every selected index's
 * monitor shares it.
 */
package com.bratavik.mainframe.performance;

import com.fenbetix.util.AgentProperties;
import com.bratavik.common.expression.IExpression;
import com.bratavik.common.expression.NormalExpressionConstants;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

public class ConciseSnmpStatusOfPrinterMonitorSecondDialog extends ConciseSnmpMonitorSecondDialog
		implements NormalExpressionConstants {
	public ConciseSnmpStatusOfPrinterMonitorSecondDialog(boolean isNext, SnmpDevicesMonitorPane pane,
			AgentProperties agentProp, DefaultTableModel model) {
		super(isNext, fromBundle("Status_of_printer_title"), pane, agentProp, model);
	}

	public String getExpressionName() {
		return "Status of printer";
	}

	protected String getQueryResultString() {
		return fromBundle("status_of_printer");
	}

	@Override
	protected IExpression getSubExpressin(IExpression expressin, int index) {
		return expressin;
	}

	private static String fromBundle(String key) {
		return NbBundle.getMessage(ConciseSnmpStatusOfPrinterMonitorSecondDialog.class, key);
	}

	@Override
	protected int getMonitorType() {
		return 0;
	}

	@Override
	protected IExpression createNormalExpression(String expressionName) {
		return null; // only the special expression is used
	}
}
