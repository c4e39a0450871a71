package com.fenbetix.app.mibbrowser.traprule;

import com.fenbetix.app.mibbrowser.ReceivedTrap;
import com.fenbetix.app.mibbrowser.SnmpUtil;
import com.fenbetix.app.mibbrowser.TrapProcessor;
import com.fenbetix.app.mibbrowser.TrapEntry;
import com.fenbetix.app.mibbrowser.TrapTableModel;
import com.fenbetix.protocol.snmp.SnmpConstants;
import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.Log;

import java.io.Serializable;

/**
 * What a trap rule does with a matching trap: play a sound, mail it, run a command, send an SNMP
 * request, and whether the trap is then dropped.
 */
public class RuleActions implements Serializable {
	private String _soundAction;
	private String _sendEmail;
	private String _cmdAction;
	private boolean _ignoreIt;
	private TrapOperation _opOnTrap;

	public String getSoundAction() {
		return _soundAction;
	}

	public void setSoundAction(String file) {
		_soundAction = file;
	}

	public String getSendEmail() {
		return _sendEmail;
	}

	public void setSendEmail(String addresses) {
		_sendEmail = addresses;
	}

	public String getCmdAction() {
		return _cmdAction;
	}

	public void setCmdAction(String cmd) {
		_cmdAction = cmd;
	}

	public boolean isIgnoreIt() {
		return _ignoreIt;
	}

	public void setIgnoreIt(boolean ignore) {
		_ignoreIt = ignore;
	}

	public TrapOperation getOpOnTrap() {
		return _opOnTrap;
	}

	public void setOpOnTrap(TrapOperation op) {
		_opOnTrap = op;
	}

	/** Runs the actions; returns true when the trap is to be dropped. */
	public boolean perform(ReceivedTrap trap) {
		if (_soundAction != null)
			playSound(_soundAction);
		if (_sendEmail != null) {
			String name = TrapTableModel.getDescription(trap.getTrap());
			TrapProcessor.forwardTrapAsEmail(_sendEmail, "Trap " + (name == null ? "" : name + " ") + "from " + trap.getIpAddress(),
					trap, null);
		}
		if (_cmdAction != null)
			TrapProcessor.runTrapCommand(_cmdAction, trap);
		if (_opOnTrap != null)
			sendRequest(_opOnTrap);
		return _ignoreIt;
	}

	/** Sends the rule's SNMP GET (1) or SET (0) to its agent; the answer is logged. */
	static void sendRequest(TrapOperation op) {
		SnmpSession session = null;
		try {
			session = SnmpUtil.createSnmpSession(SnmpUtil.DEFAULT_SNMPSESSION_RETRIES,
					SnmpUtil.DEFAULT_SNMPSESSION_TIMEOUT, op.getAgentProperties());
			SnmpPdu response;
			if (op.getOperation() == 0) {
				SnmpVarBind vb = TrapEntry.toVarBind(op.getOid().toString(), op.getValue(), op.getDataType());
				response = session.snmpSetRequest(new SnmpPdu(SnmpConstants.SET, new SnmpVarBind[] { vb }));
			} else {
				response = session.snmpGetRequest(op.getOid());
			}
			Log.info("SNMP request on trap: " + op + "; response: " + response.getErrorString() + " "
					+ java.util.Arrays.asList(response.getVarBinds()));
		} catch (Exception e) {
			Log.error("SNMP request on trap failed: " + op, e);
		} finally {
			if (session != null)
				session.close();
		}
	}

	/** Plays the sound file, or the bundled alarm sound when file is null. */
	public static void playSound(String file) {
		new AlarmSoundPlayer(file).start();
	}
}
