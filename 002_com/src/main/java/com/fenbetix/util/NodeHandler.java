package com.fenbetix.util;

/**
 * Interface for callbacks during tree traversal
 *
 */

public interface NodeHandler
  {
    /**
     * Called once for each visited node during a traversal.
     */
    public void handleNode(MibEntry node );
  }
