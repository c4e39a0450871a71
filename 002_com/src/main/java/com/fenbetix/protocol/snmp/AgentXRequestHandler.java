/*
 * Callback through which incoming AgentX PDUs are passed along with their session.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.protocol.snmp.pdu.AgentXPdu;

interface AgentXRequestHandler {
	public void handleAgentXRequest(AgentXSession from, AgentXPdu agentxPdu);
}
