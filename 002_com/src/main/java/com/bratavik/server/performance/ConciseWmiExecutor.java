/*
 * Builds cscript command lines for WMI queries against a remote host and runs them through
 * ProcessUtils, reusing CommandExecutor's temp-script path. getResult and getProperties both look
 * up the host, build a command with the host arguments and expanded variables, then execute it.
 * executeScript replaces the output of any failed run with a localized error message chosen from
 * the exit code.
 */
package com.bratavik.server.performance;

import com.fenbetix.util.MessageParser;
import com.nornero.performance.CommandVarProcessor;
import com.nornero.performance.IExecutorParameter;
import com.bratavik.common.performance.RemoteHost;
import com.bratavik.common.util.AppUtil;
import com.bratavik.common.util.ProcessUtils;
import com.bratavik.common.util.WizardMonitorUtil;
import com.bratavik.server.util.ServerBundle;

import java.io.File;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class ConciseWmiExecutor {
	protected static Logger _logger = Logger.getLogger(ConciseWmiExecutor.class
			.getName());
	
	private String buildCommand(RemoteHost host, String queryExprs) {
		StringBuffer cmd = new StringBuffer();
		cmd.append("%windir%\\system32\\cscript.exe //nologo ");
		cmd.append(queryExprs);
		appendHostArgs(cmd, host);

		Map vars = new HashMap();
		vars.put("appDir", AppUtil.getAppHomeDirectory());
		return MessageParser.parseMessage(cmd.toString(), CommandVarProcessor
				.getVars(vars));
	}

	/**
	 * Lookup errors are logged and end in the same IllegalArgumentException as a missing host, so
	 * callers never get null.
	 */
	private RemoteHost getRemoteHost(long hostId) {
		RemoteHost host = null;
		try {
			host = RemoteHostProcessor.getRemoteHostByHostId(hostId);
		} catch (SQLException e) {
			_logger.error(e.getMessage(), e);
		}
		if (host == null) {
			throw new IllegalArgumentException(
					"Remote host is not found, please validate the pm_remote_host table");
		}
		return host;
	}

	private ProcessUtils.Result executeScript(String command, int timeout,
			String threadID) {
		ProcessUtils.Result result = ProcessUtils.exec(command, timeout,
				CommandExecutor.getExternalCmdFile(String.valueOf(threadID)));
		// The temp script is deleted before the exit code is examined, whatever the outcome.
		deleteTempFile(threadID);
		String errorMessage = null;
		int exit = result.getExit();
		
		// A failure to launch the process takes priority over the exit code.
		if (result.isException()) {
			result
					.setResult(ServerBundle.getMessage(ServerBundle
							.getMessage("EXECUTOR_IO_ERROR")));
			return result;
		} else if (exit == 0) {
			return result;
		} else if (exit == 1) {
			errorMessage = ServerBundle
					.getMessage("EXECUTOR_WRONG_NUM_OF_ARGUMENTS");
		} else if (exit == 127) {

			errorMessage = ServerBundle.getMessage("EXECUTOR_ILLEGAL_COMMAND");
		} else if (((-2147217405 == exit))
				|| ((-2147024891 == exit))) {
			// Either of these two codes maps to the access-denied message.
			errorMessage = ServerBundle.getMessage("EXECUTOR_ACCESS_DENIED");
		}

		else if (exit == -2147217308) {
			errorMessage = ServerBundle.getMessage("EXECUTOR_LOCAL_CONN_AUTH");
		}

		else if (exit == -2147023174) {
			errorMessage = ServerBundle
					.getMessage("EXECUTOR_RPC_SERVER_UNAVAILABLE");
		}

		else if (exit == 10) {
			// Exit 10 maps to the same RPC-unavailable message as the code above.
			errorMessage = ServerBundle.getMessage("EXECUTOR_RPC_SERVER_UNAVAILABLE");
		} else if (exit == 612345) {
			errorMessage = ServerBundle
					.getMessage("EXECUTOR_COMMAND_TIMED_OUT");
		} else {
			// Unmapped codes are logged at info level before the generic message is used.
			_logger.info("WMI exit code:" + exit);
			errorMessage = ServerBundle
					.getMessage("EXECUTOR_UNKNOWN_ERROR_CODE");
		}

		// On any failure the command output is replaced by the message, so callers read error text
		// from the result instead of the script output.
		result.setResult(ServerBundle.getMessage(errorMessage));
		return result;
	}

	private void deleteTempFile(String threadID) {
		// This is the same path ProcessUtils.exec was given, so this removes the script just run.
		String filepath = CommandExecutor.getExternalCmdFile(threadID);
		File file = new File(filepath);
		if (file.exists()) {
			file.delete();
		}
	}

	public ProcessUtils.Result getResult(String command, long hostId,
			int timeout, String threadID) {
		String cmd = buildCommand(getRemoteHost(hostId), command);
		return executeScript(cmd, timeout, threadID);
	}

	public ProcessUtils.Result getProperties(String command, long hostId,
			int timeout, String threadID) {

		RemoteHost host = getRemoteHost(hostId);
		String cmd = getPropertiesCommand(host, command);
		return executeScript(cmd, timeout, threadID);

	}

	public String getPropertiesCommand(RemoteHost host, String className) {
		StringBuffer cmd = new StringBuffer();
		cmd.append("%windir%\\system32\\cscript.exe //nologo ");
		cmd.append(WizardMonitorUtil.WMI_GET_PROPERTIES_FILE_PATH);
		// The class name is quoted so that a name with spaces stays one argument.
		cmd.append(" \"").append(className).append("\"");
		appendHostArgs(cmd, host);

		Map vars = new HashMap();
		vars.put("appDir", AppUtil.getAppHomeDirectory());
		return MessageParser.parseMessage(cmd.toString(), CommandVarProcessor
				.getVars(vars));

	}

	/**
	 * Appends quoted arguments: for host srv1, user u, password p and domain D it adds "srv1" "u"
	 * "p" "D"; if srv1 is the local host or the user is blank, only "srv1" "D" is added.
	 */
	private void appendHostArgs(StringBuffer cmd, RemoteHost host) {
		cmd.append(" \"").append(host.getHostName()).append("\"");
		// credentials are only passed for remote hosts
		if (!CheckLocalHost.checkLocalHost(host.getHostName(), null)) {
			String user = host.getUser();
			if (user != null && user.trim().length() > 0) {
				cmd.append(" \"").append(user).append("\"");
				cmd.append(" \"").append(host.getValue("password"))
						.append("\"");
			}
		}
		Object domainName = host.getValue("domain_name");
		if (domainName != null && 0 != String.valueOf(domainName).trim().length()) {
			cmd.append(" \"").append(String.valueOf(domainName)).append("\"");
		}

	}

	public Object[] startExecuting(IExecutorParameter parameter)
			throws Exception {
		return new Object[0];
	}
}
