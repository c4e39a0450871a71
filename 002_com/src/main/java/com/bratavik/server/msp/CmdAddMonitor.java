/*
 * Adds a performance monitor through the PMDB schedule provider MBean, which returns the stored
 * Monitor. On an MSP slave (MSP edition and not master), the monitor's group and timebucket are
 * first copied through ProbeAction when they are missing locally. The monitor is added only if
 * both of those checks pass, and a null return from the MBean means failure.
 */
package com.bratavik.server.msp;

import com.bratavik.common.performance.Group;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.Timebucket;
import com.bratavik.server.msp.probe.ProbeAction;
import com.bratavik.server.performance.GroupProcessor;
import com.bratavik.server.performance.TimebucketReader;
import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;
import com.bratavik.server.util.ServerPropertiesFile;

import java.util.ArrayList;
import java.util.List;

import javax.management.ObjectName;

public class CmdAddMonitor extends RealTimeCommand {

	/**
	 * Name of the schedule provider MBean, used for addMonitor, storeGroup and dealTimebucketBulk.
	 */
	ObjectName _objectName;
	
	public CmdAddMonitor(long probeID) {
		super(probeID);
		_objectName = MBeanUtil.create("nMaster:service=PMDBSingletonScheduleProvider");
		
	}

	@Override
	public Result execute() {
		try {
			Object[] params = (Object[]) ((Object[]) getOptions())[0];
			String[] types = (String[]) ((Object[]) getOptions())[1];
			
			Monitor monitor = null;
			// When the check fails, monitor stays null, so the status is failed without the MBean
			// being called.
			if (canAddMonitor((Monitor) params[0])) {
				monitor = (Monitor) MBeanManager.getInstance().invoke(_objectName, "addMonitor", params, types);
			}
			
			Result result = new Result(getId(), getProbeID());
			result.setData(monitor);
			result.setStatus(monitor == null ? "failed"
					: "success");
			
			return result;
		} catch (Exception e) {
			_logger.error("CmdAddMonitor", e);
			
			Result result = new Result(getId(), getProbeID());
			result.setStatus("exception");
			
			return result;
		}
	}

	private boolean canAddMonitor(Monitor monitor) {
		long groupID = monitor.getGroupId();
		long timebucketID = monitor.getTimebucketId();

		boolean result = true;

		if (isMspSlave()) {
			// Both checks run before their results are combined, so a missing group does not stop
			// the timebucket from being copied.
			boolean groupOK = ensureGroupExists(groupID);
			boolean timebucketOK = ensureTimebucketExists(timebucketID);
			
			result = groupOK && timebucketOK;
		}
		
		return result;
	}

	private boolean isMspSlave() {
		if (ServerPropertiesFile.isMspEdition() && ServerPropertiesFile.isMaster() == false) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Returns true when the timebucket already exists locally. Otherwise it fetches the timebucket
	 * through ProbeAction and stores it via dealTimebucketBulk, with empty deletion and assignment
	 * lists and a one-element timebucket list. If Result.getKey() is null the outcome is forced to
	 * true after that attempt, while an exception leaves false.
	 */
	private boolean ensureTimebucketExists(long timebucketID) {
		String key = Result.getKey();
		boolean result = false;

		try {
			Timebucket timebucket = TimebucketReader
					.getTimebucketById(timebucketID);

			if (timebucket == null) {
				timebucket = ProbeAction.getTimebucketById(timebucketID);

				if (timebucket != null) {
					List deletedIDs = new ArrayList();
					List timebuckets = new ArrayList();
					List assignments = new ArrayList();

					timebuckets.add(timebucket);

					Object[] params = new Object[] { deletedIDs, timebuckets,
							assignments };
					String[] classNames = new String[] { List.class.getName(),
							List.class.getName(), List.class.getName() };

					result = (Boolean) MBeanManager.getInstance().invoke(
							_objectName, "dealTimebucketBulk", params,
							classNames);
				}

				if (key == null) {
					result = true;
				}
			} else {
				result = true;
			}
		} catch (Exception e) {
			_logger.error("", e);
		}

		return result;
	}

	private boolean ensureGroupExists(long groupID) {
		boolean result = true;

		try {
			// A group id of -1 means no group is needed. A group that ProbeAction cannot find, or
			// an exception, still leaves true, unlike the timebucket check; only a storeGroup id
			// of -1 gives false.
			if (groupID != -1 
					&& GroupProcessor.getGroupById(groupID) == null) {
				Group group = ProbeAction.getGroupById(groupID);

				if (group != null) {					
					Object[] params = new Object[] { group };
					String[] classNames = new String[] { Group.class.getName() };
					
					long id = ((Number) MBeanManager.getInstance().invoke(
							_objectName, "storeGroup", params, classNames)).longValue();
					
					result = id != -1;
				}
			}
		} catch (Exception e) {
			_logger.error("", e);
		}

		return result;
	}
	
}
