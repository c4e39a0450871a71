/*
 * Runs a query script through the Windows cscript host by way of WmiExecutor, which calls
 * buildCommandLine and expandVariables. The command line holds the script from parameter 1, the
 * quoted host name, the parameters from index 3 onward, and the user, password and domain for
 * hosts that are not local.
 */
package com.bratavik.server.performance;

import com.nornero.performance.IExecutorParameter;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.performance.RemoteHost;
import com.bratavik.common.performance.ResultValue;
import com.bratavik.common.util.AppUtil;
import com.bratavik.common.util.StringUtil;

public class MSSQLExecutor extends WmiExecutor {

    /**
     * @see IQueryExecutor#startExecuting
     */
    @Override
    public ResultValue[] startExecuting(IExecutorParameter parameter) {
        return super.startExecuting(parameter);
    }

    @Override
    protected String buildCommandLine(QueryParameter queryParameter,
            RemoteHost remoteHost, int scheduleId) {
        StringBuffer commandLine = new StringBuffer(128);
        commandLine.append("%windir%\\system32\\cscript.exe //nologo ");
        final int MODE = ExecutorHelper.getMode();
        commandLine.append(queryParameter.get(1).toString());
        // Each argument is wrapped in double quotes after its own quotes are removed. For example,
        // host db1 with parameter 3 "a" gives cscript.exe //nologo script "db1" "a". Parameter 2
        // is not added.
        commandLine.append(" \"").append(quoteArgument(remoteHost.getHostName())).append("\"");
        for (int i = 3, k = queryParameter.size(); i != k; i++) {
            commandLine.append(" \"").append(quoteArgument(queryParameter.get(i).toString())).append("\"");
            if (MODE != 0) {
                return commandLine.toString();
            }
        }
        // Credentials are only passed for remote hosts
        if (!CheckLocalHost.checkLocalHost(remoteHost.getHostName(), null)) {
            commandLine.append(" \"").append(quoteArgument(remoteHost.getUser())).append("\"");
            commandLine.append(" \"").append(quoteArgument(remoteHost.getValue("password"))).
                    append("\"");
            Object domain = remoteHost.getValue("domain_name");
            // An empty or missing domain is left off, so the script receives only the user and the
            // password.
            if (domain != null && String.valueOf(domain).length() != 0) {
                commandLine.append(" \"").append(quoteArgument(domain)).
                        append("\"");
            }
        }

        return commandLine.toString();
    }

    /**
     * Returns the text of a quoted script argument; cscript cannot receive
     * double quotes inside an argument, so they are left out.
     */
    private static String quoteArgument(Object value) {
        return String.valueOf(value).replace("\"", "");
    }

    @Override
    protected String expandVariables(String str) {
        // Only $appDir is replaced, with the application home directory; any other text passes
        // through unchanged.
        str = StringUtil.replaceString(str, "$appDir",
                AppUtil.getAppHomeDirectory());
        return str;
    }

}
