package com.fenbetix.app.mibbrowser.watch;

import com.fenbetix.app.mibbrowser.SnmpAction;
import com.fenbetix.app.mibbrowser.SnmpUtil;
import com.fenbetix.protocol.TimeoutException;
import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.Log;

/**
 * Polls watches: each watch gives one row per value it read (a subtree watch several rows with the
 * watch's ID), with the status its threshold condition gives it.
 */
public class WatchTableHelper {

	/** Polls every watch once. */
	public static WatchTableModel getNewSnmpTableModel(WatchItem[] items) {
		WatchTableModel model = new WatchTableModel();
		for (int i = 0; i < items.length; i++)
			addRow(model, items[i]);
		return model;
	}

	/** Polls the watch and adds its rows to the model. */
	public static void addRow(WatchTableModel model, WatchItem item) {
		AgentProperties agent = item.getAgentProperties();
		SnmpSession session = null;
		try {
			session = SnmpUtil.createSnmpSession(SnmpUtil.DEFAULT_SNMPSESSION_RETRIES, SnmpUtil.DEFAULT_SNMPSESSION_TIMEOUT, agent);
			SnmpVarBind[] vbs;
			int status = 0;
			if (item.getOperation() == WatchConstants.GET_SUBTREE_OPERATION) {
				vbs = session.snmpGetSubtree(item.getOid());
			} else {
				SnmpPdu pdu = item.getOperation() == WatchConstants.GET_NEXT_OPERATION ? session.snmpGetNextRequest(item.getOid())
						: session.snmpGetRequest(item.getOid());
				vbs = pdu.getVarBinds();
				status = pdu.getErrorStatus();
			}
			for (int i = 0; i < vbs.length; i++) {
				WatchResult r = newResult(item, (byte) status);
				String name = MibUtil.translateOID(vbs[i].getName(), false);
				if (item.getOperation() != WatchConstants.GET_OPERATION && name != null)
					r.setName(name);
				r.setOID(vbs[i].getName().toString());
				r.setRawValue(vbs[i].getValue().toString());
				r.setValue(SnmpAction.translateVarBindValue(vbs[i], null, false));
				r.setDataType(SnmpTypeUtil.getSnmpType(vbs[i].getValue()));
				if (status == 0 && isAlarm(r.getRawValue(), item.getCondition(), item.getThreshold()))
					r.setValueStatusCode(WatchConstants.ALARM_VALUES);
				model.addItem(r);
			}
		} catch (TimeoutException e) {
			model.addItem(newResult(item, WatchConstants.TIMEOUT_VALUES));
		} catch (Exception e) {
			Log.error(e);
			model.addItem(newResult(item, WatchConstants.UNKNOWN_ERROR_VALUES));
		} finally {
			if (session != null)
				session.close();
		}
	}

	private static WatchResult newResult(WatchItem item, byte status) {
		WatchResult r = new WatchResult();
		r.setID(item.getID());
		r.setName(item.getName());
		r.setOID(item.getOid());
		r.setParentOID(item.getOid());
		r.setAgentIP(item.getAgentProperties().getIpAddress());
		r.setAgentPort(item.getAgentProperties().getPort());
		r.setOperation(AlarmConverter.convertOperationToString(item.getOperation()));
		r.setThreshold(item.getThreshold());
		r.setCondition(item.getCondition());
		r.setActions(item.getActions());
		r.setQueryTime(System.currentTimeMillis());
		r.setValueStatusCode(status);
		r.setValue(status == WatchConstants.TIMEOUT_VALUES ? "Timed out" : "");
		return r;
	}

	/**
	 * Whether the value has left the normal state that the watch's condition describes ("Normal
	 * state if raw result"): the numeric ones compare numbers ("between" takes "low-high"), include
	 * looks for the threshold text in the value. No threshold, no alarm.
	 */
	static boolean isAlarm(String value, int condition, String threshold) {
		if (threshold == null || threshold.trim().length() == 0 || value == null)
			return false;
		threshold = threshold.trim();
		switch (condition) {
		case WatchConstants.INCLUDE_CONDITION:
			return value.indexOf(threshold) < 0;
		case WatchConstants.NOT_INCLUDE_CONDITION:
			return value.indexOf(threshold) >= 0;
		}
		try {
			double v = Double.parseDouble(value.trim());
			if (condition == WatchConstants.BETWEEN_CONDITION || condition == WatchConstants.NOT_BETWEEN_CONDITION) {
				int dash = threshold.indexOf('-', 1);
				boolean in = v >= Double.parseDouble(threshold.substring(0, dash))
						&& v <= Double.parseDouble(threshold.substring(dash + 1));
				return condition == WatchConstants.BETWEEN_CONDITION ? !in : in;
			}
			double t = Double.parseDouble(threshold);
			switch (condition) {
			case WatchConstants.LOWER_CONDITION:
				return !(v < t);
			case WatchConstants.EQUAL_CONDITION:
				return v != t;
			case WatchConstants.HIGHER_CONDITION:
				return !(v > t);
			case WatchConstants.NOT_EQUAL_CONDITION:
				return v == t;
			}
		} catch (RuntimeException e) {
			if (condition == WatchConstants.EQUAL_CONDITION)
				return !value.equals(threshold);
			if (condition == WatchConstants.NOT_EQUAL_CONDITION)
				return value.equals(threshold);
		}
		return false;
	}

	public static int[] removeMultiRow(WatchTableModel model, int[] rows) {
		return model.removeMultiRow(rows);
	}

	public static void removeRowByID(WatchTableModel model, int id) {
		model.removeRowByID(id);
	}
}
