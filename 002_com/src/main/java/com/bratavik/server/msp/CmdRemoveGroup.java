/*
 * Removes a group through the schedule provider MBean and then, depending on a mode value in the
 * options, either removes the monitors that depend on each removed resource or resets the
 * dependencies of those resources. The options array carries the MBean call's arguments, its
 * signature and the mode. The list of resource IDs that comes back drives the follow-up step and
 * is returned as the result data. Failures in the follow-up step are logged inside the helper
 * methods and do not change the reported status.
 */
package com.bratavik.server.msp;

import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import java.util.ArrayList;
import java.util.List;

import javax.management.ObjectName;

public class CmdRemoveGroup extends Command {

    public CmdRemoveGroup(long id) {
        super(id);
    }

    @Override
    public Result execute() {
        try {
            ObjectName SingletonScheduleProviderName = MBeanUtil.create("nMaster:service=PMDBSingletonScheduleProvider");

            // Options layout: index 0 holds the invoke arguments, index 1 their type signature and
            // index 2 the follow-up mode as an Integer; a wrong type or a short array throws and
            // is reported as "exception".
            Object[] params = (Object[]) ((Object[]) getOptions())[0];
            String signatures[] = (String[]) ((Object[]) getOptions())[1];
            int type = (Integer) ((Object[]) getOptions())[2];
            List resIDList = (List) MBeanManager.getInstance().invoke(SingletonScheduleProviderName, "removeGroup",
                    params, signatures);

            // A null or empty list skips the follow-up step, and a mode other than 1 or 2 matches
            // no case, so nothing more is done.
            if (resIDList != null && resIDList.size() > 0) {
                ObjectName monitorProviderName = MBeanUtil.create("nMaster:service=PMDBMonitorProvider");
                switch (type) {
                    // 1: remove the monitors that depend on the removed resources
                    case 1:
                        removeDependentMonitors(resIDList);
                        break;
                    // 2: only reset the dependencies of the removed resources
                    case 2:
                        resetDependency(resIDList);
                        break;
                }
            }

            Result r = new Result(this.getId(), this.getProbeID());
            r.setData(resIDList);
            // Status depends only on whether removeGroup returned a list; an empty list still
            // counts as success.
            r.setStatus(resIDList != null ? "success" : "failed");
            return r;
        } catch (Exception e) {
            _logger.error("CmdRemoveGroup", e);
            Result r = new Result(getId(), getProbeID());
            r.setStatus("exception");
            return r;
        }
    }

    /**
     * For each resource ID, asks the monitor provider for its inverse dependencies and, when there
     * are any, removes those monitors through the schedule provider. Returns one list per resource
     * that had dependents, so IDs [5, 7] where only 7 has dependents give a one-element list. If
     * any call throws, returns null and leaves earlier removals in place.
     */
    public List removeDependentMonitors(List resIDList) {
        try {
            ObjectName ProviderName = MBeanUtil.create("nMaster:service=PMDBMonitorProvider");
            ObjectName SingletonScheduleProviderName = MBeanUtil.create("nMaster:service=PMDBSingletonScheduleProvider");
            List monitor = new ArrayList();
            for (int i = 0, size = resIDList.size(); i < size; i++) {
                List result = (List) MBeanManager.getInstance().invoke(ProviderName, "getInverseDependencies",
                        new Object[]{((Number) resIDList.get(i)).intValue()}, new String[]{int.class.getName()});
                if (result.size() > 0) {
                    MBeanManager.getInstance().invoke(SingletonScheduleProviderName, "removeMonitors",
                            new Object[]{result}, new String[]{List.class.getName()});
                    monitor.add(result);
                }
            }
            return monitor;
        } catch (Exception e) {
            _logger.error("CmdRemoveGroup removeDependentMonitors", e);
            return null;
        }
    }

    /**
     * Resets the dependencies of all given resources in one call and returns false if the call
     * throws.
     */
    public boolean resetDependency(List resIDList) {
        boolean ok = false;
        try {
            ObjectName SingletonScheduleProviderName = MBeanUtil.create("nMaster:service=PMDBSingletonScheduleProvider");
            Object[] params = new Object[]{resIDList};
            String signatures[] = new String[]{List.class.getName()};
            ok = (Boolean) MBeanManager.getInstance().invoke(SingletonScheduleProviderName, "resetDependency", params, signatures);
        } catch (Exception e) {
            _logger.error("CmdRemoveGroup resetDependency ", e);
        }
        return ok;
    }
}
