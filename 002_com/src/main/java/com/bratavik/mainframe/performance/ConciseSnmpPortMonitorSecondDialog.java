/*
 * Abstract base for per-interface SNMP port dialogs. It adds a bandwidth-speed check and exposes a
 * protected bundle lookup that subclasses such as the output dialog use for their titles and
 * messages.
 */
package com.bratavik.mainframe.performance;

import com.fenbetix.util.AgentProperties;
import com.bratavik.common.expression.NormalExpressionConstants;

import java.util.Iterator;
import java.util.Map;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

public abstract class ConciseSnmpPortMonitorSecondDialog extends ConciseSnmpMonitorSecondDialog
		implements NormalExpressionConstants {
	private SnmpPortMonitorPane _snmpPortMonitorPane;

	public ConciseSnmpPortMonitorSecondDialog(boolean isNext, String title, AgentProperties agentProp,
			SnmpDevicesMonitorPane pane, DefaultTableModel model) {
		super(isNext, title, pane, agentProp, model);
		this._snmpPortMonitorPane = (SnmpPortMonitorPane) pane;
	}

	/**
	 * After the inherited checks pass, the speed text of each selected interface index must pass
	 * the positive-long validator. The first failure returns false. This is the speed that the
	 * output dialog's createSubExpression later parses as a long.
	 */
	protected boolean check() {
		if (super.check()) {
			Map allTexts = _snmpPortMonitorPane.getAllEnabledTextFieldText();
			Iterator it = _snmpPortMonitorPane.getAllSelectedCheckBoxIndex2DescrMap().keySet().iterator();
			while (it.hasNext()) {
				Integer key = (Integer) it.next();
				String speedStr = (String) allTexts.get(key);
				if (SingletonValidator.checkAllDialog(this, fromBundle("MSG_bandwidth_speed"), speedStr,
						PositiveLongValidator.CLASS) == null)
					return false;
			}
			return true;
		} else
			return false;

	}

	/**
	 * Protected and static so subclasses, including their static TITLE initializers, resolve keys
	 * against this class's bundle.
	 */
	protected static String fromBundle(String key) {
		return NbBundle.getMessage(ConciseSnmpPortMonitorSecondDialog.class, key);
	}
}
