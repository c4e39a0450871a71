package com.bratavik.server.performance;

import com.bratavik.common.performance.RemoteHost;
import com.bratavik.common.util.AppUtil;
import com.bratavik.common.util.ProcessUtils;
import com.bratavik.common.util.RmiResponse;

import java.io.File;

/**
 * Management bean of the MSSQL monitor's dialogs: asks a Windows host (the remote host whose id
 * each operation takes) for its SQL Server instances, services, databases and query results by
 * running the mssql.vbs script through cscript, like Exchange does, and answers with the script's
 * output, or false and its error text.
 */
public class MSSql implements MSSqlMBean {

    public RmiResponse getExecResult(String query, String host, String user, String password, Long type) {
        return run(type, "exec", new String[] { host, query, user, password });
    }

    public RmiResponse getDatabases(String host, Long type) {
        return run(type, "databases", new String[] { host });
    }

    public RmiResponse getInstances(Long type) {
        return run(type, "instances", new String[0]);
    }

    public RmiResponse getServices(Long type) {
        return run(type, "services", new String[0]);
    }

    public RmiResponse getServiceState(String query, Long type) {
        return run(type, "servicestate", new String[] { query });
    }

    private static RmiResponse run(Long hostId, String operation, String[] arguments) {
        RmiResponse rsp = new RmiResponse();
        ProcessUtils.Result ret;
        try {
            RemoteHost rh = RemoteHostProcessor.getRemoteHostByHostId(hostId.longValue());
            StringBuffer command = new StringBuffer("%windir%\\system32\\cscript.exe //nologo ");
            command.append("\"").append(AppUtil.getAppHomeDirectory()).append(File.separator).append("scripts")
                    .append(File.separator).append("mssql.vbs\"");
            command.append(" ").append(Exchange.quoteArgument(operation)).append(" ").append(Exchange.quoteArgument(rh.getHostName()));
            for (int i = 0; i < arguments.length; i++) {
                command.append(" ").append(Exchange.quoteArgument(arguments[i]));
            }
            // Credentials are only passed for remote hosts
            if (!CheckLocalHost.checkLocalHost(rh.getHostName(), rsp)) {
                if (rsp.getValue() != null) {
                    return rsp;
                }
                command.append(" ").append(Exchange.quoteArgument(rh.getUser()));
                command.append(" ").append(Exchange.quoteArgument(String.valueOf(rh.getValue("password"))));
                Object domain = rh.getValue("domain_name");
                if (domain != null && domain.toString().length() != 0) {
                    command.append(" ").append(Exchange.quoteArgument(domain.toString()));
                }
            }
            String file = CommandExecutor.getExternalCmdFile("mssql" + operation);
            ret = ProcessUtils.exec(command.toString(), 10000, file);
            new File(file).delete();
        } catch (Exception ex) {
            rsp.setValue(Boolean.FALSE);
            rsp.setErrorMessage(ex.getMessage());
            return rsp;
        }
        if (!ret.isException() && ret.getExit() == 0) {
            rsp.setValue(ret.getResult());
        } else {
            rsp.setValue(Boolean.FALSE);
            rsp.setErrorMessage(ret.getResult());
        }
        return rsp;
    }
}
