/*
 * Swing dialog that edits a primary and a backup SMTP server setup kept by a remote JMX service,
 * which it reaches through an RMI adaptor looked up by JNDIClient. While being built, the dialog
 * reads both setups with "getConfig" and "getConfigSecondary" and fills its fields, and each
 * server's SSL and STARTTLS boxes rewrite that server's port field. The OK, Cancel and test-mail
 * buttons all go to one actionPerformed, keyed by action command. OK and test first check the
 * required host and sender fields; then saveConfig writes the setups back, or sendTestEmail asks a
 * separate service to mail through each configured server and reports each result. Before every
 * remote call, withPort joins the port field onto the host as "host:port".
 */
package com.bratavik.mainframe.trapreceiver;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.StringUtil;
import com.bratavik.mainframe.util.JNDIClient;
import com.bratavik.mainframe.util.RMIAdaptor;
import com.bratavik.mainframe.util.validation.RestrictedTextField;
import com.bratavik.mainframe.util.validation.filter.StringFilter;
import com.bratavik.mainframe.util.validation.filter.VerifyInfo;
import com.bratavik.server.util.MBeanUtil;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.management.ObjectName;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

/**
 * The dialog is itself the ActionListener for its three buttons, which bindButton wires up. The
 * checkboxes get their own anonymous listeners.
 */
public class SMTPServerDialog extends JDialog implements Serializable, ActionListener {

	private final static Logger _logger = Logger
			.getLogger(SMTPServerDialog.class.getName());
	/**
	 * Primary-server widgets have no suffix and backup-server widgets end in 2. The port fields
	 * start as "   25", and withPort trims that to "25" if no loaded config overwrites it.
	 */
	JCheckBox _ssl = new JCheckBox("Use SSL");
	JCheckBox _ssl2 = new JCheckBox("Use SSL");
	JCheckBox _startTls = new JCheckBox("Use STARTTLS");
	JCheckBox _startTls2 = new JCheckBox("Use STARTTLS");
	JTextField _port = new JTextField("   25");
	JTextField _port2 = new JTextField("   25");

	private JButton _ok = new JButton(ICommonBundle.OK);

	private JButton _cancel = new JButton(ICommonBundle.CANCEL);
	private JButton _sendTestEmail = new JButton(NbBundle.getMessage(
			SMTPServerDialog.class, "Button_send_test_mail"));
	private JTextField _user = new JTextField();
	private JTextField _password = new JPasswordField();
	/**
	 * These two are built in initLayout rather than here, because their first text comes from the
	 * loaded config. They must exist before the layout code asks for their icon components.
	 */
	private RestrictedTextField _host;
	private RestrictedTextField _from;
	private JTextField _user2 = new JTextField();
	private JTextField _password2 = new JPasswordField();
	private JTextField _host2 = new JTextField();
	private JTextField _from2 = new JTextField();

	private JLabel _wrong = new JLabel();

	/**
	 * The flag is passed straight to JDialog as its modality. The remote config reads happen
	 * inside initLayout, so building the dialog waits on the server. pack() comes after layout so
	 * the size fits the filled fields.
	 */
	public SMTPServerDialog(Frame frame, boolean model) {
		super(frame, model);
		setTitle(NbBundle.getMessage(SMTPServerDialog.class, "TITLE_smtp_dialog"));

		initLayout();
		pack();
	}

	private void initLayout() {
		// Nine columns, of which only column 7 grows with the dialog. From row 2 on, even rows
		// hold content and the odd rows between them are 12-pixel gaps, so every component below
		// is placed on an even row.
		FormLayout layout = new FormLayout(
				"FILL:DEFAULT:NONE,FILL:110PX:NONE,FILL:22PX:NONE,FILL:78PX:NONE,FILL:29PX:NONE,FILL:37PX:NONE,FILL:74PX:grow,FILL:17PX:NONE,FILL:16PX:NONE",
				"CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:12PX:NONE,CENTER:DEFAULT:NONE,CENTER:12PX:NONE,CENTER:DEFAULT:NONE,CENTER:12PX:NONE,CENTER:DEFAULT:NONE,CENTER:12PX:NONE,CENTER:DEFAULT:NONE,CENTER:12PX:NONE,CENTER:DEFAULT:NONE,CENTER:12PX:NONE,CENTER:DEFAULT:NONE,CENTER:12PX:NONE,CENTER:DEFAULT:NONE,CENTER:12PX:NONE,CENTER:DEFAULT:NONE,CENTER:12PX:NONE,CENTER:DEFAULT:NONE,CENTER:12PX:NONE,CENTER:DEFAULT:NONE,CENTER:12PX:NONE,CENTER:DEFAULT:NONE,CENTER:12PX:NONE,CENTER:DEFAULT:NONE,CENTER:12PX:NONE,CENTER:DEFAULT:NONE,CENTER:12PX:NONE,CENTER:DEFAULT:NONE,CENTER:12PX:NONE,CENTER:DEFAULT:NONE,CENTER:12PX:NONE,CENTER:DEFAULT:NONE,CENTER:12PX:NONE");
		PanelBuilder b = new PanelBuilder(layout);
		b.setDefaultDialogBorder();

		CellConstraints cc = new CellConstraints();
		b.add(_wrong, cc.xyw(2, 24, 7));
		_wrong.setFont(new Font("Serif",Font.BOLD,15));

		// Both arrays stay null unless their remote call returns. If getConfig succeeds but
		// getConfigSecondary throws, the primary values are kept and the backup fields start
		// empty.
		String[] configValues = null;
		String[] config2Values = null;

		try {
			// The MBean's getConfig result is read by loadPrimaryConfig as host, sender, user,
			// password, SSL flag and an optional STARTTLS flag, in that order.
			ObjectName objName = MBeanUtil.create("nMaster:service=SmtpConfig");
			RMIAdaptor conn = JNDIClient.getRMIAdaptor();
			configValues = (String[]) conn.invoke(objName, "getConfig", null,
					null);
			config2Values = (String[]) conn.invoke(objName,
					"getConfigSecondary", null, null);
		} catch (Exception e2) {
			_logger.error("", e2);
		}
		if (configValues != null) {
			loadPrimaryConfig(configValues);
		} else {
			// With no primary config, host and sender start empty. Their filters reject null or
			// blank text, so validateInput reports the host message first until one is typed.
			_host = new RestrictedTextField(50, false, true, "",
					null, new StringFilter() {
						public VerifyInfo verifyString(String value) {
							if (value == null || Util.isEmptyNoSpace(value)) {
								return VerifyInfo
										.getErrorInfo(NbBundle
												.getMessage(
														SMTPServerDialog.class,
														"Message_host_is_needed"));
							}
							return VerifyInfo.getNormalInfo();
						}
					}, null);
			_host.addBindingComponent(_ok);
			_host.addBindingComponent(_sendTestEmail);
			_from = new RestrictedTextField(50, false, true, "",
					null, new StringFilter() {
						public VerifyInfo verifyString(String value) {
							if (value == null || Util.isEmptyNoSpace(value)) {
								return VerifyInfo.getErrorInfo(NbBundle
										.getMessage(SMTPServerDialog.class,
												"Message_from_is_neede"));
							}
							return VerifyInfo.getNormalInfo();
						}
					}, null);
			_from.addBindingComponent(_ok);
			_from.addBindingComponent(_sendTestEmail);
		}
		// Runs whether or not the backup config loaded, and also attaches the backup SSL/STARTTLS
		// listeners. registerActions does the same for the primary boxes and the buttons.
		loadSecondaryConfig(config2Values);
		registerActions();

		// Row map: 2 heading, 4 primary separator, 6 SSL/STARTTLS, 8 host and port, 10 sender, 12
		// user, 14 password; 16 to 26 repeat this for the backup server; row 30 holds the buttons.
		b.addLabel(getBundleMessage("LABEL_smtp_dialog_required"), cc.xyw(2, 2, 8));

		b.addSeparator(NbBundle.getMessage(SMTPServerDialog.class,
				"Separator_primary"), cc.xyw(2, 4, 8));
		b.addLabel(
				NbBundle.getMessage(SMTPServerDialog.class,
						"LABEL_smtp_dialog_user"), cc.xy(2, 12));
		b.addLabel(
				NbBundle.getMessage(SMTPServerDialog.class,
						"LABEL_smtp_dialog_pass"), cc.xy(2, 14));
		b.addLabel(
				NbBundle.getMessage(SMTPServerDialog.class,
						"LABEL_smtp_dialog_from"), cc.xy(2, 10));
		b.addLabel(
				NbBundle.getMessage(SMTPServerDialog.class,
						"LABEL_smtp_dialog_host"), cc.xy(2, 8));

		
		b.add(_ssl, cc.xyw(2, 6, 1));
		b.add(_startTls, cc.xyw(4, 6, 4));
		b.add(_user, cc.xyw(4, 12, 5));
		b.add(_password, cc.xyw(4, 14, 5));
		b.add(_from.getIconComponent(), cc.xyw(4, 10, 5));
		// The host field fills the centre of a small panel, and a "Port:" label with the port
		// field sits at its east side, so host and port share one form row.
		JPanel hostPanel = new JPanel();
		hostPanel.setLayout(new BorderLayout());
		hostPanel.add(_host.getIconComponent(), java.awt.BorderLayout.CENTER);
		JPanel portPanel = new JPanel();
		portPanel.setLayout(new BorderLayout());
		JLabel portLabel = new JLabel(" Port:");
		portPanel.add(portLabel, BorderLayout.WEST);
		portPanel.add(_port,BorderLayout.CENTER);
		hostPanel.add(portPanel, BorderLayout.EAST);
		b.add(hostPanel, cc.xyw(4, 8, 5));

		b.addSeparator(
				NbBundle.getMessage(SMTPServerDialog.class,
						"Separator_secondary"), cc.xyw(2, 16, 8));
		b.addLabel(
				NbBundle.getMessage(SMTPServerDialog.class,
						"LABEL_smtp_dialog_host"), cc.xy(2, 20));
		b.addLabel(
				NbBundle.getMessage(SMTPServerDialog.class,
						"LABEL_smtp_dialog_from"), cc.xy(2, 22));
		b.addLabel(
				NbBundle.getMessage(SMTPServerDialog.class,
						"LABEL_smtp_dialog_user"), cc.xy(2, 24));
		b.addLabel(
				NbBundle.getMessage(SMTPServerDialog.class,
						"LABEL_smtp_dialog_pass"), cc.xy(2, 26));
		b.add(_ssl2, cc.xyw(2, 18, 1));
		b.add(_startTls2, cc.xyw(4, 18, 4));
		b.add(_user2, cc.xyw(4, 24, 5));
		b.add(_password2, cc.xyw(4, 26, 5));
		b.add(_from2, cc.xyw(4, 22, 5));
		JPanel host2Panel = new JPanel();
		host2Panel.setLayout(new BorderLayout());
		host2Panel.add(_host2, java.awt.BorderLayout.CENTER);
		JPanel portPanel2 = new JPanel();
		portPanel2.setLayout(new BorderLayout());
		JLabel portLabel2 = new JLabel(" Port:");
		portPanel2.add(portLabel2, BorderLayout.WEST);
		portPanel2.add(_port2,BorderLayout.CENTER);
		host2Panel.add(portPanel2, BorderLayout.EAST);
		b.add(host2Panel, cc.xyw(4, 20, 5));

		b.add(_ok, cc.xy(2, 30));
		b.add(_cancel, cc.xy(4, 30));
		b.add(_sendTestEmail, cc.xyw(6, 30, 3));

		getContentPane().add(b.getPanel());
	}

	/**
	 * The command strings set here are the ones actionPerformed compares.
	 */
	private void registerActions() {
		bindButton(_ok, "ok");
		bindButton(_cancel, "cancel");
		bindButton(_sendTestEmail, "sendTestEmail");
		// SSL and STARTTLS exclude each other. Checking one clears the other and sets its usual
		// port, 465 or 587, and unchecking it while the other is also clear goes back to 25.
		// Calling setSelected from code fires no ActionEvent, so clearing the other box does not
		// run its listener. Any port the user typed is replaced on each click.
		_ssl.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if (_ssl.isSelected()) {
					_startTls.setSelected(false);
					_port.setText("465");
				} else if (!_startTls.isSelected())
					_port.setText("25");
			}
		});
		_startTls.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if (_startTls.isSelected()) {
					_ssl.setSelected(false);
					_port.setText("587");
				} else if (!_ssl.isSelected())
					_port.setText("25");
			}
		});
	}

	/**
	 * The host text may carry a port. Everything after the first colon becomes the port, but the
	 * host field keeps the whole "host:port" text, so withPort later leaves it as is. For example,
	 * "relay:2525" gives port "2525". A colon at index 0 gives no port.
	 */
	private void loadPrimaryConfig(String[] configValues) {
		String hostt1 = configValues[0];
		int po1 = hostt1.indexOf(":");
		String primaryPort = null;
		if (po1 > 0) {
			primaryPort = hostt1.substring(po1 + 1);
		}
		_host = new RestrictedTextField(50, false, true,
				configValues[0], null, new StringFilter() {
					public VerifyInfo verifyString(String value) {
						// Unlike the filters built with no config, this one does not test for null
						// before calling isEmptyNoSpace.
						if (Util.isEmptyNoSpace(value)) {
							return VerifyInfo.getErrorInfo(NbBundle.getMessage(
									SMTPServerDialog.class,
									"Message_host_is_needed"));
						}
						return VerifyInfo.getNormalInfo();
					}
				}, null);
		_host.addBindingComponent(_ok);
		_host.addBindingComponent(_sendTestEmail);
		_from = new RestrictedTextField(50, false, true,
				configValues[1], null, new StringFilter() {
					public VerifyInfo verifyString(String value) {
						if (Util.isEmptyNoSpace(value)) {
							return VerifyInfo.getErrorInfo(NbBundle.getMessage(
									SMTPServerDialog.class,
									"Message_from_is_neede"));
						}
						return VerifyInfo.getNormalInfo();
					}
				}, null);
		_from.addBindingComponent(_ok);
		_from.addBindingComponent(_sendTestEmail);
		_user.setText(configValues[2]);
		_password.setText(configValues[3]);
		// A blank host or user is shown as a single carriage return. Later calls to trim() in
		// saveConfig and sendTestEmail turn it back into an empty string.
		if (Util.isEmptyNoSpace(_host.getText())) {
			_host.setText("\r");
		}
		if (Util.isEmptyNoSpace(_user.getText())) {
			_user.setText("\r");
		}
		// Port choice, first match wins: a port in the host text, then 465 if SSL is set, then 587
		// if STARTTLS is set, then 25. For "relay" with SSL false and STARTTLS true, the result is
		// 587. If both flags are true, 465 is used and both boxes stay checked.
		_ssl.setSelected(StringUtil.getBool(configValues[4]));
		if (_ssl.isSelected()&&primaryPort==null) {
			primaryPort="465";
		}
		// A five-element array has no STARTTLS flag, so the box stays unchecked.
		if (configValues.length > 5) {
			_startTls.setSelected(StringUtil.getBool(configValues[5]));
			if (_startTls.isSelected()&&primaryPort==null) {
				primaryPort="587";
			}
		}
		if(primaryPort==null)
		{
			primaryPort="25";
		}
		_port.setText(primaryPort);
	}

	/**
	 * With a null array, the backup fields stay empty, both boxes stay clear and the backup port
	 * becomes 25.
	 */
	private void loadSecondaryConfig(String[] config2Values) {
		String secondaryPort = null;
		if (config2Values!=null) {
			_user2.setText(config2Values[2]);
			_password2.setText(config2Values[3]);
			_host2.setText(config2Values[0]);
			_from2.setText(config2Values[1]);
			_ssl2.setSelected(StringUtil.getBool(config2Values[4]));
			// Same port extraction as the primary: the text after the first colon, only when the
			// colon is not at index 0. The host field keeps the full text.
			String hostt = config2Values[0];
			int po = hostt.indexOf(":");
			if (po > 0) {
				secondaryPort = hostt.substring(po + 1);
			}
			_ssl2.setSelected(StringUtil.getBool(config2Values[4]));

		}
		// This test sits outside the null check, but _ssl2 can only be selected here when a backup
		// config was loaded.
		if (_ssl2.isSelected()&&secondaryPort==null) {
			secondaryPort="465";
		}
		// As for the primary, the STARTTLS flag is read only from arrays longer than five.
		if (config2Values!=null&&config2Values.length > 5) {
			_startTls2.setSelected(StringUtil.getBool(config2Values[5]));
			if (_startTls2.isSelected()&&secondaryPort==null) {
				secondaryPort="587";
			}
		}
		
		if(secondaryPort==null)
		{
			secondaryPort="25";
		}
		_port2.setText(secondaryPort);
		// Same exclusive-toggle behaviour and default ports as the primary listeners in
		// registerActions.
		_ssl2.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if (_ssl2.isSelected()) {
					_startTls2.setSelected(false);
					_port2.setText("465");
				} else if (!_startTls2.isSelected())
					_port2.setText("25");
			}
		});
		_startTls2.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if (_startTls2.isSelected()) {
					_ssl2.setSelected(false);
					_port2.setText("587");
				} else if (!_ssl2.isSelected())
					_port2.setText("25");
			}
		});
	}

	/**
	 * The three commands are distinct, so at most one branch runs. OK and test both stop early
	 * when validateInput fails. OK closes the dialog only through saveConfig's success path.
	 */
	public void actionPerformed(ActionEvent event) {
		String action = event.getActionCommand();
		if (action.equals("ok")) {
			if (!validateInput())
				return;
			saveConfig();
		}
		if (action.equals("cancel")) {
			dispose();
		}
		if (action.equals("sendTestEmail")) {
			if (!validateInput())
				return;
			promptTestEmail();
		}
	}

	/**
	 * Shows the first failing field's message and returns false. The host is checked before the
	 * sender, so only one message appears. Any other info code counts as valid.
	 */
	private boolean validateInput() {
		// info code 2 means the field failed verification
		if (_host.getVerifyInfo().getInfoCode() == 2) {
			JOptionPane.showMessageDialog(this, _host.getVerifyInfo().getInfo());
			return false;
		}
		if (_from.getVerifyInfo().getInfoCode() == 2) {
			JOptionPane.showMessageDialog(this, _from.getVerifyInfo().getInfo());
			return false;
		}
		return true;
	}

	/**
	 * When the backup host is blank, only the primary settings are saved. Otherwise the backup
	 * host must differ from the primary host, and both configs are saved in one try. A password
	 * with no user name is rejected for either server. Service errors are logged and shown, and the
	 * dialog stays open.
	 */
	private void saveConfig() {
		boolean ssl_p = _ssl.isSelected();
		boolean ssl_s = _ssl2.isSelected();
		boolean startTls_p = _startTls.isSelected();
		boolean startTls_s = _startTls2.isSelected();
		// All text fields are trimmed except the passwords, which are sent exactly as typed.
		String from = _from.getText().trim();
		String user = _user.getText().trim();
		String host = _host.getText().trim();
		String password = _password.getText();
		String rfrom = _from2.getText().trim();
		String ruser = _user2.getText().trim();
		String rhost = _host2.getText().trim();
		String rpassword = _password2.getText();
		// A sender that is not an e-mail address gets "@" and the typed host appended. For
		// example, sender "alerts" with host "relay" becomes "alerts@relay".
		if (!(StringUtil.isEmail(from))) {
			from = from + "@" + host;
		}

		// A blank backup host means only the primary setup is saved.
		if (rhost.equals("")) {
			if (user.length() == 0) {
				if (password.length() != 0) {
					JOptionPane
							.showMessageDialog(
									this,
									NbBundle
											.getMessage(
													SMTPServerDialog.class,
													"MESSAGE_needless_password"));
					return;
				}
			}
			try {
				ObjectName objName = MBeanUtil
						.create("nMaster:service=SmtpConfig");
				RMIAdaptor conn = JNDIClient.getRMIAdaptor();
				// Argument order matches what getConfig returns: host with port, sender, user,
				// password, SSL, STARTTLS. The signature array names each parameter type for the
				// JMX invoke, and the booleans are autoboxed.
				conn.invoke(objName, "saveConfig", new Object[] { withPort(host, _port), from,
						user, password, ssl_p, startTls_p }, new String[] {
						"java.lang.String", "java.lang.String",
						"java.lang.String", "java.lang.String",
						boolean.class.getName(), boolean.class.getName() });
			} catch (Exception e) {
				_logger.error("", e);
				JOptionPane.showMessageDialog(this, e.toString());
				return;
			}
			dispose();
			return;
		} else if (rhost.trim().equals(host.trim())) {
			JOptionPane
					.showMessageDialog(
							this,
							NbBundle.getMessage(SMTPServerDialog.class,
									"MESSAGE_host_iterate"));
			return;
		}
		// A blank backup sender is saved blank. Only a non-blank value that is not an address gets
		// "@" and the backup host added.
		if (!(rfrom.equals("")) && !(StringUtil.isEmail(rfrom))) {
			rfrom = rfrom + "@" + rhost;
		}
		if (user.length() == 0) {
			if (password.length() != 0) {
				JOptionPane
						.showMessageDialog(
								this,
								NbBundle
										.getMessage(
												SMTPServerDialog.class,
												"MESSAGE_needless_password"));
				return;
			}
		}
		if (ruser.length() == 0) {
			if (rpassword.length() != 0) {
				JOptionPane
						.showMessageDialog(
								this,
								NbBundle
										.getMessage(
												SMTPServerDialog.class,
												"MESSAGE_needless_password"));
				return;
			}
		}
		// The primary is saved first. If the backup save then throws, the primary is already
		// written and the dialog stays open.
		try {
			ObjectName objName = MBeanUtil
					.create("nMaster:service=SmtpConfig");
			RMIAdaptor conn = JNDIClient.getRMIAdaptor();
			conn.invoke(objName, "saveConfig", new Object[] { withPort(host, _port), from, user,
					password, ssl_p, startTls_p }, new String[] {
					"java.lang.String", "java.lang.String",
					"java.lang.String", "java.lang.String",
					boolean.class.getName(), boolean.class.getName() });
			conn.invoke(objName, "saveConfigSecondary", new Object[] { withPort(rhost, _port2),
					rfrom, ruser, rpassword, ssl_s, startTls_s }, new String[] {
					"java.lang.String", "java.lang.String",
					"java.lang.String", "java.lang.String",
					boolean.class.getName(), boolean.class.getName() });
		} catch (Exception e) {
			_logger.error("", e);
			JOptionPane.showMessageDialog(this, e.toString());
			return;
		}
		dispose();
	}

	/**
	 * The host as the server reads it, "host:port": a host that names no port of its own takes
	 * the port field's, which loadPrimaryConfig, loadSecondaryConfig and the SSL and STARTTLS
	 * boxes fill.
	 */
	private static String withPort(String host, JTextField port) {
		String number = port.getText().trim();
		// The host is returned unchanged when it is empty, already has a colon after its first
		// character, or the port field is blank. For example, "relay" with port "   587" gives
		// "relay:587", and "relay:2525" stays "relay:2525".
		if (host.length() == 0 || host.indexOf(":") > 0 || number.length() == 0) {
			return host;
		}
		return host + ":" + number;
	}

	/**
	 * The command string is what actionPerformed matches on.
	 */
	private void bindButton(AbstractButton button, String actionCommand) {
		button.setActionCommand(actionCommand);
		button.addActionListener(this);
	}

	/**
	 * Identical hosts are rejected before the recipient is asked for. Cancelling the input box
	 * returns null and does nothing. A blank recipient shows a prompt and sends nothing.
	 */
	private void promptTestEmail() {
		String host_p = _host.getText();
		String host_s = _host2.getText();
		if (host_p.trim().equals(host_s.trim())) {
			JOptionPane
					.showMessageDialog(
							SMTPServerDialog.this,
							NbBundle.getMessage(SMTPServerDialog.class,
									"MESSAGE_host_iterate"));
			return;
		}
		String testTo = JOptionPane
				.showInputDialog(
						SMTPServerDialog.this,
						NbBundle.getMessage(SMTPServerDialog.class,
								"MESSAGE_mail_to"));
		if (testTo != null) {
			if (testTo.trim().length() == 0) {
				JOptionPane
						.showMessageDialog(
								SMTPServerDialog.this,
								NbBundle
										.getMessage(SMTPServerDialog.class,
												"MESSAGE_input_dest_mail"));
				return;
			}
			sendTestEmail(testTo);
		}

	}

	/**
	 * The test service takes five strings and one boolean. Only the SSL flags are read here, and
	 * the passwords are trimmed.
	 */
	private void sendTestEmail(String testTo) {
		boolean ssl_p = _ssl.isSelected();
		boolean ssl_s = _ssl2.isSelected();
		String host_p = _host.getText().trim();
		String host_s = _host2.getText().trim();
		String from_p = _from.getText().trim();
		String from_s = _from2.getText().trim();
		String user_p = _user.getText().trim();
		String user_s = _user2.getText().trim();
		String pwd_p = _password.getText().trim();
		String pwd_s = _password2.getText().trim();
		try {
			if (!(StringUtil.isEmail(from_p))) {
				from_p = from_p + "@" + host_p;
			}
			// A different MBean from the one that stores the settings.
			ObjectName objName = MBeanUtil
					.create("nMaster:service=SendTestEmail");
			RMIAdaptor conn = JNDIClient.getRMIAdaptor();
			// The primary server is always tried first. Its RmiResponse value is compared with
			// Boolean.TRUE, and its error text is logged on failure.
			RmiResponse primaryRes = (RmiResponse) conn.invoke(objName,
					"sendTestEmail", new Object[] { withPort(host_p, _port), testTo, from_p,
							user_p, pwd_p, ssl_p }, new String[] {
							"java.lang.String", "java.lang.String",
							"java.lang.String", "java.lang.String",
							"java.lang.String", boolean.class.getName() });

			// With no backup host, only the primary outcome is reported and the method ends.
			if (host_s.trim().equals("") || host_s == null) {
				if (primaryRes.getValue().equals(Boolean.TRUE)) {
					JOptionPane
							.showMessageDialog(
									SMTPServerDialog.this,
									NbBundle
											.getMessage(
													SMTPServerDialog.class,
													"Separator_primary")
											+ ":\r\n"
											+ NbBundle
													.getMessage(
															SMTPServerDialog.class,
															"MESSAGE_mail_to")
											+ testTo
											+ ". "
											+ NbBundle
													.getMessage(
															SMTPServerDialog.class,
															"MESSAGE_send_mail_succeeded")
											+ ".");
				} else {
					_logger.error(primaryRes.getErrorMessage());
					JOptionPane
							.showMessageDialog(
									SMTPServerDialog.this,
									NbBundle
											.getMessage(
													SMTPServerDialog.class,
													"Separator_primary")
											+ ":\r\n"
											+ NbBundle
													.getMessage(
															SMTPServerDialog.class,
															"MESSAGE_mail_to")
											+ testTo
											+ ". "
											+ NbBundle
													.getMessage(
															SMTPServerDialog.class,
															"MESSAGE_send_mail_failed")
											+ ".\r\n"
											+ NbBundle
													.getMessage(
															SMTPServerDialog.class,
															"MESSAGE_check_primary_stmp_server_configuration")
											+ ".");
				}
				return;
			}
			// A blank backup sender borrows the primary sender after the primary's "@host" has
			// been added, for example "alerts@relay". A non-address backup sender gets the backup
			// host instead.
			if (from_s.trim().equals("") || from_s == null) {
				from_s = from_p;
			} else if (!(StringUtil.isEmail(from_s))) {
				from_s = from_s + "@" + host_s;
			}
			// The backup server is tried whatever the primary outcome was.
			RmiResponse backRes = (RmiResponse) conn.invoke(objName,
					"sendTestEmail", new Object[] { withPort(host_s, _port2), testTo, from_s,
							user_s, pwd_s, ssl_s }, new String[] {
							"java.lang.String", "java.lang.String",
							"java.lang.String", "java.lang.String",
							"java.lang.String", boolean.class.getName() });
			// Each of the four success and failure combinations builds one message that reports
			// both servers. A failed side adds a hint to check that server's settings.
			if (backRes.getValue().equals(Boolean.TRUE)) {
				if (primaryRes.getValue().equals(Boolean.TRUE)) {
					JOptionPane
							.showMessageDialog(
									SMTPServerDialog.this,
									NbBundle
											.getMessage(
													SMTPServerDialog.class,
													"MESSAGE_mail_to")
											+ testTo
											+ ". "
											+ NbBundle
													.getMessage(
															SMTPServerDialog.class,
															"MESSAGE_send_mail_succeeded")
											+ ".\r\n"
											+ NbBundle
													.getMessage(
															SMTPServerDialog.class,
															"Separator_secondary")
											+ ":\r\n"
											+ NbBundle
													.getMessage(
															SMTPServerDialog.class,
															"MESSAGE_mail_to")
											+ testTo
											+ ". "
											+ NbBundle
													.getMessage(
															SMTPServerDialog.class,
															"MESSAGE_send_mail_succeeded")
											+ ".");
				} else {
					_logger.error(primaryRes.getErrorMessage());
					JOptionPane
							.showMessageDialog(
									SMTPServerDialog.this,
									NbBundle
											.getMessage(
													SMTPServerDialog.class,
													"MESSAGE_mail_to")
											+ testTo
											+ ". "
											+ NbBundle
													.getMessage(
															SMTPServerDialog.class,
															"MESSAGE_send_mail_failed")
											+ ".\r\n"
											+ NbBundle
													.getMessage(
															SMTPServerDialog.class,
															"MESSAGE_check_primary_stmp_server_configuration")
											+ ".\r\n"
											+ NbBundle
													.getMessage(
															SMTPServerDialog.class,
															"Separator_secondary")
											+ ":\r\n"
											+ NbBundle
													.getMessage(
															SMTPServerDialog.class,
															"MESSAGE_mail_to")
											+ testTo
											+ ". "
											+ NbBundle
													.getMessage(
															SMTPServerDialog.class,
															"MESSAGE_send_mail_succeeded")
											+ ".");
				}
				return;
			}
			// The backup error is logged here, once, before the branch on the primary result.
			_logger.error(backRes.getErrorMessage());
			if (primaryRes.getValue().equals(Boolean.TRUE)) {
				JOptionPane
						.showMessageDialog(
								SMTPServerDialog.this,
								NbBundle
										.getMessage(SMTPServerDialog.class,
												"Separator_primary")
										+ ":\r\n"
										+ NbBundle
												.getMessage(
														SMTPServerDialog.class,
														"MESSAGE_mail_to")
										+ testTo
										+ ". "
										+ NbBundle
												.getMessage(
														SMTPServerDialog.class,
														"MESSAGE_send_mail_succeeded")
										+ ".\r\n"
										+ NbBundle
												.getMessage(
														SMTPServerDialog.class,
														"Separator_secondary")
										+ ":\r\n"
										+ NbBundle
												.getMessage(
														SMTPServerDialog.class,
														"MESSAGE_mail_to")
										+ testTo
										+ ". "
										+ NbBundle
												.getMessage(
														SMTPServerDialog.class,
														"MESSAGE_send_mail_failed")
										+ ".\r\n"
										+ NbBundle
												.getMessage(
														SMTPServerDialog.class,
														"MESSAGE_check_secondary_stmp_server_configuration")
										+ ".");
			} else {
				_logger.error(primaryRes.getErrorMessage());
				JOptionPane
						.showMessageDialog(
								SMTPServerDialog.this,
								NbBundle
										.getMessage(SMTPServerDialog.class,
												"Separator_primary")
										+ ":\r\n"
										+ NbBundle
												.getMessage(
														SMTPServerDialog.class,
														"MESSAGE_mail_to")
										+ testTo
										+ ". "
										+ NbBundle
												.getMessage(
														SMTPServerDialog.class,
														"MESSAGE_send_mail_failed")
										+ ".\r\n"
										+ NbBundle
												.getMessage(
														SMTPServerDialog.class,
														"MESSAGE_check_primary_stmp_server_configuration")
										+ ".\r\n"
										+ NbBundle
												.getMessage(
														SMTPServerDialog.class,
														"Separator_secondary")
										+ ":\r\n"
										+ NbBundle
												.getMessage(
														SMTPServerDialog.class,
														"MESSAGE_mail_to")
										+ testTo
										+ ". "
										+ NbBundle
												.getMessage(
														SMTPServerDialog.class,
														"MESSAGE_send_mail_failed")
										+ ".\r\n"
										+ NbBundle
												.getMessage(
														SMTPServerDialog.class,
														"MESSAGE_check_secondary_stmp_server_configuration")
										+ ".");
			}
		} catch (Exception e) {
			// Lookup, invoke or cast failures are only logged, and no dialog tells the user.
			_logger.error(e);
		}
	}

	/**
	 * Looks up localized text by key in this class's bundle. Of the shown code, only the heading
	 * label uses it.
	 */
	private static String getBundleMessage(String id) {
		return NbBundle.getMessage(SMTPServerDialog.class, id);
	}

}
