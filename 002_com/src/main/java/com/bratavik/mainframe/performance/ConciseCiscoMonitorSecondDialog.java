/*
 * Second wizard step driven by the CiscoDevicePane selection, which is either "name@subId" or a
 * plain expression name. A split selection renames the parent expression and creates a numbered
 * sub-expression, while a plain name is fetched as a special expression. No normal expressions are
 * built, and the monitor type is 0.
 */
package com.bratavik.mainframe.performance;

import com.fenbetix.util.AgentProperties;
import com.bratavik.common.expression.IExpression;
import com.bratavik.common.expression.NormalExpressionConstants;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

/**
 * Cisco monitor creator second dialog.
 * 
 * 
 */
public class ConciseCiscoMonitorSecondDialog extends
		ConciseSnmpMonitorSecondDialog implements NormalExpressionConstants {
	private CiscoDevicePane _devicePane;
	

	public ConciseCiscoMonitorSecondDialog(boolean modal,
			SnmpDevicesMonitorPane monitorPane, AgentProperties props, DefaultTableModel defaultTableModel) {
		super(modal, fromBundle("cisco_wizard_title"),
				monitorPane, props, defaultTableModel);
		// The cast requires the pane from the first step to be a CiscoDevicePane.
		_devicePane = (CiscoDevicePane)monitorPane;
		
	}
	

	@Override
	protected String getQueryResultString() {
		return fromBundle("col_resultvalue")+":";
	}
	/**
	 * Get a SubExpression
	 * @param parentExpression
	 * @param id
	 * @return
	 */
	@Override
	protected IExpression getSubExpressin(IExpression parentExpression, int id) {
		String selectedValue = _devicePane.getSelectedExpression();
		// Example: "abc@3" sets the parent name to "abc" and creates sub-expression 3. Because
		// index must be greater than 0, a leading "@" is taken as part of a plain name.
		// Non-numeric text after "@" throws NumberFormatException.
		int index = selectedValue.indexOf("@");
		if (index > 0) {
			String expressionName = selectedValue.substring(0, index);
			int subId = Integer.parseInt(selectedValue.substring(index + 1));
			parentExpression.setExpressionName(expressionName);
			return createSubExpression(parentExpression, subId);
		} else {
			return getSpecialExpression(selectedValue);
		}
	}
	@Override
	protected IExpression createNormalExpression(String name) {
		// This returns null for every name.
		return null;
		
	}
	@Override
	protected String getExpressionName() {
		// This splits the selection the same way as getSubExpressin and keeps only the name part.
		String selectedValue = _devicePane.getSelectedExpression();
		int index = selectedValue.indexOf("@");
		if (index > 0) {
			return selectedValue.substring(0, index);
		}else {
			return selectedValue;
		}
	}
	private static String fromBundle(String key) { return NbBundle.getMessage(ConciseCiscoMonitorSecondDialog.class, key); }
	@Override
	protected int getMonitorType() {
		// The type is the literal 0, not one of the named constants.
		return 0;
	}

	

}
