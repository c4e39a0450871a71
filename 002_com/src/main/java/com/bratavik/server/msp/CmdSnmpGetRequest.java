package com.bratavik.server.msp;

import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.util.AgentProperties;

/**
 * Sends an SNMP GET; options are {AgentProperties, OID string}.
 */
public class CmdSnmpGetRequest extends RealTimeCommand {

	public CmdSnmpGetRequest(long id) {
		super(id);
	}

	@Override
	public Result execute() {
		Result result = new Result(getId(), getProbeID());
		try {
			Object[] options = (Object[]) getOptions();
			SnmpPdu response = new LocalAction().snmpGetRequest((AgentProperties) options[0], (String) options[1]);
			result.setData(response);
			result.setStatus(response != null ? "success" : "failed");
		} catch (Exception e) {
			_logger.error("CmdSnmpGetRequest", e);
			result.setStatus("exception");
		}
		return result;
	}
}
