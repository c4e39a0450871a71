package com.bratavik.server.msp;

import com.bratavik.common.discovery.MediationData;
import com.bratavik.server.discovery.MediationProxy;

/**
 * Changes the device type of a mediation; options are {MediationData, IP, original device type}.
 */
public class CmdUpdateDeviceType extends RealTimeCommand {

	public CmdUpdateDeviceType(long id) {
		super(id);
	}

	@Override
	public Result execute() {
		Result result = new Result(getId(), getProbeID());
		try {
			Object[] options = (Object[]) getOptions();
			boolean updated = MediationProxy.getInstance().updateDeviceType((MediationData) options[0], (String) options[1],
					(String) options[2]);
			result.setData(updated);
			result.setStatus(updated ? "success" : "failed");
		} catch (Exception e) {
			_logger.error("CmdUpdateDeviceType", e);
			result.setStatus("exception");
		}
		return result;
	}
}
