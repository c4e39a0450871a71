/*
 * For each given monitor id, looks up the monitors that depend on it via PMDBMonitorProvider and
 * removes those dependents through PMDBSingletonScheduleProvider. Each non-empty dependent list is
 * collected, and the list of lists becomes the Result data. An error part way leaves earlier
 * removals in place and returns status "exception" without data.
 */
package com.bratavik.server.msp;

import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import java.util.ArrayList;
import java.util.List;

import javax.management.ObjectName;

public class CmdRemoveDependentMonitors extends RealTimeCommand {

    public CmdRemoveDependentMonitors(long id) {
        super(id);
    }

    @Override
    public Result execute() {
        int i, size;
        String toString = Result.getKey();
        try {
            ObjectName oName = MBeanUtil
                    .create("nMaster:service=PMDBMonitorProvider");
            ObjectName oName1 = MBeanUtil
                    .create("nMaster:service=PMDBSingletonScheduleProvider");
            List deletedGroups = new ArrayList();
            // Options index 0 must be a List of Number ids.
            List monitorIds = (List) ((Object[]) this.getOptions())[0];
            for (i = 0, size = monitorIds.size(); i < size; i++) {
                // find dependents
                int monitorId = ((Number) monitorIds.get(i)).intValue();
                // A null dependents list throws on size() below and ends the command as
                // "exception".
                List dependents = (List) MBeanManager.getInstance().invoke(
                        oName, "getInverseDependencies", new Object[]{monitorId},
                        new String[]{int.class.getName()});
                try {
                    if (dependents.size() > 0) {
                        MBeanManager.getInstance().invoke(oName1, "removeMonitors",
                                new Object[]{dependents},
                                new String[]{List.class.getName()});
                        // For example, ids [3, 5] where 3 has dependents [8, 9] and 5 has none
                        // give data [[8, 9]].
                        deletedGroups.add(dependents);
                    }
                } catch (Exception e) {
                    throw passException(e);
                }
                // If Result.getKey() returns null, only the first id is processed.
                if (toString == null)
                    break;
            }
            Result result = new Result(this.getId(), this.getProbeID());
            String status = null;
            try {
                result.setData(deletedGroups);
                // deletedGroups is never null, so once the loop finishes the status is always
                // "success".
                status = (deletedGroups == null) ? "failed" : "success";
            } catch (Exception ee) {
                throw passException(ee);
            }
            result.setStatus(status);
            return result;
        } catch (Exception e) {
            _logger.error("CmdRemoveDependentMonitors", e);
            Result result = new Result(this.getId(), this.getProbeID());
            result.setStatus("exception");
            return result;
        }
    }

    private static Exception passException(Exception cause) {
        return cause;
    }
}
