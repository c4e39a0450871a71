package com.fenbetix.protocol.snmp;

import com.fenbetix.util.Log;

/**
 * Refreshes a table model from its session at the polling interval, or at once when the model's
 * refreshNow() notifies it; stopPolling() interrupts it.
 */
class PollingThread extends Thread {
	SnmpTableModel _model;
	SnmpSession _session;
	String _tableName;
	long _interval;
	int _maxVbs;

	PollingThread(SnmpTableModel model, SnmpSession session, String tableName, long interval, int maxVbs) {
		_model = model;
		_session = session;
		_tableName = tableName;
		_interval = interval;
		_maxVbs = maxVbs;
		setDaemon(true);
	}

	public void run() {
		try {
			while (!isInterrupted()) {
				synchronized (this) {
					wait(_interval);
				}
				try {
					_model.removeAll();
					_session.snmpGetTable(_tableName, _model, _maxVbs);
				} catch (Exception e) {
					Log.error(e);
				}
			}
		} catch (InterruptedException e) {
			// stopped
		} catch (Exception e) {
			Log.error(e);
		}
	}
}
