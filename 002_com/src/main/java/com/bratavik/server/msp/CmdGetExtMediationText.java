/*
 * Returns the string from MediationProxy.getExtMediationText in a Result. The status is "failed"
 * for null and "exception" for any thrown error.
 */
package com.bratavik.server.msp;

import com.bratavik.server.discovery.MediationProxy;

public class CmdGetExtMediationText extends RealTimeCommand {
    public CmdGetExtMediationText(long id) {
        super(id);
    }

    @Override
    public Result execute() {
        try {
            String services = MediationProxy.getInstance().getExtMediationText();
            Result rslt = new Result(getId(), getProbeID());

            // An empty string still counts as "success"; only null yields "failed".
            String status = services == null ? "failed" : "success";
            rslt.setData(services);
            rslt.setStatus(status);

            return rslt;
        } catch (Exception e) {
            _logger.error("CmdGetExtMediationText", e);

            Result rslt = new Result(getId(), getProbeID());
            rslt.setStatus("exception");
            return rslt;
        }
    }
}
