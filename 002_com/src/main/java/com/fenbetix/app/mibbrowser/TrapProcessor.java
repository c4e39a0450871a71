/*
 * Receives SNMP traps and runs each one through filtering, rules and the configured follow-up
 * actions. start binds a TrapReceiver, which hands messages to handleMsg. handleMsg passes v1 and
 * v2 traps to processTrap, which queues a ProcessTrapTask on a shared pool of 30 threads. The task
 * drops blocked traps and traps consumed by a rule. It then feeds the table, the client forwards,
 * the database, the forward hosts, an external command and the pop-up or sound alerts. Static
 * helpers also build the HTML trap summary used as a mail body and translate OIDs to names.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.agent.AgentThreadPool;
import com.fenbetix.message.ClientHandler;
import com.fenbetix.message.TrapdMessage;
import com.fenbetix.message.TrapMessage;
import com.fenbetix.protocol.MessageListener;
import com.fenbetix.protocol.Message;
import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.protocol.snmp.SnmpDataType;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpTrap;
import com.fenbetix.protocol.snmp.SnmpV1Trap;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.protocol.snmp.VarBindContainer;
import com.fenbetix.app.mibbrowser.traprule.RuleActions;
import com.fenbetix.app.mibbrowser.traprule.RuleStore;
import com.fenbetix.app.mibbrowser.traprule.TrapRule;
import com.fenbetix.app.mibbrowser.dialog.TrapRecordStore;
import com.fenbetix.app.mibbrowser.watch.WatchItemStore;
import com.fenbetix.util.Log;
import com.fenbetix.util.MailUtil;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.MibRegistry;
import com.fenbetix.util.StringUtil2;
import com.fenbetix.util.TrapFormatter;
import com.fenbetix.util.TrapInfo;
import com.bratavik.common.util.Tokenizer;

import java.awt.Component;
import java.util.HashSet;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JOptionPane;

public class TrapProcessor implements MessageListener {
	TrapTableModel _trapTableModel;
	JButton _startBtn;
	JButton _stopBtn;
	TrapConfig _config;
	Component _parentWindow;
	private TrapReceiver _trapdSession;
	/**
	 * Rule list shared by all instances and threads. refreshRules replaces it as a whole, and
	 * applyTrapRules reads it from the pool threads.
	 */
	private static Vector<TrapRule> _rules;

	public static final String TRAP_RECEIVER_TEMPLATE_ENABLED = "trapReceiver.templateEnabled";
	public static final String TRAP_RECEIVER_SUBJECT_TEMPLATE_ENABLED = "trapReceiver.subjectTemplateEnabled";
	public static final String TRAP_RECEIVER_TEMPLATE = "trapReceiver.template";
	public static final String TRAP_RECEIVER_SUBJECT_TEMPLATE = "trapReceiver.subjectTemplate";
	static AgentThreadPool _pool;

	static {
		// The rules and the worker pool exist as soon as the class is loaded, before any instance
		// is built.
		refreshRules();
		_pool = new AgentThreadPool("Trapd Thread", 30);
	}

	public TrapProcessor(Component parent, TrapTableModel trapTableModel, JButton startBtn, JButton stopBtn) {
		_parentWindow = parent;
		_trapTableModel = trapTableModel;
		_startBtn = startBtn;
		_stopBtn = stopBtn;
		_config = AppContext.getConfig();
	}

	/**
	 * Start local trap receiver.
	 */
	public void start() {

		Log.info("To start trap receiver.");

		// A receiver is created only when none exists or the previous one has closed; calling
		// start while one is open does nothing.
		if (_trapdSession == null || !_trapdSession.isOpen()) {
			_trapdSession = new TrapReceiver(_config, this, _parentWindow);

			// The receive thread starts only after a successful bind.
			if (_trapdSession.bind() == true) {
				_trapdSession.start();
			}
		}
	}

	/**
	 * Send trap to a trap listener.
	 */
	public void send(TrapdMessage m) {
		((RemoteTrapReceiver) _trapdSession).send(m);
	}

	/**
	 * Close trap recevier.
	 */
	public void close() {
		// Needs a prior start: the session is null before start and after close, so calling close
		// then throws NullPointerException.
		_trapdSession.close();
		_trapdSession = null;
	}

	/**
	 * Add trap receiver's v3 params.
	 */
	public void addV3Params(String userName, String authKey, String privKey, int secLevel, String contextName,
			byte[] engineID) {
		// Like close, needs a session created by start.
		_trapdSession.addV3Params(userName, authKey, privKey, secLevel, contextName, engineID);
	}

	/**
	 * Show trap tip windows.
	 */
	private static void showTrapTipWindow(String fullInfo) {

		TimerDialog dlg = new TimerDialog(fullInfo);

		dlg.setVisible(true);

		Timer timer = new Timer();

		// The task is given both the timer and the dialog. It first runs after 100 ms and then
		// every 10 ms.
		timer.schedule(new TrapTipsTask(timer, dlg), 100, 10);
	}

	/**
	 * Synchronized so that concurrent refreshes do not interleave. It re-reads the stored rules,
	 * so edits take effect for traps processed afterwards.
	 */
	public static synchronized void refreshRules() {
		_rules = RuleStore.getRules();
	}

	private static boolean applyTrapRules(ReceivedTrap trap) {
		boolean suppressed = Features.isSuppressed();

		// With no rule list, every trap passes.
		if (_rules == null)
			return true;

		boolean normalProcess = true;

		// Rules are tried in list order. A matching rule whose action returns true consumes the
		// trap: false is returned and nothing further happens to it. Otherwise the rule's
		// description and severity are copied onto the trap, so a later matching rule overwrites
		// an earlier one.
		for (TrapRule rule : _rules) {
			try {
				boolean apply = rule.isConditionMet(trap);

				if (suppressed) {
					return apply;
				}

				if (apply) {
					if (rule.performAction(trap))
						return false;
					else {
						int severity = rule.getSeverity();
						trap.setDescription(rule.getDescription());
						trap.setSeverity(severity);
					}
				}
			} catch (Exception ex) {
				// A rule that throws is logged and skipped; the remaining rules still run.
				Log.error("Error occurred when applying rules. Rule:" + rule);
			}
			if (suppressed) {
				break;
			}
		}

		return normalProcess;
	}

	public static boolean processTrap(Message msg, TrapConfig config, Component parentWindow,
			TrapTableModel trapTableModel, HashSet forwards) {

		try {
			// The trap is handled later on a pool thread. This method always returns false,
			// whatever happens to the trap.
			_pool.execute(new ProcessTrapTask(msg, config, parentWindow, trapTableModel, forwards));
		} catch (InterruptedException ex) {
			Log.error(ex);
		}
		return false;

	}

	/**
	 * Handles one received trap off the receiving thread: the block lists and rules first, then the
	 * table or the daemon's browsers, the history, forwarding, the command and the alerts.
	 */
	static class ProcessTrapTask implements Runnable {
		final Message _msg;
		final TrapConfig _config;
		final Component _parentWindow;
		final TrapTableModel _trapTableModel;
		final HashSet _forwards;

		ProcessTrapTask(Message msg, TrapConfig config, Component parentWindow, TrapTableModel trapTableModel,
				HashSet forwards) {
			_msg = msg;
			_config = config;
			_parentWindow = parentWindow;
			_trapTableModel = trapTableModel;
			_forwards = forwards;
		}

		public void run() {
			// The cast assumes a trap PDU, which handleMsg ensures for the calls it makes.
			VarBindContainer trap = (VarBindContainer) _msg;
			ReceivedTrap rt = new ReceivedTrap(trap);
			rt.setIpAddress(TrapTableModel.getIpAddress(trap));
			// Filtering comes first, so a blocked or rule-consumed trap reaches none of the
			// outputs below.
			if (isTrapBlocked(rt) || !applyTrapRules(rt))
				return;
			if (_trapTableModel != null)
				_trapTableModel.addNewTrap(rt);
			if (_forwards != null) {
				// Iteration holds the set's lock. Code that adds or removes clients must lock the
				// same set, or this loop can fail with ConcurrentModificationException.
				synchronized (_forwards) {
					for (Object client : _forwards)
						((ClientHandler) client).send(new TrapMessage(rt));
				}
			}
			if ("true".equals(_config.getIsSaveTrapToDB()))
				TrapRecordStore.saveOneRecord(rt);
			// Each comma-separated forward host gets the raw trap PDU, with the configured port
			// and community. It does not get the ReceivedTrap carrying the rule-set description
			// and severity.
			String[] hosts = Tokenizer.parse(_config.getForwardIP(), ',', true, true);
			for (int i = 0; i < hosts.length; i++)
				TrapReceiver.sendForwards(trap, hosts[i], _config.getForwardPort(), _config.getRemoteTrapdCommunity());
			String cmd = _config.getExecuteCmd();
			// A blank command string is ignored.
			if (cmd != null && cmd.trim().length() > 0)
				runTrapCommand(cmd, rt);
			// Pop-ups and sounds happen only when a parent window was given.
			if (_parentWindow != null)
				trapOtherActions(_config, rt);
		}
	}

	public static void runTrapCommand(String cmd, ReceivedTrap trap) {
		try {
			// Splits the command on whitespace and expands each token separately with
			// TrapFormatter, so a three-token command gives a three-element argument array. exec
			// runs it directly, with no shell to interpret quotes or pipes.
			StringTokenizer st = new StringTokenizer(cmd);
			String[] cmdArray = new String[st.countTokens()];
			for (int i = 0; st.hasMoreTokens(); i++) {
				TrapFormatter tss = new TrapFormatter(st.nextToken());
				cmdArray[i] = tss.toString(trap);
			}
			// The process is not waited for, and its output is not read.
			Runtime.getRuntime().exec(cmdArray);
		} catch (Exception ex) {
			// Any failure, including a program that cannot be started, is only logged.
			Log.error(ex);
		}
	}

	/**
	 * Forward trap info to the email box specified.
	 */
	public static void forwardTrapAsEmail(String emailBox, String emailSubject, ReceivedTrap trap, Component parent) {

		String[] to = MailUtil.mergeEmailAddress(emailBox);

		try {
			ResultHolder holder = null;
			String mailBody = null;
			String mailSubject = emailSubject;
			Properties props = WatchItemStore.getProperties();
			String enabled = "false";
			String contentType = "text/html";
			// When the template is enabled, the body is the formatted template sent as plain text.
			// Otherwise the body is the HTML summary from getMessageInHtml.
			enabled = props.getProperty(TRAP_RECEIVER_TEMPLATE_ENABLED, "false");
			if (StringUtil2.getBool(enabled)) {
				String subjectEnabled = props.getProperty(TRAP_RECEIVER_SUBJECT_TEMPLATE_ENABLED, "false");
				if (!StringUtil2.getBool(subjectEnabled)) {
					String t = props.getProperty(TRAP_RECEIVER_SUBJECT_TEMPLATE);
					if (t != null) {
						TrapFormatter f = new TrapFormatter(t);
						mailSubject = f.toString(trap);
					}
				}
				String temp = props.getProperty(TRAP_RECEIVER_TEMPLATE);

				TrapFormatter f = new TrapFormatter(temp);
				mailBody = f.toString(trap);

				contentType = "text/plain";
			} else {
				mailBody = getMessageInHtml(trap);
			}

			holder = MailSender.sendMails(mailSubject, mailBody, to, null, contentType);

			// A failed send is shown in an error dialog only when a parent component was given;
			// otherwise the result is dropped silently.
			if (holder.getValue().equals(Boolean.FALSE) && parent != null) {
				JOptionPane.showMessageDialog(parent, holder.getErrorMessage(),
						"Error Information", JOptionPane.ERROR_MESSAGE);
			}
		} catch (Exception ex) {
			// Exceptions, including those from template formatting, are logged and not rethrown.
			Log.error(ex, "Email couldn't be sent out.");
		}
	}

	/**
	 * Trigger some actions, such as 'shoing trap tip dialog', 'playing sounds
	 * when trap coming'.
	 * 
	 * @param config
	 *            TrapConfig
	 * @param trap
	 *            ReceivedTrap
	 */
	public static void trapOtherActions(TrapConfig config, ReceivedTrap trap) {
		// show trap tip window.
		if ("true".equals(config.getIsShowTrapTipsWindow())) {
			showTrapTipWindow(TrapTableModel.getDescription(trap.getTrap()));
		}

		// Play sound to indicate the coming of trap.
		if ("true".equals(config.getIsPlayingSound())) {
			playSound();
		}
	}

	/**
	 * Check whether the trap info should be blocked or not.
	 * 
	 * @param trap
	 *            ReceivedTrap
	 * @return boolean
	 */
	public static boolean isTrapBlocked(ReceivedTrap trap) {
		boolean notSuppressed = Features.isNotSuppressed();

		TrapFilterConfig filterConfig = TrapFilterConfig.getInstance();
		// When neither list is configured, no trap is blocked and the PDU is not inspected.
		if ((filterConfig.getBlockedIPs() == null || filterConfig.getBlockedIPs().length() == 0)
				&& (filterConfig.getBlockedOIDs() == null || filterConfig.getBlockedOIDs().length() == 0)) {
			// no rule.
			return false;
		}

		String trapOID = null;
		String ipAddr = null;
		VarBindContainer varBinds = trap.getTrap();
		// v1 traps are identified by their enterprise OID. Any other container is cast to SnmpTrap
		// and identified by its snmpTrapOID.
		if (varBinds instanceof SnmpV1Trap) {
			SnmpV1Trap v1TrapPDU = (SnmpV1Trap) varBinds;
			ipAddr = v1TrapPDU.getIpAddress().toString();
			trapOID = v1TrapPDU.getEnterprise().toString();
		} else {
			SnmpTrap v2TrapPDU = (SnmpTrap) varBinds;
			ipAddr = v2TrapPDU.getIpAddress();
			trapOID = v2TrapPDU.getSnmpTrapOID().toString();
		}

		// check IP first.
		if (filterConfig.getBlockedIPs() != null && filterConfig.getBlockedIPs().length() > 0) {
			// IP patterns are comma-separated regular expressions matched against the whole
			// address string. For example, 10\.0\..* blocks every address starting with 10.0.
			String[] ipPatterns = Tokenizer.parse(filterConfig.getBlockedIPs(), ',', true, true);

			for (int i = 0; i < ipPatterns.length; i++) {
				String ipPattern = ipPatterns[i];

				boolean matched = Pattern.compile(ipPattern).matcher(ipAddr).matches();
				if (!notSuppressed) {
					return matched;
				}
				if (matched) {
					return true;
				}
			}
		}

		// Finally check OIDs.
		if (filterConfig.getBlockedOIDs() != null && filterConfig.getBlockedOIDs().length() > 0) {
			String[] oidPatterns = Tokenizer.parse(filterConfig.getBlockedOIDs(), ',', true, true);

			for (int i = 0; i < oidPatterns.length; i++) {
				// OIDs are matched with a leading dot
				String oidPattern = oidPatterns[i];
				boolean hasDot = oidPattern.startsWith(".");
				if (!notSuppressed) {
					return hasDot;
				}
				// A pattern without a leading dot gets one before the whole-string match, so
				// 1.3.6.1.4.1.9.* becomes .1.3.6.1.4.1.9.*.
				if (!hasDot) {
					oidPattern = "." + oidPattern;
				}

				boolean matched = Pattern.compile(oidPattern).matcher(trapOID).matches();

				if (matched) {
					return true;
				}
			}
		}

		return false;
	}

	@Override
	public void handleMsg(Object model, Message msg) {
		// Only v1 and v2 trap PDUs are processed, and other messages are ignored. No client
		// forward set is passed from here.
		if (msg instanceof SnmpV1Trap || msg instanceof SnmpTrap) {
			Log.debug(msg);
			processTrap(msg, _config, _parentWindow, _trapTableModel, null);
		}
	}

	public static void playSound() {
		RuleActions.playSound(null);
	}

	private static String getV1TrapDescription(SnmpV1Trap v1TrapPDU) {

		int generic = v1TrapPDU.getGeneric();

		int specific = v1TrapPDU.getSpecific();

		// Generic codes 0 to 5 are the standard traps and get fixed names. A code of 6 or any
		// other value falls through to a MIB registry lookup.
		if (generic < 6) {

			if (0 == generic) {
				return "coldStart";
			}

			if (1 == generic) {
				return "warmStart";
			}

			if (2 == generic) {
				return "linkDown";
			}

			if (3 == generic) {
				return "linkUp";
			}

			if (4 == generic) {
				return "authenticationFailure";
			}

			if (5 == generic) {
				return "egpNeighborLoss";
			}
		}

		// The lookup key is the enterprise, then .0., then specific read as an unsigned 32-bit
		// value; a specific of -1 gives 4294967295. An unregistered trap yields an empty
		// description.
		TrapInfo ir = MibRegistry.getSnmpV1Trap(v1TrapPDU.getEnterprise().toString() + "." + 0 + "."
				+ (specific & 0xffffffffL));

		if (ir == null) {
			return "";
		}

		return ir.getDescription();
	}

	/**
	 * Get received trap information in html format.
	 * 
	 * @return String
	 */
	public static String getMessageInHtml(final ReceivedTrap trap) {

		if (trap == null)
			return "";
		else
			return getMessageInHtml(trap.getTrap(), trap.getDescription());
	}

	/**
	 * Get received trap information in html format.
	 * 
	 * @return String
	 */
	public static String getMessageInHtml(final VarBindContainer varBindContainer, String trapDescription) {

		String snmpVersion = "";
		String timestamp = "";
		String trapOID = "";
		String specific = "";
		boolean notSuppressed = Features.isNotSuppressed();
		String generic = "";
		boolean isv3flag = true;

		boolean strEnt = notSuppressed;

		if (varBindContainer instanceof SnmpV1Trap) {

			isv3flag = false;

			SnmpV1Trap v1TrapPDU = (SnmpV1Trap) varBindContainer;
			snmpVersion = "1";
			timestamp = v1TrapPDU.getTimestampString();
			// The OID goes through translateOID and then through MibUtil's string translation,
			// whose result replaces it only when it is not null.
			trapOID = translateOID(v1TrapPDU.getEnterprise());

			String tmp = MibUtil.translateOID(trapOID, true);
			if (tmp != null)
				trapOID = tmp;

			specific += v1TrapPDU.getSpecific();
			generic = v1TrapPDU.getGenericString();

			// Description fallbacks apply only when the caller passed none. v1 uses the generic
			// name or the registry entry, and v2 uses the description of the MIB node found for
			// the trap OID.
			if (trapDescription == null) {
				trapDescription = getV1TrapDescription(v1TrapPDU);
			}
		}

		if ((isv3flag || !strEnt) && varBindContainer instanceof SnmpTrap) {
			SnmpTrap v2TrapPDU = (SnmpTrap) varBindContainer;
			timestamp = v2TrapPDU.getSysUpTimeString();
			trapOID = translateOID(v2TrapPDU.getSnmpTrapOID());

			MibNode node = MibRegistry.searchOther(new SnmpOID(trapOID));
			if (node != null && trapDescription == null) {
				trapDescription = node.getDescription();
			}

			String tmp = MibUtil.translateOID(trapOID, true);
			if (tmp != null)
				trapOID = tmp;

			// The PDU version field maps as follows: 1 shows as 2 (v2c) and 3 shows as 3. Any
			// other value leaves the version column empty.
			int version = v2TrapPDU.getVersion();

			if (version == 1) // 2c
				snmpVersion = "2";
			else if (version == 3)
				snmpVersion = "3";
		}

		String desc = "";
		if (TrapTableModel.getDescription(varBindContainer) == null) {
			desc = "";
		}

		StringBuffer sb = new StringBuffer(2048);

		sb.append("<html><table  cellspacing=\"1\" width=\"100%\" cellpadding=\"1\">\n");

		String ipAddr = TrapTableModel.getIpAddress(varBindContainer);

		sb.append("<tr><td><b>").append(MibBrowserUtil.getString("Source:")).append("</b>");
		sb.append("</td><td>").append(ipAddr).append("</td>\n");
		sb.append("<td><b>").append(MibBrowserUtil.getString("Timestamp:")).append("</b>");
		sb.append("</td><td>").append(timestamp).append("</td>\n");
		sb.append("<td NOWRAP><b>").append(MibBrowserUtil.getString("SNMP Version:")).append("</b>");
		sb.append("</td><td>").append(snmpVersion).append("</td></tr>\n");

		sb.append("<tr><td valign=\"top\"><b>");
		if (isv3flag) {
			sb.append(MibBrowserUtil.getString("Trap OID:</b>"));
		} else {
			sb.append(MibBrowserUtil.getString("Enterprise:</b>"));
			if (strEnt == false) {
				sb.append(MibBrowserUtil.getString("Trap OID:</b>"));
			}
		}
		sb.append("</td><td colspan=5>").append(trapOID).append("</td></tr>\n");

		// The specific and generic rows appear only for v1 traps, which is the only case that sets
		// generic.
		if (generic != null && generic.trim().length() != 0) {
			sb.append("<tr><td><b>").append(MibBrowserUtil.getString("Specific:")).append("</b>");
			sb.append("</td><td>").append(specific).append("</td></tr>\n");
			sb.append("<tr><td><b>").append(MibBrowserUtil.getString("Generic:")).append("</b>");
			sb.append("</td><td>").append(generic).append("</td></tr>\n");
		}

		SnmpVarBind[] varBinds = varBindContainer.getVarBinds();
		int count = varBinds.length;

		if (count >= 1) {
			sb.append("<tr><td colspan=6><b>Variable Bindings:</b></td></tr>\n");

			sb.append("<tr><td colspan=6><hr></td></tr>\n");
			for (int i = 0; i < count; i++) {
				SnmpOID name = varBinds[i].getName();
				SnmpDataType value = varBinds[i].getValue();

				// The value text is HTML-escaped and shown after its type in square brackets.
				String valueStr = SnmpAction.translateVarBindValue(varBinds[i], null);

				String valueType = value.getTypeString();

				sb.append("<tr><td><b>Name:</b>").append("</td><td colspan=5>").append(translateOID(name))
						.append("</td></tr>\n");
				sb.append("<tr><td><b>Value:</b>").append("</td><td colspan=5>").append("[").append(valueType)
						.append("] ").append(escapeHtmlSpecialChars(valueStr)).append("</td></tr>\n");

				sb.append("<tr><td colspan=6><hr></td></tr>\n");

				if (!strEnt)
					return sb.toString();
			}
		}

		sb.append("<tr><td><b>").append(MibBrowserUtil.getString("Description:")).append("</b>");
		sb.append("</td><td colspan=5>");
		// A null description prints as empty, because escapeHtmlSpecialChars returns an empty
		// string for null.
		sb.append(escapeHtmlSpecialChars(trapDescription));
		sb.append("</td></tr>\n");
		sb.append("\n</table></html>");
		return sb.toString();
	}

	public static String escapeHtmlSpecialChars(String str) {
		if (str == null)
			return "";
		// Ampersands are replaced first so that entities added by the later replacements are not
		// escaped again; for example, <a&b> becomes &lt;a&amp;b&gt;.
		String retVal = str.replaceAll("&", "&amp;");
		retVal = retVal.replaceAll("\\'", "&apos;");
		retVal = retVal.replaceAll("<", "&lt;");
		retVal = retVal.replaceAll(">", "&gt;");

		return retVal;
	}

	public static void main(String[] args) {
		String t = "<&>'ABC>";
	}

	public static String translateOID(SnmpOID oid) {
		// If the oid is "snmpTrapOID", return "snmpTrapOID" not "snmpTrapOID"
		// with index [0].
		if (SnmpTrap.SNMP_TRAP_OID.equals(oid)) {
			return "snmpTrapOID";
		} else {
			// Other OIDs are translated to MIB names where the registry knows them, falling back
			// to the OID's own string.
			String value = MibUtil.translateOID(oid, true);
			if (value != null) {
				return value;
			} else {
				return oid.toString();
			}
		}
	}
}
