/*
 * Adds an SNMPv3 property by calling addV3Property on the TrapReceiverConfig MBean with the
 * argument and type arrays taken from the command options.
 */
package com.bratavik.server.msp;

import com.bratavik.common.util.RmiResponse;
import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

/**
 * Add SNMP V3 properties command, which return RmiReponse object for reference
 */
public class CmdAddSNMPV3Property extends RealTimeCommand {
    public CmdAddSNMPV3Property(long probeID) {
    	super(probeID);
    }
    
    @Override
    public Result execute() {
    	try {        	
        	
            ObjectName trapReceiverConfig = MBeanUtil.create("nMaster:service=TrapReceiverConfig");
            
            Object[] params = (Object[])((Object[])getOptions())[0];
            String[] types = (String[])((Object[])getOptions())[1];
            
            RmiResponse ret = (RmiResponse) MBeanManager.getInstance().invoke(trapReceiverConfig, "addV3Property", params, types);
    		Result result = new Result(getId(), getProbeID());
    		result.setData(ret);
    		// Status is failed only when the response value equals Boolean.FALSE, and other
    		// values, null included, mean success. A null response or malformed options throws
    		// before this point and ends as exception.
    		result.setStatus(Boolean.FALSE.equals(ret.getValue()) ? "failed" : "success");
    		return result;
    	} catch (Exception e) {
    		_logger.error("CmdAddSNMPV3Property", e);
    		Result result = new Result(getId(), getProbeID());
    		result.setStatus("exception");
    		return result;
    	}
    }
}
