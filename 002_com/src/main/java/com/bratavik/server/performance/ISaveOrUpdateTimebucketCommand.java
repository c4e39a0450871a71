package com.bratavik.server.performance;

import com.bratavik.server.util.ICommand;

import java.util.List;

/**
 * define the interface for save or update timeBucket operation
 * 
 */
public interface ISaveOrUpdateTimebucketCommand extends ICommand {

    /**
     * Gets the the to-be-saved-timebuckets
     *
     * @return a list of timebuckets in Timebucket
     */
    List getTimebucketList();
}
