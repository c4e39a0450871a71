/*
 * Looks up a ProcessResult from the PMDBMonitorProvider getProperties operation for a key, a
 * language code and a plugin name and version taken from the command options. The Result is
 * created first, so both the normal path and the catch block fill in the same object with this
 * command's id and probe id.
 */
package com.bratavik.server.msp;

import com.bratavik.common.performance.ProcessResult;
import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

/**
 * Command used to get properties.
 */
public class CmdGetProperties
    extends RealTimeCommand {

    /**
     * Constructor
     *
     * @param id long Request unique id
     */
    public CmdGetProperties(long id) {
		super(id);
	 }


    @Override
    public Result execute() {
        Result result = new Result(getId(), getProbeID());

        try {

            // Options must be an Object[] of at least four entries typed Long, Integer, String,
            // String in that order; a shorter array or a wrong type throws and is reported as
            // "exception".
            Object[] oo = (Object[])getOptions();

            Long key = (Long) oo[0];
            Integer language = (Integer) oo[1];
            String pluginName = (String) oo[2];
            String pluginVersion = (String) oo[3];

            // create proper parameters
            Object[] params = new Object[4];
            params[0] = key;
            params[1] = language;
            params[2] = pluginName;
            params[3] = pluginVersion;

            // create signature
            String[] signature = new String[4];
            // The signature names follow the same order as params so the invoke can identify the
            // operation by its parameter types.
            signature[0] = Long.class.getName();
            signature[1] = Integer.class.getName();
            signature[2] = String.class.getName();
            signature[3] = String.class.getName();

            // create ObjectName
            ObjectName name = MBeanUtil.create(
                                  "nMaster:service=PMDBMonitorProvider");

            // get the processResult
            ProcessResult processResult = (ProcessResult) MBeanManager.getInstance().
                invoke(name, "getProperties", params, signature);

            // compose result.
            result.setData(processResult);

            result.setStatus((processResult == null) ? "failed" : "success");

        } catch (Exception xp) {

            _logger.error("cmd get properties Error:",xp);

            result.setStatus("exception");
            // Data is reset to null so a failed call carries no payload.
            result.setData(null);
        }
        return result;
    }

    private static Exception echo(final Exception e)
    {
        return e;
    }

}
