package com.fenbetix.protocol.snmp;

import com.fenbetix.protocol.Message;
import com.fenbetix.protocol.MessageListener;
import com.fenbetix.protocol.TimeoutException;
import com.fenbetix.transport.Packet;
import com.fenbetix.util.Log;
import com.fenbetix.util.MibNode;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * SNMP manager session to one agent over UDP: get, getnext, getbulk and set requests, walks of a
 * subtree and tables, with SNMPv1, v2c (communities of the CommunityTarget) or v3 (USM user of
 * setV3Params, with engine discovery). Requests wait for their reply; after the timeout and
 * retries they throw TimeoutException. A v3 reply the agent reports as an authentication error
 * comes back with isSnmpV3AuthenticationFailed() set.
 */
public class SnmpSession extends SnmpEngineManager {

	public static final byte[] EMTPTY_BYTE = new byte[0];

	static final SnmpOID USM_STATS_NOT_IN_TIME_WINDOWS = new SnmpOID(".1.3.6.1.6.3.15.1.1.2.0");
	static final SnmpOID USM_STATS_UNKNOWN_ENGINE_IDS = new SnmpOID(".1.3.6.1.6.3.15.1.1.4.0");

	/**
	 * Varbinds a getbulk of a walk or table asks for.
	 */
	static final int DEFAULT_MAX_REPETITIONS = 10;

	/**
	 * Set while a table model polls through this session.
	 */
	boolean _keepOpen = false;

	String _userName;
	String _authProtocol;
	String _authPassword;
	int _privProtocol;
	String _privPassword;
	String _contextName = "";
	byte[] _contextEngineID;
	boolean _keyExpansionWithEngineID;

	public SnmpSession(String host, int port, String readCommunity, String writeCommunity, int version)
			throws IOException {
		this(new CommunityTarget(host, port, readCommunity, writeCommunity, version));
	}

	public SnmpSession(CommunityTarget target) throws IOException {
		super(target, UDP, null, 0);
	}

	CommunityTarget getCommunityTarget() {
		return (CommunityTarget) _target;
	}

	/**
	 * @return 0 for SNMPv1, 1 for v2c, 3 for v3
	 */
	public int getVersion() {
		return getCommunityTarget().getVersion();
	}

	public void setVersion(int version) {
		getCommunityTarget().setVersion(version);
	}

	@Override
	public void setTimeout(int timeout) throws SocketException {
		super.setTimeout(timeout);
		if (_transportLayer != null)
			_transportLayer.setTimeout(timeout);
	}

	public void setV3Params(String userName, String authProtocol, String authPassword, int privProtocol,
			String privPassword) {
		setV3Params(userName, authProtocol, authPassword, privProtocol, privPassword, "", null);
	}

	public void setV3Params(String userName, String authProtocol, String authPassword, int privProtocol,
			String privPassword, String contextName, byte[] contextEngineID) {
		setV3Params(userName, authProtocol, authPassword, privProtocol, privPassword, contextName, contextEngineID,
				false);
	}

	/**
	 * Sets the USM user of the v3 requests. An empty contextEngineID stands for the agent's engine
	 * ID.
	 *
	 * @param authProtocol "HMAC-MD5", "HMAC-SHA-1" or a SHA-2 name of SnmpConstants
	 * @param privProtocol SnmpConstants.DES, AES, AES192, AES256 or TRIPLE_DES
	 * @param keyExpansionWithEngineID how a privacy key longer than the digest is extended
	 */
	public void setV3Params(String userName, String authProtocol, String authPassword, int privProtocol,
			String privPassword, String contextName, byte[] contextEngineID, boolean keyExpansionWithEngineID) {
		_userName = userName;
		_authProtocol = authProtocol;
		_authPassword = authPassword;
		_privProtocol = privProtocol;
		_privPassword = privPassword;
		_contextName = contextName == null ? "" : contextName;
		_contextEngineID = contextEngineID;
		_keyExpansionWithEngineID = keyExpansionWithEngineID;
		_usmUserTable.clear();
	}

	/**
	 * Chooses the crypto of all sessions: true for the JDK's providers (JceCrypto).
	 */
	public static void setToUseJCE(boolean toUseJCE) {
		CryptoDispatcher.setToUseJCE(toUseJCE);
	}

	public static SnmpOID[] toSnmpOIDs(String[] oids) {
		SnmpOID[] result = new SnmpOID[oids.length];
		for (int i = 0; i < oids.length; i++)
			result[i] = toSnmpOID(oids[i]);
		return result;
	}

	/**
	 * A dotted number, or a MIB name (with an optional numeric suffix) looked up in the loaded MIBs.
	 *
	 * @throws IllegalArgumentException for a name no loaded MIB knows
	 */
	static SnmpOID toSnmpOID(String oid) {
		oid = oid.trim();
		if (oid.length() == 0 || oid.charAt(0) == '.' || Character.isDigit(oid.charAt(0)))
			return new SnmpOID(oid);
		SnmpOID result = MibUtil.lookupOID(oid);
		if (result == null)
			throw new IllegalArgumentException("Unknown object: " + oid + ". Load its MIB first.");
		return result;
	}

	public SnmpPdu snmpGetRequest(String oid) throws IOException {
		return snmpGetRequest(new String[]{oid});
	}

	public SnmpPdu snmpGetRequest(SnmpOID oid) throws IOException {
		return snmpGetRequest(new SnmpOID[]{oid});
	}

	public SnmpPdu snmpGetRequest(String[] oids) throws IOException {
		return snmpGetRequest(toSnmpOIDs(oids));
	}

	public SnmpPdu snmpGetRequest(SnmpOID[] oids) throws IOException {
		return request(SnmpConstants.GET, oids);
	}

	public SnmpPdu snmpGetNextRequest(String oid) throws IOException {
		return snmpGetNextRequest(new String[]{oid});
	}

	public SnmpPdu snmpGetNextRequest(SnmpOID oid) throws IOException {
		return snmpGetNextRequest(new SnmpOID[]{oid});
	}

	public SnmpPdu snmpGetNextRequest(String[] oids) throws IOException {
		return snmpGetNextRequest(toSnmpOIDs(oids));
	}

	public SnmpPdu snmpGetNextRequest(SnmpOID[] oids) throws IOException {
		return request(SnmpConstants.GET_NEXT, oids);
	}

	public SnmpPdu snmpGetBulkRequest(String[] oids, int nonRepeaters, int maxRepetitions) throws IOException {
		SnmpPdu pdu = new SnmpPdu(SnmpConstants.GET_BULK);
		pdu.setOIDs(toSnmpOIDs(oids));
		pdu.setNonRepeaters(nonRepeaters);
		pdu.setMaxRepetitions(maxRepetitions);
		return send(pdu);
	}

	/**
	 * Sends the varbinds of pdu as a set request with the write community.
	 */
	public SnmpPdu snmpSetRequest(SnmpPdu pdu) throws IOException {
		SnmpPdu request = new SnmpPdu(SnmpConstants.SET, pdu.getVarBinds());
		return send(request);
	}

	private SnmpPdu request(int command, SnmpOID[] oids) throws IOException {
		SnmpPdu pdu = new SnmpPdu(command);
		pdu.setOIDs(oids);
		return send(pdu);
	}

	/**
	 * Walks the subtree with getnext requests, handing each reply to the listener with this
	 * session as callback data. The last reply, outside the subtree or ending the MIB view, comes
	 * with hasMore() false. The walk stops early when the listener closes the session.
	 */
	public void snmpWalk(String oid, MessageListener listener) throws IOException {
		SnmpOID root = toSnmpOID(oid);
		SnmpOID next = root;
		while (_state != 3) {
			SnmpPdu response = request(SnmpConstants.GET_NEXT, new SnmpOID[]{next});
			SnmpVarBind vb = response.getFirstVarBind();
			if (vb == null || !vb.getName().startsWith(root) || vb.getName().compareTo(next) <= 0)
				response.setHasMore(false);
			listener.handleMsg(this, response);
			if (!response.hasMore())
				break;
			next = vb.getName();
		}
	}

	public void snmpGetSubtree(String oid, MessageListener listener) throws IOException {
		snmpWalk(oid, listener);
	}

	/**
	 * The varbinds of the subtree, fetched with getbulk (getnext for SNMPv1).
	 */
	public SnmpVarBind[] snmpGetSubtree(String oid) throws IOException {
		List result = new ArrayList();
		collect(toSnmpOID(oid), DEFAULT_MAX_REPETITIONS, result);
		return (SnmpVarBind[]) result.toArray(new SnmpVarBind[result.size()]);
	}

	public SnmpVarBind[] snmpGetTableColumn(String oid) throws IOException {
		return snmpGetSubtree(oid);
	}

	/**
	 * Adds the varbinds of the subtree to result; returns the failed v3 reply, or null.
	 */
	private SnmpPdu collect(SnmpOID root, int maxVbs, List result) throws IOException {
		SnmpOID next = root;
		if (maxVbs <= 0)
			maxVbs = DEFAULT_MAX_REPETITIONS;
		while (_state != 3) {
			SnmpPdu pdu = new SnmpPdu(getVersion() == SnmpConstants.SNMPV1 ? SnmpConstants.GET_NEXT
					: SnmpConstants.GET_BULK);
			pdu.setOID(next);
			if (pdu.getCommand() == SnmpConstants.GET_BULK)
				pdu.setMaxRepetitions(maxVbs);
			SnmpPdu response = send(pdu);
			if (response.isSnmpV3AuthenticationFailed())
				return response;
			if (response.getErrorStatus() != 0)
				return null;
			SnmpVarBind[] vbs = response.getVarBinds();
			if (vbs.length == 0)
				return null;
			for (int i = 0; i < vbs.length; i++) {
				int type = vbs[i].getValue().getType();
				if (!vbs[i].getName().startsWith(root) || vbs[i].getName().compareTo(next) <= 0 || type == 128
						|| type == 129 || type == 130)
					return null;
				result.add(vbs[i]);
				next = vbs[i].getName();
			}
		}
		return null;
	}

	public SnmpTableModel snmpGetTable(String oid) throws IOException {
		return snmpGetTable(oid, new SnmpTableModel(oid), DEFAULT_MAX_REPETITIONS);
	}

	public SnmpTableModel snmpGetTable(String oid, int maxVbs) throws IOException {
		return snmpGetTable(oid, new SnmpTableModel(oid), maxVbs);
	}

	/**
	 * Fills model with the table: a column for each column object the agent has, in column
	 * order, named and typed after the loaded MIB (else its OID and value type), a row for each
	 * index; a cell the agent lacks is empty.
	 *
	 * @param oid table name or OID
	 * @param maxVbs varbinds asked for in one request
	 */
	public SnmpTableModel snmpGetTable(String oid, SnmpTableModel model, int maxVbs) throws IOException {
		SnmpOID tableOID = toSnmpOID(oid);
		model._session = this;
		model._maxVarBindCount = maxVbs;
		model.setTableOID(tableOID);
		List vbs = new ArrayList();
		SnmpPdu failed = collect(tableOID, maxVbs, vbs);
		if (failed != null && failed.getFirstVarBind() != null)
			model._authFailureOID = failed.getFirstVarBind().getName();
		int prefix = tableOID.getLength() + 2;
		Map columns = new TreeMap();
		Map rows = new TreeMap();
		for (Iterator it = vbs.iterator(); it.hasNext();) {
			SnmpVarBind vb = (SnmpVarBind) it.next();
			if (vb.getName().getLength() <= prefix)
				continue;
			Integer column = new Integer(vb.getName().get(prefix - 1));
			SnmpOID index = vb.getName().suboid(prefix);
			Map cells = (Map) columns.get(column);
			if (cells == null)
				columns.put(column, cells = new TreeMap());
			cells.put(index, vb);
			rows.put(index, index);
		}
		int col = 0;
		for (Iterator it = columns.entrySet().iterator(); it.hasNext(); col++) {
			Map.Entry column = (Map.Entry) it.next();
			SnmpOID columnOID = new SnmpOID(tableOID).append(new int[]{1, ((Integer) column.getKey()).intValue()});
			String name = MibUtil.translateOID(columnOID, false);
			MibNode node = MibUtil.findNode(columnOID);
			String type = node != null && columnOID.equals(node.getOID()) ? node.getSyntaxType() : null;
			SnmpVarBind first = (SnmpVarBind) ((Map) column.getValue()).values().iterator().next();
			model.setColumnOID(col, columnOID.toString());
			model.setColumnName(col, name == null ? columnOID.toString() : name);
			model.setColumnDataType(col, type == null ? first.getValue().getTypeString() : type);
		}
		for (Iterator it = rows.keySet().iterator(); it.hasNext();) {
			Object index = it.next();
			SnmpVarBind[] row = new SnmpVarBind[columns.size()];
			col = 0;
			for (Iterator c = columns.values().iterator(); c.hasNext(); col++)
				row[col] = (SnmpVarBind) ((Map) c.next()).get(index);
			model.addRow(row);
		}
		model.fireTableStructureChanged();
		return model;
	}

	/**
	 * Sends the request and waits for its reply; v3 requests go through engine discovery and a
	 * resend when the agent reports the engine time out of window.
	 */
	public synchronized SnmpPdu send(SnmpPdu pdu) throws IOException {
		int version = getVersion();
		if (version == SnmpConstants.SNMPV3)
			return sendV3(pdu);
		pdu.setVersion(version);
		pdu.setCommunity(pdu.getCommand() == SnmpConstants.SET ? getCommunityTarget().getWriteCommunity()
				: getCommunityTarget().getReadCommunity());
		try {
			byte[] data = SnmpPdu.encodePdu(pdu);
			return exchange(data, data.length, pdu.getRequestID(), false);
		} catch (SnmpException e) {
			throw new IOException(e.getMessage());
		}
	}

	private SnmpPdu sendV3(SnmpPdu pdu) throws IOException {
		try {
			SnmpEngine engine = discoverEngine();
			SnmpUser user = findUser(_userName, engine.getEngineID());
			if (user == null) {
				user = new SnmpUser();
				user._userName = _userName;
				user._engineID = engine.getEngineID();
				user._keyExpansionWithEngineID = _keyExpansionWithEngineID;
				user._contextName = _contextName;
				configureUser(user, _authProtocol, _authPassword, _privProtocol, _privPassword);
			}
			pdu.setVersion(SnmpConstants.SNMPV3);
			pdu.setContextEngineID(_contextEngineID != null && _contextEngineID.length > 0 ? _contextEngineID
					: engine.getEngineID());
			pdu.setContextName(_contextName);
			for (int attempt = 0;; attempt++) {
				V3Request request = new V3Request(pdu);
				int length = request.encode(engine, this, user);
				SnmpPdu response = exchange(request.getResult(), length, pdu.getRequestID(), true);
				if (response.getCommand() != SnmpConstants.REPORT)
					return response;
				SnmpVarBind vb = response.getFirstVarBind();
				SnmpV3SecurityParameters params = response.getSnmpv3MsgSecurityParameters();
				if (attempt == 0 && vb != null && vb.getName().equals(USM_STATS_NOT_IN_TIME_WINDOWS)) {
					engine.setEngineBoots(params.getAuthoritativeEngineBoots());
					engine.setEngineTime(params.getAuthoritativeEngineTime());
					continue;
				}
				Log.info("SNMPv3 report " + (vb == null ? "" : vb.getName().toString()));
				response._isAuthFailed = true;
				return response;
			}
		} catch (SnmpException e) {
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * The agent's engine, learnt from the report to an empty noAuthNoPriv request.
	 */
	SnmpEngine discoverEngine() throws IOException, SnmpException {
		String host = _target.getHost();
		int port = _target.getPort();
		SnmpEngine engine = lookupEngine(host, port);
		if (engine != null)
			return engine;
		SnmpPdu probe = new SnmpPdu(SnmpConstants.GET);
		V3Request request = new V3Request(probe);
		int length = request.encode(new SnmpEngine(host, port), this, null);
		SnmpPdu report = exchange(request.getResult(), length, probe.getRequestID(), true);
		SnmpV3SecurityParameters params = report.getSnmpv3MsgSecurityParameters();
		engine = new SnmpEngine(params.getAuthoritativeEngineID(), params.getAuthoritativeEngineBoots(),
				params.getAuthoritativeEngineTime(), host, port);
		addEngine(engine);
		return engine;
	}

	/**
	 * Sends the message and waits for the reply with the request (v1, v2c) or message (v3) ID,
	 * for the timeout at each of the tries. Other packets are dropped.
	 */
	SnmpPdu exchange(byte[] data, int length, int id, boolean v3) throws IOException {
		if (_state == 3)
			throw new IOException("Session is closed");
		Packet in = new Packet();
		for (int tries = 0; tries < _tries; tries++) {
			_transportLayer.send(new Packet(data, length));
			long deadline = System.currentTimeMillis() + _timeout;
			while (true) {
				long left = deadline - System.currentTimeMillis();
				if (left <= 0)
					break;
				_transportLayer.setTimeout((int) left);
				try {
					in.setData(new byte[Packet.MAX_SIZE]);
					_transportLayer.receive(in);
				} catch (SocketTimeoutException e) {
					break;
				}
				try {
					SnmpPdu pdu = decode(in.getData(), in.getLength());
					if (pdu == null)
						continue;
					if (v3 ? pdu.getSnmpV3MsgHeader() != null && pdu.getSnmpV3MsgHeader().getMsgID() == id
							: pdu.getRequestID() == id && pdu.getCommand() == SnmpConstants.RESPONSE)
						return pdu;
				} catch (Exception e) {
					Log.debug("Dropped a packet that cannot be decoded: " + e);
				}
			}
		}
		throw new TimeoutException("Request to " + _target.getHost() + ":" + _target.getPort() + " timed out");
	}

	private SnmpPdu decode(byte[] data, int length) throws UsmException {
		if (PduDecoder.getSnmpVersion(data, length) == SnmpConstants.SNMPV3)
			return V3Request.decode(data, length, this);
		return SnmpPdu.decodePdu(data, length);
	}

	/**
	 * Receives one message for the listen thread of TransportSession.
	 */
	@Override
	protected Object receive() throws IOException {
		Packet in = new Packet();
		try {
			_transportLayer.receive(in);
		} catch (SocketTimeoutException e) {
			throw new TimeoutException(e.getMessage());
		}
		try {
			Message msg = decode(in.getData(), in.getLength());
			return msg;
		} catch (UsmException e) {
			throw new IOException(e.getMessage());
		}
	}
}
