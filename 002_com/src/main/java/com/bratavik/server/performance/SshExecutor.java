/*
 * Runs a command on a remote host over SSH and turns the outcome into result values for two result
 * types, response time and content match. startExecuting checks the requested types against this
 * executor's pair, unpacks host id, command and connection index from the query parameter list,
 * and passes them to executeSshQuery. That method looks up the remote host, times getSSHResult and
 * fills a map keyed by result type id, from which PerformanceServerUtil picks the required types.
 * getSSHResult borrows a connection from OpenConnectionsCache and removes it in its finally block
 * on every path.
 */
package com.bratavik.server.performance;

import com.jcraft.jsch.JSchException;
import com.nornero.performance.IExecutorParameter;
import com.nornero.performance.IQueryExecutor;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.performance.RemoteHost;
import com.bratavik.common.performance.ResultValue;
import com.bratavik.common.util.SshConnection;
import com.bratavik.common.util.SshConnection.AuthenticationException;
import com.bratavik.server.util.ServerBundle;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Performing an Ssh query.
 * The query is the command that is executed on the remote host through an SSH connection.
*/
public class SshExecutor extends AbstractExecutor implements IQueryExecutor {

	protected static Logger _logger = Logger.getLogger(SshExecutor.class.getName());

	/**
	 * Error codes parsed from ServerBundle messages; they are stored as the result value in place
	 * of command output when a call fails.
	 */
	private static final long SSH_AUTH_FAIL        = ServerBundle.getParsedMessage("SSH_AUTH_FAIL");
	private static final long SSH_IO_ERROR         = ServerBundle.getParsedMessage("SSH_IO_ERROR");
	private static final long SSH_UNKNOWN_ERROR    = ServerBundle.getParsedMessage("SSH_UNKNOWN_ERROR");
	private static final long SSH_ILLEGAL_COMMAND  = ServerBundle.getParsedMessage("SSH_ILLEGAL_COMMAND");

	/**
	 * Result type ids handled by this executor.
	 */
	private static int SSH_RESPONSE_TIME;
	private static int SSH_CONTENT_MATCH;
	protected static int[] RESULT_TYPES_1;
	static {
		// If either id lookup throws, the error is only logged, leaving both ids at zero and
		// RESULT_TYPES_1 null.
		try {
			SSH_RESPONSE_TIME = ExecutorHelper.getId("SSH_RESPONSE_TIME");
			SSH_CONTENT_MATCH = ExecutorHelper.getId("SSH_CONTENT_MATCH");
			RESULT_TYPES_1 = new int[] { SSH_RESPONSE_TIME, SSH_CONTENT_MATCH };
		} catch (Exception e) {
			_logger.error(e);
		}
	}

	/**
	 * Queries Ssh, gets a result, and make that the subject of method return.
	 * @return Set of ResultValue objects.
	 */
	@Override
	public ResultValue[] startExecuting(IExecutorParameter argExecuteParam){
		QueryParameter queryParam = argExecuteParam.getQueryParameter();
		List rtypeList = argExecuteParam.getResultTypeValues();
		int[] requiredRtypes = PerformanceServerUtil.getResultTypes(rtypeList);
		if(PerformanceServerUtil.isOurCategory(requiredRtypes, RESULT_TYPES_1)){
			// The query list must hold host id, command and connection index at positions 0, 1 and
			// 2; each is parsed from its toString, so a non-numeric id or index throws
			// NumberFormatException.
			List queryData = queryParam.getList();
			return executeSshQuery(Long.parseLong(queryData.get(0).toString()), queryData.get(1).toString(), Integer.parseInt(queryData.get(2).toString()), requiredRtypes, rtypeList, argExecuteParam.getMonitorId());
		}else{
			// When isOurCategory rejects the requested ids, the call fails with the ids listed in
			// the message.
			throw new IllegalArgumentException("No such result types " + Arrays.toString(requiredRtypes));
		}
	}

	/**
	 * Ssh query execution processing.
	 */
	private ResultValue[] executeSshQuery(long argHostId, String argQuery, int argConnectionIndex, int[] argRequiredRtypes, List argResultTypeValues, int argScheduleId) {
		ResultValue resultVal;
		Map tmpResultMap = new HashMap();
		int _mode = ExecutorHelper.getModeCode();
		RemoteHost remoteHost = null;
		// A failed lookup is logged and treated like a missing host, which the null check below
		// turns into IllegalArgumentException.
		try {
			remoteHost = RemoteHostProcessor.getRemoteHostByHostId(argHostId);
		} catch (Exception e) {
			_logger.error(e);
		}
		if(remoteHost == null)
			throw new IllegalArgumentException("SSH remote host is not found, please validate the pm_remote_host table");
		// Start time is taken before getSSHResult, so response time covers getting the connection
		// as well as running the command.
		long startTime = System.currentTimeMillis();
		resultVal = getSSHResult(argConnectionIndex, remoteHost, argQuery.trim(), argScheduleId);

		if(resultVal.isNormal()){
			// On success the output goes to putResults with the requested result type values under
			// the content-match id, and response time is the elapsed milliseconds with state N.
			PerformanceServerUtil.putResults(tmpResultMap, (String) resultVal.getValue(), argResultTypeValues, SSH_CONTENT_MATCH);
			tmpResultMap.put(SSH_RESPONSE_TIME, QueryFactory.createResultValueObject(SSH_RESPONSE_TIME,
					"N", (System.currentTimeMillis() - startTime)));
			if(_mode == 0){
				return PerformanceServerUtil.getResultValues(argRequiredRtypes, tmpResultMap);
			}
		}
		// Dynamic errors are set by getSSHResult when a command ran but failed; response time then
		// reports an unknown error carrying the stderr text.
		if(resultVal.isDynamicError()){
			tmpResultMap.put(SSH_RESPONSE_TIME, QueryFactory.createResultValueObject(SSH_RESPONSE_TIME,
					"E", SSH_UNKNOWN_ERROR, resultVal.getErrorUnknownMessage(), true));
			if(_mode != 0){
				tmpResultMap.put(SSH_RESPONSE_TIME, QueryFactory.createResultValueObject(SSH_RESPONSE_TIME,
						resultVal.getResultState(), resultVal.getValue()));
			}
		}else{
			tmpResultMap.put(SSH_RESPONSE_TIME, QueryFactory.createResultValueObject(SSH_RESPONSE_TIME,
					resultVal.getResultState(), resultVal.getValue()));
		}
		// The raw result is reused as the content-match value after its type is reset, so its
		// state and value reach the caller unchanged.
		resultVal.setResultType(SSH_CONTENT_MATCH);
		tmpResultMap.put(SSH_CONTENT_MATCH, resultVal);
		return PerformanceServerUtil.getResultValues(argRequiredRtypes, tmpResultMap);
	}

  /**
   * Executes a command on the remote host through a cached SSH connection and
   * turns the exit code and output into a result value.
   *
   * @param connectionIndex Connection parameter.
   * @param remoteHost      The remote host to connect to.
   * @param reqMessage      The command to execute.
   * @param monitorId       Monitor identifier.
   * @return result value information.
   */
  public ResultValue getSSHResult(int connectionIndex, RemoteHost remoteHost, String reqMessage, int monitorId) {
    ResultValue resultValue = QueryFactory.createResultValueObject();
		int _mode = ExecutorHelper.getModeCode();
		SshConnection sshConnection = null;
    try {
    	try {
    		// An authentication failure is reported as an error value rather than thrown; the
    		// finally block still removes the connection entry.
    		sshConnection = (SshConnection) OpenConnectionsCache.getConnection(remoteHost, connectionIndex, monitorId);
    	} catch (AuthenticationException e) {
    		_logger.warn("SSH authentication failed.");
    		resultValue.setResultState("E");
    		resultValue.setValue(SSH_AUTH_FAIL);
    		return resultValue;
    	}
        // Runs the command, then reads the stdout and stderr that this call captured.
        int exitCode = sshConnection.execute(reqMessage);
        String data = sshConnection.getStdoutRet();
        String message = sshConnection.getStderrRet();
        // Exit code 0 gives state N with stdout as the value, stripped of terminal emulation
        // characters when it is non-empty.
        if(exitCode == 0){
           resultValue.setResultState("N");
           if(data.length() > 0){
              data = PerformanceServerUtil.removeTerminalEmulationCharacters(data);
           }
           resultValue.setValue(data);
           if(_mode == 0){
              return resultValue;
           }
        }
        if(exitCode == 127){
           /* 127   Command not found.
            126   Command cannot execute a binary file that is not executable. */
           resultValue.setResultState("E");
           resultValue.setValue(SSH_ILLEGAL_COMMAND);
           if(_mode == 0){
              return resultValue;
           }
        }
        // Any other exit code ends here as an unknown error with stderr attached and flagged
        // dynamic, which executeSshQuery uses to attach the message to response time.
        resultValue.setResultState("E");
        resultValue.setValue(SSH_UNKNOWN_ERROR);
        resultValue.setErrorUnknownMessage(message);
        resultValue.setDynamicError(true);
    } catch (IOException e) {
    	_logger.warn("Get ssh result error occurred");
        _errorbuf.append(e);
    	resultValue.setResultState("E");
    	resultValue.setValue(SSH_IO_ERROR);
    } catch (JSchException e) {
    	_logger.warn("Can't connect to the ssh server");
    	_errorbuf.append(e);
    	resultValue.setResultState("E");
    	resultValue.setValue(SSH_IO_ERROR);
    } catch (Exception e) {
    	_logger.warn("Get ssh result error occurred", e);
    	_errorbuf.append(e);
    	resultValue.setResultState("E");
    	resultValue.setValue(SSH_UNKNOWN_ERROR);
    } finally {
    	// The connection entry for this host and monitor is removed on every path, including the
    	// early return after an authentication failure.
    	OpenConnectionsCache.removeConnection(remoteHost, monitorId, false);
    }
    return resultValue;
  }
}
