/*
 * Base for query executors: holds an error-text buffer that subclasses append to, a no-op temp
 * cleanup, and a fixed test-run timeout.
 */
package com.bratavik.server.performance;

import com.nornero.performance.IQueryExecutor;
import com.bratavik.common.performance.QueryParameter;

/**
 * Base class for query executors.
 */
public abstract class AbstractExecutor implements IQueryExecutor{
    /**
     * Read back whole by getErrorText and never cleared here.
     */
    protected StringBuffer _errorbuf = new StringBuffer();

    /**
     * no-op.
     * @see com.nornero.performance.IQueryExecutor#removeTemp(int)
     */
    public void removeTemp(int id){

    }    
    
    /**
     * @see com.nornero.performance.IQueryExecutor#getErrorText()
     */
    public String getErrorText() {
        return _errorbuf.toString();
    }
    
    /**
     * default 120000ms
     */
    public int getTestrunTimeout(QueryParameter qp){
        // Same value for every parameter; subclasses override it to vary the timeout.
        return 120000;
    }    
}
