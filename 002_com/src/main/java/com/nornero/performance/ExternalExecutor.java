/*
 * Runs an external check for a monitor and returns its result values, accepting only the
 * response-time and content-match result types. The static block resolves those two type ids once,
 * when the class loads; if resolving fails, the error is logged and _resultTypes stays null.
 * startExecuting checks the requested types against these ids, then passes query parameter 0 as a
 * string and query parameter 2 as an integer to executeAndCollect.
 */
package com.nornero.performance;

import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.performance.ResultValue;
import com.bratavik.server.performance.CommandExecutor;
import com.bratavik.server.performance.ExecutorHelper;
import com.bratavik.server.performance.PerformanceServerUtil;

import java.util.List;

public class ExternalExecutor extends CommandExecutor  {

    private static int[] _resultTypes;
	static {
		try {
			int result1 = ExecutorHelper.getId("EXECUTOR_RESPONSE_TIME");
			int result2 = ExecutorHelper.getId("EXECUTOR_CONTENT_MATCH");
			_resultTypes = new int[] {result1, result2};
		} catch (Exception x) {
			_logger.error(x);
		}
	}

    @Override
    public ResultValue[] startExecuting(IExecutorParameter params) {
        QueryParameter parameter = params.getQueryParameter();
        List resultTypeValues = params.getResultTypeValues();
        int monitorId = params.getMonitorId();
        int[] resultTypes = PerformanceServerUtil.getResultTypes(resultTypeValues);
        // Rejects the call when the requested result types fall outside this executor's category.
        if(!PerformanceServerUtil.isOurCategory(resultTypes, _resultTypes))
        	throw new IllegalArgumentException("No such result types " +resultTypes);
        // Query parameter 2 must parse as an int, else Integer.parseInt throws
        // NumberFormatException before anything runs.
        return executeAndCollect(resultTypeValues, resultTypes, monitorId,
        		parameter.get(0).toString(),
        		Integer.parseInt(String.valueOf(parameter.get(2))),
        		_resultTypes
        	);
    }
}
