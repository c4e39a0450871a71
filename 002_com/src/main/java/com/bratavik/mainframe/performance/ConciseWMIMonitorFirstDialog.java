/*
 * First step of adding a WMI monitor: a modal form that collects a monitor name, a timeout in
 * seconds, a remote host and its credentials, and hands the rest of the work to subclass hooks.
 * The remote host combo box always holds a blank entry at index 0, then one RemoteHostKey per host
 * loaded from the server, then a "new remote host" label as the last item. Selecting an entry
 * shows or hides the credentials panel and fills it. On Next the form is validated, the host is
 * stored or updated through ClientProxy, and a connection test runs on a worker thread while a
 * modal wait dialog is open. A successful test passes its output to initDevicesMonitorPane and
 * then to createNextDialog.
 */
package com.bratavik.mainframe.performance;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.performance.FlagedRemoteHost;
import com.bratavik.common.performance.MonitorHelper;
import com.bratavik.common.performance.ProcessResult;
import com.bratavik.common.performance.RemoteHost;
import com.bratavik.common.performance.TargetFactory;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.StringUtil;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.util.FormUtils;
import com.bratavik.mainframe.util.SwingUtil;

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
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

public abstract class ConciseWMIMonitorFirstDialog extends JDialog {

	protected final static String SCRIPTS_PATH = "$appDir"+File.separator+"scripts";
	private static final String WMI = "WMI";
    /**
     * Resolved once from the "WMI" name; used both to fetch the stored remote hosts and as the
     * protocol written into every host this dialog saves.
     */
    private static final int WMI_ID = MonitorHelper.getConstantId(WMI);
    
	private static final String DOMAIN_NAME_LABEL = fromBundle("domain_name_label");
	private static final String TIME_OUT_LABEL = fromBundle("timeout");
	/**
	 * In seconds; doNext and getTimeout multiply by 1000, so "30" becomes 30000 ms.
	 */
	private static final String DEFAULT_TIME_OUT = "30";
	private JPanel _mainPanel;
	private JPanel _advPanel;
	private JTextField _monitorField;
	private JTextField _timeoutField;
	private JTextField _hostTextField;
	private JTextField _userNameField;
	private JPasswordField _passwordField;
	private JPasswordField _confirmPasswordField;
	private JTextField _domainNameField;
	private DefaultComboBoxModel _comboBoxModel;
	/**
	 * RemoteHostKey (host name, protocol, user) to the RemoteHost loaded from the server; replaced
	 * by each initData call and used both to fill the fields on selection and to spot a duplicate
	 * new host.
	 */
	private Map _key2Host;
	/**
	 * Stays null when the no-argument constructor is used, and is passed on to createNextDialog as
	 * it is.
	 */
	private DefaultTableModel _tableModel;
	private JComboBox _remoteHostComboBox;
	private static final String LABEL_MONITOR_NAME = fromBundle("Label_monitor_name");
	private static final Logger _logger = Logger.getLogger(ConciseWMIMonitorFirstDialog.class.getName());
	public ConciseWMIMonitorFirstDialog(DefaultTableModel tableModel){
		// this() builds, loads and packs the dialog before the table model is assigned, so nothing
		// run from the other constructor may read _tableModel.
		this();
		_tableModel = tableModel;
	}

	public ConciseWMIMonitorFirstDialog(){
		// Modal, owned by the add-monitor dialog; the constructor only packs and centres, so the
		// caller has to make it visible.
		super(AddMonitorDialog.getAddMonitorDialog(),true);
		// initComponent must run first because initData installs its model on the combo box that
		// initRemoteHostPane creates.
		initComponent();
		initData();
		showDialog();
	}
	

	
	private void initComponent(){
		getContentPane().add(initRemoteHostPane(),BorderLayout.CENTER);
		getContentPane().add(getConfirmPane(), BorderLayout.SOUTH);		
	}
	
	private JPanel initRemoteHostPane(){
		_mainPanel = new JPanel();
		// Seven columns by eleven rows: labels in column 2, fields in column 4 (the only growing
		// column, at least 134px), units in column 6; row 8 grows and is where HostItem places the
		// credentials panel.
		FormLayout mainLayout = new FormLayout(
				"FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:134PX:GROW(1.0),FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",
		        "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0),CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
		CellConstraints cc = new CellConstraints();
		_mainPanel.setLayout(mainLayout);
		
		// monitor name
		JLabel monitorLabel = new JLabel(LABEL_MONITOR_NAME);
		_mainPanel.add(monitorLabel,cc.xy(2,2));
		_monitorField = new JTextField();
		_mainPanel.add(_monitorField,cc.xy(4,2));

		// time out
		JLabel timeout = new JLabel(TIME_OUT_LABEL);
		_mainPanel.add(timeout,cc.xy(2,4));
		_timeoutField = new JTextField();
		_timeoutField.setText(DEFAULT_TIME_OUT);
		_mainPanel.add(_timeoutField,cc.xy(4,4));
		JLabel timeoutUnit = new JLabel(fromBundle("Label_second_unit"));
		_mainPanel.add(timeoutUnit,cc.xy(6,4));
        // remote host
        JLabel remotehostlabel = new JLabel(fromBundle("remote_host"));
        _mainPanel.add(remotehostlabel , cc.xy(2,6));
    	_remoteHostComboBox = new JComboBox();
    	_mainPanel.add(_remoteHostComboBox, cc.xy(4,6));
		// adv setting, shown once a remote host is selected
		_advPanel = initAdvPane();
		
		FormUtils.addFillComponents(_mainPanel, new int[]{1,2,3,4,5,6,7},
				new int[]{1,2,3,4,5,6,7,8,9,10,11});
		return _mainPanel;
	}
	
	private JPanel initAdvPane(){
		// Labels sit in column 1, fields in the fixed 134px column 3 and the "optional" markers in
		// column 5, on the even rows.
		FormLayout advLayout = new FormLayout(
				"FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:134PX:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,",
		        "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
		CellConstraints cc = new CellConstraints();
		JPanel advPanel = new JPanel(advLayout);
		// host, user name, password, confirm password, domain name
		JLabel hostLabel = new JLabel(DialogConstants.LABEL_HOST);
		_hostTextField = new JTextField();
		advPanel.add(hostLabel,cc.xy(1,2));
		advPanel.add(_hostTextField,cc.xy(3,2));

		JLabel userNameLabel = new JLabel(DialogConstants.LABEL_USER_NAME);
		_userNameField = new JTextField();
		advPanel.add(userNameLabel,cc.xy(1,4));
		advPanel.add(_userNameField,cc.xy(3,4));
		advPanel.add(new JLabel(DialogConstants.LABEL_ISOPTIONAL),cc.xy(5,4));

		JLabel passwordLabel = new JLabel(DialogConstants.LABEL_PASSWORD);
		_passwordField = new JPasswordField();
		advPanel.add(passwordLabel,cc.xy(1,6));
		advPanel.add(_passwordField,cc.xy(3,6));
		advPanel.add(new JLabel(DialogConstants.LABEL_ISOPTIONAL),cc.xy(5,6));		
		
		JLabel confirmPasswordLabel = new JLabel(DialogConstants.LABEL_CONFIRM_PASSWORD);
		_confirmPasswordField = new JPasswordField();
		advPanel.add(confirmPasswordLabel,cc.xy(1,8));
		advPanel.add(_confirmPasswordField,cc.xy(3,8));
		
        JLabel domainLabel = new JLabel(DOMAIN_NAME_LABEL);
        _domainNameField = new JTextField();
        advPanel.add(domainLabel, cc.xy(1,10));
        advPanel.add(_domainNameField, cc.xy(3, 10));
        advPanel.add(new JLabel(DialogConstants.LABEL_ISOPTIONAL),cc.xy(5,10));
        
		FormUtils.addFillComponents(advPanel, new int[]{1,2,3,4,5,6},
				new int[]{1,2,3,4,5,6,7,8,9,10,11});
		return advPanel;
	}

	/**
	 * Loads the WMI hosts and rebuilds the combo box. With two stored hosts the items are [" ",
	 * key1, key2, new-host label], so index 0 is blank, 1 and 2 are hosts and 3 is the new host.
	 * If the fetch throws, the error is logged and the list keeps only the blank and new-host
	 * entries.
	 */
	private void initData(){
		_key2Host = new HashMap();
		List allRemoteHost = new ArrayList();
		List remoteHosts = new ArrayList();
		try{
			remoteHosts = ClientProxy.getInstance().getRemoteHosts(WMI_ID);
		}catch(Exception e){
			_logger.error("get remote hosts Error occurs:",e);
		}
		// Index 0 means no host; check rejects any selected index of 0 or less.
		allRemoteHost.add(" ");
		int size = remoteHosts.size();
		for(int i=0; i<size; i++){
			RemoteHost existRemoteHost = (RemoteHost)remoteHosts.get(i);
			RemoteHostKey key = new RemoteHostKey(existRemoteHost.getHostName(),existRemoteHost.getProtocol(),existRemoteHost.getUser());
			_key2Host.put(key, existRemoteHost);
			allRemoteHost.add(key);
		}			
		
		// The new-host entry is identified everywhere by being the last index, not by its text.
		allRemoteHost.add(fromBundle("label_newremotehost"));
		_comboBoxModel = new DefaultComboBoxModel(allRemoteHost.toArray());
		_remoteHostComboBox.setModel(_comboBoxModel);
		_remoteHostComboBox.setRenderer(new RemoteHostRenderer());		
		_remoteHostComboBox.addItemListener(new HostItem());		
	}

	/**
	 * Shows a RemoteHostKey as "host ( user )", for example host srv1 with user admin as "srv1 (
	 * admin )"; other values use toString, and a null value leaves the text from the previous cell
	 * because one label is reused.
	 */
	private class RemoteHostRenderer extends JLabel implements ListCellRenderer {
		
		public RemoteHostRenderer() {
			// A JLabel is not opaque by default, and without this the selection background set
			// below would not be painted.
			setOpaque(true);
		}
		
		public Component getListCellRendererComponent(JList list,
				Object value, int index, boolean isSelected, boolean cellHasFocus) {
			if(value instanceof RemoteHostKey){
				RemoteHostKey key = (RemoteHostKey)value;
				String displayHost = key.getHost() + " ( " + key.getUser() + " )";
				setText(displayHost);
				setToolTipText(displayHost);
			}else if (value != null) {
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
	
	private class HostItem implements ItemListener{
		public void itemStateChanged(ItemEvent ie){
			// Combo boxes also fire DESELECTED for the old item; only the newly selected item is
			// handled.
			if(ie.getStateChange() == ItemEvent.SELECTED){
				final int index = _remoteHostComboBox.getSelectedIndex();
				_remoteHostComboBox.setSelectedIndex(index);
				// The panel change and the filling of the fields run after the current event is
				// finished.
				SwingUtilities.invokeLater(new Runnable(){
					public void run() {
						// Adding _advPanel again while it is already shown moves it rather than
						// duplicating it, since Container.add first removes a component from its
						// current parent.
						if(index == 0){
							_mainPanel.remove(_advPanel);
						}else{
							CellConstraints cc = new CellConstraints();
							_mainPanel.add(_advPanel,cc.xywh(2,8,5,1));
						}
						// Relayout and pack make the dialog grow or shrink to fit the shown or
						// hidden panel.
						_mainPanel.updateUI();
						pack();
						
						// New host: every field is emptied and the host, user and password fields
						// get the tip text.
						if(index == _remoteHostComboBox.getItemCount()-1){
							String tip = fromBundle("tip_localhost_empty_user");
							_hostTextField.setText("");
							
							_hostTextField.setToolTipText(tip);
							_userNameField.setToolTipText(tip);
							_userNameField.setText("");
							_passwordField.setText("");
							_passwordField.setToolTipText(tip);
							_confirmPasswordField.setText("");
							_confirmPasswordField.setToolTipText(tip);
							_domainNameField.setText("");
						}else if(index != 0){
							RemoteHostKey key = (RemoteHostKey)_remoteHostComboBox.getSelectedItem();
							RemoteHost host = (RemoteHost)_key2Host.get(key);
							// Existing host: the fields are filled from the cached RemoteHost,
							// with a null or blank user, password or domain shown as empty.
							_hostTextField.setText(host.getHostName());

							String user = host.getUser();
							if(user != null && user.trim().length() != 0)
								_userNameField.setText(user);
							else
								_userNameField.setText("");

							String password = (String)host.getValue("password");
							if(password != null && password.trim().length() != 0){
								// The stored password goes into both fields so that check's
								// confirm test passes when nothing is edited.
								_passwordField.setText(password);
								_confirmPasswordField.setText(password);
							}else{
								_passwordField.setText("");
								_confirmPasswordField.setText("");
							}
							String domainName = (String)host.getValue("domain_name");
							if(domainName != null && domainName.trim().length() != 0)
								_domainNameField.setText(domainName);
							else
								_domainNameField.setText("");
							
							
						}
					}		
				});				
			}
		}

	}

	/**
	 * Validates in order and stops at the first failure, which shows its own message: name,
	 * timeout, host selection, host text, then credentials. A null from SingletonValidator is read
	 * as a failure. User and password must both be empty or both be given; for example user ""
	 * with password "x" asks for a user name, and user "a" with password "" asks for a password.
	 * The confirm field is compared only when both are given.
	 */
	private boolean check(){
		// monitor name
		if(SingletonValidator.checkAllDialog(this,LABEL_MONITOR_NAME,_monitorField.getText(),NonNullValidator.CLASS) == null)
			return false;
		// timeout
		if(SingletonValidator.checkAllDialog(this,TIME_OUT_LABEL,_timeoutField.getText(),NumberValidator.CLASS) == null)
			return false;
		// remote host
		if(_remoteHostComboBox.getSelectedIndex() <= 0){
			JOptionPane.showMessageDialog(this,fromBundle("message_selectremotehost"));
			return false;
		}
        // host
		if(SingletonValidator.checkAllDialog(this,DialogConstants.LABEL_HOST,_hostTextField.getText(),NonNullValidator.CLASS) == null)
			return false;
		// user
		String user = _userNameField.getText().trim();
		String password = String.valueOf(_passwordField.getPassword());
		String confirmPassword = String.valueOf(_confirmPasswordField.getPassword());
		if(user.length() == 0 && password.length() != 0){
			JOptionPane.showMessageDialog(this,fromBundle("message_inputusername"));
			return false;
		}
		if(user.length() != 0 && password.length() == 0){
			JOptionPane.showMessageDialog(this,fromBundle("message_needpassword"));
			return false;
		}
		if(user.length() != 0 && password.length() != 0 && !password.equals(confirmPassword)){
			JOptionPane.showMessageDialog(this,fromBundle("message_invalidpassword"));
			return false;
		}
		return true;
	}
	
	private JPanel getConfirmPane(){
		JPanel confirmPanel = new JPanel();
		// Next is also the default button, so Enter runs check and then doNext.
		JButton nextButton = new JButton(ICommonBundle.NEXT);
		nextButton.addActionListener(new ActionListener(){			
			public void actionPerformed(ActionEvent e) {
				if(check()){
					doNext();
				}
			}			
		});
	
		JButton cancelButton = new JButton(ICommonBundle.CANCEL);
		cancelButton.addActionListener(new ActionListener(){			
			public void actionPerformed(ActionEvent e){
				dispose();
			}			
		});
	
		confirmPanel.add(nextButton);
		confirmPanel.add(cancelButton);
		getRootPane().setDefaultButton(nextButton);
		return confirmPanel;
	}
		

	
	/**
	 * Wait dialog with an indeterminate bar and a Close button. Closing it disposes it, and the
	 * test callback in doNext then sees it is no longer displayable and drops the result.
	 */
	private class WMIWaitDialog extends JDialog implements ActionListener{
        public WMIWaitDialog(Frame frame, boolean modal){
        	super(frame,modal);
        	setTitle(fromBundle("Title_Pleaset_Wait"));
        	init();
        }
        
        private void init(){
        	Container contentPane = getContentPane();
        	contentPane.add(createCenterComponent(),BorderLayout.CENTER);
        	contentPane.add(createSouthComponent(),BorderLayout.SOUTH);
        }
        
        private JComponent createCenterComponent(){
        	JProgressBar progressBar = new JProgressBar();
        	progressBar.setIndeterminate(true);
        	progressBar.setPreferredSize(new Dimension(300,30));
        	return progressBar;
        }
        
        private JComponent createSouthComponent(){
        	JPanel southPanel = new JPanel();
        	JButton closeButton = new JButton(ICommonBundle.CLOSE);
        	closeButton.addActionListener(this);
        	southPanel.add(closeButton);
        	// Enter presses Close while the test runs.
        	this.getRootPane().setDefaultButton(closeButton);
        	return southPanel;
        }
        
        public void showCenterOnOwner() {
    		pack();
    		SwingUtil.centerOnFrame(getOwner(), this);
    		// With modal true this call blocks until the dialog is disposed.
    		setVisible(true);
    	}

		public void actionPerformed(ActionEvent ae) {
			snmpWaitDialogDispose();
		}
		
		public void snmpWaitDialogDispose() {
			dispose();
		}
	}
	
	private void doNext(){
		Cursor orin = getCursor();
		// The wait cursor is restored in the finally block once the modal wait dialog has
		// returned.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try{	
			final WMIWaitDialog dlg = new WMIWaitDialog(Startup.getFrame(),true);
			// For example "30" gives 30000 ms, which is passed to testConnection; getTimeout works
			// out the same value again for the next dialog.
			final Integer timeout = Integer.parseInt(_timeoutField.getText().trim())*1000;
			// This work is queued on the event thread so that it runs after the modal wait dialog
			// below has opened; the connection test then runs on its own thread, and dlg.dispose
			// closes the wait dialog once the test ends or when no test is started. Closing the
			// wait dialog abandons the test.
			SwingUtilities.invokeLater(new Runnable(){
				public void run() {
					Long hostId = null;
					boolean testing = false;
					RemoteHost host = null;
					try{
				        // The last item creates a new host and any other item but the blank one
				        // updates the selected host; the blank one leaves host null.
				        if(_remoteHostComboBox.getSelectedIndex() == _remoteHostComboBox.getItemCount() - 1){
				            host = createNewRemoteHost();
				        }else if(_remoteHostComboBox.getSelectedIndex() != 0){
				        	host = modifyRemoteHost();
				        }
				        // A null host means the save failed or was refused after a message was
				        // shown; no test starts, so the finally block closes the wait dialog.
				        if(host == null) return;
						hostId = host.getHostId();
						
						final Long testHostId = hostId;
						// The script path and monitor name are read here on the event thread, so
						// the worker thread does not touch Swing fields.
						final String scriptFilePath = getScriptFilePath();
						final String monitorName = getMonitorName();
						new Thread(new Runnable(){
							public void run() {
								ProcessResult result = null;
								try{
									// Any exception from the test is logged and leaves the result
									// null, which checkResult treats as a failure without a
									// message.
									result = ClientProxy.getInstance().testConnection(scriptFilePath, testHostId, timeout, monitorName);
								} catch(Exception e){
									_logger.error(e.getMessage(),e);
								}
								final ProcessResult testResult = result;
								SwingUtilities.invokeLater(new Runnable(){
									public void run() {
										// If the user closed the wait dialog during the test, the
										// result is thrown away.
										if(!dlg.isDisplayable())
											return;
										dlg.dispose();
										// On success this dialog closes before the subclass builds
										// the devices pane from the output text and opens the next
										// step with the host id, the timeout in ms and the name.
										if(checkResult(testResult)){
											dispose();
											WmiDevicesMonitorPane devpane = initDevicesMonitorPane(testResult.getResult());
											createNextDialog(_tableModel,devpane,testHostId,getTimeout(),getMonitorName());
										}
									}});
							}}).start();
						// Set only after the thread has started, so any earlier return or
						// exception lets the finally block close the wait dialog.
						testing = true;
					} catch(Exception e){
						_logger.error(e.getMessage(),e);
					} finally{
						if(!testing)
							dlg.dispose();
					}
				}});		
		dlg.showCenterOnOwner();
		}
		finally{
			setCursor(orin);
		}
	}
	
	/**
	 * Builds the devices pane from the text output of a successful connection test.
	 */
	public abstract WmiDevicesMonitorPane initDevicesMonitorPane(String result);

	public boolean checkResult(ProcessResult result){
		// no result when the connection test failed with an exception
		if(result == null)
			return false;
		// An exception flag or any exit code other than 0, such as 1, shows the output text as the
		// message and fails.
		if(result.isException() || (result.getExit() != 0)){
			JOptionPane.showMessageDialog(this, result.getResult());
			return false;
		}else
			return true;		
	}
	
	/**
	 * Path of the script the connection test runs.
	 */
	public abstract String getScriptFilePath();

	/**
	 * Called after this dialog is disposed; the timeout is in milliseconds.
	 */
	public abstract void createNextDialog(DefaultTableModel tableModel, WmiDevicesMonitorPane centerPane,
									long hostId, int timeout, String name );

    /**
     * Writes the form into the cached RemoteHost and sends it to the server. If the server returns
     * false, the list is reloaded and the matching entry is reselected by a key built from the
     * already edited host. That path, or any exception, shows the save error and returns null.
     */
    private RemoteHost modifyRemoteHost(){
    	try{
    		RemoteHostKey key = (RemoteHostKey)_remoteHostComboBox.getSelectedItem();
        	RemoteHost existRemoteHost = (RemoteHost)_key2Host.get(key);
    		setRemoteHostParameter(existRemoteHost);
    		boolean result = ClientProxy.getInstance().modifyRemoteHost(existRemoteHost);
    		if(result)
    			return existRemoteHost;
    		else{
    			initData();
    			RemoteHostKey newKey = new RemoteHostKey(existRemoteHost.getHostName(),existRemoteHost.getProtocol(),existRemoteHost.getUser());
    			_remoteHostComboBox.setSelectedItem(newKey);
    			JOptionPane.showMessageDialog(this, fromBundle("MSG_save_remote_host_error"));
    			return null;
    		}
    	}catch(Exception e){
    		_logger.error("modify remote host Error:",e);
    		JOptionPane.showMessageDialog(this, fromBundle("MSG_save_remote_host_error"));
    		return null;
    	}
    }

    private String getRemoteHostName(){
    	String hostName = _hostTextField.getText().trim();
    	// The value from StringUtil.checkIpAddress replaces the trimmed text whenever it is not
    	// null.
    	String ip = StringUtil.checkIpAddress(_hostTextField.getText().trim());
    	if(ip != null)
    		hostName = ip;
    	return hostName;
    }

    /**
     * Sets host name, WMI protocol and user, then copies the named values by position from the two
     * parallel lists. The loop starts at 1 because index 0, host_name, is already set through
     * setHostName. Adding a field means adding it at the same position in both lists.
     */
    private void setRemoteHostParameter(RemoteHost remoteHost){
		remoteHost.setHostName(getRemoteHostName());
		remoteHost.setProtocol(WMI_ID);
		remoteHost.setUser(_userNameField.getText().trim());
		List keys = getParameterName();
		List vals = getParameter();
		int size = keys.size();
		for(int i=1; i<size; i++){
			String key = (String)keys.get(i);
			String value = (String)vals.get(i);
			remoteHost.put(key,value);
		}
    }
    
    /**
     * Returns null with a message when a host under an equal key is already loaded. Otherwise it
     * stores the host, reloads the list, selects the new entry and returns the host with the id
     * set by putRemoteHost.
     */
    private RemoteHost createNewRemoteHost(){
    	FlagedRemoteHost newRemoteHost = TargetFactory.getFlagedRemoteHost();
		setRemoteHostParameter(newRemoteHost);
		RemoteHostKey key = new RemoteHostKey(newRemoteHost.getHostName(), newRemoteHost.getProtocol(),newRemoteHost.getUser());
    	if(_key2Host.keySet().contains(key)){
    		JOptionPane.showMessageDialog(this, fromBundle("MSG_ADD_REMOTE_HOST_FAILED"));
			return null;
    	}else{
    		if(putRemoteHost(newRemoteHost)){
				initData();
				_comboBoxModel.setSelectedItem(key);
				return newRemoteHost;
			}else{
				JOptionPane.showMessageDialog(this, fromBundle("MSG_save_remote_host_error"));
				return null;
			}
    	}
    }
    
    private boolean putRemoteHost(FlagedRemoteHost remoteHost){
        // -1 means not stored; an exception from the server leaves it at -1, and the id is written
        // to the host either way.
        long id = -1;
    	try{
    		id = ClientProxy.getInstance().storeRemoteHost(remoteHost);
    	}catch(Exception e){
    		_logger.error("sotre remote host Error:",e);
    	}    	
        remoteHost.setHostId(id);
        return id != -1;
    }

	/**
	 * Same order and length as getParameter; setRemoteHostParameter pairs the two lists by index.
	 */
	private List getParameterName(){
		List parameterList = new ArrayList();
		parameterList.add("host_name");
		parameterList.add("user_name");
		parameterList.add("password");
		parameterList.add("confirm_password");
		parameterList.add("domain_name");
		return parameterList;
	}

	/**
	 * Index i holds the value of the name at index i in getParameterName.
	 */
	private List getParameter(){
		List parameterList = new ArrayList();
		parameterList.add(0,_hostTextField.getText().trim());
		parameterList.add(1,_userNameField.getText().trim());
		parameterList.add(2,String.valueOf(_passwordField.getPassword()));
		parameterList.add(3,String.valueOf(_confirmPasswordField.getPassword()));
		parameterList.add(4,_domainNameField.getText().trim());		
		return parameterList;
	}
	
	public String getMonitorName(){
		return _monitorField.getText().trim();
	}
	
	/**
	 * Seconds text to milliseconds, for example "45" gives 45000.
	 */
	public int getTimeout(){
		return Integer.parseInt(_timeoutField.getText().trim())*1000;
	}
	
	private static String fromBundle(String key){
		// Looks up the key in the bundle of this class's package through NbBundle.
		return NbBundle.getMessage(ConciseWMIMonitorFirstDialog.class, key);
	}
	
	/**
	 * Packs and centres on the main frame only; it does not show the dialog.
	 */
	private void showDialog(){
		this.pack();
		SwingUtil.centerOnFrame(Startup.getFrame(), this);
	}
}
