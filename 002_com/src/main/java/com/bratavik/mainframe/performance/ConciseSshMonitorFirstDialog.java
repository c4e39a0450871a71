/*
 * Collects an SSH monitor's name, timeout, server kind and remote host in a modal dialog, saves
 * the host on the server, runs an SSH command on it and hands the parsed output to a subclass. The
 * constructor builds the form, loads the known SSH hosts into a combo box whose first entry is a
 * blank placeholder and whose last entry stands for a new host, then packs and centres the dialog.
 * Picking a host fills and shows the advanced panel. Next runs check and then doNext, which saves
 * the host, tests the command on a worker thread behind a wait dialog and, on success, calls
 * analyseResult, initDevicesMonitorPane and createNextDialog. Subclasses supply the monitor type,
 * the command and the next step through the abstract methods.
 */
package com.bratavik.mainframe.performance;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.performance.FlagedRemoteHost;
import com.bratavik.common.performance.MonitorHelper;
import com.bratavik.common.performance.RemoteHost;
import com.bratavik.common.performance.ResultValue;
import com.bratavik.common.performance.TargetFactory;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.NameValuePair;
import com.bratavik.common.util.StringUtil;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.util.FormUtils;
import com.bratavik.mainframe.util.SwingUtil;
import com.bratavik.server.util.ServerBundle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

public abstract class ConciseSshMonitorFirstDialog extends JDialog {
	
	private static final String SSH = "SSH";
    
    /**
     * Protocol id used both to fetch the listed hosts in initData and to stamp every host saved by
     * setRemoteHostParameter.
     */
    private static final int SSH_ID = MonitorHelper.getConstantId(SSH);
    
    private static final String PORT_NUMBER_LABEL = fromBundle("Label_port_number");
    
    private static final String MONITOR_NAME_LABEL = fromBundle("Label_monitor_name");
    
    private static final String TIME_OUT_LABEL = fromBundle("timeout");

    /**
     * Timeout in seconds; doNext and getTimeout multiply the field value by 1000 to get
     * milliseconds.
     */
    private static final String DEFAULT_TIME_OUT = "30";
	
    /**
     * Port written into the port field when the new-host entry is chosen.
     */
    private static final String DEFAULT_PORT_NUMBER = "22";
    
    private static final String COMBOBOX_LINUX = fromBundle("ComboBox_linux");
    
    private static final String COMBOBOX_SOLARIS = fromBundle("ComboBox_solaris");
    
    private static final Logger _logger = Logger.getLogger(ConciseSshMonitorFirstDialog.class.getName());
    
    private JPanel _mainPanel;
    
    private JPanel _advPanel;
    
    private JTextField _monitorNameField;
    
    private JTextField _timeoutField;
    
    private JTextField _hostNameField;
    
    private JTextField _userNameField;
    
    private JPasswordField _passwordField;
    
    private JPasswordField _confirmPasswordField;
    
    private JTextField _portNumberField;
    
    private DefaultComboBoxModel _comboBoxModel;
    
    /**
     * Maps each listed RemoteHostKey to its RemoteHost. initData rebuilds it, and modifyRemoteHost
     * edits the mapped object in place.
     */
    private Map _key2Host;
    
    /**
     * Stays null when the no-argument constructor is used; it is only passed on to
     * createNextDialog.
     */
    private DefaultTableModel _tableModel;
    
    private JComboBox _remoteHostComboBox;
    
    private JComboBox _serverComboBox;
    
    /**
     * The name is the selected server label. It starts as Linux to match the combo box's initial
     * selection, and ServerItem replaces it when the selection changes. doNext, analyseResult and
     * the subclass command all read it.
     */
    private NameValuePair _server2command = new NameValuePair(COMBOBOX_LINUX, "");
    
    /**
     * This runs during this class's field initialization, before any subclass field initializers
     * or constructor body, so an override must not rely on subclass fields.
     */
    private String _sshMonitorType = getSshMonitorType();
    
    /**
     * A type containing "_process" also contains "process", so _isOneProcess implies _isProcess. A
     * type such as "process" without the underscore sets only _isProcess.
     */
    private boolean _isOneProcess = Pattern.compile("_process").matcher(_sshMonitorType).find();
    private boolean _isProcess = Pattern.compile("process").matcher(_sshMonitorType).find();
    

    
    /**
     * These match the fragments analyseResult writes into each one-process line, for example "sshd
     * (User: root  ; PID: 812)".
     */
    public static final String USER = "(User:";
    
    public static final String PID = "PID:";
    
    public static final String DELIMITER = ";";
    
    /**
     * this() builds and packs the whole dialog before _tableModel is assigned, so nothing that
     * runs during construction may read _tableModel.
     */
    public ConciseSshMonitorFirstDialog(DefaultTableModel tableModel) {
        this();
        _tableModel = tableModel;
    }
    
    /**
     * Modal over the add-monitor dialog. The constructor packs and centres the dialog but never
     * calls setVisible, so the caller has to show it.
     */
    public ConciseSshMonitorFirstDialog() {
        super(AddMonitorDialog.getAddMonitorDialog(), true);
        initComponent();
        initData();
        showDialog();
    }
      
    private void initComponent() {
        Container container = getContentPane();
        container.add(initRemoteHostPane(), BorderLayout.CENTER);
        container.add(getConfirmPane(), BorderLayout.SOUTH);
    }
    
    private JPanel initRemoteHostPane() {
    	_mainPanel = new JPanel();
    	// Seven columns and eleven rows. Column 4 is 134px wide and absorbs extra width. The
    	// controls use columns 2, 4 and 6 in rows 2 to 8, and row 10 is left for the advanced
    	// panel that HostItem inserts.
    	FormLayout layout = new FormLayout(
                "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE," + 
                "FILL:DEFAULT:NONE,FILL:134PX:GROW(1.0)," +
                "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE," +
                "FILL:DEFAULT:NONE",
                
	            "CENTER:DEFAULT:NONE," + 
	            "CENTER:DEFAULT:NONE," +
	            "CENTER:DEFAULT:NONE," +
	            "CENTER:DEFAULT:NONE," +
	            "CENTER:DEFAULT:NONE," +
	            "CENTER:DEFAULT:NONE," +
	            "CENTER:DEFAULT:NONE," +
	            "CENTER:DEFAULT:GROW(1.0)," +
	            "CENTER:DEFAULT:NONE," +
	            "CENTER:DEFAULT:NONE," +
	            "CENTER:DEFAULT:NONE");
	    CellConstraints cc = new CellConstraints();
	    _mainPanel.setLayout(layout);
	    
	    //add monitor name
	    JLabel monitorNameLabel = new JLabel(MONITOR_NAME_LABEL);
	    _mainPanel.add(monitorNameLabel, cc.xy(2, 2));
	    
	    _monitorNameField = new JTextField();
	    _mainPanel.add(_monitorNameField, cc.xy(4, 2));
    	
	    
	    //timeout
	    JLabel timeoutLabel = new JLabel(TIME_OUT_LABEL);
	    _mainPanel.add(timeoutLabel, cc.xy(2, 4));
	    
	    _timeoutField = new JTextField();
	    _timeoutField.setText(DEFAULT_TIME_OUT);
	    _mainPanel.add(_timeoutField, cc.xy(4, 4));
	    
	    JLabel secondUnitLabel = new JLabel(fromBundle("Label_second_unit"));
	    _mainPanel.add(secondUnitLabel, cc.xy(6, 4));
	    
	    //add server
	    JLabel serverLabel = new JLabel(fromBundle("Label_server"));
	    _mainPanel.add(serverLabel, cc.xy(2, 6));
	    
		String[] serverCategories={COMBOBOX_LINUX,COMBOBOX_SOLARIS};
		_serverComboBox=new JComboBox<String>(serverCategories);
		_mainPanel.add(_serverComboBox, cc.xy(4, 6));
		// The selection is set before the listener is added, so ServerItem does not fire for it;
		// _server2command's initializer already holds the Linux pair.
		_serverComboBox.setSelectedItem(COMBOBOX_LINUX);
		_serverComboBox.addItemListener(new ServerItem());
	    
	    //add remote host
	    JLabel label = new JLabel(fromBundle("remote_host"));
	    _mainPanel.add(label, cc.xy(2, 8));
	    
	    _remoteHostComboBox = new JComboBox<>();
        _mainPanel.add(_remoteHostComboBox, cc.xy(4, 8));
        
        // Built now but kept out of _mainPanel until HostItem sees a non-placeholder selection.
        _advPanel = initAdvPane();
	    FormUtils.addFillComponents(_mainPanel,
	            new int[] { 1, 2, 3, 4, 5, 6,7 },
	            new int[] { 1, 2, 3, 4, 5, 6,7,8,9,10,11 });
	    return _mainPanel;
    }
    
    private JPanel initAdvPane() {
        // Host, user, password, confirm password and port go in column 3, rows 2 to 10. An
        // "optional" label sits in column 5 on the user, password and port rows.
        FormLayout layout = new FormLayout(
            "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE," +
            "FILL:134PX:NONE,FILL:DEFAULT:NONE," +
            "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE," , 
            
            "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," +
            "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," +
            "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," + 
            "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," +
            "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," + 
            "CENTER:DEFAULT:NONE");
        
        CellConstraints cc = new CellConstraints();
        
        JPanel advPanel = new JPanel(layout);
        
        //add host
        JLabel hostNameLabel = new JLabel(DialogConstants.LABEL_HOST);
        _hostNameField = new JTextField();
        advPanel.add(hostNameLabel, cc.xy(1, 2));
        advPanel.add(_hostNameField, cc.xy(3, 2));
        
        //add user name
        JLabel userNameLabel = new JLabel(DialogConstants.LABEL_USER_NAME);
        _userNameField = new JTextField();
        advPanel.add(userNameLabel, cc.xy(1, 4));
        advPanel.add(_userNameField, cc.xy(3, 4));
        advPanel.add(new JLabel(DialogConstants.LABEL_ISOPTIONAL), cc.xy(5, 4));

        //add password
        JLabel passwordLabel = new JLabel(DialogConstants.LABEL_PASSWORD);
        _passwordField = new JPasswordField();
        advPanel.add(passwordLabel, cc.xy(1, 6));
        advPanel.add(_passwordField, cc.xy(3, 6));
        advPanel.add(new JLabel(DialogConstants.LABEL_ISOPTIONAL), cc.xy(5, 6));
        
        //add confirm password
        JLabel confirmPasswordLabel = new JLabel(DialogConstants.LABEL_CONFIRM_PASSWORD);
        _confirmPasswordField = new JPasswordField();
        advPanel.add(confirmPasswordLabel, cc.xy(1, 8));
        advPanel.add(_confirmPasswordField, cc.xy(3, 8));
        
        //add port number
        JLabel portNumberLabel = new JLabel(PORT_NUMBER_LABEL);
        _portNumberField = new JTextField();
        advPanel.add(portNumberLabel, cc.xy(1, 10));
        advPanel.add(_portNumberField, cc.xy(3, 10));
        advPanel.add(new JLabel(DialogConstants.LABEL_ISOPTIONAL), cc.xy(5, 10));
        
        FormUtils.addFillComponents(advPanel,
            new int[] { 1, 2, 3, 4, 5, 6},
            new int[] { 1 ,2 ,3 ,4 ,5 ,6,7,8,9,10,11});
        return advPanel;
    }

    /**
     * Rebuilds the host map and the combo model from the server. It runs again after a host is
     * created, and after a modification is refused, so the list reflects what was stored.
     */
    private void initData() {
        _key2Host = new HashMap<>();
        List remoteHost = new ArrayList<>();
        List keys = new ArrayList<>();
        try {
            remoteHost = ClientProxy.getInstance().getRemoteHosts(SSH_ID);
        } catch (Exception e) {
            _logger.error("get remote hosts Error:", e);
        }
        // Placeholder at index 0. check rejects index 0, and HostItem removes the advanced panel
        // for it.
        keys.add(" ");
        RemoteHost host;
        RemoteHostKey key;
        for (int i = 0, size = remoteHost.size(); i < size; i++) {
            host = (RemoteHost) remoteHost.get(i);
            key = new RemoteHostKey(host.getHostName(), host.getProtocol(), 
                    host.getUser());
            _key2Host.put(key, host);
            keys.add(key);
        }
        // The new-host label is always last. HostItem, check and doNext recognise it by the index
        // getItemCount() - 1, not by its text.
        keys.add(fromBundle("label_newremotehost"));
        _comboBoxModel = new DefaultComboBoxModel<>(keys.toArray());
        _remoteHostComboBox.setModel(_comboBoxModel);
        _remoteHostComboBox.setRenderer(new RemoteHostRenderer());
        // The selection then goes through HostItem, which fills the host fields and shows or hides
        // the advanced panel.
        _remoteHostComboBox.addItemListener(new HostItem());
    }

    private JPanel getConfirmPane() {
        JPanel panel = new JPanel();
        // Next validates first and only then saves and tests. Cancel disposes without saving
        // anything.
        JButton nextButton = new JButton(ICommonBundle.NEXT);
        nextButton.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent e) {
                 if (check()) {
                     doNext();
                 }
             }
         });
        JButton cancelButton = new JButton(ICommonBundle.CANCEL);
        cancelButton.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent e) {
                 dispose();
             }
         });
        panel.add(nextButton);
        panel.add(cancelButton);
        // Pressing Enter anywhere in the dialog triggers Next.
        getRootPane().setDefaultButton(nextButton);
        return panel;
    }
    
    /**
     * Looks up localized text from the bundle that belongs to this class's package.
     */
    private static String fromBundle( String key) {
        return NbBundle.getMessage(
                ConciseSshMonitorFirstDialog.class, key);
    }

    private void showDialog() {
        pack();
        SwingUtil.centerOnFrame(Startup.getFrame(), this);
    }
    
   
    /**
     * Renders the combo entries. A host key shows as host and user, and the placeholder and
     * new-host label show their own text.
     */
    private class RemoteHostRenderer extends JLabel 
            implements ListCellRenderer {

        public RemoteHostRenderer() {
            super();
            setOpaque(true);
        }

        public Component getListCellRendererComponent(JList list, Object value, 
                int index, boolean isSelected, boolean cellHasFocus) {
            if (value instanceof RemoteHostKey) {
                RemoteHostKey key = (RemoteHostKey) value;
                String keyValue = key.getHost() + " ( " + key.getUser() + " )";
                setText(keyValue);
                setToolTipText(keyValue);
            } else if (value != null){
                setText(value.toString());
                setToolTipText(value.toString());
            }
            
            if (isSelected) {
                setForeground(list.getSelectionForeground());
                setBackground(list.getSelectionBackground());
            } else {
                setForeground(list.getForeground());
                setBackground(list.getBackground());
            }
            return this;
        }

    }
    
    private class HostItem implements ItemListener {

        public void itemStateChanged(ItemEvent e) {
            // A selection change fires both DESELECTED and SELECTED. Only SELECTED is handled, so
            // the work runs once per change.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                final int index = _remoteHostComboBox.getSelectedIndex();
                _remoteHostComboBox.setSelectedIndex(index);
                // Deferred so that adding or removing the panel and the repack happen after the
                // combo box has finished handling the selection event.
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        // Index 0 is the placeholder, so the host fields are hidden. Any other
                        // entry shows them spanning columns 2 to 6 of row 10. Adding the panel
                        // when it is already present just re-adds it to the same cell.
                        if (index == 0) {
                            _mainPanel.remove(_advPanel);
                        } else {
                            CellConstraints cc = new CellConstraints();
                            _mainPanel.add(_advPanel, cc.xywh(2, 10, 5, 1));
                        }
                        _mainPanel.updateUI();
                        // Repacking resizes the dialog to fit the panel that was just shown or
                        // removed.
                        pack();
                        // New-host entry: every field is cleared, the port gets the default "22",
                        // and each field gets a tooltip.
                        if(index == _remoteHostComboBox.getItemCount() - 1) {
                            String tip = fromBundle("tip_localhost_empty_user");
                            _hostNameField.setText("");
                            _hostNameField.setToolTipText(tip);
                            _userNameField.setToolTipText(tip);
                            _userNameField.setText("");
                            _passwordField.setText("");
                            _passwordField.setToolTipText(tip);
                            _confirmPasswordField.setText("");
                            _confirmPasswordField.setToolTipText(tip);
                            _portNumberField.setText(DEFAULT_PORT_NUMBER);
                        } else if (index != 0){
                        	// Existing host: the fields are filled from the stored RemoteHost. A
                        	// missing or blank user, password or port becomes an empty field, and
                        	// the password also fills the confirm field so that check passes.
                        	RemoteHostKey key = (RemoteHostKey) _remoteHostComboBox.getSelectedItem();
                        	RemoteHost remoteHost = (RemoteHost) _key2Host.get(key);
                        	_hostNameField.setText(remoteHost.getHostName());
                        	String value = remoteHost.getUser();
                        	if(value != null && value.trim().length() != 0) {
                        		_userNameField.setText(value);
                        	} else {
                        		_userNameField.setText("");
                        	}
                        	value = (String) remoteHost.getValue("password");
                        	if(value != null && value.trim().length() != 0) {
                        		_passwordField.setText(value);
                        		_confirmPasswordField.setText(value);
                        	} else {
                        		_passwordField.setText("");
                        		_confirmPasswordField.setText("");
                        	}
                        	value = (String) remoteHost.getValue("port_number");
                        	if(value != null && value.trim().length() != 0) {
                        		_portNumberField.setText(value);
                        	} else {
                        		_portNumberField.setText("");
                        	}
                        }
                    }
                });
            }
        }
    }
    
/**
 * Validates the fields in a fixed order. The first failure shows a message and returns false, so
 * only one problem is reported per click. SingletonValidator signals a failure by returning null.
 */
private boolean check() {
        
        Object value = SingletonValidator.checkAllDialog(this, MONITOR_NAME_LABEL, 
                _monitorNameField.getText(), NonNullValidator.CLASS);
        if (value == null) {
            return false;
        }
        
        value = SingletonValidator.checkAllDialog(this, TIME_OUT_LABEL, 
                _timeoutField.getText(), NumberValidator.CLASS);
        if (value == null) {
            return false;
        }
        
        // Rejects both the placeholder (index 0) and no selection at all (-1). The new-host entry
        // is accepted, and its fields are validated below.
        if (_remoteHostComboBox.getSelectedIndex() <= 0) {
            JOptionPane.showMessageDialog(this, fromBundle("message_selectremotehost"));
            return false;
        }
        
        value = SingletonValidator.checkAllDialog(this, DialogConstants.LABEL_HOST, 
                _hostNameField.getText(), NonNullValidator.CLASS);
        if (value == null) {
            return false;
        }
        
        value = SingletonValidator.checkAllDialog(this, PORT_NUMBER_LABEL, 
               _portNumberField.getText(), NumberValidator.CLASS);
        if (value == null) {
            return false;
        }
        
		// check user name and pass word.
		String name = _userNameField.getText().trim();
		// getPassword returns a char array, which is turned into a String so it can be compared
		// with equals.
		String pass = String.valueOf(_passwordField.getPassword());
		String repass = String.valueOf(_confirmPasswordField.getPassword());
        if (name.length() == 0 && pass.length() != 0) {
            JOptionPane.showMessageDialog(this, fromBundle("message_inputusername"));
            return false;
        }
        
        if (name.length() != 0 && pass.length() == 0) {
            JOptionPane.showMessageDialog(this, fromBundle("message_needpassword"));
            return false;
        }
        
        if (name.length() != 0 && pass.length() != 0 && !pass.equals(repass)) {
            JOptionPane.showMessageDialog(this, fromBundle("message_invalidpassword"));
            return false;
        }
        return true;
    }
    
    private void doNext() {
        Cursor read = this.getCursor();
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            final SSHWaitDialog dlg = new SSHWaitDialog(Startup.getFrame(), true);
            // Seconds to milliseconds, for example "30" becomes 30000. The parse relies on check
            // having accepted the field as a number.
            final Integer timeout = Integer.parseInt(_timeoutField.getText().trim()) * 1000;
            
            final String command;
            // One-process monitors list every process and filter out the ps line itself and the
            // header, so analyseResult sees only process rows. Linux uses ps aux and Solaris uses
            // ps -ef, and each has its own column layout.
            if(_isOneProcess) {
            	//Just for One *_process monitor.
            	if(_server2command.getName()==COMBOBOX_LINUX){
            		command="/bin/ps aux|/bin/grep -v \"ps aux\"|grep -v \"COMMAND\"";
            	}else{
            		command="/usr/bin/ps -ef|/usr/bin/grep -v \"ps -ef\"|/usr/bin/grep -v \"CMD\"";
            	}
            }else{
                // All other monitor types take their command from the subclass, given the current
                // server pair.
                command=getSshCommand(_server2command);
            }
            
            // The lambda is queued before dlg.showCenterOnOwner() blocks on the modal wait dialog.
            // The save then runs on the event thread and the connection test on its own thread;
            // the wait dialog is closed once the test ends or when no test is started. Closing the
            // wait dialog abandons the test.
            SwingUtilities.invokeLater(()-> {
                Long hostId = null;
                boolean testing = false;
                RemoteHost remoteHost = null;
                try {
                	// The last index creates a host and any other non-zero index modifies the
                	// selected one. Index 0 cannot pass check, but it would leave remoteHost null.
                	if(_remoteHostComboBox.getSelectedIndex() == _remoteHostComboBox.getItemCount() - 1) {
                        remoteHost=createNewRemoteHost();
                    } else if (_remoteHostComboBox.getSelectedIndex() != 0){
                        remoteHost=modifyRemoteHost();
                    }
                	// A null host means the save failed and a message was already shown. Returning
                	// while testing is still false lets the finally block close the wait dialog.
                	if(remoteHost==null){
                		return;
                	}
                	hostId=remoteHost.getHostId();
                    final Long testHostId = hostId;
                    new Thread(() -> {
                        ResultValue resultValue = null;
                        try {
                            resultValue = ClientProxy.getInstance().testConnection(command, testHostId, timeout);
                        } catch (Exception ex) {
                            _logger.error(ex.getMessage(), ex);
                        }
                        final ResultValue testResult = resultValue;
                        SwingUtilities.invokeLater(() -> {
                            // A wait dialog that is no longer displayable was closed by the user,
                            // so the result is dropped and no next dialog is opened.
                            if (!dlg.isDisplayable()) {
                                return;
                            }
                            dlg.dispose();
                            // When testResult is null, checkResult reports the connection error and
                            // returns false, so getValue is never called on null.
                            if(checkResult(testResult)){
                                // This form closes before the next dialog is built. The output is
                                // parsed first, and then the subclass gets the pane, the stored
                                // host id, the timeout in milliseconds and the trimmed monitor
                                // name.
                                ConciseSshMonitorFirstDialog.this.dispose();
                                String value=analyseResult((String) testResult.getValue());
                                WmiDevicesMonitorPane pane=initDevicesMonitorPane(value);
                                createNextDialog(_tableModel,pane,testHostId, getTimeout(), getMonitorName(),_server2command);
                            }});
                    }).start();
                    testing = true;
                } catch (Exception ex) {
                    _logger.error(ex.getMessage(), ex);
                } finally {
                    if (!testing) {
                        dlg.dispose();
                    }
                }});
            // Blocks until the wait dialog is disposed. The lambda queued above runs on the event
            // loop that the modal dialog keeps pumping.
            dlg.showCenterOnOwner();
        } finally {
            // Restores the cursor once the wait dialog has closed, whether the test succeeded,
            // failed or was abandoned.
            this.setCursor(read);
        }
    }
    
    /**
     * The returned text is searched for "_process" and "process" to choose the command and the
     * output parsing.
     */
    protected abstract String getSshMonitorType();
    
    /**
     * Supplies the SSH command for every monitor type except the one-process types.
     */
    protected abstract String getSshCommand(NameValuePair server2command);
    
    /**
     * Called on the event thread after a successful test; it is the only continuation once this
     * dialog closes.
     */
    public abstract void createNextDialog(DefaultTableModel tableModel, WmiDevicesMonitorPane monitorPanel, long hostId, int timeout, String monitorName, NameValuePair server2command);
    
    /**
     * Receives the text produced by analyseResult, which is the raw command output unless the type
     * contains "process".
     */
    public abstract WmiDevicesMonitorPane initDevicesMonitorPane(String value);
    
    /**
     * Modal "please wait" dialog with an indeterminate progress bar and a Close button. Disposing
     * it, by Close or by doNext, is what tells the test callback whether to go on.
     */
    private class SSHWaitDialog extends JDialog implements ActionListener {
        
        public SSHWaitDialog(Frame owner, boolean modal) {
            super(owner, modal);
            this.setTitle(fromBundle("Title_Pleaset_Wait"));
            init();
        }
        
        private void init() {
            Container container = this.getContentPane();
            container.add(this.createCenterComponent(), BorderLayout.CENTER);
            container.add(this.createSouthComponent(), BorderLayout.SOUTH);
        }
    
        private JComponent createCenterComponent() {
            JProgressBar bar = new JProgressBar();
            bar.setIndeterminate(true);
            bar.setPreferredSize(new Dimension(300, 30));
            return bar;
        }

        private JComponent createSouthComponent() {
            JPanel panel = new JPanel();
            JButton closeButton = new JButton(ICommonBundle.CLOSE);
            closeButton.addActionListener(this);
            panel.add(closeButton);
            // Enter closes the wait dialog, which also abandons the running test.
            getRootPane().setDefaultButton(closeButton);
            return panel;
        }
        
        public void showCenterOnOwner() {
            pack();
            SwingUtil.centerOnFrame(getOwner(), this);
            setVisible(true);
        }

        public void actionPerformed(ActionEvent e) {
            sshWaitDialogDispose();
        }
        
        public void sshWaitDialogDispose() {
            this.dispose();
        }
    }
    
    /**
     * Used both as the name passed to createNextDialog and as the value check validated, after
     * trimming.
     */
    public String getMonitorName() {
        return _monitorNameField.getText().trim();
    }
    
    /**
     * Returns the stored host with its server id, or null after showing a message.
     */
    private RemoteHost createNewRemoteHost() {
        FlagedRemoteHost host = TargetFactory.getFlagedRemoteHost();
        setRemoteHostParameter(host);
        RemoteHostKey key = new RemoteHostKey(host.getHostName(), 
                host.getProtocol(), host.getUser());
        // A host with the same normalized host name, protocol and trimmed user as a listed host is
        // refused before anything is sent to the server.
        if(_key2Host.keySet().contains(key)) {
            JOptionPane.showMessageDialog(this, fromBundle("MSG_ADD_REMOTE_HOST_FAILED"));
            return null;
        }
        
        // After a successful store, initData reloads the list from the server so the new host
        // appears, and the new key is then selected.
        if(putRemoteHost(host)){
            initData();
            _comboBoxModel.setSelectedItem(key);
            return host;
        }else{
            JOptionPane.showMessageDialog(this, fromBundle("MSG_save_remote_host_error"));
        	return null;
        }
    }
    
    /**
     * Copies the form into the host. The loop starts at 1 because index 0, "host_name", is already
     * set through setHostName. The name list and the value list must stay aligned index by index.
     */
    private void setRemoteHostParameter(RemoteHost remoteHost) {
        remoteHost.setHostName(getRemoteHostName());
        remoteHost.setProtocol(SSH_ID);
    	remoteHost.setUser(_userNameField.getText().trim());
        
        List parameterName = getParameterName();
        List parameter = getParameter();
        for (int i = 1, size = parameterName.size(); i < size; i++) {
            remoteHost.put(parameterName.get(i), parameter.get(i));
        }
    }
	
	/**
	 * When checkIpAddress returns a non-null value, that value replaces the trimmed text. Both the
	 * duplicate check and the stored host name use the result.
	 */
	private String getRemoteHostName() {
	    String host = _hostNameField.getText().trim();
		String temp = StringUtil.checkIpAddress(_hostNameField.getText().trim());
		if (temp != null) {
		    host =  temp;
		}
		return host;
	}
    
    /**
     * Parameter keys. Their order must match getParameter, because setRemoteHostParameter pairs
     * the two lists by position.
     */
    private List getParameterName() {
        List list = new ArrayList();
        list.add("host_name");
        list.add("user_name");
        list.add("password");
        list.add("confirm_password");
        list.add("port_number");
        return list;
    }
	
	private List getParameter() {
		List list = new ArrayList();
		list.add(0,_hostNameField.getText().trim());
		list.add(1,_userNameField.getText().trim());
		list.add(2,String.valueOf(_passwordField.getPassword()));
		list.add(3,String.valueOf(_confirmPasswordField.getPassword()));
		list.add(4,_portNumberField.getText().trim());
        return list;
    }
    
    /**
     * -1 is the failure sentinel. An exception or a returned id of -1 both give false. The id is
     * written to the host in either case.
     */
    private boolean putRemoteHost(FlagedRemoteHost host) {
        long id = -1;
        try {
            id = ClientProxy.getInstance().storeRemoteHost(host);
        } catch (Exception e) {
            _logger.error("store remote host Error:", e);
        }
        host.setHostId(id);
        return id != -1;
    }

    /**
     * Edits the RemoteHost object held in _key2Host before calling the server, so if the call
     * fails, the edited values stay in memory until initData reloads them.
     */
    private RemoteHost modifyRemoteHost() {
        RemoteHostKey key = (RemoteHostKey) _remoteHostComboBox.getSelectedItem();
        RemoteHost remoteHost = (RemoteHost)_key2Host.get(key);
        setRemoteHostParameter(remoteHost);
        try {
            if (ClientProxy.getInstance().modifyRemoteHost(remoteHost)) {
                return remoteHost;
            } else {
                // If the server refuses the change, the list is reloaded and the code tries to
                // select the entry keyed by the edited host name, protocol and user.
                initData();
                key = new RemoteHostKey(remoteHost.getHostName(), remoteHost.getProtocol(), remoteHost.getUser());
                _remoteHostComboBox.setSelectedItem(key);
                JOptionPane.showMessageDialog(this, fromBundle("MSG_save_remote_host_error"));
                return null;
            }
        } catch (Exception e) {
            // On an exception the list is not reloaded; only the error message is shown.
            _logger.error("modify remote host Error:", e);
            JOptionPane.showMessageDialog(this, fromBundle("MSG_save_remote_host_error"));
            return null;
        }
    }
    
    /**
     * Null means the call itself failed. A non-normal result carries a message key in its value,
     * which is looked up in ServerBundle. Only a normal result returns true.
     */
    public boolean checkResult(ResultValue resultValue){
    	if(resultValue == null) {
            JOptionPane.showMessageDialog(this, fromBundle("MSG_connect_error"));
            return false;
        } else if (!resultValue.isNormal()) {
            String resultValueMessage= ServerBundle.getMessage(String.valueOf(resultValue.getValue()));
            JOptionPane.showMessageDialog(this, resultValueMessage);
            return false;
        }else{
        	return true;
        }
    }
    
    /**
     * Seconds to milliseconds, for example "45" becomes 45000. It parses the field again rather
     * than reusing the value computed in doNext.
     */
    public int getTimeout(){
        return Integer.parseInt(_timeoutField.getText().trim()) * 1000;
    }

    /**
     * Keeps _server2command in step with the server combo box, which offers only the Linux and
     * Solaris labels.
     */
    private class ServerItem implements ItemListener {

		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
			    String server=(String) _serverComboBox.getSelectedItem();
	            if(COMBOBOX_LINUX.equals(server)){
	            	 _server2command=new NameValuePair(COMBOBOX_LINUX, "");
	            }
	            if(COMBOBOX_SOLARIS.equals(server)){
	                _server2command=new NameValuePair(COMBOBOX_SOLARIS, "");
	            }
            }
        }	
     }
     
     /**
      * Only types containing "process" are parsed; any other type returns the output unchanged.
      * Each output line becomes its command column: bare for process types, and with user and PID
      * appended for one-process types.
      */
     protected String analyseResult(String resultValue){
         if(_isProcess){
             String value="";
             int key=0;
             StringTokenizer st=new StringTokenizer(resultValue,"\n");
             // index of the command column in the ps output
             if(COMBOBOX_LINUX.equals(_server2command.getName())){
             	// For Linux, ps aux has USER, PID, %CPU, %MEM, VSZ, RSS, TTY, STAT, START and TIME
             	// before COMMAND, which is ten fields. For Solaris, ps -ef has UID, PID, PPID, C,
             	// STIME, TTY and TIME before CMD, which is seven.
             	key=10;
             }else{
             	key=7;
             }
             while (st.hasMoreTokens()) {
                 String token = st.nextToken().trim();
                 List list=analyseTokenStr(token,key);
                 // A Solaris STIME from an earlier day is "Mon dd" and spans two fields
                 if(key==7 && !Character.isDigit(((String) list.get(4)).charAt(0))){
                     // For example, "root 123 1 0 Jan 15 ? 0:01 /usr/sbin/cron" first gives "Jan"
                     // at index 4. Splitting eight fields and removing "15" at index 5 puts
                     // "/usr/sbin/cron" back at index 7.
                     list=analyseTokenStr(token,key+1);
                     list.remove(5);
                 }
             	 // Index 0 is the user and index 1 the PID in both ps formats.
             	 if(_isOneProcess){
             		value+=list.get(key)+"  (User: "+list.get(0)+"  ; PID: "+list.get(1)+")"+"\n";
             	 }else{
             		value+=list.get(key)+"\n";
             	 }
             }
             // Trimming drops the final newline. Output with no lines gives an empty string.
             resultValue = value.trim();
     	}
         return resultValue;
     }
     
     /**
      * Splits off the first num space-separated fields and keeps the rest as one last element, so
      * the list has num + 1 entries and command arguments stay together. For example, "a  b c d"
      * with num 2 gives "a", "b" and "c d". Only spaces separate fields. A line with fewer than
      * num fields makes indexOf return -1, and substring then throws.
      */
     protected List analyseTokenStr(String tokenStr,int num){
         List list=new ArrayList();
         int key;
         for(int i=0;i<num;i++){
         	 key=tokenStr.indexOf(" ");
         	 list.add(tokenStr.substring(0,key));
         	 tokenStr=tokenStr.substring(key).trim();
         }
         list.add(tokenStr);
         return list;
     }		
}
