package com.bratavik.server.performance;

import com.bratavik.server.util.ICommand;

/**
 * Command bound to a single monitor, identified by its schedule id.
 */
public interface IIdCommand extends ICommand {

    /**
     * get monitor ID
     *
     * @return int
     */
    int getScheduleId();
}
