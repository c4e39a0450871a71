/*
 * Contract for a query executor: run a check described by an IExecutorParameter and return its
 * result values, remove temporary data by monitor id, give error text, and give a test-run timeout
 * for a query parameter.
 */
package com.nornero.performance;

import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.performance.ResultValue;

public interface IQueryExecutor {
    ResultValue[] startExecuting(IExecutorParameter parameter) throws Exception;
    void removeTemp(int monitorId);
    String getErrorText();
    int getTestrunTimeout(QueryParameter parameter);
}
