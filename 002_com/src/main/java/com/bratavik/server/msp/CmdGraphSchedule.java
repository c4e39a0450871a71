/*
 * Pushes updated ping schedule settings to the GraphScheduleProvider MBean by invoking
 * updatePingSchedule with caller-supplied arguments and type names. It extends Command rather than
 * RealTimeCommand and returns no Result.
 */
package com.bratavik.server.msp;

import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

/**
 * Command used to set updated Ping parameters.
 */
public class CmdGraphSchedule
    extends Command
{

    /**
     * Constructor
     *
     * @param id long Request unique id
     */
    public CmdGraphSchedule(long id) {
		super(id);
	 }


    @Override
    public Result execute() {

        try {
            ObjectName name = MBeanUtil.create(
                "nMaster:service=GraphScheduleProvider");

            Object[] args = (Object[])((Object[])getOptions())[0];
            String[] types = (String[])((Object[])getOptions())[1];

            // The operation's return value is ignored.
            MBeanManager.getInstance().invoke(
                name,
                "updatePingSchedule",
                args,
                types);

        } catch (Exception exp) {

            _logger.error("CmdGraphSchedule", exp);
        }

        // Always null, whether the update succeeded or failed; errors show only in the log.
        return null;
    }



}
