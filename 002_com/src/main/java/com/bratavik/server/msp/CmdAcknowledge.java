/*
 * Acknowledges a trap by calling updateTrapForAck on the trap receiver helper MBean with the
 * argument and type arrays from the command options, and returns the RmiResponse inside a Result.
 */
package com.bratavik.server.msp;

import com.bratavik.common.util.RmiResponse;
import com.bratavik.server.trapreceiver.TrapReceiverHelperMBean;
import com.bratavik.server.util.MBeanManager;

public class CmdAcknowledge extends RealTimeCommand {

	public CmdAcknowledge(long probeID) {
		super(probeID);
	}

	@Override
	public Result execute() {
		try {
			// Options must be an Object[] whose element 0 is the argument array and element 1 the
			// matching type names; any other shape fails a cast and ends with status exception.
			Object[] params = (Object[]) ((Object[]) getOptions())[0];
			String[] types = (String[]) ((Object[]) getOptions())[1];
			RmiResponse response = (RmiResponse) (MBeanManager.getInstance())
					.invoke(TrapReceiverHelperMBean.OBJECT_NAME,
							"updateTrapForAck", params, types);
			Result result = new Result(getId(), getProbeID());
			result.setData(response);
			result.setStatus(Boolean.FALSE.equals(response.getValue()) ? "failed" : "success");
			return result;
		} catch (Exception e) {
			_logger.error("acknowledge cmd error:", e);
			Result result = new Result(getId(), getProbeID());
			result.setStatus("exception");
			return result;
		}
	}
}
