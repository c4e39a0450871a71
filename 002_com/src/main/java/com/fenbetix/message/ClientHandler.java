package com.fenbetix.message;

import com.fenbetix.app.mibbrowser.AppContext;
import com.fenbetix.app.mibbrowser.TrapFilterConfig;
import com.fenbetix.app.mibbrowser.TrapConfig;
import com.fenbetix.app.mibbrowser.TrapProcessor;
import com.fenbetix.app.mibbrowser.dialog.TrapRecordStore;
import com.fenbetix.app.mibbrowser.traprule.RuleStore;
import com.fenbetix.app.mibbrowser.traprule.TrapRule;
import com.fenbetix.app.mibbrowser.watch.WatchItem;
import com.fenbetix.app.mibbrowser.watch.WatchItemStore;
import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * One browser connected to the trap daemon: reads its requests (MessageTypes) and answers them.
 * While the browser has its trap receiver started it is in the daemon's set of clients and gets
 * every trap the daemon receives.
 */
public class ClientHandler implements Runnable {
	final Socket _socket;
	final HashSet _clients;
	MessageSender _sender;

	public ClientHandler(Socket socket, HashSet clients) throws java.io.IOException {
		_socket = socket;
		_clients = clients;
		_sender = new MessageSender(new DataOutputStream(new BufferedOutputStream(socket.getOutputStream())));
	}

	/** Loads the MIB files of the configuration, so traps are shown by name. */
	public static void loadAllMibs() {
		String[] mibs = AppContext.getConfig().getMibsInConfig();
		for (int i = 0; i < mibs.length; i++) {
			try {
				MibUtil.loadMib(mibs[i]);
			} catch (Exception e) {
				Log.error("Cannot load MIB " + mibs[i] + ": " + e);
			}
		}
	}

	public void send(TrapdMessage msg) {
		_sender.send(msg);
	}

	private void reply(TrapdMessage msg, int id) {
		msg.setMsgID(id);
		send(msg);
	}

	public void run() {
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(_socket.getInputStream()));
			while (TrapdMessage.checkVersion(in)) {
				byte type = TrapdMessage.unmarshallByte(in);
				int id = in.readInt();
				Log.debug("Request " + type + " from " + _socket.getInetAddress());
				handle(type, id, in);
			}
			Log.error("A browser of another build connected; closing the connection.");
		} catch (Exception e) {
			Log.info("Connection closed: " + e);
		} finally {
			synchronized (_clients) {
				_clients.remove(this);
			}
			try {
				_socket.close();
			} catch (Exception e) {
			}
		}
	}

	void handle(byte type, int id, DataInputStream in) throws Exception {
		TrapServer server = TrapServer.getInstance();
		switch (type) {
		case MessageTypes.START_TRAP_RECEIVER:
			synchronized (_clients) {
				_clients.add(this);
			}
			send(new TrapdStatusMessage(this, server.startTrapReceiver()));
			break;
		case MessageTypes.STOP_TRAP_RECEIVER:
			synchronized (_clients) {
				_clients.remove(this);
			}
			break;
		case MessageTypes.RESTART_TRAP_RECEIVER:
			server.stopTrapReceiver();
			send(new TrapdStatusMessage(this, server.startTrapReceiver()));
			break;
		case MessageTypes.IMPORT_HISTORICAL_TRAPS:
			TimespanMessage span = TimespanMessage.unmarshall(in);
			TrapRecordStore.importDataToTrapTable(new TrapForwarder(this), span.getFrom(), span.getTom());
			break;
		case MessageTypes.DELETE_HISTORICAL_TRAPS:
			TrapRecordStore.doDeleteTrapsRecordBeforeTime(TimespanMessage.unmarshall(in).getTom());
			break;
		case MessageTypes.WATCH_UPDATE:
		case MessageTypes.WATCH_NEW:
			List items = WatchUpdateMessage.unmarshall(in);
			for (int i = 0; i < items.size(); i++) {
				WatchItem item = (WatchItem) items.get(i);
				if (type == MessageTypes.WATCH_UPDATE)
					WatchItemStore.updateWatchItem(item);
				else
					WatchItemStore.saveWatchItem(item);
			}
			break;
		case MessageTypes.WATCH_REMOVE:
			WatchItemStore.removeWatchItemByIDArray(WatchRemoveMessage.unmarshall(in));
			break;
		case MessageTypes.WATCH_RETRIEVE:
			WatchRetrieveMessage.unmarshall(in);
			reply(new WatchRetrieveMessage(WatchItemStore.doGetWatchItems()), id);
			break;
		case MessageTypes.WATCH_TABLE:
			WatchTableModelMessage.unmarshall(in);
			WatchMonitor.sendLatestModel();
			break;
		case MessageTypes.WATCH_PROPERTIES_GET:
			PropertiesMessage.unmarshall(in);
			reply(new PropertiesMessage(WatchItemStore.doGetProperties(), false), id);
			break;
		case MessageTypes.WATCH_PROPERTIES_REPLACE:
			Properties props = PropertiesMessage.unmarshall(in);
			WatchItemStore.replaceProperties(props);
			break;
		case MessageTypes.WATCH_RESULTS:
			ArrayList query = WatchResultsMessage.unmarshall(in);
			reply(new WatchResultsMessage(new ArrayList(WatchItemStore.getResults(((Integer) query.get(0)).intValue(),
					((Long) query.get(1)).longValue(), ((Long) query.get(2)).longValue()))), id);
			break;
		case MessageTypes.TRAPD_XML:
			TrapFilterConfig filter = TrapdConfigMessage.unmarshall(in);
			TrapFilterConfig.getInstance().saveBlocks(filter.getBlockedIPs(), filter.getBlockedOIDs());
			break;
		case MessageTypes.REQUEST_SERVER_TRAPD_XML:
			reply(new TrapdConfigMessage(TrapFilterConfig.getInstance()), id);
			break;
		case MessageTypes.RELOAD_CONFIG:
			ReloadConfigMessage reload = ReloadConfigMessage.unmarshall(in);
			if (reload.getReloadType() == ReloadConfigMessage.RELOAD_TRAPD_CONFIG)
				TrapConfig.reloadTrapdConfig();
			else
				loadAllMibs();
			break;
		case MessageTypes.RULE_UPDATE:
		case MessageTypes.RULE_NEW:
			Vector rules = RuleUpdateMessage.unmarshall(in);
			for (int i = 0; i < rules.size(); i++) {
				if (type == MessageTypes.RULE_UPDATE)
					RuleStore.updateRule((TrapRule) rules.get(i));
				else
					RuleStore.saveRule((TrapRule) rules.get(i));
			}
			TrapProcessor.refreshRules();
			break;
		case MessageTypes.RULE_REMOVE:
			RuleStore.removeRuleByIDArray(RuleRemoveMessage.unmarshall(in));
			TrapProcessor.refreshRules();
			break;
		case MessageTypes.RULE_RETRIEVE:
			RuleRetrieveMessage.unmarshall(in);
			reply(new RuleRetrieveMessage(RuleStore.getRules()), id);
			break;
		default:
			Log.error("Unknown request " + type);
		}
	}
}
