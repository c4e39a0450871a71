/*
 * Modal dialog for editing the alarm actions of a watch: email on alarm or re-arm, trap setup,
 * treating agent timeouts as alarms, and playing a sound. The constructor builds the controls and
 * fills them from the given WatchAlarmActions, whose object the dialog then edits in place. The
 * email field is enabled only while one of the two email boxes is ticked. The Ok button goes
 * through ValidatedDisposeListener and the Cancel button through DisposeListener. validateAndApply
 * copies the control states into the actions object only after the email address and SMTP checks
 * pass, and isOk reports the result to the caller.
 */
package com.fenbetix.app.mibbrowser.watch;

import com.fenbetix.app.mibbrowser.AppContext;
import com.fenbetix.app.mibbrowser.ButtonDialogPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jfree.ui.tabbedui.VerticalLayout;

import com.belvario.SwingUtils;

/**
 * Dialog to configure actions for alarm.
 * 
 */
public class ConfigureActionsDialog extends JDialog implements ItemListener

{
	private JTextField _email = new JTextField();
	/**
	 * Edited in place by validateAndApply, so a caller that passed in its own object sees the new
	 * settings without copying them back.
	 */
	WatchAlarmActions _actions;

	private JCheckBox _sendEmailOnAlarm;
	private JCheckBox _sendEmailOnRearm;
	private JCheckBox _alarmOnTimeout;
	private JCheckBox _playSound;

	/**
	 * Read through isOk once the modal dialog has closed.
	 */
	private boolean _isOk = false;
	/**
	 * Kept as a field so a failed SMTP check can move focus to this button.
	 */
	private JButton _smtp;

	/**
	 * A null actions object is replaced with a new WatchAlarmActions so the dialog always has
	 * something to edit and fill in.
	 */
	public ConfigureActionsDialog(Dialog owner, WatchAlarmActions actions) {
		// True makes the dialog modal, so a caller's setVisible(true) waits until the dialog is
		// disposed.
		super(owner, true);
		_actions = actions;
		if (_actions == null)
			_actions = new WatchAlarmActions();
		buildLayout();
	}

	/**
	 * Both checks apply only when at least one email box is ticked, so an empty address with both
	 * boxes cleared passes and is stored as an empty string. For example, the text "admin" with
	 * "send on alarm" ticked fails the check because it has no '@'. On any failure nothing is
	 * written to the actions object and false is returned.
	 */
	final boolean validateAndApply() {
		_isOk = true;
		// Trimmed so an address typed with padding is stored and checked without it.
		String email = _email.getText().trim();
		if ((_sendEmailOnAlarm.isSelected() || _sendEmailOnRearm.isSelected()) && (email.length() == 0 || email.indexOf("@") < 0)) {
			JOptionPane.showMessageDialog(this, "Email address is required", "Error", JOptionPane.ERROR_MESSAGE);
			_email.requestFocus();
			return false;
		}

		//sending emails requires a configured SMTP server

		if (!ButtonDialogPanel.isSmtpServerConfigured()&&(_sendEmailOnAlarm.isSelected()||_sendEmailOnRearm.isSelected())){
			JOptionPane.showMessageDialog(this, "SMTP server needs to be configured", "Error", JOptionPane.ERROR_MESSAGE);
			_smtp.requestFocus();
			return false;
		}
		

		// Writes happen only after every check has passed, so a rejected dialog leaves the actions
		// object unchanged.
		_actions.setEmail(email);
		_actions.setSendEmailOnAlarm(_sendEmailOnAlarm.isSelected());
		_actions.setSendEmailOnRearm(_sendEmailOnRearm.isSelected());
		_actions.setAlarmOnTimeout(_alarmOnTimeout.isSelected());
		_actions.setPlaySound(_playSound.isSelected());

		return true;

	}

	private void buildLayout() {
		setTitle("Configure Actions");

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new VerticalLayout());

		_sendEmailOnAlarm = new JCheckBox("Send email when result leaves normal state.");
		// Both email boxes notify this dialog so the address field follows their state.
		_sendEmailOnAlarm.addItemListener(this);
		mainPanel.add(_sendEmailOnAlarm);

		_sendEmailOnRearm = new JCheckBox("Send email when result becomes normal again.");
		_sendEmailOnRearm.addItemListener(this);
		mainPanel.add(_sendEmailOnRearm);

		JPanel emailPanel = new JPanel(new BorderLayout());
		emailPanel.add(new JLabel("Send email to: "), BorderLayout.WEST);
		emailPanel.add(_email, BorderLayout.CENTER);
		_email.setPreferredSize(new Dimension(200, 22));

		_smtp = new JButton("Configure SMTP Server");

		emailPanel.add(_smtp, BorderLayout.EAST);

		_smtp.addActionListener(new ConfigureSmtpListener(this));
		mainPanel.add(new JLabel(" "));
		mainPanel.add(emailPanel);
		mainPanel.add(new JLabel(" "));

		//agent trap panel
		
		JPanel trapPanel = new JPanel(new BorderLayout());
		trapPanel.add(new JLabel("Send trap when result leaves normal state."), BorderLayout.WEST);

		JButton trap = new JButton("Configure Trap");
		// The trap button takes the SMTP button's size so the two buttons line up in the
		// right-hand column.
		trap.setPreferredSize(_smtp.getPreferredSize());
		trapPanel.add(trap, BorderLayout.EAST);

		trap.addActionListener(new TrapSenderListener(this));
		
		mainPanel.add(trapPanel);
		

		_alarmOnTimeout = new JCheckBox("Treat it as alarm when agent does not respond.");
		mainPanel.add(_alarmOnTimeout);

		_playSound = new JCheckBox("Play sound when result leaves normal state.");
		mainPanel.add(_playSound);

		JPanel buttonPanel = new JPanel();

		JButton ok = new JButton("Ok");
		ok.addActionListener(new ValidatedDisposeListener(this));
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new DisposeListener(this));
		buttonPanel.add(ok);
		buttonPanel.add(cancel);
		mainPanel.add(buttonPanel);

		Container c = getContentPane();
		c.setLayout(new BorderLayout());
		// The blank labels on all four sides act as margins around the main panel.
		c.add(new JLabel(" "), BorderLayout.WEST);
		c.add(mainPanel, BorderLayout.CENTER);
		c.add(new JLabel(" "), BorderLayout.NORTH);
		c.add(new JLabel(" "), BorderLayout.SOUTH);
		c.add(new JLabel(" "), BorderLayout.EAST);

		if (_actions != null) {
			_sendEmailOnAlarm.setSelected(_actions.isSendEmailOnAlarm());
			_sendEmailOnRearm.setSelected(_actions.isSendEmailOnRearm());
			_playSound.setSelected(_actions.isPlaySound());
			_alarmOnTimeout.setSelected(_actions.isAlarmOnTimeout());
			if (_actions.getEmail() != null)
				_email.setText(_actions.getEmail());
		}
		// Brings the email field's enabled state into line with the loaded checkbox values. The
		// event argument is not read, so null is enough.
		itemStateChanged(null);

		// Enter triggers Ok, which runs the validation.
		getRootPane().setDefaultButton(ok);
		pack();
		// Runs after pack so the final size is known when the dialog is centered.
		SwingUtils.centerOnFrame(AppContext.getFrame(), this);
	}

	/**
	 * Returns true if user presses "Ok" button to dismiss this dialog.
	 */
	public boolean isOk() {
		return _isOk;
	}

	/**
	 * The email field is both disabled and made read-only while neither email box is ticked.
	 */
	public void itemStateChanged(ItemEvent e) {
		if (_sendEmailOnAlarm.isSelected() || _sendEmailOnRearm.isSelected()) {
			_email.setEnabled(true);
			_email.setEditable(true);

		} else {
			_email.setEnabled(false);
			_email.setEditable(false);

		}
	}
}
