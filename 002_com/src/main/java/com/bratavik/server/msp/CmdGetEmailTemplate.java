/*
 * Collects the email body and subject template settings from the TrapReceiverConfig bean through
 * four separate operations, then returns them together as one Object array. The enabled flags come
 * back as Boolean and the templates as RmiResponse, and each sits at a fixed array index.
 */
package com.bratavik.server.msp;

import com.bratavik.common.util.RmiResponse;
import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

public class CmdGetEmailTemplate extends RealTimeCommand {
    public CmdGetEmailTemplate(long id) {
        super(id);
    }

    /*
     * Returns {templateEnabled, template, subjectTemplateEnabled, subjectTemplate}.
     */
    @Override
    public Result execute() {
        try {
            String name = "nMaster:service=TrapReceiverConfig";
            ObjectName config = MBeanUtil.create(name);
            // All four calls use the same MBeanManager singleton and bean name. If any call
            // throws, the remaining calls are skipped and the result reports "exception" with no
            // data.
            Boolean emailTemplateEnabled = (Boolean) MBeanManager.getInstance()
                    .invoke(config, "getEmailTemplateEnabled", null, null);
            RmiResponse emailTemplate = (RmiResponse) MBeanManager.getInstance()
                    .invoke(config, "getEmailTemplate", null, null);
            Boolean subjectEnabled = (Boolean) MBeanManager.getInstance()
                    .invoke(config, "getEmailSubjectTemplateEnabled", null, null);
            RmiResponse subject = (RmiResponse) MBeanManager.getInstance().invoke(
                    config, "getEmailSubjectTemplate", null, null);
            // The entries must stay in the documented order, because the caller reads each setting
            // by its index; swapping two entries would hand the caller the wrong setting.
            Object[] templateSettings = { emailTemplateEnabled, emailTemplate, subjectEnabled, subject};

            Result rslt = new Result(getId(), getProbeID());
            // templateSettings is never null, so status is always "success" even if individual entries are
            // null.
            String status = templateSettings == null ? "failed" : "success";
            rslt.setData(templateSettings);
            rslt.setStatus(status);
            return rslt;
        } catch (Exception e) {
            _logger.error("CmdGetEmailTemplate", e);

            Result rslt = new Result(getId(), getProbeID());
            rslt.setStatus("exception");
            return rslt;
        }
    }
}
