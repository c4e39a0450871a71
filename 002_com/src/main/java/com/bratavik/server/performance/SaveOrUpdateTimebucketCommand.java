package com.bratavik.server.performance;

import java.util.List;

/**
 * A save or update timebucket command.  When executed, this command puts the
 * given timebuckets into the timebucket cache.
 */
public class SaveOrUpdateTimebucketCommand implements ISaveOrUpdateTimebucketCommand {

    /**
     * Keeps a reference to the caller's list rather than a copy.
     */
    public SaveOrUpdateTimebucketCommand(List timebuckets) {
        _timebuckets = timebuckets;
    }

    /**
     * @return  A list of timebuckets that when executed will be saved or updated
     * in the cache.
     */
    @Override
    public List getTimebucketList() {
        return _timebuckets;
    }

    /**
     * Perform the save or update by putting the timebuckets of this command
     * into the timebucket cache.
     *
     * param  parameter   Not used.
     */
    @Override
    public void performCommand(String parameter) {
        // Puts every timebucket held by this command into the cache when the command is performed.
        NoUseStateTimebucketCache.putCache(_timebuckets);
    }

    private List _timebuckets;
}
