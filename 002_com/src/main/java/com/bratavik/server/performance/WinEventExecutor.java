package com.bratavik.server.performance;

import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.performance.RemoteHost;
import com.bratavik.server.msp.Command;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * This class is for WinEventExecutor, it will use WMI vbscript to get the
 * monitor result
 * 
 */
public class WinEventExecutor extends WmiExecutor {

	/**
	 * Builds the cscript command line with the event log switches and filters.
	 */
	@Override
	protected String buildCommandLine(QueryParameter parameter,
			RemoteHost remoteHost, int monitorId) {
		StringBuffer cmd = new StringBuffer();
		cmd.append("%windir%\\system32\\cscript.exe //nologo "); // systemroot

		// script
		cmd.append(quoteArgument(parameter.get(1)));

		// optional switches
		int mode = ExecutorHelper.getModeCode();
		cmd.append(" /V ");
		cmd.append(" /s ").append(quoteArgument(remoteHost.getHostName()));// server

		String user = remoteHost.getUser();
		if (user != null && user.length() > 0) {
			cmd.append(" /u ");

			// add domain name before user
			String account = user;
			// A missing domain_name value is treated as an empty domain name.
			Object domainObj = remoteHost.getValue("domain_name");
			String domainName = domainObj == null ? "" : domainObj.toString();
			if (domainName.length() != 0) {
				account = domainName + "\\" + user;
			}

			cmd.append(quoteArgument(account));
			Object passObj = remoteHost.getValue("password");
			if (passObj != null) {
				String password = passObj.toString();
				if (password.length() > 0) {
					cmd.append(" /p ").append(quoteArgument(password));
				}
			}
		}

		String eventlog = parameter.get(3).toString();
		// For USER_DEFINED_LOG, the log name is taken from slot 10 instead of slot 3.
		if (!"USER_DEFINED_LOG".equalsIgnoreCase(eventlog)) {
			cmd.append(" /l ").append(quoteArgument(eventlog));
			if (mode != 0) {
				Command.setCachedIds(new int[1]);
				cmd.append(" /l ").append(quoteArgument(parameter.get(10)));
			}
		} else {
			cmd.append(" /l ").append(quoteArgument(parameter.get(10)));
		}

		String eventType = parameter.get(4).toString();
		// "*" adds no type filter. WARNING_OR_ERROR becomes a two-type OR filter.
		if (!eventType.equalsIgnoreCase("*")) {
			if (eventType.equalsIgnoreCase("WARNING_OR_ERROR")) {
				cmd.append(" /fi \"type eq warning or type eq error\"");
				if (mode != 0) {
					cmd.append(" /fi ").append(quoteArgument("type eq " + eventType));
				}
			} else {
				cmd.append(" /fi ").append(quoteArgument("type eq " + eventType));
			}
		}

		String source = parameter.get(5).toString();
		if (source.length() > 0) {
			cmd.append(" /fi ").append(quoteArgument("source eq " + source));
		}

		String category = parameter.get(6).toString();
		if (category.length() > 0) {
			cmd.append(" /fi ").append(quoteArgument("category eq " + category));
		}

		String id = parameter.get(7).toString();
		if (id.length() > 0) {
			cmd.append(" /fi ").append(quoteArgument("id eq " + id));
		}

		String user1 = parameter.get(8).toString();
		if (user1.length() > 0) {
			cmd.append(" /fi ").append(quoteArgument("user eq " + user1));
		}

		String computer = parameter.get(9).toString();
		if (computer.length() > 0) {
			cmd.append(" /fi ").append(quoteArgument("computer eq " + computer));
		}

		// add over filter for last mins period
		final Monitor monitor = MonitorCache.getMonitor(monitorId);
		final SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		// Only events newer than now minus the monitor period are counted. For example, a period
		// of 300000 ms looks back five minutes. Times use the server's local clock in
		// yyyyMMddHHmmss form with the .000000 suffix appended.
		final long time = System.currentTimeMillis() - monitor.getPeriod();
		cmd.append(" /fi \"datetime gt ").append(df.format(new Date(time)))
				.append(".000000").append("\"");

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
		int pos = result.indexOf("Count:");
		int count = 0;
		if (pos != -1) {
			try {
				count = Integer.parseInt(result.substring(
						pos + "Count:".length(), result.length()).trim());
			} catch (Exception e) {
			}
		}
		map.put(WMI_MATCH_COUNT, QueryFactory.createResultValueObject(
				WMI_MATCH_COUNT, "N", Integer.valueOf(count)));
	}

}
