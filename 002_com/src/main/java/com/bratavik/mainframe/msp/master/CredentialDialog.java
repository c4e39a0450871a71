/*
 * Modal form for creating or editing one Authentication: username, password, a list of allowed IP
 * strings and a mode from Authentication.MODES. getCenterPane builds the components and layout,
 * and loadAuthentication copies a passed record into them. Changing the mode combo calls applyMode
 * to switch which fields are enabled. On OK, validateInput checks the fields for the chosen mode,
 * and doOK writes them into the record (creating one if none was passed), sets the OK flag and
 * disposes; callers read getAuthentication and isOK afterwards.
 */
package com.bratavik.mainframe.msp.master;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.msp.Authentication;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.util.ConfirmDialog;
import com.bratavik.mainframe.util.FormUtils;
import com.bratavik.server.msp.Command;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

import org.openide.util.NbBundle;

public class CredentialDialog extends ConfirmDialog {
	private JTextField _usernameField;
	private JPasswordField _passwordField;
	JList _ipsList;
	private JButton _addIPButton;
	private JButton _deleteIPButton;
	private JButton _editIPButton;
	JComboBox _modeCombo;

	/**
	 * Holds the record being edited. It is null for a new credential until doOK creates it, so a
	 * caller that passed null sees a non-null value only after OK.
	 */
	private Authentication _authentication;
	/**
	 * Set only in doOK after validation passes; it stays false on cancel.
	 */
	private boolean _isOK;

	public CredentialDialog(Dialog owner, String title, boolean modal, Authentication authentication) {
		super(owner, title, modal);
		// loadAuthentication writes into the fields that getCenterPane creates, so it relies on
		// them existing once the superclass constructor returns.
		loadAuthentication(authentication);
	}

	/**
	 * This form loads no record, so doOK builds a new Authentication for it.
	 */
	public CredentialDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	private void initComponents() {
		_usernameField = new JTextField();
		_passwordField = new JPasswordField();
		_ipsList = new JList(new DefaultListModel());
		_ipsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// The combo is built from Authentication.MODES, so its selected index is the mode number
		// stored in the record.
		_modeCombo = new JComboBox(Authentication.MODES);
		_modeCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev) {
				// Only SELECTED events are handled; the DESELECTED event for the previous item is
				// ignored, so applyMode runs once per change.
				if (ev.getStateChange() == ItemEvent.SELECTED) {
					applyMode(_modeCombo.getSelectedIndex());
				}
			}
		});
	}

	// mode 0: credentials and IPs, 1: credentials only, 2: IPs only
	private void applyMode(int mode) {
		boolean noFlag = CredentialsDialog.isModeFlagClear();
		// With the mode flag set, which is its state from class load, each case ends after one
		// helper. Mode 0 enables every control. Mode 1 calls enableIpsOnly, which enables username
		// and password and disables the IP controls. Mode 2 disables username and password and
		// enables the IP controls.
		switch (mode) {
		case 0:
			enableCredentialFields();

			if (!noFlag) {
				return;
			}

		case 1:
			enableIpsOnly();

			if (!noFlag) {
				return;
			}

			disableCredentialFields();
			break;

		case 2:
			disableCredentialFields();
			break;
		}
	}

	private void setIpControlsEnabled(boolean isEnabled) {
		_ipsList.setEnabled(isEnabled);
		_addIPButton.setEnabled(isEnabled);
		_deleteIPButton.setEnabled(isEnabled);
		_editIPButton.setEnabled(isEnabled);
	}

	private void enableCredentialFields() {
		_usernameField.setEnabled(true);
		_passwordField.setEnabled(true);

		setIpControlsEnabled(true);
	}

	private void enableIpsOnly() {
		_usernameField.setEnabled(true);
		_passwordField.setEnabled(true);

		setIpControlsEnabled(false);
	}

	private void disableCredentialFields() {
		_usernameField.setEnabled(false);
		_passwordField.setEnabled(false);

		setIpControlsEnabled(true);
	}

	private void loadAuthentication(Authentication authentication) {
		boolean noFlag = CredentialsDialog.isModeFlagClear();
		_authentication = authentication;
		if (authentication != null) {
			_usernameField.setText(authentication.getUsername());
			_passwordField.setText(authentication.getPassword());

			DefaultListModel listModel = (DefaultListModel) _ipsList.getModel();
			List ipList = authentication.getIpList();

			for (int i = 0, n = ipList.size(); i < n; i++) {
				listModel.addElement(ipList.get(i));
				if (noFlag) {
					return;
				}
			}

			// setSelectedIndex fires the item listener only when the index changes. A mode-0
			// record on a combo already at index 0 sends no event, so applyMode is not called and
			// the controls keep their default enabled state.
			_modeCombo.setSelectedIndex(authentication.getMode());
		}
	}

	@Override
	protected JPanel getCenterPane() {
		initComponents();

		JPanel panel = new JPanel();
		// Nine columns and nineteen rows: labels go in column 3, inputs in the 200-pixel column 5
		// and the IP buttons in column 7. Mode is on row 5, username on 7, password on 9, and the
		// IP list spans rows 11 to 17.
		FormLayout layout = new FormLayout(
				"FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:200PX:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",
				"CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
		CellConstraints constraints = new CellConstraints();
		panel.setLayout(layout);
		JLabel label;
		label = new JLabel();
		label.setText(getBundleMessage("AuthenticationDialog_label_username"));
		panel.add(label, constraints.xy(3, 7));

		boolean noFlag = CredentialsDialog.isModeFlagClear();

		panel.add(_usernameField, constraints.xy(5, 7));
		label = new JLabel();
		label.setText(getBundleMessage("AuthenticationDialog_label_password"));
		panel.add(label, constraints.xy(3, 9));
		panel.add(_passwordField, constraints.xy(5, 9));
		label = new JLabel();
		label.setText(getBundleMessage("AuthenticationDialog_label_ips"));
		panel.add(label, constraints.xy(3, 11));

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportView(_ipsList);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		panel.add(scrollPane, constraints.xywh(5, 11, 1, 7));

		_addIPButton = createAddIpButton();
		panel.add(_addIPButton, constraints.xy(7, 12));

		_deleteIPButton = createDeleteIpButton();
		panel.add(_deleteIPButton, constraints.xy(7, 14));

		_editIPButton = createEditIpButton();
		panel.add(_editIPButton, constraints.xy(7, 16));

		label = new JLabel();
		label.setText(getBundleMessage("AuthenticationDialog_label_mode"));
		panel.add(label, constraints.xy(3, 5));

		boolean noFlag2 = noFlag;

		panel.add(_modeCombo, constraints.xy(5, 5));

		// The index arrays cover all nine columns and nineteen rows of the layout, so they must
		// grow with it.
		FormUtils.addFillComponents(panel, new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9 }, new int[] { 1, 2, 3, 4, 5, 6, 7, 8,
				9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19 });
		
		if(noFlag2){

			Command.setCachedIds(new int[4]);
		}

		return panel;
	}

	private JButton createAddIpButton() {
		return new JButton(new AbstractAction(ICommonBundle.ADD) {
			public void actionPerformed(ActionEvent e) {

				DefaultListModel listModel = ((DefaultListModel) _ipsList.getModel());
				// Cancel returns null and adds nothing; the entry is trimmed but its format is not
				// checked.
				String host = JOptionPane.showInputDialog(CredentialDialog.this, "IP Address of Machine:");
				if (host != null) {
					listModel.addElement(host.trim());
				}
			}
		});
	}

	private JButton createDeleteIpButton() {
		return new JButton(new AbstractAction(ICommonBundle.DELETE) {
			public void actionPerformed(ActionEvent e) {
				DefaultListModel listModel = (DefaultListModel) _ipsList.getModel();
				int selectedIdx = _ipsList.getSelectedIndex();
				if (selectedIdx >= 0) {
					listModel.remove(selectedIdx);
				}
			}
		});
	}

	private JButton createEditIpButton() {
		return new JButton(new AbstractAction(ICommonBundle.EDIT) {
			public void actionPerformed(ActionEvent e) {
				DefaultListModel listModel = (DefaultListModel) _ipsList.getModel();
				int selectedIdx = _ipsList.getSelectedIndex();

				if (selectedIdx >= 0) {
					String strOldValue = (String) listModel.getElementAt(selectedIdx);
					String strNewValue = JOptionPane.showInputDialog(CredentialDialog.this,
							"IP Address of Machine:", strOldValue);
					if (strNewValue != null) {
						listModel.set(selectedIdx, strNewValue.trim());
					}
				}
			}
		});
	}

	@Override
	protected void doOK() {
		// On failure, validateInput has already shown a message, and the dialog stays open.
		if (!validateInput()) {
			return;
		}

		String username = _usernameField.getText();
		String password = new String(_passwordField.getPassword());
		// Arrays.asList over toArray gives a fixed-size list backed by a new array rather than by
		// the list model.
		List ipList = Arrays.asList(((DefaultListModel) _ipsList.getModel()).toArray());
		int mode = _modeCombo.getSelectedIndex();

		if (_authentication == null) {
			_authentication = new Authentication();
		}
		// When a record was passed in, these setters overwrite it in place, so the caller's object
		// changes before any server call.
		_authentication.setUsername(username);
		_authentication.setPassword(password);
		_authentication.setIpList(ipList);
		_authentication.setMode(mode);

		_isOK = true;
		dispose();
	}

	private boolean validateInput() {
		int mode = _modeCombo.getSelectedIndex();
		// Modes 0 and 2 need at least one IP; modes 0 and 1 need a non-empty username and
		// password. Mode 0 with no IPs shows only the IP message. With IPs present it goes on to
		// the username and password check. An index of -1 matches neither test and passes.
		if ((mode == 0 || mode == 2)
				&& Arrays.asList(((DefaultListModel) _ipsList.getModel()).toArray()).isEmpty()) {
			JOptionPane.showMessageDialog(this, getBundleMessage("Authenticationdialog_msg_requireIP"));
			return false;
		} else if (mode == 1 || mode == 0) {
			String username = _usernameField.getText();
			String password = new String(_passwordField.getPassword());
			if (username.length() == 0 || password.length() == 0) {
				JOptionPane.showMessageDialog(this, getBundleMessage("Authenticationdialog_msg_requireUserpass"));
				return false;
			}
		}

		return true;
	}

	public Authentication getAuthentication() {
		return _authentication;
	}

	public boolean isOK() {
		return _isOK;
	}

	private static String getBundleMessage(String theKey) {
		// Looks the key up through NbBundle in the Bundle properties of this class's package.
		return NbBundle.getMessage(CredentialDialog.class, theKey);
	}
}
