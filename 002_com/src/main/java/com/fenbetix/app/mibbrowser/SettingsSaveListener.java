package com.fenbetix.app.mibbrowser;

import com.belvario.BaseTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

/**
 * OK of the trap receiver settings: stores the general tab and the SNMPv3 users (a user keeps the
 * engine ID it had), then restarts a running receiver so they take effect.
 */
class SettingsSaveListener implements ActionListener {
	final TrapConfig _config;
	final BaseTable _users;
	final SettingsFrame _frame;
	final JTextField _port, _forwardIP, _forwardPort;
	final JPasswordField _community;
	final JCheckBox _isSave, _showTips, _playSound, _toExecuteCmd;
	final JTextField _command;

	SettingsSaveListener(TrapConfig config, BaseTable users, SettingsFrame frame, JTextField port, JTextField forwardIP,
			JTextField forwardPort, JPasswordField community, JCheckBox isSave, JCheckBox showTips, JCheckBox playSound,
			JCheckBox toExecuteCmd, JTextField command) {
		_config = config;
		_users = users;
		_frame = frame;
		_port = port;
		_forwardIP = forwardIP;
		_forwardPort = forwardPort;
		_community = community;
		_isSave = isSave;
		_showTips = showTips;
		_playSound = playSound;
		_toExecuteCmd = toExecuteCmd;
		_command = command;
	}

	public void actionPerformed(ActionEvent e) {
		int port, forwardPort;
		try {
			port = Integer.parseInt(_port.getText().trim());
			forwardPort = Integer.parseInt(_forwardPort.getText().trim());
		} catch (NumberFormatException ex) {
			JOptionPane.showMessageDialog(_frame, "Port must be a number.", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (_users.isEditing())
			_users.getCellEditor().stopCellEditing();
		TableModel m = _users.getModel();
		SnmpV3Params[] users = new SnmpV3Params[m.getRowCount()];
		SnmpV3Params[] before = _config.getTraps();
		for (int i = 0; i < users.length; i++) {
			users[i] = new SnmpV3Params(String.valueOf(m.getValueAt(i, 0)));
			String engineID = "";
			for (int j = 0; j < before.length; j++) {
				if (before[j].getUsername().equals(users[i].getUsername()))
					engineID = before[j].getEngineID();
			}
			users[i].set(users[i].getUsername(), engineID, String.valueOf(m.getValueAt(i, 1)), String.valueOf(m.getValueAt(i, 2)),
					String.valueOf(m.getValueAt(i, 3)), String.valueOf(m.getValueAt(i, 4)), String.valueOf(m.getValueAt(i, 5)));
		}
		_config.saveTrapd(port, _forwardIP.getText().trim(), forwardPort, new String(_community.getPassword()),
				_isSave.isSelected(), _showTips.isSelected(), _playSound.isSelected(),
				_toExecuteCmd.isSelected() ? _command.getText().trim() : "", users);
		TrapReceiverManager.restartTrapReceiver();
		new CloseSettingsListener(_frame).actionPerformed(e);
	}
}
