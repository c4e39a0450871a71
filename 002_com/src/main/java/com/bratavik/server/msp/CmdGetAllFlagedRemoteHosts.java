/*
 * Fetches the list of flagged remote hosts from the PMDBMonitorProvider bean and returns it in a
 * Result. The status is "failed" when the bean returns null and "exception" when anything throws.
 */
package com.bratavik.server.msp;

import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import java.util.List;

import javax.management.ObjectName;

public class CmdGetAllFlagedRemoteHosts extends RealTimeCommand {
    public CmdGetAllFlagedRemoteHosts(long id) {
        super(id);
    }

    @Override
    public Result execute() {
        try {
            String name = "nMaster:service=PMDBMonitorProvider";
            ObjectName monitorBean = MBeanUtil.create(name);
            // The cast to List<String> is unchecked, so element types are not verified here; a
            // wrong element type only surfaces where the caller reads the list.
            List<String> list = (List<String>) MBeanManager.getInstance()
                    .invoke(monitorBean, "getAllFlagedRemoteHosts", null, null);
            Result rslt = new Result(getId(), getProbeID());
            String status = list == null ? "failed" : "success";
            rslt.setData(list);
            rslt.setStatus(status);
            return rslt;
        } catch (Exception e) {
            _logger.error("CmdGetAllFlagedRemoteHosts", e);

            // The exception result carries only the id, probe id and status, with no data.
            Result rslt = new Result(getId(), getProbeID());
            rslt.setStatus("exception");
            return rslt;
        }
    }
}
