/*
 * Calls modifyRemoteHost on the PMDBSingletonScheduleProvider MBean and returns a Result holding
 * the Boolean reply as data.
 */
package com.bratavik.server.msp;

import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

public class CmdModifyRemoteHost extends RealTimeCommand {

	public CmdModifyRemoteHost(long id) {
		super(id);
	}

	@Override
	public Result execute() {
		try {
			ObjectName oName = MBeanUtil
					.create("nMaster:service=PMDBSingletonScheduleProvider");
			Object[] oArray = (Object[]) ((Object[]) this.getOptions())[0];
			String[] strArray = (String[]) ((Object[]) this.getOptions())[1];
			// A null reply is stored as is.
			Boolean reply = (Boolean) MBeanManager.getInstance().invoke(oName,
					"modifyRemoteHost", oArray, strArray);
			Result result = new Result(this.getId(), this.getProbeID());
			// On success no status is set, so the Result keeps whatever status its constructor
			// gives; only the error path sets "exception".
			result.setData(reply);
			return result;
		} catch (Exception e) {
			_logger.error("CmdModifyRemoteHost", e);
			Result result = new Result(this.getId(), this.getProbeID());
			result.setStatus("exception");
			return result;
		}
	}
}
