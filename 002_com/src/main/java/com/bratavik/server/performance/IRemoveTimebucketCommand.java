package com.bratavik.server.performance;

import com.bratavik.server.util.ICommand;

import java.util.List;

/**
 * defines the interface of removing timebuckets
 * 
 */
public interface IRemoveTimebucketCommand extends ICommand {
    /**
     * Gets the timebuckets' IDs to be removed
     *
     * @return ids of to be removed timebuckets in Integer
     */
    List getTimebucketIdList();
}
