/*
 * Sends mail settings to the mailSetting operation of the TrapReceiverConfig MBean and returns the
 * RmiResponse wrapped in a Result. The options must be an Object array holding the parameter array
 * and then the signature array, both handed unchanged to MBeanManager. Exceptions from any step
 * are logged and produce a new Result with status exception and no data set.
 */
package com.bratavik.server.msp;

import com.bratavik.common.util.RmiResponse;
import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

/**
 * @brief: Modify the mail settings of the trap receiver configuration
 */
public class CmdConfigTrapMail extends RealTimeCommand {
    public CmdConfigTrapMail(long sessionID) {
        super(sessionID);
    }

    @Override
    public Result execute() {
        try {
			ObjectName objectName = MBeanUtil.create("nMaster:service=TrapReceiverConfig");
			Object[] args = (Object[]) getOptions();
			Object[] params = (Object[]) args[0];
			String[] signatures = (String[]) args[1];
			
	        RmiResponse resp = (RmiResponse) MBeanManager.getInstance()
	                .invoke(objectName, "mailSetting", params, signatures);
	        
			Result rs = new Result(getId(), getProbeID());
			String status;
			try {
				rs.setData(resp);
				// Boolean.FALSE as the response value yields failed; every other value, null
				// included, yields success.
				status = Boolean.FALSE.equals(resp.getValue()) ? "failed" : "success";
			} catch (Exception e) {
				throw wrapException(e);
			}
			rs.setStatus(status);
            return rs;
        } catch (Exception e) {
        	_logger.error("CmdConfigTrapMail", e);
        	Result rs = new Result(getId(), getProbeID());
            rs.setStatus("exception");
            return rs;
        }
    }

    // Returns the given exception unchanged so that it can be rethrown.
    private static Exception wrapException(Exception e) {
        return e;
    }
}
