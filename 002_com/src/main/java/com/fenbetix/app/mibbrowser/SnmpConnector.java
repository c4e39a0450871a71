package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.TimeoutException;
import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.protocol.snmp.SnmpConstants;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Polls the numeric values of a list of OIDs from one agent, for the graph pane and the
 * command-line poller. The names are the polled objects' names (MIB names when a loaded MIB knows
 * them), in the order of the OIDs.
 */
public class SnmpConnector {
	private short _action;
	private boolean _isSysInstance;
	private SnmpSession _session;
	private SnmpOID[] _oids;
	private List _names = new ArrayList();
	private List _values = new ArrayList();
	private boolean _successful;
	private boolean _timeout;
	private boolean _stopped;

	public SnmpConnector() {
		this((short) -1);
	}

	/**
	 * SnmpConstants.GET_NEXT as action polls the objects that follow the OIDs; any other value gets
	 * the OIDs themselves.
	 */
	public SnmpConnector(short action) {
		_action = action;
	}

	/**
	 * A connector for a scalar node: ".0" is added to each OID that does not end with it yet.
	 */
	public static SnmpConnector getNewSysInstance(boolean isSystemInstance) {
		SnmpConnector connector = new SnmpConnector();
		connector._isSysInstance = isSystemInstance;
		return connector;
	}

	/**
	 * Opens the session to the agent and makes the first request. Throws TimeoutException when the
	 * agent does not answer, NumberFormatException when a value is not a number and
	 * IllegalArgumentException for a name no loaded MIB knows.
	 */
	public void initConnector(AgentProperties agent, List oids) throws IOException {
		closeSession();
		_stopped = false;
		_successful = false;
		_names.clear();
		_values.clear();
		_oids = new SnmpOID[oids.size()];
		for (int i = 0; i < _oids.length; i++) {
			String name = oids.get(i).toString().trim();
			SnmpOID oid = MibUtil.lookupOID(name);
			if (oid == null)
				throw new IllegalArgumentException(MibBrowserUtil.getString("Cannot plot graph. A numerical node must be selected first."));
			if (_isSysInstance && !name.endsWith(".0"))
				oid.append("0");
			_oids[i] = oid;
		}
		_session = AppContext.getConfig() == null ? SnmpUtil.createSnmpSession(SnmpUtil.DEFAULT_SNMPSESSION_RETRIES,
				SnmpUtil.DEFAULT_SNMPSESSION_TIMEOUT, agent) : SnmpUtil.createSnmpSession(AppContext.getConfig(), agent);
		if (_session == null)
			throw new IOException(MibBrowserUtil.CONNECT_ERROR_MSG);
		SnmpPdu pdu = send();
		if (pdu == null || pdu.getErrorStatus() != 0 || pdu.isSnmpV3AuthenticationFailed())
			return;
		readValues(pdu);
		_successful = true;
	}

	private SnmpPdu send() throws IOException {
		if (_action == SnmpConstants.GET_NEXT)
			return _session.snmpGetNextRequest(_oids);
		return _session.snmpGetRequest(_oids);
	}

	private void readValues(SnmpPdu pdu) {
		SnmpVarBind[] vbs = pdu.getVarBinds();
		List names = new ArrayList();
		List values = new ArrayList();
		for (int i = 0; i < vbs.length; i++) {
			String oid = vbs[i].getName().toString();
			String name = MibUtil.translateOID(oid, false);
			names.add(name == null ? oid : name);
			values.add(toNumber(String.valueOf(vbs[i].getValue())));
		}
		_names = names;
		_values = values;
	}

	private static Number toNumber(String s) {
		try {
			return Long.valueOf(s);
		} catch (NumberFormatException e) {
			return Double.valueOf(s);
		}
	}

	/**
	 * Polls the values once more. False when the connector is stopped or the agent answers with an
	 * error; on a timeout the last values stay and isTimeout() tells it.
	 */
	public boolean request() throws IOException {
		if (_stopped || _session == null)
			return false;
		try {
			SnmpPdu pdu = send();
			_timeout = false;
			if (pdu == null || pdu.getErrorStatus() != 0 || pdu.isSnmpV3AuthenticationFailed())
				return false;
			readValues(pdu);
			return true;
		} catch (TimeoutException e) {
			if (_stopped)
				return false;
			_timeout = true;
			return true;
		}
	}

	public List getNames() {
		return _names;
	}

	public List getIntValues() {
		return _values;
	}

	public boolean isSuccessful() {
		return _successful;
	}

	public boolean isTimeout() {
		return _timeout;
	}

	public boolean isStopped() {
		return _stopped;
	}

	/** Stops polling and closes the session. */
	public void stopAction() {
		_stopped = true;
		closeSession();
	}

	private void closeSession() {
		if (_session != null)
			_session.close();
		_session = null;
	}
}
