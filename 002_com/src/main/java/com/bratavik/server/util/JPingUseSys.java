/*
 * Pings a host once by running the system ping command and parsing its output. doPing checks that
 * the target is a single argument, builds a Windows or non-Windows command string, runs it with
 * Runtime.exec, reads standard output in parseRtt and destroys any started process. The result is
 * the round-trip time in whole milliseconds, or -1 when the host is rejected, the output is empty,
 * no reply is seen, no time is found, or one of the three caught exceptions is logged.
 */
package com.bratavik.server.util;

import com.bratavik.common.util.AppUtil;
import com.bratavik.common.util.StreamUtils;
import com.bratavik.common.util.StringUtil;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

class JPingUseSys {

    private final static Logger _logger = Logger.getLogger(JPingUseSys.class.getName());

    private static final boolean _isWindows = AppUtil.isWindows();

    static boolean _isOsX = AppUtil.isOsX();

    private JPingUseSys() { }

    public static int doPing(String ip, int timeout, boolean isBroadcast) {

        // Runtime.exec(String) splits the command on whitespace, so rejecting whitespace and a
        // leading '-' keeps the target from becoming extra arguments or being read as a ping
        // option.
        if (!isHostArgument(ip)) {
            return -1;
        }

        String key = MBeanUtil.getKey();
        String command;
        if (_isWindows) {
            command = buildWindowsPingCommand(ip, timeout);
            if (key == null) {
                command = buildPingCommand(ip, timeout, isBroadcast);
            }
        } else {
            command = buildPingCommand(ip, timeout, isBroadcast);
        }

        int rtt = -1;
        Process process = null;
        try {
            // 执行cmd命令
            process = Runtime.getRuntime().exec(command);
            // 分析返回
            rtt = parseRtt(ip, process);
        } catch (IOException e) {
            _logger.error(e);
        } catch (StringIndexOutOfBoundsException e) {
            _logger.error(e);
        } catch (NumberFormatException e) {
            _logger.error(e);
        } finally {
            // Stops a ping that is still running, for example after an exception while its output
            // was being read.
            if (process != null) {
                process.destroy();
            }
        }
        return rtt;
    }

    /**
     * 目标须为单个参数：非空、不以"-"开头、不含空白
     * @param host String
     * @return boolean
     */
    private static boolean isHostArgument(String host) {
        if (host == null || host.length() == 0 || host.charAt(0) == '-') {
            return false;
        }
        for (int i = 0; i < host.length(); i++) {
            if (Character.isWhitespace(host.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 构建windows系统固定为该格式
     * @param ip String
     * @param timeout int
     * @return String
     */
    private static String buildWindowsPingCommand(String ip, int timeout) {
        StringBuffer command = new StringBuffer("ping");
        if (timeout <= 0) {
            timeout = 1000; // 1 sec
        }
        command.append(" -n 1 "); // send only one ping request
        command.append(" -w ");
        command.append(timeout);
        command.append(" ");
        command.append(ip);
        return command.toString();
    }

    /**
     * 构建非window的系统命令
     * @param ip String
     * @param timeout int
     * @return String
     */
    private static String buildPingCommand(String ip, int timeout, boolean localBroadcast) {
        String key = MBeanUtil.getKey();
        StringBuffer command = new StringBuffer("ping");
        // 超时由毫秒换算为秒
        if (timeout <= 0) {
            timeout = 1;
            if (key == null) {
                timeout /= 1000;
            }
        } else {
            // Integer division from milliseconds to whole seconds, e.g. 1500 becomes 1 and 800
            // becomes 0.
            timeout /= 1000;
        }

        if (localBroadcast) {
            command.append(" -b ");
        }

        command.append(" -c 1 ");

        // 时间
        if (_isOsX) {
            command.append(" -t ");
            if (key == null) {
                command.append(" -w ");
            }
        } else {
            command.append(" -w ");
        }

        command.append(timeout);
        command.append(" ");
        command.append(ip);

        return command.toString();
    }

    private static int parseRtt(String ip, Process process) throws IOException {
        int rtt = -1;
        String result = StreamUtils.getInput(process.getInputStream());
        if (result == null || result.length() == 0) {
            return -1;
        }

        // 分析ping指令返回的结果串：
        // 目标为ip地址时，应答中须包含"ip:"，否则视为主机没有响应
        if (StringUtil.isIp(ip) &&
                result.indexOf(ip + ":") < 0) {
            return -1; /* 主机没有响应 */
        }

        // rtt位于"="或"<"之后、"ms"之前
        String timeRegex = "(.*[=<])([0-9\\.]+)(\\s*ms.*)";
        Pattern p = Pattern.compile(timeRegex);
        Matcher m = null;
        m = p.matcher(result);
        if (m.find()) {
            rtt = (int) Float.parseFloat(m.group(2).trim());
        }
        return rtt;
    }

}
