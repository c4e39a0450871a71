package com.bratavik.server.performance;

import java.util.List;

/**
 * A remove timebucket command.  When this is executed, the given timebucket ids
 * are cleared from the timebucket cache.
 */
public class RemoveTimebucketCommand implements IRemoveTimebucketCommand {

    /**
     * The list is stored as given, so later changes the caller makes to it are seen when the
     * command runs.
     */
    public RemoveTimebucketCommand(List timebucketIdList) {
        _timebucketIdList = timebucketIdList;
    }

    /**
     * @return  A list of timebucket ids to be removed from the cache when the command is executed.
     */
    @Override
    public List getTimebucketIdList() {
        return _timebucketIdList;
    }

    /**
     * Perform the remove command.  This clears the timebucket ids of this
     * command from the timebucket cache.
     *
     * param  parameter   Not used.
     */
    @Override
    public void performCommand(String parameter) {
        // Clears exactly the ids that were held when the command was built.
        NoUseStateTimebucketCache.clearCache(_timebucketIdList);
    }

    private List _timebucketIdList;
}
