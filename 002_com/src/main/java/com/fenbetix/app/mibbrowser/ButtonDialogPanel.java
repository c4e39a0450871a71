package com.fenbetix.app.mibbrowser;

import com.fenbetix.app.mibbrowser.watch.CipherFactory;
import com.fenbetix.app.mibbrowser.watch.WatchItemStore;
import com.fenbetix.util.StringUtil2;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The SMTP settings (a primary and a second server) used to mail traps and watch alarms, with the
 * trap mail template below them when asked for. Apply stores them in the watch settings.
 */
public class ButtonDialogPanel extends JPanel implements ActionListener {
	JTextField[] _server = { new JTextField(), new JTextField() };
	JTextField[] _port = { new JTextField("25"), new JTextField("25") };
	JTextField[] _user = { new JTextField(), new JTextField() };
	JPasswordField[] _password = { new JPasswordField(), new JPasswordField() };
	JTextField[] _from = { new JTextField(), new JTextField() };
	JCheckBox _pIsSSL = new JCheckBox("SSL");
	JCheckBox _pIsStartTLS = new JCheckBox("StartTLS");
	JCheckBox _sIsSSL = new JCheckBox("SSL");
	JCheckBox _sIsStartTLS = new JCheckBox("StartTLS");
	JButton _applyBtn = new JButton("Apply");
	private JPanel _buttonPanel = new JPanel();

	public ButtonDialogPanel() {
		this(true);
	}

	public ButtonDialogPanel(boolean withTemplate) {
		super(new BorderLayout());
		JPanel servers = new JPanel(new GridLayout(1, 2));
		servers.add(createServerPanel("Primary SMTP server", 0, _pIsSSL, _pIsStartTLS));
		servers.add(createServerPanel("Secondary SMTP server", 1, _sIsSSL, _sIsStartTLS));
		_pIsSSL.addActionListener(new PrimaryStartTlsListener(this));
		_pIsStartTLS.addActionListener(new PrimarySslListener(this));
		_sIsSSL.addActionListener(new SecondaryStartTlsListener(this));
		_sIsStartTLS.addActionListener(new SecondarySslListener(this));
		_buttonPanel.add(_applyBtn);
		_applyBtn.addActionListener(this);
		JPanel north = new JPanel(new BorderLayout());
		north.add(servers, BorderLayout.CENTER);
		north.add(_buttonPanel, BorderLayout.SOUTH);
		add(north, BorderLayout.NORTH);
		if (withTemplate)
			add(new TemplatePanel(), BorderLayout.CENTER);
		load();
	}

	private JPanel createServerPanel(String title, int i, JCheckBox ssl, JCheckBox startTls) {
		JPanel p = new JPanel(new GridLayout(0, 2, 4, 4));
		p.setBorder(BorderFactory.createTitledBorder(title));
		p.add(new JLabel("Server"));
		p.add(_server[i]);
		p.add(new JLabel("Port"));
		p.add(_port[i]);
		p.add(new JLabel("User"));
		p.add(_user[i]);
		p.add(new JLabel("Password"));
		p.add(_password[i]);
		p.add(new JLabel("From"));
		p.add(_from[i]);
		p.add(ssl);
		p.add(startTls);
		return p;
	}

	public JPanel getButtonPanel() {
		return _buttonPanel;
	}

	public static boolean isSmtpServerConfigured() {
		return WatchItemStore.getProperties().getProperty("smtp.server", "").trim().length() > 0;
	}

	private void load() {
		Properties p = WatchItemStore.getProperties();
		JCheckBox[][] flags = { { _pIsSSL, _pIsStartTLS }, { _sIsSSL, _sIsStartTLS } };
		for (int i = 0; i < 2; i++) {
			String prefix = MailSender.PREFIXES[i];
			_server[i].setText(p.getProperty(prefix + "server", ""));
			_port[i].setText(p.getProperty(prefix + "port", "25"));
			_user[i].setText(p.getProperty(prefix + "user", ""));
			_password[i].setText(CipherFactory.getAesCipherInstance().decrypt(p.getProperty(prefix + "password", "")));
			_from[i].setText(p.getProperty(prefix + "from", ""));
			flags[i][0].setSelected(StringUtil2.getBool(p.getProperty(prefix + "ssl", "false")));
			flags[i][1].setSelected(StringUtil2.getBool(p.getProperty(prefix + "starttls", "false")));
		}
	}

	/** Apply: stores the two servers. */
	public void actionPerformed(ActionEvent e) {
		Properties p = new Properties();
		JCheckBox[][] flags = { { _pIsSSL, _pIsStartTLS }, { _sIsSSL, _sIsStartTLS } };
		for (int i = 0; i < 2; i++) {
			String prefix = MailSender.PREFIXES[i];
			p.setProperty(prefix + "server", _server[i].getText().trim());
			p.setProperty(prefix + "port", _port[i].getText().trim());
			p.setProperty(prefix + "user", _user[i].getText().trim());
			p.setProperty(prefix + "password", CipherFactory.getAesCipherInstance().encrypt(new String(_password[i].getPassword())));
			p.setProperty(prefix + "from", _from[i].getText().trim());
			p.setProperty(prefix + "ssl", String.valueOf(flags[i][0].isSelected()));
			p.setProperty(prefix + "starttls", String.valueOf(flags[i][1].isSelected()));
		}
		WatchItemStore.replaceProperties(p);
		new ApplyButtonReenabler(this).start();
	}

	/** The trap mail template, stored in the watch settings on its own Apply. */
	static class TemplatePanel extends EmailTemplatePanel {
		TemplatePanel() {
			Properties p = WatchItemStore.getProperties();
			setValues(StringUtil2.getBool(p.getProperty(TrapProcessor.TRAP_RECEIVER_TEMPLATE_ENABLED, "false")),
					StringUtil2.getBool(p.getProperty(TrapProcessor.TRAP_RECEIVER_SUBJECT_TEMPLATE_ENABLED, "true")),
					p.getProperty(TrapProcessor.TRAP_RECEIVER_SUBJECT_TEMPLATE, ""),
					p.getProperty(TrapProcessor.TRAP_RECEIVER_TEMPLATE, ""));
		}

		protected void onValuesChanged() {
			Properties p = new Properties();
			p.setProperty(TrapProcessor.TRAP_RECEIVER_TEMPLATE_ENABLED, String.valueOf(_enabled.isSelected()));
			p.setProperty(TrapProcessor.TRAP_RECEIVER_SUBJECT_TEMPLATE_ENABLED, String.valueOf(_defaultSubject.isSelected()));
			p.setProperty(TrapProcessor.TRAP_RECEIVER_SUBJECT_TEMPLATE, _subjectTemplate.getText());
			p.setProperty(TrapProcessor.TRAP_RECEIVER_TEMPLATE, _template.getText());
			WatchItemStore.replaceProperties(p);
			_applyBtn.setEnabled(false);
		}
	}
}
