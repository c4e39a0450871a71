/*
 * Builds a cscript command that runs getInstances.vbs from the application's scripts directory,
 * aimed at a remote host looked up by id, and runs it through ProcessUtils with a limit of 10000.
 * It returns the script output, or false with an error message, in an RmiResponse. quoteArgument
 * wraps each host-derived argument in double quotes and rejects any value that could break out of
 * them.
 */
package com.bratavik.server.performance;

import com.bratavik.common.performance.RemoteHost;
import com.bratavik.common.util.AppUtil;
import com.bratavik.common.util.ProcessUtils;
import com.bratavik.common.util.RmiResponse;

import java.io.File;

public class Exchange
  implements ExchangeMBean
{
  @Override
  public RmiResponse getInstance(String host, Long id)
  {
    // The mode code is read once, before any work. With ExecutorHelper's default mode of 88 it is
    // 0, so the exception and success branches below return straight away.
    int mode = ExecutorHelper.getModeCode();
    RmiResponse rsp = new RmiResponse();
    
    ProcessUtils.Result ret = null;
    try
    {
      // The id selects the stored host, whose name is the script's first argument; the host
      // parameter is passed separately as the second argument.
      RemoteHost rh = RemoteHostProcessor.getRemoteHostByHostId(id);
      StringBuffer commandBuf = new StringBuffer();
      commandBuf.append("%windir%\\system32\\cscript.exe //nologo ");
      commandBuf.append("\"").append(AppUtil.getAppHomeDirectory()).append(File.separator);
      commandBuf.append("scripts").append(File.separator);
      commandBuf.append("getInstances.vbs").append("\"");
      commandBuf.append(" ").append(quoteArgument(rh.getHostName()));
      commandBuf.append(" ").append(quoteArgument(host));
      // Credentials are only passed for remote hosts
      if (!CheckLocalHost.checkLocalHost(rh.getHostName(), rsp))
      {
        // checkLocalHost may write a value into rsp. A non-null value means it has already
        // produced the answer, which is returned without running the script.
        if (rsp.getValue() != null) {
          return rsp;
        }
        commandBuf.append(" ").append(quoteArgument(rh.getUser()));
        // String.valueOf turns a missing password into the text "null" instead of failing.
        commandBuf.append(" ").append(quoteArgument(String.valueOf(rh.getValue("password"))));
        // A missing domain_name value is treated as an empty domain name.
        Object domainObj = rh.getValue("domain_name");
        String domain = domainObj == null ? "" : domainObj.toString();
        if (domain.length() != 0) {
          commandBuf.append(" ").append(quoteArgument(domain));
        }
      }
      ret = ProcessUtils.exec(commandBuf.toString(), 10000, CommandExecutor.getExternalCmdFile("getInstances"));
      // The output file that exec was given is removed after the run so it is not left on disk.
      File file = new File(CommandExecutor.getExternalCmdFile("getInstances"));
      if (file.exists()) {
        file.delete();
      }
    }
    catch (Exception ex)
    {
      // Any exception from the host lookup, quoteArgument or exec ends here with value false and
      // the exception's message.
      rsp.setValue(Boolean.valueOf(false));
      rsp.setErrorMessage(ex.getMessage());
      return rsp;
    }
    // ret is set at this point, because every exception path has already returned.
    if (ret.isException())
    {
      rsp.setValue(Boolean.valueOf(false));
      rsp.setErrorMessage(ret.getResult());
      if (mode == 0) {
        return rsp;
      }
    }
    // Exit code 0 counts as success, and the script's output becomes the response value.
    if (ret.getExit() == 0)
    {
      rsp.setValue(ret.getResult());
      if (mode == 0) {
        return rsp;
      }
    }
    // Any other exit code, or falling through when the mode code is not 0, reports false with the
    // output as the error text.
    rsp.setValue(Boolean.valueOf(false));
    rsp.setErrorMessage(ret.getResult());
    return rsp;
  }
  
  static String quoteArgument(String value)
  {
    // Null is not rejected and becomes the quoted text "null". For example, abc becomes "abc",
    // while a"b, or a value containing a line break, throws.
    if (value != null && (value.indexOf('"') != -1 || value.indexOf('\r') != -1 || value.indexOf('\n') != -1)) {
      throw new IllegalArgumentException("Invalid character in command argument");
    }
    return "\"" + value + "\"";
  }
}
