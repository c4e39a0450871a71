/*
 * Forwards an addClear request to the TrapReceiverConfig MBean, using options element 0 as the
 * arguments and element 1 as their type names, and wraps the RmiResponse in a Result.
 */
package com.bratavik.server.msp;

import com.bratavik.common.util.RmiResponse;
import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

public class CmdAddClear extends RealTimeCommand {

	public CmdAddClear(long probeID) {
		super(probeID);
	}

	@Override
	public Result execute() {
		try {
			Object[] params = (Object[]) ((Object[]) getOptions())[0];
			String[] types = (String[]) ((Object[]) getOptions())[1];
			ObjectName trapReceiverConfig = MBeanUtil
					.create("nMaster:service=TrapReceiverConfig");
			RmiResponse response = (RmiResponse) MBeanManager.getInstance()
					.invoke(trapReceiverConfig, "addClear", params, types);
			Result result = new Result(getId(), getProbeID());
			result.setData(response);
			// Only a value equal to Boolean.FALSE is failed; null or any other value counts as
			// success, and a null response throws and is reported as exception.
			result.setStatus(Boolean.FALSE.equals(response.getValue()) ? "failed" : "success");
			return result;
		} catch (Exception e) {
			_logger.error("CmdAddClear", e);
			Result result = new Result(getId(), getProbeID());
			result.setStatus("exception");
			return result;
		}
	}
}
