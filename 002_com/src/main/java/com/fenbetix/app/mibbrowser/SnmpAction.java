package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.Message;
import com.fenbetix.protocol.MessageListener;
import com.fenbetix.protocol.TimeoutException;
import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.protocol.snmp.SnmpConstants;
import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.Log;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.MibRegistry;
import com.fenbetix.util.ValueFormatter;
import com.belvario.RowColorTable;
import com.belvario.SwingUtils;

import java.awt.Component;
import java.awt.Frame;
import java.io.IOException;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Runs one SNMP operation ("get", "getnext", "getbulk", "getsubtree", "walk" or "set") on a list
 * of OIDs (names, OIDs or MIB tree nodes) for one agent, in its own thread, and puts the variable
 * bindings it gets into a result table. Errors are shown in message dialogs.
 */
public class SnmpAction extends Thread implements MessageListener {
	private final Frame _frame;
	private final String _command;
	private final TrapConfig _config;
	private final AgentProperties _agent;
	private final List _oids;
	private final SnmpResultTableModel _model;
	private RowColorTable _table;
	private JScrollPane _scroll;
	private SnmpSession _session;
	private volatile boolean _stopped;

	/** The results go to the browser's result table. */
	public SnmpAction(Frame frame, String command, TrapConfig config, AgentProperties agent, List oids) {
		_frame = frame;
		_command = command;
		_config = config;
		_agent = agent;
		_oids = oids;
		_model = AgentPropertiesStore._resultModel;
	}

	/** With ownTable, the results go to a table of this action (getResultTable). */
	public SnmpAction(Frame frame, String command, TrapConfig config, AgentProperties agent, List oids, boolean ownTable) {
		_frame = frame;
		_command = command;
		_config = config;
		_agent = agent;
		_oids = oids;
		_model = ownTable ? new SnmpResultTableModel() : AgentPropertiesStore._resultModel;
		if (ownTable) {
			_table = new RowColorTable(_model);
			_scroll = new JScrollPane(_table);
		}
	}

	public RowColorTable getResultTable() {
		return _table;
	}

	public JScrollPane getResultScrollPane() {
		return _scroll;
	}

	public SnmpResultTableModel getResultModel() {
		return _model;
	}

	public void stopAction() {
		_stopped = true;
		if (_session != null)
			_session.close();
	}

	public void run() {
		AppContext.setStatusMessage(MibBrowserUtil.getString(_command) + " " + _agent.getIpAddress() + " ...");
		try {
			_session = SnmpUtil.createSnmpSession(_config, _agent);
			if (_session == null) {
				showError(MibBrowserUtil.CONNECT_ERROR_MSG);
				return;
			}
			if ("set".equals(_command)) {
				set();
				return;
			}
			for (int i = 0; i < _oids.size() && !_stopped; i++) {
				String oid = toOID(_oids.get(i));
				if ("get".equals(_command))
					addPdu(_session.snmpGetRequest(oid));
				else if ("getnext".equals(_command))
					addPdu(_session.snmpGetNextRequest(oid));
				else if ("getbulk".equals(_command))
					addPdu(_session.snmpGetBulkRequest(new String[] { oid }, _config.getNonRepeaters(),
							_config.getMaxRepetitions()));
				else if ("getsubtree".equals(_command))
					_session.snmpGetSubtree(oid, this);
				else if ("walk".equals(_command))
					_session.snmpWalk(oid, this);
			}
		} catch (TimeoutException e) {
			if (!_stopped)
				showError(MibBrowserUtil.CONNECT_TIME_OUT_MSG + ": " + MibBrowserUtil.CONNECT_ERROR_MSG);
		} catch (IllegalArgumentException e) {
			showError(e.getMessage());
		} catch (Exception e) {
			Log.error(e);
			if (!_stopped)
				showError(e.toString());
		} finally {
			if (_session != null && _session.getState() != 3)
				_session.close();
			AgentPropertiesStore.actionFinished(this);
			AppContext.setStatusMessage("");
		}
	}

	/** The OID of a tree node (with ".0" for a scalar) or of a name or OID string. */
	private static String toOID(Object o) {
		if (o instanceof MibDefaultTreeNode) {
			MibNode node = ((MibDefaultTreeNode) o).getMibTreeNode();
			return node.getOID().toString() + (node.isScalarNode() ? ".0" : "");
		}
		return o.toString().trim();
	}

	/** A reply of a walk or a subtree request; the last one of a walk carries no more data. */
	public void handleMsg(Object callbackData, Message msg) {
		SnmpPdu pdu = (SnmpPdu) msg;
		if (!pdu.hasMore() || _stopped)
			return;
		addPdu(pdu);
	}

	private void addPdu(final SnmpPdu pdu) {
		if (pdu.isSnmpV3AuthenticationFailed()) {
			showError(MibBrowserUtil.getString("SNMPv3 authentication failed"));
			return;
		}
		if (pdu.getErrorStatus() != 0) {
			showError(pdu.getErrorStatusString());
			return;
		}
		final SnmpVarBind[] vbs = pdu.getVarBinds();
		final String agent = _agent.getIpAddress() + ":" + _agent.getPort();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (int i = 0; i < vbs.length; i++)
					addRow(_model, vbs[i], agent);
			}
		});
	}

	static void addRow(SnmpResultTableModel model, SnmpVarBind vb, String agent) {
		String oid = vb.getName().toString();
		String name = MibUtil.translateOID(oid, false);
		String value = translateVarBindValue(vb, null);
		model.addRow(new OidTypePair(name == null ? oid : name, vb.getValue()), value,
				vb.getValue() == null ? "" : vb.getValue().getTypeString(), agent);
	}

	/** Asks for the values of the OIDs and sets them. */
	private void set() throws Exception {
		final OidTypePair[] pairs = new OidTypePair[_oids.size()];
		for (int i = 0; i < pairs.length; i++) {
			String oid = toOID(_oids.get(i));
			OidTypePair typed = AgentPropertiesStore.getOidType();
			pairs[i] = typed != null && typed.toString().equals(oid) ? typed : new OidTypePair(oid, null);
		}
		final OkCancelDialog[] dlg = new OkCancelDialog[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dlg[0] = new OkCancelDialog(_frame, true, pairs);
				SwingUtils.centerOnFrame(_frame, dlg[0]);
				dlg[0].setVisible(true);
			}
		});
		if (!dlg[0].isOk())
			return;
		SnmpVarBind[] vbs = dlg[0].getVarBinds();
		if (vbs == null) {
			showError(MibBrowserUtil.getString("Exception occurred."));
			return;
		}
		setValues(_session, vbs, _frame, this);
	}

	/** Sets the variable bindings; returns whether the agent accepted them. Errors are shown. */
	public static boolean setValues(SnmpSession session, SnmpVarBind[] vbs, Frame frame) throws IOException {
		return setValues(session, vbs, frame, null);
	}

	private static boolean setValues(SnmpSession session, SnmpVarBind[] vbs, Frame frame, SnmpAction action)
			throws IOException {
		SnmpPdu response = session.snmpSetRequest(new SnmpPdu(SnmpConstants.SET, vbs));
		if (response.isSnmpV3AuthenticationFailed() || response.getErrorStatus() != 0) {
			showError(frame, response.getErrorString());
			return false;
		}
		if (action != null)
			action.addPdu(response);
		return true;
	}

	/**
	 * The value of a variable binding as the browser shows it: display hints and the enumerations of
	 * its MIB node applied, with the numeric value too. node may be null.
	 */
	public static String translateVarBindValue(SnmpVarBind vb, MibNode node) {
		return translateVarBindValue(vb, node, true);
	}

	public static String translateVarBindValue(SnmpVarBind vb, MibNode node, boolean alsoShowID) {
		if (node == null)
			node = MibRegistry.get(vb.getName());
		return ValueFormatter.processValue(vb, node, node == null ? null : node.getSyntax(), true, alsoShowID);
	}

	/**
	 * Whether a valid licence is installed. Without one, and with showMessage, it says so in a
	 * dialog over parent.
	 */
	public static boolean checkFirst(Component parent, boolean showMessage) {
		if (LicenseManager.isLicensed())
			return true;
		if (showMessage)
			JOptionPane.showMessageDialog(parent, MibBrowserUtil.getString("No valid license file is installed."),
					MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);
		return false;
	}

	private void showError(String message) {
		if (!_stopped)
			showError(_frame, message);
	}

	private static void showError(final Component parent, final String message) {
		AppContext.setStatusMessage(message);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JOptionPane.showMessageDialog(parent, message, MibBrowserUtil.getString("Error"),
						JOptionPane.ERROR_MESSAGE);
			}
		});
	}
}
