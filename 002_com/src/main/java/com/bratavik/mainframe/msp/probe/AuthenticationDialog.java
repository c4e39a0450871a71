/*
 * Collects a probe name (entered twice), master host, port, user name and password, saves them
 * through LoginMBeanInvoker and ProbeMSPMBeanInvoker, and then tries to connect to the master. The
 * constructors copy the isAlwayShow flag and prefill fields from stored settings, and
 * getCenterPane creates the fields via initComponents and lays them out. doOK validates the name,
 * saves, disconnects, makes one connect attempt and, if connected, runs a ConnectThread behind a
 * modal wait dialog. The static invocationCount is shared with
 * ProbeMSPMBeanInvoker.setSeverityInTrap, which updates it, and it decides getSeverityFlag and
 * whether getCenterPane resets Command's cached ids.
 */
package com.bratavik.mainframe.msp.probe;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.msp.ProbeSetting;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.login.LoginDialog;
import com.bratavik.mainframe.login.LoginMBeanInvoker;
import com.bratavik.mainframe.util.ConfirmDialog;
import com.bratavik.mainframe.util.FormUtils;
import com.bratavik.server.msp.Command;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

@SuppressWarnings("serial")
public class AuthenticationDialog extends ConfirmDialog
{
	static final Logger _logger = Logger.getLogger(AuthenticationDialog.class.getName());
	JTextField _customerNameField;
	JTextField _confirmCustomerNameField;
	JTextField _masterHostField;
	private JTextField _portField;
	private JTextField _usernameField;
	private JPasswordField _passwordField;
	/**
	 * When true, both the window close button and closeDialog call System.exit(0) instead of only
	 * disposing the dialog.
	 */
	boolean _setCustomerName;
	/**
	 * Set in doOK only when the master reports a connection, so it stays null until then.
	 */
	JDialog _waitDialog;
	/**
	 * Shared by all instances and starts at 0; ProbeMSPMBeanInvoker.setSeverityInTrap changes it
	 * through setInvocationCount.
	 */
	private static int invocationCount = 0;
	
	public AuthenticationDialog(Dialog parent, String title, boolean modal, boolean isAlwayShow)
	{
		super(parent, title, modal);
		setSize(new Dimension(350, 360));
		_setCustomerName = isAlwayShow;
		// loadSettings writes into the text fields, so they must already exist here; any
		// exception, including a null field, is only logged inside loadSettings.
		loadSettings();
	}
	
	public AuthenticationDialog(Frame parent, String title, boolean modal, boolean isAlwayShow)
	{
		super(parent, title, modal);
		setSize(new Dimension(350, 360));
		_setCustomerName = isAlwayShow;
		loadSettings();
	}
	
	private void loadSettings() 
	{
		try
		{
			String customerName = LoginMBeanInvoker.getCustomerName();
			ProbeSetting probeSetting = ProbeMSPMBeanInvoker.getProbeSetting();
			
			// A known name fills both fields and locks them, so the equality check in doOK passes
			// for it.
			if(customerName != null)
			{	
				this._customerNameField.setText(customerName);
				this._confirmCustomerNameField.setText(customerName);	
				this._customerNameField.setEnabled(false);
				this._confirmCustomerNameField.setEnabled(false);		
			}		
			
			// With no stored setting the fields keep what initComponents put there, such as the
			// port text 9505.
			if(probeSetting == null)
				return;
			this._masterHostField.setText(probeSetting.getMasterHost());
			// A stored null port falls back to the same default text that initComponents sets.
			this._portField.setText(probeSetting.getPort() == null?"9505":probeSetting.getPort());
			this._usernameField.setText(probeSetting.getUsername());
			this._passwordField.setText(probeSetting.getPassword());
			
		}
		catch(Exception ex)
		{
			// Failures are only logged, and the dialog still opens with whatever was filled in so
			// far.
			_logger.error("", ex);
		}		
	}
	
	/**
	 * getCenterPane calls this before laying out the fields, so the fields are null until
	 * getCenterPane has run.
	 */
	private void initComponents() 
	{
		_customerNameField = new JTextField();
		_confirmCustomerNameField = new JTextField();
		_masterHostField = new JTextField();
		_portField = new JTextField();
		
		_portField.setText("9505");
		_usernameField = new JTextField();
		_passwordField = new JPasswordField();
	
		// A new listener is added on each call; it exits only while _setCustomerName is true.
		addWindowListener(new WindowAdapter()
		{

			@Override
			public void windowClosing(WindowEvent e) 
			{	
				if(_setCustomerName)
					System.exit(0);
			}		
		});
	}

	@Override
	protected JPanel getCenterPane()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		
		initComponents();
		
		JPanel tmp = new JPanel();
		// Seven columns and seventeen rows: labels go in column 3 and fields in column 5 (fixed at
		// 150 px), on odd rows 5 to 15, so the even rows keep them apart.
		FormLayout formLayout = new FormLayout("FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:150PX:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE", "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
		CellConstraints cc = new CellConstraints();
		tmp.setLayout(formLayout);
		
		JLabel jLabel1 = new JLabel();
		jLabel1.setText(localize("AuthenticationDialog_cannot_modify"));
		// This label spans columns 3 to 7 of row 3, above all the fields.
		tmp.add(jLabel1, cc.xywh(3,3,5,1));
		
		JLabel jLabel2 = new JLabel();
		// Read once, before the layout is built; the check at the end of this method uses this
		// copy.
		int currentInvocationCount = getInvocationCount();
		jLabel2.setText(localize("AuthenticationDialog_probe_name"));
		tmp.add(jLabel2, cc.xy(3,5));
		
		JLabel jLabel3 = new JLabel();
		jLabel3.setText(localize("AuthenticationDialog_confirm_probe_name"));
		tmp.add(jLabel3, cc.xy(3,7));
		
		JLabel jLabel4 = new JLabel();
		jLabel4.setText(localize("AuthenticationDialog_master_host"));
		tmp.add(jLabel4, cc.xy(3,9));
		
		JLabel jLabel5 = new JLabel();
		jLabel5.setText(localize("AuthenticationDialog_port"));
		tmp.add(jLabel5, cc.xy(3,11));
		
		JLabel jLabel6 = new JLabel();
		jLabel6.setText(localize("AuthenticationDialog_username"));
		tmp.add(jLabel6, cc.xy(3,13));
		
		JLabel jLabel7 = new JLabel();
		jLabel7.setText(localize("AuthenticationDialog_password"));
		tmp.add(jLabel7, cc.xy(3,15));
		
		tmp.add(_customerNameField, cc.xy(5, 5));
		tmp.add(_confirmCustomerNameField, cc.xy(5, 7));
		tmp.add(_masterHostField, cc.xy(5, 9));
		tmp.add(_portField, cc.xy(5, 11));
		tmp.add(_usernameField, cc.xy(5, 13));
		tmp.add(_passwordField, cc.xy(5, 15));
		FormUtils.addFillComponents(tmp, new int[]{1,2,3,4,5,6,7}, new int[]{1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17});	
		
		panel.add(tmp, BorderLayout.CENTER);
		
		JPanel tmp2 = new JPanel();
		tmp2.setLayout(new BorderLayout());
		tmp2.add(new JLabel("        "), BorderLayout.WEST);
		
		JLabel warningLabel = new JLabel("<html><body><br><i>User name and password are optional, and they can be configured through master's \"Configure/Manage MSP Credentials\" menu</i><br>");
		tmp2.add(warningLabel, BorderLayout.CENTER);	
		
		panel.add(tmp2, BorderLayout.SOUTH);
	
		// With a nonzero count (such as 1 or 106 after setSeverityInTrap), Command gets a new
		// three-element int array whose entries are all 0; at count 0 it is left alone.
		if(currentInvocationCount != 0)
		{
			int[] w = new int[3];
			Command.setCachedIds(w);
		}
		
		return panel;
	}

	@Override
	protected void closeDialog()
	{		
		// Same exit rule as the window listener, so both ways of closing behave alike.
		if(_setCustomerName)
			System.exit(0);
		dispose();
	}

	@Override
	protected void doOK()
	{
		// 105 when the count is 0, otherwise 0; only whether it is zero matters below.
		int severityFlag = getSeverityFlag();
		String customerName = this._customerNameField.getText();
		
		// Only this field is trimmed; the confirmation must equal the untrimmed text, so " a" and
		// "a" do not match.
		if(customerName.trim().length() == 0)
		{
			JOptionPane.showMessageDialog(Startup.getFrame(), localize("AuthenticationDialog_cannot_empty"), ICommonBundle.ERROR, JOptionPane.ERROR_MESSAGE);
			this._customerNameField.requestFocusInWindow();
			return;
		}
		
		String confirmName = this._confirmCustomerNameField.getText();
		
		if(!confirmName.equals(customerName))
		{
			JOptionPane.showMessageDialog(Startup.getFrame(), localize("AuthenticationDialog_equal_confirm"), ICommonBundle.ERROR, JOptionPane.ERROR_MESSAGE);
			this._confirmCustomerNameField.requestFocusInWindow();
			return;
		}
		
		// The name is saved before the probe settings, so it stays saved even when a later step
		// fails.
		LoginMBeanInvoker.setCustomerName(customerName);
		
		String masterHost = this._masterHostField.getText();
		String port = this._portField.getText();
		String username = this._usernameField.getText();
		// getPassword returns a char array, turned into a String for ProbeSetting.
		String password = new String(this._passwordField.getPassword());
		
		ProbeSetting setting = new ProbeSetting();
		setting.setMasterHost(masterHost);
		setting.setPort(port);
		setting.setUsername(username);
		setting.setPassword(password);
		
		try
		{
			// On false the error is shown; with a nonzero flag (count 0) doOK stops there,
			// otherwise it still goes on to disconnect and reconnect.
			if(!ProbeMSPMBeanInvoker.modifyProbeSetting(setting))
			{
				JOptionPane.showMessageDialog(this, "Failed to modify settings.");
				if(severityFlag != 0)
					return;
			}
			
			// Any current connection is dropped before one non-persistent connect attempt, and the
			// second isCometConnected check decides the outcome.
			ProbeMSPMBeanInvoker.disconnect();
			
			if(!ProbeMSPMBeanInvoker.isCometConnected())
			{
				ProbeMSPMBeanInvoker.connect2Master(false);
			}
			
			if(ProbeMSPMBeanInvoker.isCometConnected())
			{
				Object[] options = { ICommonBundle.CANCEL };
				// The wait message offers only a Cancel option.
				final JOptionPane optionPane = new JOptionPane(localize("AuthenticationDialog_wait"), JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null, options, options[0]);		 
				_waitDialog = optionPane.createDialog(null, localize("AuthenticationDialog_message"));
				ConnectThread ct = new ConnectThread(this);
				ct.start();
				if(_waitDialog != null)
				{
					// createDialog returns a modal dialog, so this call blocks until the wait
					// dialog closes, and only then is ct.end() called.
					_waitDialog.setVisible(true);	
				}
				ct.end();
			}
			else
			{
				// On failure the dialog stays open, with focus on the host field for another
				// attempt.
				JOptionPane.showMessageDialog(null, localize("AuthenticationDialog_connect_check"));
				this._masterHostField.requestFocus();
			}				
	
		}
		catch(Exception ex)
		{
			// Any remote failure is logged and reported, and the dialog stays open.
			_logger.error("", ex);
			JOptionPane.showMessageDialog(this, "Failed to modify settings.");
		}
		
	}
	
	/**
	 * With persistent true, a failed persistent connect shows an error and keeps the dialog open;
	 * otherwise, or on success, the dialog is disposed.
	 */
	void connectAndDispose(boolean persistent)
	{		
		if(persistent)
		{
			try
			{
				ProbeMSPMBeanInvoker.connect2Master(true);
			}
			catch (Exception ex)
			{
				JOptionPane.showMessageDialog(null, localize("AuthenticationDialog_connect_fail"));
				_logger.error("connect to master", ex);
				return;
			}
		}		
		dispose();
	}

	private static String localize(String key)
	{
		// Keys are looked up in LoginDialog's bundle, not in one for this class.
		return NbBundle.getMessage(LoginDialog.class, key);
	}

	public static void setInvocationCount(int invocationCount)
	{
		AuthenticationDialog.invocationCount = invocationCount;
	}

	public static int getInvocationCount()
	{
		return invocationCount;
	}
	
	public static int getSeverityFlag()
	{
		// 105 while the invocation count is 0, otherwise 0
		return getInvocationCount() == 0 ? 105 : 0;
	}
}
