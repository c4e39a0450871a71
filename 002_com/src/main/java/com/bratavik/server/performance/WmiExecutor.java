package com.bratavik.server.performance;

import com.nornero.performance.IExecutorParameter;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.performance.RemoteHost;
import com.bratavik.common.performance.ResultValue;
import com.bratavik.common.util.StringUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * This class is for WmiExecutor, it will use WMI vbscript to get the monitor
 * result
 * 
 */
public class WmiExecutor extends CommandExecutor {
	/**
	 * Result type ids this executor accepts. If the static lookup fails, this stays null and the
	 * ids stay 0.
	 */
	private static int[] _resultTypes;
	protected static int WMI_MATCH_COUNT;
	protected static int WMI_MATCH_RESULT;

	static {
		try {
			int r1 = ExecutorHelper.getId("WMI_RESPONSE_TIME");
			int r2 = ExecutorHelper.getId("WMI_CONTENT_MATCH");
			WMI_MATCH_COUNT = ExecutorHelper.getId("WMI_MATCH_COUNT");
			WMI_MATCH_RESULT = ExecutorHelper.getId("WMI_MATCH_RESULT");
			_resultTypes = new int[] { r1, r2, WMI_MATCH_COUNT, WMI_MATCH_RESULT };
		} catch (Exception e) {
			_logger.error(e);
		}
	}

	@Override
	public ResultValue[] startExecuting(IExecutorParameter executorParameter) {
		QueryParameter para = executorParameter.getQueryParameter();

		List resultTypeValues = executorParameter.getResultTypeValues();
		int monitorId = executorParameter.getMonitorId();
		int[] rt = PerformanceServerUtil.getResultTypes(resultTypeValues);

		// Rejects requests whose result types do not belong to the WMI set.
		if (!PerformanceServerUtil.isOurCategory(rt, _resultTypes)) {
			throw new IllegalArgumentException("No such result types "
					+ Arrays.toString(rt));
		}

		// get the host related objects pm_remote_host
		long hostId = Long.parseLong(para.get(0).toString());

		RemoteHost remoteHost = null;
		try {
			remoteHost = RemoteHostProcessor.getRemoteHostByHostId(hostId);
		} catch (Exception e) {
			_logger.error(e);
		}

		if (remoteHost == null) {
			throw new IllegalArgumentException(
					"Remote host is not found, please validate the pm_remote_host table");
		}

		String cmdString = buildCommandLine(para, remoteHost, monitorId);
		// Slot 0 holds the remote host id and slot 2 the timeout. A non-numeric value throws
		// NumberFormatException.
		int timeout = Integer.parseInt(para.get(2).toString());
		return executeAndCollect(resultTypeValues, rt, monitorId, cmdString,
				timeout, _resultTypes);
	}

	/**
	 * Builds the cscript command line: script, host, credentials, domain and
	 * the remaining script arguments.
	 */
	protected String buildCommandLine(QueryParameter parameter,
			RemoteHost remoteHost, int monitorId) {
		int mode = ExecutorHelper.getModeCode();
		StringBuffer cmd = new StringBuffer();
		cmd.append("%windir%\\system32\\cscript.exe //nologo "); // systemroot

		// script
		cmd.append(quoteArgument(parameter.get(1)));

		// server, domainName, user, password
		cmd.append(" ").append(quoteArgument(remoteHost.getHostName()));
		if (!CheckLocalHost.checkLocalHost(remoteHost.getHostName(), null)) {
			String user = remoteHost.getUser();
			if (user != null && user.trim().length() > 0) {
				cmd.append(" ").append(quoteArgument(user));
				cmd.append(" ").append(quoteArgument(remoteHost.getValue("password")));
			}
		}
		
		// A host without a domain_name value leaves domainName null, so no domain
		// argument is added.
		Object domainValue = remoteHost.getValue("domain_name");
		String domainName = domainValue == null ? null : domainValue.toString();
		if (domainName != null && domainName.trim().length() != 0) {
			cmd.append(" ").append(quoteArgument(domainName));
		}

		// add param of vbs
		for (int i = 3, n = parameter.getList().size(); i < n; i++) {
			Object argument = parameter.get(i);
			if (argument != null && argument.toString().trim().length() != 0) {
				cmd.append(" ").append(quoteArgument(argument));
			}
			if (mode != 0) {
				break;
			}
		}
		return cmd.toString();
	}

	/**
	 * Wraps a value in double quotes so that it stays one command line
	 * argument; double quotes inside the value are dropped.
	 */
	private static String quoteArgument(Object value) {
		return "\"" + String.valueOf(value).replace("\"", "") + "\"";
	}

	/**
	 * process the command output result
	 */
	@Override
	protected void processOutput(Map map, String result, String error) {
		map.put(WMI_MATCH_COUNT, QueryFactory.createResultValueObject(
				WMI_MATCH_COUNT, "N",
				Integer.valueOf(StringUtil.numOfTokens(result, "\n"))));
	}

}
