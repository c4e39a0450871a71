/*
 * Builds a form for trap settings and fills it once, at construction, from the TrapConfig returned
 * by AppContext.getConfig. The panel only reads the config; the getters hand out the live fields
 * and checkboxes so another class can read the edited values. Flags stored as strings become
 * checkbox states here, and the suppression flag on BasePanel changes how two of them are read.
 */
package com.fenbetix.app.mibbrowser;

import com.bratavik.mainframe.util.FormUtils;
import com.fenbetix.util.MaskedPasswordField;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The panel for trap settings, including trap listening port
 * and trap's forwarding settings.
 * 
 */
public class TrapSettingsPanel extends JPanel {
	/**
	 * Read only in buildLayout; later changes to the config do not update the fields.
	 */
	private TrapConfig _config;

	private JTextField _port = new JTextField();

	private JTextField _forwardIP = new JTextField();

	private JTextField _forwardPort = new JTextField();

	private JPasswordField _community = new MaskedPasswordField();

	private JCheckBox _isSave = new JCheckBox();

	private JCheckBox _isShowTrapTipsWindow = new JCheckBox();

	private JCheckBox _isPlayingSound = new JCheckBox();

	private JCheckBox _toExecuteCmd = new JCheckBox();

	private JTextField _command = new JTextField();

	public TrapSettingsPanel() {
		_config = AppContext.getConfig();
		buildLayout();
	}

	public JTextField getPortCompoment() {
		return _port;
	}

	public JTextField getForwardIPComponent() {
		return _forwardIP;
	}

	public JTextField getForwardPortComponent() {
		return _forwardPort;
	}

	public JPasswordField getCommunityComponent() {
		return _community;
	}

	public JCheckBox getIsSaveComponent() {
		return _isSave;
	}

	public JCheckBox getIsShowTrapTipsWindowComponent() {
		return _isShowTrapTipsWindow;
	}

	public JCheckBox getIsPlayingSoundComponent() {
		return _isPlayingSound;
	}

	public JCheckBox getToExecuteCmd() {
		return _toExecuteCmd;
	}

	public JTextField getCommand() {
		return _command;
	}

	private void buildLayout() {
		// Fourteen columns by twenty rows; the components sit in the even rows 2 through 14, with
		// the rows between them acting as spacing.
		FormLayout layout = new FormLayout(
				"FILL:28PX:NONE,FILL:166PX:NONE,FILL:DEFAULT:NONE,FILL:109PX:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:64PX:NONE,FILL:DEFAULT:NONE,FILL:77PX:NONE,FILL:DEFAULT:NONE,FILL:90PX:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",
				"CENTER:25PX:NONE,CENTER:30PX:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
		CellConstraints cc = new CellConstraints();
		this.setLayout(layout);
		JLabel jLabel1 = new javax.swing.JLabel();
		jLabel1.setText("Trap Port:");
		this.add(jLabel1, cc.xy(2, 2));
		this.add(_port, cc.xywh(4, 2, 1, 1));
		// Appending "" turns the numeric port into text; the forward port below is handled the
		// same way.
		_port.setText(_config.getDefaultTrapPort() + "");

		// Read once. With the flag set, the save and message-window boxes below come out checked
		// even when their stored value is "false".
		boolean notSuppressed = BasePanel.isNotSuppressed();
		
		JLabel jLabel2 = new JLabel();
		jLabel2.setText("Forward traps to ");
		this.add(jLabel2, cc.xy(2, 4));
		this.add(_forwardIP, cc.xy(4, 4));
		_forwardIP.setText(_config.getForwardIP());

		this.add(new JLabel("Port"), cc.xy(6, 4));
		this.add(_forwardPort, cc.xy(8, 4));
		_forwardPort.setText(_config.getForwardPort() + "");

		this.add(new JLabel("Community"), cc.xywh(10, 4, 2, 1));
		this.add(_community, cc.xywh(12, 4, 2, 1));
		_community.setText(_config.getRemoteTrapdCommunity());

		// Style 0 is Font.PLAIN.
		_isSave.setFont(new java.awt.Font("Dialog", 0, 12));
		_isSave.setText("Save trap data to database");
		this.add(_isSave, cc.xywh(2, 6, 10, 1));

		_isShowTrapTipsWindow.setFont(new java.awt.Font("Dialog", 0, 12));
		_isShowTrapTipsWindow.setText("Show trap message window");
		this.add(_isShowTrapTipsWindow, cc.xywh(2, 8, 10, 1));

		_isPlayingSound.setFont(new java.awt.Font("Dialog", 0, 12));
		_isPlayingSound.setText("Play sound when receiving traps");
		this.add(_isPlayingSound, cc.xywh(2, 10, 10, 1));

		this.add(_toExecuteCmd, cc.xywh(2, 12, 4, 1));
		_toExecuteCmd.setText("Execute command when receiving traps:");

		this.add(_command, cc.xywh(6, 12, 8, 1));
		String infoText = "<html><i> &nbsp;(Tokens such as $oid and $ip are allowed. Refer to user guide for details.)";
		JLabel jLabelInfo = new JLabel(infoText);
		this.add(jLabelInfo, cc.xywh(2, 14, 12, 1));

		// Only a value that trims to exactly "false" unchecks the box: " false " unchecks it,
		// while "FALSE" leaves it checked. With the suppression flag set, the box is checked
		// regardless. The stored value must not be null, since trim is called on it.
		if ("false".equals(_config.getIsShowTrapTipsWindow().trim())) {
			_isShowTrapTipsWindow.setSelected(false);
			if (notSuppressed)
				;
			else
				_isShowTrapTipsWindow.setSelected(true);
		} else {
			_isShowTrapTipsWindow.setSelected(true);
		}

		// Unlike the two flags around it, only an exact "true" checks this box, with no trimming,
		// so "true " or null leave it unchecked.
		_isPlayingSound.setSelected("true".equals(_config.getIsPlayingSound()));

		// whether to execute command given when received a trap
		_toExecuteCmd.setSelected(_config.getExecuteCmd() != null && _config.getExecuteCmd().trim().length() > 0);
		// The command text is filled only when the box is checked, and it is trimmed, so "  notify
		// $ip " becomes "notify $ip". A blank command leaves both the box and the field empty.
		if (_toExecuteCmd.isSelected())
			_command.setText(_config.getExecuteCmd().trim());

		// Same rule as the message-window flag: only a trimmed "false" unchecks the box, unless
		// the suppression flag is set.
		if ("false".equals(_config.getIsSaveTrapToDB().trim())) {
			_isSave.setSelected(false);
			if (notSuppressed)
				;
			else
				_isSave.setSelected(true);
		} else {
			_isSave.setSelected(true);
		}

		FormUtils.addFillComponents(this, new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14 }, new int[] { 1,
				2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20 });

	}

}
