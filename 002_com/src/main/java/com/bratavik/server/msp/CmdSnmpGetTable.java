package com.bratavik.server.msp;

import com.fenbetix.protocol.snmp.SnmpTableModel;
import com.fenbetix.util.AgentProperties;

/**
 * Reads an SNMP table; options are {AgentProperties, table OID string} or, with an index count,
 * {AgentProperties, table OID string, Integer}.
 */
public class CmdSnmpGetTable extends RealTimeCommand {

	public CmdSnmpGetTable(long id) {
		super(id);
	}

	@Override
	public Result execute() {
		Result result = new Result(getId(), getProbeID());
		try {
			Object[] options = (Object[]) getOptions();
			LocalAction action = new LocalAction();
			SnmpTableModel table = options.length > 2
					? action.snmpGetTable((AgentProperties) options[0], (String) options[1], (Integer) options[2])
					: action.snmpGetTable((AgentProperties) options[0], (String) options[1]);
			result.setData(table);
			result.setStatus(table != null ? "success" : "failed");
		} catch (Exception e) {
			_logger.error("CmdSnmpGetTable", e);
			result.setStatus("exception");
		}
		return result;
	}
}
