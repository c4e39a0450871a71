package com.fenbetix.protocol.snmp;

import com.fenbetix.protocol.Message;
import com.fenbetix.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

/**
 * Receives traps and informs on a UDP port and hands each to the listeners: SnmpV1Trap, or for
 * v2c and v3 SnmpV2Trap and InformRequest. Informs are answered with a response; for SNMPv3 this
 * side is the authoritative engine of informs (setEngineID) and answers engine discovery with a
 * report. v3 messages are checked against the users of addV3Params.
 */
public class PacketListener extends SnmpEngineManager {
	static final SnmpOID USM_STATS_UNKNOWN_ENGINE_IDS = new SnmpOID(".1.3.6.1.6.3.15.1.1.4.0");

	DatagramSocket _socket;
	PooledExecutor _pooledExecutor;
	SnmpEngine _localEngine;
	int _reports;

	/**
	 * @param port UDP port to listen on
	 * @param address local address to bind, null for all
	 * @param threads threads that process received packets; 1 processes them in the receiving thread
	 */
	public PacketListener(int port, InetAddress address, int threads) throws SocketException {
		this(port, address, new PooledExecutor(threads));
	}

	/**
	 * @param pool the threads that process received packets
	 */
	public PacketListener(int port, InetAddress address, PooledExecutor pool) throws SocketException {
		_socket = address == null ? new DatagramSocket(port) : new DatagramSocket(port, address);
		_pooledExecutor = pool;
		_localEngine = new SnmpEngine(new byte[0], 1, 0, null, 0);
		_state = 1;
	}

	/**
	 * Engine ID of this side, the authoritative engine of v3 informs.
	 */
	public void setEngineID(byte[] engineID) {
		_localEngine.setEngineID(engineID);
	}

	/**
	 * Adds a v3 user of the engine engineID: the sender's engine for traps, this side's
	 * (setEngineID) for informs. A user without an engine ID (null or empty) is a user of every
	 * engine: findUser localises its keys to the engine of each message.
	 */
	public void addV3Params(String userName, String authProtocol, String authPassword, int privProtocol,
			String privPassword, byte[] engineID) {
		SnmpUser user = new SnmpUser();
		user._userName = userName;
		user._engineID = engineID == null ? new byte[0] : engineID;
		configureUser(user, authProtocol, authPassword, privProtocol, privPassword);
	}

	@Override
	protected SnmpUser findUser(String userName, byte[] engineID) {
		SnmpUser user = super.findUser(userName, engineID);
		SnmpUser any = user == null && engineID.length > 0 ? super.findUser(userName, new byte[0]) : null;
		if (any == null)
			return user;
		user = new SnmpUser(userName, any._authProtocol, any._authPassword, any._privProtocol, any._privPassword, engineID);
		addUser(user);
		return user;
	}

	/**
	 * Receives until close().
	 */
	public void waitForTrap() throws IOException {
		while (_state != 3) {
			byte[] buf = new byte[65535];
			DatagramPacket packet = new DatagramPacket(buf, buf.length);
			try {
				_socket.receive(packet);
			} catch (IOException e) {
				if (_state == 3)
					break;
				throw e;
			}
			new PacketTask(this, buf, packet.getLength(), packet.getAddress(), packet.getPort()).run();
		}
	}

	/**
	 * Decodes one packet, answers informs and discovery, and notifies the listeners.
	 */
	void process(byte[] bytes, int length, InetAddress address, int port, DatagramSender sender) {
		try {
			Message msg;
			if (PduDecoder.getSnmpVersion(bytes, length) == SnmpConstants.SNMPV3) {
				SnmpPdu pdu = V3Request.decode(bytes, length, this);
				if (pdu.getSnmpv3MsgSecurityParameters().getAuthoritativeEngineID().length == 0) {
					report(pdu, USM_STATS_UNKNOWN_ENGINE_IDS, address, port, sender);
					return;
				}
				msg = pdu;
			} else {
				msg = (Message) new PduDecoder(bytes, length).decodePacket(false);
			}
			if (msg instanceof SnmpV1Trap) {
				((SnmpV1Trap) msg).setTrapSenderIpAddress(address);
			} else {
				SnmpPdu pdu = (SnmpPdu) msg;
				pdu.setSourceAddress(address.getHostAddress());
				pdu.setSourcePort(port);
				if (pdu.getCommand() == SnmpConstants.INFORM)
					reply(pdu, address, port, sender);
				if (!(pdu instanceof SnmpTrap))
					return;
			}
			notifyListeners(new Message[]{msg});
		} catch (Exception e) {
			Log.error("Dropped a packet from " + address + ":" + port + ": " + e);
		}
	}

	/**
	 * Sends the response to an inform, in the inform's version and security.
	 */
	private void reply(SnmpPdu inform, InetAddress address, int port, DatagramSender sender)
			throws SnmpException, IOException {
		SnmpPdu response = new SnmpPdu(SnmpConstants.RESPONSE, inform.getVarBinds(), inform.getRequestID());
		response.setVersion(inform.getVersion());
		response.setCommunity(inform.getCommunity());
		byte[] data;
		if (inform.getVersion() == SnmpConstants.SNMPV3) {
			SnmpV3SecurityParameters params = inform.getSnmpv3MsgSecurityParameters();
			SnmpUser user = inform.getSnmpV3MsgHeader().getSecurityLevel() == SnmpV3MsgHeader.NO_AUTH_NO_PRIV ? null
					: findUser(params.getUserName(), params.getAuthoritativeEngineID());
			response._v3MsgHeader = inform._v3MsgHeader;
			response.setContextEngineID(inform.getContextEngineID());
			response.setContextName(inform.getContextName());
			V3Request request = new V3Request(response);
			request.encode(_localEngine, this, user);
			data = request.getResult();
		} else {
			data = SnmpPdu.encodePdu(response);
		}
		sender.send(address, port, data, data.length);
	}

	/**
	 * Sends a noAuthNoPriv report with the counter oid, from this side's engine.
	 */
	private void report(SnmpPdu request, SnmpOID oid, InetAddress address, int port,
			DatagramSender sender) throws SnmpException, IOException {
		SnmpPdu report = new SnmpPdu(SnmpConstants.REPORT,
				new SnmpVarBind[]{new SnmpVarBind(oid, new Counter32(++_reports))}, request.getRequestID());
		report._v3MsgHeader = request._v3MsgHeader;
		report.setContextEngineID(_localEngine.getEngineID());
		report.setContextName("");
		V3Request encoded = new V3Request(report);
		encoded.encode(_localEngine, this, null);
		byte[] data = encoded.getResult();
		sender.send(address, port, data, data.length);
	}

	@Override
	public void close() {
		super.close();
		_socket.close();
		_pooledExecutor.shutdownNow();
	}
}
