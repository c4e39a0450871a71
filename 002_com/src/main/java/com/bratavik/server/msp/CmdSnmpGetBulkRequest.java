/*
 * Runs an SNMP GetBulk request against one agent and returns the response PDU. The options array
 * supplies the agent properties, the variable bindings as strings, the non-repeaters count and the
 * max-repetitions count, in that order. A session is opened for each call and closed either after
 * the request or in the catch.
 */
package com.bratavik.server.msp;

import com.fenbetix.app.mibbrowser.SnmpUtil;
import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.util.AgentProperties;

public class CmdSnmpGetBulkRequest extends RealTimeCommand {

    public CmdSnmpGetBulkRequest(long id) {
        super(id);
    }

    @Override
    public Result execute() {

        SnmpSession snmp = null;
        try {
            Object[] options = (Object[]) getOptions();
            AgentProperties agentProperties = (AgentProperties) options[0];
            String[] vbs = (String[]) options[1];
            int non = (Integer) options[2];
            int max = (Integer) options[3];

            snmp = SnmpUtil.createSnmpSession(0, 10, agentProperties);

            SnmpPdu response = null;

            // Session creation may return null. The request runs only on a non-null session whose
            // state is not 3; otherwise the response stays null and the status is "failed".
            if (snmp != null && snmp.getState() != 3) {
                response = snmp.snmpGetBulkRequest(vbs, non, max);
                snmp.close();
            }

            Result r = new Result(getId(), getProbeID());
            r.setData(response);
            r.setStatus(response != null ? "success" : "failed");
            return r;
        } catch (Exception e) {
            _logger.error("get snmp bulk request cmd:", e);
            Result r = new Result(getId(), getProbeID());
            r.setStatus("exception");
            r.setData(null);
            if (snmp != null) {
                snmp.close();
            }
            return r;
        }
    }
}
