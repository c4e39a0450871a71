/*
 * Applies email body and subject template settings to the TrapReceiverConfig MBean through four
 * calls in a fixed order: body enable flag, body text, subject enable flag, subject text. The
 * options must hold a Boolean, a String, a Boolean and a String in that order, or a cast fails and
 * the status becomes exception.
 */
package com.bratavik.server.msp;

import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

public class CmdApplyEmailTemplate extends RealTimeCommand {
    
    public CmdApplyEmailTemplate(long probeID) {
        super(probeID);
    }
    
    @Override
    public Result execute() {
        try {
        	ObjectName trapConfig = MBeanUtil.create("nMaster:service=TrapReceiverConfig");
            
            boolean emailTemplateEnabled = ((Boolean)((Object[])getOptions())[0]).booleanValue();
            String emailTemplate = (String)((Object[])getOptions())[1];
            boolean emailSubjectTemplateEnabled = ((Boolean)((Object[])getOptions())[2]).booleanValue();
            String emailSubjectTemplate = (String)((Object[])getOptions())[3];
            
            Object[] params = {Boolean.valueOf(emailTemplateEnabled)};
            // The signature names the primitive type boolean, so it targets an operation taking
            // boolean rather than Boolean.
            String[] types = {boolean.class.getName()};
            
            MBeanManager.getInstance().invoke(trapConfig, "setEmailTemplateEnabled", params, types);
            
            params = new Object[] {emailTemplate};
            types = new String[] {String.class.getName()};
            
            MBeanManager.getInstance().invoke(trapConfig, "updateEmailTemplate", params, types);
            
            params = new Object[] {Boolean.valueOf(emailSubjectTemplateEnabled)};
            types = new String[] {boolean.class.getName()};
            
            MBeanManager.getInstance().invoke(trapConfig, "setEmailSubjectTemplateEnabled", params, types);
            
            params = new Object[] {emailSubjectTemplate};
            types = new String[] {String.class.getName()};
            
            MBeanManager.getInstance().invoke(trapConfig, "updateEmailSubjectTemplate", params, types);
            
            // On success no status is set here, so the Result keeps whatever its constructor gives
            // it.
            Result result = new Result(getId(), getProbeID());
            return result;
        } catch (Exception e) {
            _logger.error("apply email template cmd", e);
            Result result = new Result(getId(), getProbeID());
            result.setStatus("exception");
            return result;
        }
    }
}
