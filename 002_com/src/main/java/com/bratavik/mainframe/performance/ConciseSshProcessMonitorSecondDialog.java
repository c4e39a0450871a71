/*
 * Runs the second step of an SSH process monitor. It switches the threshold condition to EXCLUDE
 * and renders each test-run result as HTML. formatResult writes one section per result entry. For
 * a normal value it calls getRunningProcess, which scans the ps output line by line for the
 * process name typed in the pane and shows each matching line's columns as a table. The column
 * layout depends on whether the monitor name contains "Linux".
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.performance.MonitorHelper;
import com.bratavik.common.performance.MonitorTestRun;
import com.bratavik.common.performance.ResultValue;
import com.bratavik.common.util.NameValuePair;
import com.bratavik.common.util.monitor.Snippet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

public class ConciseSshProcessMonitorSecondDialog extends ConciseSshMonitorSecondDialog{
    private WmiProcessMonitorPane _processMonitorPane;
    /**
     * Name is the OS entry plus "_process"; value is the ps command.
     */
    private NameValuePair _monitor2command;
    
    public ConciseSshProcessMonitorSecondDialog(boolean modal, DevicesMonitorPane factoryPane, DefaultTableModel tableModel, long hostId, int timeout, String firstDeviceName, NameValuePair monitor2command){
        super(modal, fromBundle("Title_ssh_process_util"), factoryPane, tableModel, hostId, timeout, firstDeviceName, monitor2command);
        _monitor2command = monitor2command;
        _processMonitorPane = (WmiProcessMonitorPane) factoryPane;
        // Runs after the base constructor has set BELOW, so EXCLUDE is the condition that remains.
        _processMonitorPane.setThresholdCondition(DialogConstants.EXCLUDE);
    }
    
    private static String fromBundle(String key) {
        return NbBundle.getMessage(ConciseSshProcessMonitorSecondDialog.class, key);
    }
    
    @Override
    protected String getQueryResultString(){
        return fromBundle("process_state_result");
    }
    
    @Override
    protected void formatResult(StringBuffer buff,MonitorTestRun testRun){
        String processName = _processMonitorPane.getThresholdResult();
        Map values = testRun.getResultMap();
        for (Iterator it = values.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            Integer key = (Integer) entry.getKey();
            ResultValue value = (ResultValue) entry.getValue();
            String name = MonitorHelper.getConstantLocaleName(key);
            // Error results show the error text. Normal results show the parsed process table, and
            // unknown results show their message. A result in any other state prints only its
            // heading.
            if (value.isError()) {
                buff.append("<b>").append(Snippet.getBundledString("errormessage")).append(" ( ").append(name).append(" ) ").append(":").append("</b>").append("<br>");
                buff.append(value.getErrorUnknownMessage());
            } else {
                buff.append("<b>").append("Processes state").append(" ").append(name).append(" :").append("</b>").append("<br>");        
                if (value.isNormal()) {
                    String result = getRunningProcess(value.getValue().toString(), processName);    
                    buff.append("<table><tr><td><pre>").append(result).append("</pre></table>");        
                } else if(value.isUnknown()){
                    buff.append(value.getErrorUnknownMessage());    
                }
            }
            buff.append("<p>");
        }
        // The test run's overall error text follows all per-result sections.
        buff.append("<p>").append(testRun.getErrorText());
        buff.append("<br>");
    }
    
    /**
     * Splits the output on newlines and tests each trimmed line for the process name as a plain
     * substring. A name such as "ssh" therefore also matches "sshd" lines, and each matching line
     * gets its own table. The stopped message appears only when no line matched.
     */
    private String getRunningProcess(String value, String processName){
        StringBuffer buff = new StringBuffer();
        StringTokenizer tk = new StringTokenizer(value, "\n");
        boolean isRunning = false;
        while(tk.hasMoreTokens()){
            String token = tk.nextToken().trim();
            
            boolean find = token.indexOf(processName) >= 0;
            if(find){
                isRunning = true;
                // Case-sensitive search of the monitor name, repeated for each matching line.
                boolean isLinux = Pattern.compile("Linux").matcher((String) _monitor2command.getName()).find();
                List<String> processAttribute = new ArrayList<String>();
                // Linux "ps aux" has 10 columns before COMMAND, Solaris "ps -ef" has 7
                int max = 7;
                if(isLinux){
                    max = 10;
                }
                for(int i = 0; i < max; i++){
                    // Each pass cuts off the first space-separated field, and trim collapses runs
                    // of spaces. A matched line needs more than max fields; otherwise indexOf
                    // returns -1 and substring throws. Example Linux line "root 1 0.0 0.1 1000 500
                    // ? Ss 10:00 0:01 /sbin/init" gives fields 0 to 9, and "/sbin/init" is left
                    // over as index 10.
                    int index = token.indexOf(" ");
                    String field = token.substring(0, index);
                    token = token.substring(index).trim();
                    // Example: "root 100 1 0 Jan 05 ? 0:01 /usr/sbin/cron" gives field 4 as "Jan
                    // 05", TTY "?", TIME "0:01" and command "/usr/sbin/cron" at index 7.
                    if(!isLinux && i == 4 && !Character.isDigit(field.charAt(0))){
                        // A Solaris STIME from an earlier day is "Mon dd" and spans two fields
                        index = token.indexOf(" ");
                        field = field + " " + token.substring(0, index);
                        token = token.substring(index).trim();
                    }
                    processAttribute.add(field);
                }
                // The remainder is the command with its inner spaces kept, stored at index max.
                processAttribute.add(token);
                buff.append("<b>").append(processName).append(" ");
                buff.append(fromBundle("MSG_process_is_running")).append("</b>").append("<br>");
                buff.append("<table style=\" font-size:12pt;\">");
                buff.append("<tr><td><b>USER:</b></td><td>").append(processAttribute.get(0)).append("</td></tr>");
                buff.append("<tr><td><b>PID:</b></td><td>").append(processAttribute.get(1)).append("</td></tr>");
                
                if(isLinux){
                    buff.append("<tr><td><b>%CPU:</b></td><td>").append(processAttribute.get(2)).append("</td></tr>");
                    buff.append("<tr><td><b>%MEM:</b></td><td>").append(processAttribute.get(3)).append("</td></tr>");
                    buff.append("<tr><td><b>VSZ:</b></td><td>").append(processAttribute.get(4)).append("</td></tr>");
                    buff.append("<tr><td><b>RSS:</b></td><td>").append(processAttribute.get(5)).append("</td></tr>");
                    buff.append("<tr><td><b>TTY:</b></td><td>").append(processAttribute.get(6)).append("</td></tr>");
                    buff.append("<tr><td><b>STAT:</b></td><td>").append(processAttribute.get(7)).append("</td></tr>");
                    buff.append("<tr><td><b>START:</b></td><td>").append(processAttribute.get(8)).append("</td></tr>");
                    buff.append("<tr><td><b>TIME:</b></td><td>").append(processAttribute.get(9)).append("</td></tr>");
                    
                    buff.append("<tr valign=\"top\"><td><b>COMMAND:</b></td><td>").append(processAttribute.get(10)).append("</td></tr>");
                }else{
                    buff.append("<tr><td><b>PPID:</b></td><td>").append(processAttribute.get(2)).append("</td></tr>");
                    buff.append("<tr><td><b>C:</b></td><td>").append(processAttribute.get(3)).append("</td></tr>");
                    buff.append("<tr><td><b>STIME:</b></td><td>").append(processAttribute.get(4)).append("</td></tr>");
                    buff.append("<tr><td><b>TTY:</b></td><td>").append(processAttribute.get(5)).append("</td></tr>");
                    buff.append("<tr><td><b>TIME:</b></td><td>").append(processAttribute.get(6)).append("</td></tr>");
                    buff.append("<tr valign=\"top\"><td><b>COMMAND:</b></td><td>").append(processAttribute.get(7)).append("</td></tr>");
                }
                
                buff.append("</table><br>");
            }
        }
        if(!isRunning){
            buff.append("<b>").append(processName).append(" ");
            buff.append(fromBundle("MSG_process_stopped")).append("</b>").append("<br>");
        }
        
        return buff.toString();
    }

    @Override
    protected int getMonitorType() {
        return PROCESS_TYPE;
    }
}
