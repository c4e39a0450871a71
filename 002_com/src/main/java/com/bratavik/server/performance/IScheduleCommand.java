package com.bratavik.server.performance;

import com.bratavik.server.util.ICommand;

/**
 * Defines the interface of schedule command for executing different kind of queries
 *
 */
public interface IScheduleCommand extends ICommand {

    /**
     * Gets the schedule id associate with this command
     *
     * @return schedule id
     */
    int getScheduleId();

    /**
     * Gets the hostId associate with this command
     * @return hostId
     */
    long getScheduleHostId();

    /**
     * Gets current running date time
     *
     * @return timestamp
     */
    long getRunDateTime();
}
