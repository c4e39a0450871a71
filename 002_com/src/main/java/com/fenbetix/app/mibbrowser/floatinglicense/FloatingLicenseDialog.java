/*
 * Shows a modal settings dialog whose inherited server panel supplies the _serverIP and
 * _serverPort fields, with Ok and Exit buttons below it. Both buttons share one listener, which
 * tells them apart by action command. When accepted, both values must be non-empty. They are then
 * pushed into LicenseManager, and a license is requested when the constructor's request mode is
 * positive. Finally the trimmed pair is saved as the serverIP and serverPort properties and the
 * dialog closes.
 */
package com.fenbetix.app.mibbrowser.floatinglicense;

import com.fenbetix.app.mibbrowser.AppContext;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class FloatingLicenseDialog extends AbstractLicenseServerDialog implements ActionListener {
	public FloatingLicenseDialog(Frame frame, int requestMode) {
		super(frame, true);

		setTitle("Floating License Server Settings");
		setSize(280, 120);
		setLayout(new BorderLayout());
		setResizable(false);
		
		// Kept for actionPerformed, which calls requestLicense only when this is above zero; zero
		// or a negative value just saves the settings.
		_requestMode = requestMode;

		this.buildContent();
	}

	/**
	 * Builds the dialog: server settings in the center, buttons at the bottom.
	 */
	@Override
	protected void buildContent()   {
		JPanel p = super.buildServerPanel();
		
		JPanel panel = createButtonPanel();
		
		this.getContentPane().add(p, BorderLayout.CENTER);
		this.getContentPane().add(panel, BorderLayout.SOUTH);
	}
	
	
	protected JPanel createButtonPanel() {
		JPanel panel = new JPanel();

		JButton okButton = new JButton("Ok");
		// Making Ok the root pane's default button lets Enter in either field go through the same
		// validation path as a click.
		this.getRootPane().setDefaultButton(okButton);
		JButton exitButton = new JButton("Exit");

		panel.add(okButton);
		panel.add(exitButton);

		okButton.addActionListener(this);
		exitButton.addActionListener(this);
		
		return panel;
	}

	public void actionPerformed(ActionEvent e) {
		int type = getLicenseState();

		if ("Exit".equalsIgnoreCase(e.getActionCommand())) {
			dispose();

			// with a zero state the entered settings are still applied below
			if(type != 0) {
				return;
			}
		}

		if(_serverIP.getText().trim().length() == 0) {
			JOptionPane.showMessageDialog(AppContext.getFrame(), "Server IP can not be empty", "Floating License Info",
					JOptionPane.WARNING_MESSAGE);

			return;
		}

		if(_serverPort.getText().length() == 0) {
			JOptionPane.showMessageDialog(AppContext.getFrame(), "Server port can not be empty", "Floating License Info",
					JOptionPane.WARNING_MESSAGE);

			return;
		}

		Properties props = new Properties();

		props.setProperty("serverIP", _serverIP.getText().trim());
		props.setProperty("serverPort", _serverPort.getText().trim());

		LicenseManager.setServerIP(_serverIP.getText().trim());
		LicenseManager.setServerPort(_serverPort.getText().trim());

		if(_requestMode > 0) {
			LicenseManager.requestLicense(_requestMode);
		}

		// A save failure is only printed; LicenseManager has already received the new values, and
		// the dialog still closes below.
		try {
			LicenseManager.saveFloatingLicenseServerSetting(props);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		dispose();
	}
}
