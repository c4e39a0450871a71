/*
 * Builds the SNMP polling monitors for the second step of a monitor wizard. The expression is
 * resolved first: a server-side special expression with the subclass's name is used if one exists,
 * otherwise the subclass builds one. createMonitors then makes one Monitor for each device index
 * selected in the devices pane, or a single index-0 monitor when none is selected. Each monitor
 * gets query parameters from a per-index sub-expression plus SNMP connection fields, along with
 * polling, threshold, action and host settings. doOk passes the list to the superclass, and
 * getTestRunParameters packages it with the agent address for a test run.
 */
package com.bratavik.mainframe.performance;

import com.fenbetix.util.AgentProperties;
import com.bratavik.common.expression.IExpression;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.MonitorHelper;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.performance.ServiceNameElement;
import com.bratavik.common.performance.TargetFactory;
import com.bratavik.mainframe.msp.ClientProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

public abstract class ConciseSnmpMonitorSecondDialog extends ConciseMonitorSecondDialog {
	private AgentProperties _agentProp;
	private SnmpDevicesMonitorPane _snmpDevicesMonitorPane;
	/**
	 * Sent as text in every monitor's query parameters, together with _retries. The first dialog
	 * overrides both through setTimeout and setRetries before this dialog is shown.
	 */
	private long _timeout = 5000;
	private int _retries = 1;
	protected static final Logger _logger = Logger.getLogger(ConciseSnmpMonitorSecondDialog.class.getName());

	public ConciseSnmpMonitorSecondDialog(boolean isNext, String title, SnmpDevicesMonitorPane pane,
			AgentProperties agentProp, DefaultTableModel networkNodeBeans) {
		super(isNext, title, pane, networkNodeBeans);
		_agentProp = agentProp;
		_snmpDevicesMonitorPane = pane;
	}

	/**
	 * Builds the monitors for the current expression under the keys allMonitors, showHost and
	 * ipAddress. Any exception is logged and turned into a null return instead of reaching the
	 * caller.
	 */
	protected HashMap getTestRunParameters() {
		try {
			HashMap map = new HashMap();
			List monitors = createMonitors(getExpression());
			String ipAddress = _agentProp.getIpAddress();
			map.put("allMonitors", monitors);
			map.put("showHost", "true");
			map.put("ipAddress", ipAddress);
			return map;
		} catch (Exception e) {
			_logger.error("get expression Error:", e);
			return null;
		}
	}

	/**
	 * A null map means the pane offers no device list, so nothing has to be selected and the check
	 * passes. An empty map means a list exists but nothing is ticked, so a message is shown and
	 * the check fails.
	 */
	protected boolean selectOneCheck() {
		if (_snmpDevicesMonitorPane.getAllSelectedCheckBoxIndex2DescrMap() == null)
			return true;
		if (_snmpDevicesMonitorPane.getAllSelectedCheckBoxIndex2DescrMap().isEmpty()) {
			JOptionPane.showMessageDialog(this, fromBundle("MSG_select_one_device_error"));
			return false;
		}
		return true;
	}

	/**
	 * A null expression ends OK silently. An exception is logged and super.doOk is never reached.
	 */
	protected void doOk() {
		try {
			IExpression expression = getExpression();
			if (expression == null)
				return;
			List monitors = createMonitors(expression);
			super.doOk(monitors);
		} catch (Exception e) {
			_logger.error("get expression Error:", e);
		}
	}

	/**
	 * getSpecialExpression returns null both when no expression has that name and when the lookup
	 * throws. Either way the subclass's createNormalExpression is used as the fallback.
	 */
	private IExpression getExpression() throws Exception {
		String expressName = getExpressionName();
		IExpression expressin = getSpecialExpression(expressName);
		if (expressin == null)
			expressin = createNormalExpression(expressName);
		return expressin;
	}

	protected abstract IExpression createNormalExpression(final String expressName);

	protected abstract String getExpressionName();

	/**
	 * Copies each [name, OID prefix] variable and appends the index to the OID. Example: index 3
	 * turns ".1.3.6.1.2.1.2.2.1.16." into ".1.3.6.1.2.1.2.2.1.16.3", and the expression is stored
	 * as "<name>.3". The formula and description are kept unchanged, and any failure returns null.
	 */
	public IExpression createSubExpression(IExpression expressin, int index) {
		try {
			String expressionName = expressin.getExpressionName() + "." + index;

			Vector vars = expressin.getVars();
			Vector newVars = new Vector();
			int count = vars.size();
			for (int i = 0; i < count; i++) {
				Vector newVar = new Vector();
				Vector var = (Vector) vars.get(i);
				newVar.addElement(var.get(0));
				// The empty-string concatenation turns the stored OID into text whatever its type
				// before the index is appended.
				newVar.addElement("" + var.get(1) + index);
				newVars.add(newVar);
			}
			return ClientProxy.getInstance().updateExpression(expressionName,
					expressin.getExpression(), expressin.getDescription(), newVars);
		} catch (Exception ex) {
			_logger.error("create expression Error:", ex);
			return null;
		}
	}

	/**
	 * An expression already stored as "<name>.<index>" is reused, so a new one is created only
	 * when none exists.
	 */
	protected IExpression getSubExpressin(IExpression expressin, int index) throws Exception {
		String expressionName = expressin.getExpressionName() + "." + index;
		IExpression subExpressin = getSpecialExpression(expressionName);
		if (subExpressin == null)
			subExpressin = createSubExpression(expressin, index);
		return subExpressin;
	}

	/**
	 * These five fields follow the v2 fields. The auth algorithm is MD5 when the auth text
	 * contains "MD5" and SHA otherwise. Privacy is DES when getPriv() is 0 and AES for any other
	 * value.
	 */
	private void setV3Parameter(List params) {
		params.add(_agentProp.getUser());
		if (_agentProp.getAuth().indexOf("MD5") != -1)
			params.add("MD5");
		else
			params.add("SHA");
		params.add(_agentProp.getAuthPasswd());
		if (_agentProp.getPriv() == 0)
			params.add("DES");
		else
			params.add("AES");
		params.add(_agentProp.getPrivPasswd());
	}

	/**
	 * The fields are positional: port, read community, timeout, retries, version. Changing their
	 * order changes the meaning of every monitor's parameter list.
	 */
	private void setV2Parameter(List params) {
		params.add(String.valueOf(_agentProp.getPort()));
		params.add(_agentProp.getReadCommunity());
		params.add(String.valueOf(_timeout));
		params.add(String.valueOf(_retries));
		params.add(String.valueOf(_agentProp.getVersion()));

	}

	/**
	 * The final list is [sub-expression name, port, community, timeout, retries, version], plus
	 * the five v3 fields when the agent is SNMPv3. If no sub-expression is obtained, the monitor
	 * is left without query parameters. Errors are logged here and do not stop monitor creation.
	 */
	private void setMonitorQueryParameter(Monitor monitor, IExpression expressin, int index) {
		short protocolType = monitor.getProtocolType();
		QueryParameter parameter = null;
		try {
			parameter = MonitorHelper.getMetricsParameterClass(protocolType);
			List params = new ArrayList();
			IExpression subExpressin = getSubExpressin(expressin, index);
			if (subExpressin != null) {
				params.add(subExpressin.getExpressionName());
				setV2Parameter(params);
				if (_agentProp.isSnmpV3())
					setV3Parameter(params);
				parameter.addAll(params);
				monitor.setQueryParameters(parameter);
			}
		} catch (Exception ex) {
			_logger.error(ex.getMessage(), ex);
		}

	}

	/**
	 * keys and vals are copied from the same map, whose keySet and values iterate in matching
	 * order, so position i pairs an index with its description.
	 */
	protected List createMonitors(IExpression expressin) {
		List allMonitors = new ArrayList();
		List keys = new ArrayList();
		List vals = new ArrayList();
		if (_snmpDevicesMonitorPane.getAllSelectedCheckBoxIndex2DescrMap() != null) {
			keys = new ArrayList(_snmpDevicesMonitorPane.getAllSelectedCheckBoxIndex2DescrMap().keySet());
			vals = new ArrayList(_snmpDevicesMonitorPane.getAllSelectedCheckBoxIndex2DescrMap().values());
		}
		if (keys.size() > 0) {
			int dupli = 1;
			int j = keys.size();
			for (int i = 0; i < j; i++) {
				final Integer key = (Integer) keys.get(i);
				final String value = (String) vals.get(i);
				String newDupliName = getMonitorName() + "-" + value;
				// A repeated description gets a numbered name. Its earlier occurrence in vals is
				// renamed so later lookups skip it, and the counter is shared by all descriptions.
				// Example with monitor name M and descriptions eth, eth, eth: "M-eth", then
				// "M-eth-2", then "M-eth-3".
				int idx = vals.indexOf(value);
				if (idx < i) {
					vals.set(idx, value + String.valueOf(dupli));
					dupli++;
					newDupliName = newDupliName + "-" + String.valueOf(dupli);
				}
				allMonitors.add(createSingleMonitor(expressin, newDupliName, key.intValue()));
			}
		} else {
			// With no selected indices, one monitor is made with the plain monitor name and index
			// 0.
			allMonitors.add(createSingleMonitor(expressin, getMonitorName(), 0));
		}
		return allMonitors;
	}

	/**
	 * Returns null when getPollingInterval gives null. It also returns null on any exception, such
	 * as non-numeric alarm-break text failing Short.parseShort, after showing the monitor name
	 * with the error. An action is set only when its name is not blank.
	 */
	private Monitor createSingleMonitor(IExpression expressin, String name, int index) {
		try {
			Monitor monitor = TargetFactory.getSchedule();
			monitor.setScheduleName(name);
			setMonitorCommonValue(monitor, new ServiceNameElement("network", "SNMP", "SNMP", "SNMP", "SNMP"),
					MonitorHelper.getConstantId("SNMP").shortValue());
			setMonitorQueryParameter(monitor, expressin, index);
			Long period = getPollingInterval(monitor);
			if (period == null)
				return null;
			monitor.setPeriod(period);
			setFixedThreshold(monitor, _snmpDevicesMonitorPane.getThresholdResult().trim(), "OID_VALUE", null,
					Short.parseShort(_snmpDevicesMonitorPane.getAlarmBreakText().trim()),
					_snmpDevicesMonitorPane.getThresholdConditionIndex());
			String actionName = _snmpDevicesMonitorPane.getAction();
			if (actionName != null && actionName.trim().length() != 0)
				monitor.setActions(actionName);
			monitor.addScheduleHost(_agentProp.getIpAddress());
			monitor.setSaved(true);
			return monitor;
		} catch (Exception ex) {
			_logger.error(ex.getMessage(), ex);
			JOptionPane.showMessageDialog(this, name + ": " + ex.toString());
			return null;
		}
	}

	protected List setMetricsParameter() {
		return null;
	}

	/**
	 * Returns null both for a missing expression and for a failed lookup. The failure is only
	 * logged.
	 */
	protected IExpression getSpecialExpression(String expressionName) {
		try {
			return ClientProxy.getInstance().getSpecialExpression(expressionName);
		} catch (Exception e) {
			_logger.error("get special experssion Error:", e);
			return null;
		}
	}

	private static String fromBundle(String key) {
		return NbBundle.getMessage(ConciseSnmpMonitorSecondDialog.class, key);
	}

	/**
	 * Called by the first-step dialogs before setVisible, because the value is read when monitors
	 * are built.
	 */
	protected void setTimeout(long timeout) {
		this._timeout = timeout;
	}

	protected void setRetries(int retries) {
		this._retries = retries;
	}
}
