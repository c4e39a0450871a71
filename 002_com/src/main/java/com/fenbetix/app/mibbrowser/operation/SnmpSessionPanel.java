package com.fenbetix.app.mibbrowser.operation;

import com.belvario.CustomToolBar;
import com.belvario.ToolBarButton;
import com.bratavik.server.msp.Command;
import com.fenbetix.app.mibbrowser.BasePanel;
import com.fenbetix.app.mibbrowser.SnmpUtil;
import com.fenbetix.app.mibbrowser.AppContext;
import com.fenbetix.app.mibbrowser.chart.SessionContainer;
import com.fenbetix.protocol.TimeoutException;
import com.fenbetix.protocol.snmp.SnmpInteger;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.CloseOperationListener;
import com.fenbetix.util.Log;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * The "Manage SNMPv3 USM Users" tab: the agent's usmUserTable (SNMP-USER-BASED-SM-MIB), a new user
 * cloned from the selected one (RFC 3414: usmUserCloneFrom with usmUserStatus createAndGo) and the
 * change of the selected user's authentication or privacy password (usmUserAuthKeyChange,
 * usmUserPrivKeyChange).
 */
public class SnmpSessionPanel extends BasePanel implements SessionContainer {
	static final String USM_USER_TABLE = ".1.3.6.1.6.3.15.1.2.2";
	static final String USM_USER_ENTRY = USM_USER_TABLE + ".1";
	static final int SECURITY_NAME = 3, CLONE_FROM = 4, AUTH_PROTOCOL = 5, PRIV_PROTOCOL = 8, STATUS = 13;
	static final String MD5_PROTOCOL = ".1.3.6.1.6.3.10.1.1.2";
	static final String NO_PRIV_PROTOCOL = ".1.3.6.1.6.3.10.1.2.1";
	static final int CREATE_AND_GO = 4;

	private static Command[] _commands;

	private SnmpSession _session;
	private Frame _owner;
	private AgentProperties _agentProp;
	private SnmpValueTableModel _model;
	private JTable _table = new JTable();
	private JLabel _status = new JLabel(" ");
	private JPanel _errorPanel = new JPanel();
	private boolean _stopped;

	public SnmpSessionPanel(SnmpSession session, Frame owner, AgentProperties agentProp) {
		_session = session;
		_owner = owner;
		_agentProp = agentProp;
		_model = new SnmpValueTableModel(this);
		_table.setModel(_model);
		CustomToolBar bar = new CustomToolBar();
		bar.add(button("Refresh", "refresh.gif", new RefreshActionListener(this)));
		bar.add(button("Add User", "edit2.gif", new ReloadActionListener(this)));
		bar.add(button("Change Password", "settings.png", new JumpActionListener(this)));
		bar.add(button("Stop", "stop.png", new StopActionListener(this)));
		JPopupMenu popup = new JPopupMenu();
		popup.add(item("Add User", new KeyActionListener(this)));
		popup.add(item("Change Password", new JumpCommandListener(this)));
		popup.add(item("Stop", new StopCommandListener(this)));
		popup.add(item("Retry", new HandlerActionListener(this)));
		_table.setComponentPopupMenu(popup);
		_table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2)
					jump();
			}
		});
		JButton retry = new JButton(MibBrowserUtil.getString("Retry"));
		retry.addActionListener(new RetryActionListener(this));
		_errorPanel.add(retry);
		_errorPanel.setVisible(false);
		JPanel south = new JPanel(new BorderLayout());
		south.add(_status, BorderLayout.CENTER);
		south.add(_errorPanel, BorderLayout.EAST);
		add(bar, BorderLayout.NORTH);
		add(new JScrollPane(_table), BorderLayout.CENTER);
		add(south, BorderLayout.SOUTH);
		refresh();
	}

	private static ToolBarButton button(String text, String icon, java.awt.event.ActionListener l) {
		ToolBarButton b = new ToolBarButton(MibBrowserUtil.getString(text), MibBrowserUtil.getImage(icon));
		b.addActionListener(l);
		return b;
	}

	private static JMenuItem item(String text, java.awt.event.ActionListener l) {
		JMenuItem i = new JMenuItem(MibBrowserUtil.getString(text));
		i.addActionListener(l);
		return i;
	}

	public static Command[] getCommands() {
		return _commands;
	}

	public String getTitle() {
		return _agentProp.getIpAddress() + " - " + MibBrowserUtil.getString("SNMPv3 USM Users");
	}

	/** Reads the usmUserTable again, on a thread of its own. */
	public void refresh() {
		_stopped = false;
		_errorPanel.setVisible(false);
		_status.setText(MibBrowserUtil.GETTING_DATA);
		new Thread() {
			public void run() {
				final SnmpValueTableModel model = new SnmpValueTableModel(SnmpSessionPanel.this);
				String message = " ";
				try {
					_session.snmpGetTable(USM_USER_TABLE, model, 10);
				} catch (TimeoutException e) {
					message = MibBrowserUtil.CONNECT_TIME_OUT_MSG + ": " + MibBrowserUtil.CONNECT_ERROR_MSG;
				} catch (Exception e) {
					Log.error(e);
					message = MibBrowserUtil.CONNECT_ERROR_MSG;
				}
				if (_stopped)
					return;
				final String text = message;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						_model = model;
						_table.setModel(model);
						_status.setText(text);
						_errorPanel.setVisible(text.trim().length() > 0);
					}
				});
			}
		}.start();
	}

	/** Opens a new session to the agent and reads the table again, after a failure. */
	public void retry() {
		if (_session != null)
			_session.close();
		_session = SnmpUtil.createSnmpSession(AppContext.getConfig(), _agentProp);
		refresh();
	}

	/** Stops waiting for the table that is being read. */
	public void stop() {
		_stopped = true;
		_status.setText(" ");
	}

	/** The row of the selected user, or -1 after telling the user to select one. */
	private int selectedRow() {
		int row = _table.getSelectedRow();
		if (row < 0 || _model.getColumnCount() < 2)
			JOptionPane.showMessageDialog(_owner, MibBrowserUtil.getString("Please select a user."));
		return row < 0 || _model.getColumnCount() < 2 ? -1 : row;
	}

	/** The value of column object column (usmUserEntry.column) in row, or null. */
	private SnmpVarBind cell(int row, int column) {
		for (int c = 0; c < _model.getColumnCount(); c++) {
			if ((USM_USER_ENTRY + "." + column).equals(_model.getColumnOID(c)))
				return _model.getVarBindAt(row, c);
		}
		return null;
	}

	/** The engine ID of a row index: its first length-prefixed part. */
	private static byte[] engineID(String suffix) {
		int[] index = new SnmpOID(suffix).getValue();
		byte[] id = new byte[index[0]];
		for (int i = 0; i < id.length; i++)
			id[i] = (byte) index[i + 1];
		return id;
	}

	/** Changes the authentication or privacy password of the selected user. */
	public void jump() {
		int row = selectedRow();
		if (row < 0)
			return;
		String suffix = _model.getRowIndexSuffix(row);
		SnmpVarBind auth = cell(row, AUTH_PROTOCOL);
		SnmpVarBind priv = cell(row, PRIV_PROTOCOL);
		boolean hasPriv = priv != null && !NO_PRIV_PROTOCOL.equals(String.valueOf(priv.getValue()));
		String authProtocol = auth != null && MD5_PROTOCOL.equals(String.valueOf(auth.getValue())) ? "HMAC-MD5" : "HMAC-SHA-1";
		ChangePasswordDialog dialog = new ChangePasswordDialog(_owner, _session, suffix, authProtocol, engineID(suffix),
				hasPriv ? ChangePasswordDialog.TYPE_UNKNOWN : ChangePasswordDialog.TYPE_AUTH);
		dialog.setVisible(true);
	}

	/**
	 * Adds a user with the name asked for, cloned from the selected user: it gets the selected
	 * user's protocols and passwords, which the user then changes.
	 */
	public void reload() {
		int row = selectedRow();
		if (row < 0)
			return;
		String name = JOptionPane.showInputDialog(_owner, MibBrowserUtil.getString("Name of the new user:"));
		if (name == null || name.trim().length() == 0)
			return;
		String suffix = _model.getRowIndexSuffix(row);
		byte[] engine = engineID(suffix);
		byte[] user = name.trim().getBytes();
		StringBuffer index = new StringBuffer().append(engine.length);
		for (int i = 0; i < engine.length; i++)
			index.append('.').append(engine[i] & 0xff);
		index.append('.').append(user.length);
		for (int i = 0; i < user.length; i++)
			index.append('.').append(user[i] & 0xff);
		SnmpPdu pdu = new SnmpPdu(-93);
		pdu.addVarBind(new SnmpVarBind(new SnmpOID(USM_USER_ENTRY + "." + STATUS + "." + index), new SnmpInteger(CREATE_AND_GO)));
		pdu.addVarBind(new SnmpVarBind(new SnmpOID(USM_USER_ENTRY + "." + CLONE_FROM + "." + index),
				new SnmpOID(USM_USER_ENTRY + "." + SECURITY_NAME + "." + suffix)));
		try {
			SnmpPdu response = _session.snmpSetRequest(pdu);
			if (response.getErrorStatus() != 0) {
				JOptionPane.showMessageDialog(_owner, MibBrowserUtil.getString("Failed to add the user: ") + response.getErrorString(),
						MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);
				return;
			}
		} catch (Exception e) {
			Log.error(e);
			JOptionPane.showMessageDialog(_owner, MibBrowserUtil.getString("Failed to add the user: ") + e.getMessage(),
					MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		refresh();
	}

	public void endAllSessions() {
		_stopped = true;
		if (_session != null)
			_session.close();
	}

	public CloseOperationListener getCloseListener() {
		return new EndSessionsListener(this);
	}

	protected String getViewName() {
		return MibBrowserUtil.getString("Manage SNMPv3 USM Users");
	}

	protected AgentProperties getAgentProperties() {
		return _agentProp;
	}
}
