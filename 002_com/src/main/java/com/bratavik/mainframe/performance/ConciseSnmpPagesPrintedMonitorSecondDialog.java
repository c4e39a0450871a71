/*
 * Pages-printed second step. It relies only on a server-side special expression named "Pages
 * printed", because createNormalExpression returns null, so doOk does nothing when no such
 * expression exists. getSubExpressin returns the base expression, so every selected index's
 * monitor queries that same expression and no per-index copy is created.
 */
package com.bratavik.mainframe.performance;

import com.fenbetix.util.AgentProperties;
import com.bratavik.common.expression.IExpression;
import com.bratavik.common.expression.NormalExpressionConstants;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

public class ConciseSnmpPagesPrintedMonitorSecondDialog extends ConciseSnmpMonitorSecondDialog
		implements NormalExpressionConstants {
	public ConciseSnmpPagesPrintedMonitorSecondDialog(boolean isNext, SnmpDevicesMonitorPane pane,
			AgentProperties agentProperties, DefaultTableModel model) {
		super(isNext, fromBundle("Pages_printed_of_printer_title"), pane, agentProperties, model);
	}

	public String getExpressionName() {
		return "Pages printed";
	}

	protected String getQueryResultString() {
		return fromBundle("pages_printed");
	}

	@Override
	protected IExpression getSubExpressin(IExpression expressin, int index) {
		return expressin;
	}

	private static String fromBundle(String key) {
		return NbBundle.getMessage(ConciseSnmpPagesPrintedMonitorSecondDialog.class, key);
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
