/*
 * Invokes ping on the SystemStatus MBean and returns a bare Result; the reply is discarded and
 * only a thrown exception changes the outcome, giving status "exception".
 */
package com.bratavik.server.msp;

import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

public class CmdPing extends RealTimeCommand {

	public CmdPing(long id) {
		super(id);
	}

	@Override
	public Result execute() {
		try {
			ObjectName oName = MBeanUtil.create("nMaster:service=SystemStatus");
			Object[] oArray = (Object[]) ((Object[]) this.getOptions())[0];
			String[] strArray = (String[]) ((Object[]) this.getOptions())[1];
			// Reaching the next line only means the call did not throw.
			MBeanManager.getInstance().invoke(oName, "ping", oArray, strArray);
			Result result = new Result(this.getId(), this.getProbeID());
			return result;
		} catch (Exception e) {
			_logger.error("CmdPing", e);
			Result result = new Result(this.getId(), this.getProbeID());
			result.setStatus("exception");
			return result;
		}
	}
}
