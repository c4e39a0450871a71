package com.bratavik.server.msp;

import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.AgentProperties;

/**
 * Walks an SNMP subtree; options are {AgentProperties, subtree OID string}.
 */
public class CmdSnmpGetSubtree extends RealTimeCommand {

	public CmdSnmpGetSubtree(long id) {
		super(id);
	}

	@Override
	public Result execute() {
		Result result = new Result(getId(), getProbeID());
		try {
			Object[] options = (Object[]) getOptions();
			SnmpVarBind[] varBinds = new LocalAction().snmpGetSubtree((AgentProperties) options[0], (String) options[1]);
			result.setData(varBinds);
			result.setStatus(varBinds != null ? "success" : "failed");
		} catch (Exception e) {
			_logger.error("CmdSnmpGetSubtree", e);
			result.setStatus("exception");
		}
		return result;
	}
}
