/*
 * Provides a modal form for creating or editing one SNMPv3 user record (TrapProperties): username,
 * authentication protocol and password, privacy protocol and password, and security level. The
 * constructor calls fillFields first, which wires the buttons and creates the username field in
 * one of two modes, and then buildLayout, which places that field. When OK is pressed,
 * saveProperties copies the form into a new TrapProperties, sets the OK flag and disposes the
 * dialog. After the modal setVisible returns, the caller reads isOk and then getProperty.
 */
package com.bratavik.mainframe.trapreceiver;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.TrapProperties;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.util.validation.RestrictedTextField;
import com.bratavik.mainframe.util.validation.filter.StringFilter;
import com.bratavik.mainframe.util.validation.filter.VerifyInfo;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

import org.openide.util.NbBundle;

public class PropertiesDialog extends JDialog implements ActionListener
{
	/**
	 * These arrays hold the combo box choices, and the selected index is what gets stored in
	 * TrapProperties. PropertiesModel maps stored indices back through the same arrays, so
	 * reordering them changes what every saved index means. For example, auth index 1 shows "SHA".
	 */
	public static final Object[] _AUTH = { "MD5", "SHA" };
	public static final Object[] _PRIV = { "DES", "AES" };
	public static final Object[] _SECURITY = { "no auth, no priv", "auth, no priv", "auth, priv" };

	private JButton _ok = new JButton(ICommonBundle.OK);
	private JButton _cancel = new JButton(ICommonBundle.CANCEL);
	private RestrictedTextField _username;
	private JComboBox<?> _auth = new JComboBox<Object>(_AUTH);
	private JPasswordField _authPasswd = new JPasswordField();
	private JComboBox<?> _priv = new JComboBox<Object>(_PRIV);
	private JPasswordField _privPasswd = new JPasswordField();
	private JComboBox<?> _security = new JComboBox<Object>(_SECURITY);

	private TrapProperties _tp;
	/**
	 * Stays empty for a new entry. In edit mode it holds the record's engine ID, so saveProperties
	 * writes it back unchanged.
	 */
	private String _engineID = ""; //$NON-NLS-1$

	/**
	 * Set only by a successful save, so a cancel or a window close leaves it false and leaves _tp
	 * null.
	 */
	private boolean _flag = false;
	PropertiesModel _model;

	public PropertiesDialog(Frame owner, boolean modal, String title, TrapProperties tp, PropertiesModel model)
	{
		super(owner, modal);
		this.setTitle(title);
		this._model = model;

		// The order matters: buildLayout reads _username, which only fillFields creates.
		fillFields(tp);
		buildLayout();

		this.pack();
	}

	private void buildLayout()
	{
		// Seven columns alternate 10px gutters with the label column and two 80px field columns.
		// Odd rows are 10px gaps, and content sits on even rows 4 to 14 and 18.
		FormLayout _layout = new FormLayout(
				"FILL:10PX:NONE,FILL:94PX:NONE,FILL:10PX:NONE,FILL:80PX:NONE,FILL:25PX:NONE,FILL:80PX:NONE,FILL:10PX:NONE",
				"CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:20PX:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE");
		PanelBuilder _builder = new PanelBuilder(_layout);
		_builder.setDefaultDialogBorder();
		CellConstraints _cc = new CellConstraints();

		_builder.addLabel(NbBundle.getMessage(PropertiesDialog.class, "LABEL_properties_dialog_username"), _cc.xy(2, 4)); //$NON-NLS-1$
		// Each input spans columns 4 through 6, the full width under both buttons.
		_builder.add(_username.getIconComponent(), _cc.xywh(4, 4, 3, 1));
		_builder.addLabel(NbBundle.getMessage(PropertiesDialog.class, "LABEL_properties_dialog_auth_protocol"), _cc.xy(2, 6)); //$NON-NLS-1$
		_builder.add(_auth, _cc.xywh(4, 6, 3, 1));
		_builder.addLabel(NbBundle.getMessage(PropertiesDialog.class, "LABEL_properties_dialog_auth_passwd"), _cc.xy(2, 8)); //$NON-NLS-1$
		_builder.add(_authPasswd, _cc.xywh(4, 8, 3, 1));
		_builder.addLabel(NbBundle.getMessage(PropertiesDialog.class, "LABEL_properties_dialog_privacy_pro"), _cc.xy(2, 10)); //$NON-NLS-1$
		_builder.add(_priv, _cc.xywh(4, 10, 3, 1));
		_builder.addLabel(NbBundle.getMessage(PropertiesDialog.class, "LABEL_tproperties_dialog_privacy_passwd"), _cc.xy(2, 12)); //$NON-NLS-1$
		_builder.add(_privPasswd, _cc.xywh(4, 12, 3, 1));
		_builder.addLabel(NbBundle.getMessage(PropertiesDialog.class, "LABEL_properties_dialog_security_level"), _cc.xy(2, 14)); //$NON-NLS-1$
		_builder.add(_security, _cc.xywh(4, 14, 3, 1));
		_builder.add(_ok, _cc.xy(4, 18));
		_builder.add(_cancel, _cc.xy(6, 18));

		this.getContentPane().add(_builder.getPanel());
	}

	private void fillFields(TrapProperties tp)
	{
		registerButton(_ok, "ok"); //$NON-NLS-1$
		registerButton(_cancel, "cancel"); //$NON-NLS-1$
		_auth.setBackground(Color.white);
		_priv.setBackground(Color.white);
		_security.setBackground(Color.white);
		// A non-null record means edit mode: the username is locked because it identifies the
		// record, and the other fields are preset from its stored values.
		if (tp != null)
		{
			_username = new RestrictedTextField(50, false, false, tp.getUsername(), null, null, null);
			_username.setEnabled(false);
			_engineID = tp.getEngineID();

			_privPasswd.setText(tp.getPrivPasswd());
			_authPasswd.setText(tp.getAuthPasswd());
			_auth.setSelectedIndex(tp.getAuth());
			_priv.setSelectedIndex(tp.getPriv());
			_security.setSelectedIndex(tp.getSecurityLevel());
		}
		else
		{
			// In add mode the username gets a filter that rejects blank input and any name already
			// in the model.
			_username = new RestrictedTextField(50, false, true, "", null, new StringFilter() //$NON-NLS-1$
			{
				@Override
				public VerifyInfo verifyString(String str)
				{
					if (Util.isEmptyNoSpace(str))
					{
						return VerifyInfo.getErrorInfo(NbBundle.getMessage(PropertiesDialog.class, "Message_user_is_needed")); //$NON-NLS-1$
					}

					if (_model != null)
					{
						// The duplicate check always passes an empty engine ID, so it only matches
						// stored records whose engine ID equals "".
						if (!_model.contains(str.trim(), ""))
						{
							return VerifyInfo.getNormalInfo();
						}
						else
						{
							return VerifyInfo.getErrorInfo(NbBundle.getMessage(PropertiesDialog.class, "MESSAGE_properties_dialog_used")); //$NON-NLS-1$
						}
					}

					return VerifyInfo.getNormalInfo();
				}
			}, _ok);
		}
		_username.setFocusable(true);
	}

	public void actionPerformed(ActionEvent ae)
	{
		String cmd = ae.getActionCommand();
		// The action commands are the strings set in registerButton: "ok" saves, and "cancel"
		// closes without setting the flag.
		if (cmd.equals("ok")) //$NON-NLS-1$
		{
			saveProperties();
			return;
		}

		if (cmd.equals("cancel")) //$NON-NLS-1$
		{
			this.dispose();
		}
	}

	private void saveProperties()
	{
		long pid = ClientProxy.getInstance().getProbe().getId();
		// If the probe is not active, the method returns with nothing saved and the dialog still
		// open.
		if (!ClientProxy.getInstance().isActive(pid))
		{
			return;
		}
		// info code 2 marks a failed verification
		if (_model != null && _username.getVerifyInfo().getInfoCode() == 2)
		{
			JOptionPane.showMessageDialog(this, _username.getVerifyInfo().getInfo());
			return;
		}

		_tp = new TrapProperties();
		_tp.setUsername(_username.getText());
		_tp.setEngineID(_engineID);
		_tp.setAuth(_auth.getSelectedIndex());
		String p1 = new String(_authPasswd.getPassword());
		String p2 = new String(_privPasswd.getPassword());
		// An empty password field is stored as null rather than as "".
		_tp.setAuthPasswd(p1.length() == 0 ? null : p1);
		_tp.setPrivPasswd(p2.length() == 0 ? null : p2);
		_tp.setPriv(_priv.getSelectedIndex());
		_tp.setSecurityLevel(_security.getSelectedIndex());

		// The flag is set before dispose, so isOk is already true when the caller's modal
		// setVisible returns.
		_flag = true;
		this.dispose();
	}

	private void registerButton(AbstractButton button, String actionCommand)
	{
		button.addActionListener(this);
		button.setActionCommand(actionCommand);
	}

	public boolean isOk()
	{
		return _flag;
	}

	public TrapProperties getProperty()
	{
		return _tp;
	}
}
