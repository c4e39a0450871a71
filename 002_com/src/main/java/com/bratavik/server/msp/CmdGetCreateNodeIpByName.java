/*
 * Resolves a host name, passed as the command options, to its textual IP address and returns it,
 * or "exception" when resolution fails.
 */
package com.bratavik.server.msp;

import java.net.InetAddress;

public class CmdGetCreateNodeIpByName extends RealTimeCommand {
    public CmdGetCreateNodeIpByName(long id) {
        super(id);
    }

    @Override
    public Result execute() {
        try {
            String name = (String) getOptions();
            String ip = InetAddress.getByName(name).getHostAddress();
            Result rslt = new Result(getId(), getProbeID());

            String status = ip == null ? "failed" : "success";
            rslt.setData(ip);
            rslt.setStatus(status);
            return rslt;
        } catch (Exception e) {
            _logger.error("CmdGetCreateNodeIpByName", e);

            Result rslt = new Result(getId(), getProbeID());
            rslt.setStatus("exception");
            return rslt;
        }
    }
}
