/*
 * Sets up the first step of an SSH process monitor. It titles the dialog, creates a process pane
 * for the given address, and maps the chosen operating-system entry to a ps pipeline.
 * createNextDialog then replaces the chosen pair with one whose name gains a "_process" suffix and
 * whose value is that command, and opens the modal second dialog with it.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.util.NameValuePair;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

public class ConciseSshProcessMonitorFirstDialog extends ConciseSshMonitorFirstDialog{

    public ConciseSshProcessMonitorFirstDialog(DefaultTableModel model) {
        super(model);
        setTitle(fromBundle("Title_ssh_process_util"));
    }
    
    public ConciseSshProcessMonitorFirstDialog() {
        setTitle(fromBundle("Title_ssh_process_util"));
    }
    
    private static String fromBundle(String key) {
        return NbBundle.getMessage(ConciseSshProcessMonitorFirstDialog.class, key);
    }

    @Override
    protected String getSshCommand(NameValuePair monitor) {
        String selectItem = (String) monitor.getName();
        String command = "";
        // Compares against localized bundle labels; an entry matching neither label yields an
        // empty command.
        if (fromBundle("ComboBox_linux").equals(selectItem)) {
            // The two grep filters drop the ps line itself and the header line, so only process
            // rows remain in the output.
            command = "/bin/ps aux|/bin/grep -v \"ps aux\"|grep -v \"COMMAND\"";
        }
        if (fromBundle("ComboBox_solaris").equals(selectItem)) {
            command = "/usr/bin/ps -ef|/usr/bin/grep -v \"ps -ef\"|/usr/bin/grep -v \"CMD\"";
        }
        return command;
    }
    
    @Override
    public WmiDevicesMonitorPane initDevicesMonitorPane(String ipAddress) {
        return DevicesMonitorPanelFactory.getInstance().createWmiProcessMonitorPane(ipAddress);
    }
    
    @Override
    public void createNextDialog(DefaultTableModel tableModel, WmiDevicesMonitorPane monitorPane, long hostId, int timeout, String firstDeviceName, NameValuePair monitor){
        String sshCommand = getSshCommand(monitor);
        // For example, a chosen name "X" becomes "X_process". The second dialog searches this name
        // for "Linux" to pick the column layout, and the base dialog's metric choice finds
        // "process" in it.
        String type = (String)monitor.getName() + "_process";
        monitor = new NameValuePair(type, sshCommand);
        ConciseSshProcessMonitorSecondDialog dialog = new ConciseSshProcessMonitorSecondDialog(true, monitorPane, tableModel, hostId, timeout, firstDeviceName, monitor);
        dialog.setVisible(true);
    }
    
    @Override
    protected String getSshMonitorType(){
        return "process";
    }
    
    
    
}
