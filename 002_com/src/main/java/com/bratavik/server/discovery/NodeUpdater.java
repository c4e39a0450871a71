package com.bratavik.server.discovery;

import com.bratavik.common.discovery.NodeOption;

/**
 * An interface for updating the discovered node to DB.
 */
public interface NodeUpdater 
{
    /**
     * Notify the (re)discovered node to be updated to DB(usually).
     */
    public boolean update(NodeOption node);
}
