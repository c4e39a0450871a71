/*
 * Runnable that parses one received packet into an AgentX PDU and routes it: responses go to the
 * owning session, and other PDUs go to its registered handler. Data that cannot be parsed is
 * logged and dropped.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.transport.Packet;
import com.fenbetix.protocol.snmp.pdu.AgentXPdu;
import com.fenbetix.util.Log;

import java.text.ParseException;

class PduDispatcher implements Runnable {
	Packet _recvData;
	final AgentXSnmpSession owner;

	public PduDispatcher(AgentXSnmpSession agentXSnmpSession, Packet recvData) {
		owner = agentXSnmpSession;
		_recvData = recvData;
	}

	@Override
	public void run() {
		AgentXSession session = null;
		AgentXPdu pdu = null;
		try {
			pdu = AgentXSnmpSession.parsePDU(_recvData.getData());
		} catch (ParseException ex) {
			Log.error(ex, "Corrupted PDU");
			return;
		}

		// type 18: response PDU, handed to the owning session
		if (pdu.getType() == 18) {
			if (owner._session != null) {
				// The session ID is copied from the response before the expectation check, so even
				// an unexpected response updates it.
				owner._session.setSessionID(pdu.getSessionID());
				session = owner._session;
			}
			if (session != null && session.isExpectedResponse(pdu)) {
				session.deliverResponse(pdu);
			}
		} else {
			if (owner._agentxSnmpHandler != null) {
				owner._agentxSnmpHandler.handleAgentXRequest(owner._session, pdu);
			}
		}

	}

}
