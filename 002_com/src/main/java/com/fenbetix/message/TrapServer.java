/*
 * Runs the trap server process: main waits until a license check passes, then starts the
 * singleton's trap receiver, a TCP listener thread on port 11899, a watch monitor and a data
 * cleaner. Each accepted connection gets its own ClientHandler thread built with the shared
 * _clients set. Packets from the receiver arrive in handleMsg and go to TrapProcessor with that
 * same set, while send writes a message to the handlers held in it.
 */
package com.fenbetix.message;

import com.fenbetix.app.mibbrowser.AppContext;
import com.fenbetix.app.mibbrowser.LogWindow;
import com.fenbetix.app.mibbrowser.SnmpAction;
import com.fenbetix.app.mibbrowser.TrapConfig;
import com.fenbetix.app.mibbrowser.TrapReceiver;
import com.fenbetix.app.mibbrowser.TrapProcessor;
import com.fenbetix.app.mibbrowser.dialog.TrapDatabase;
import com.fenbetix.protocol.MessageListener;
import com.fenbetix.protocol.Message;
import com.fenbetix.util.Log;
import com.bratavik.server.msp.Command;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashSet;

public class TrapServer implements MessageListener
{
	private static TrapServer _server = new TrapServer();
	public static final int TCP_PORT = 11899;

	private TrapReceiver _session;
	/**
	 * Passed by reference to each ClientHandler and to TrapProcessor, so they all work on this one
	 * set.
	 */
	private HashSet _clients = new HashSet();

	public static TrapServer getInstance() {
		return _server;
	}

	/**
	 * TrapDatabase.init runs on every call. If a receiver already exists, it returns true without
	 * rebinding; otherwise it reloads trapd config and loads MIBs, then binds on the configured
	 * default trap port. A failed bind closes and clears the session and returns false, so a later
	 * call can try again.
	 */
	public boolean startTrapReceiver() {
		TrapDatabase.init();

		if (this._session != null) {
			Log.info("Trap receiver is already running");
			return true;
		}

		TrapConfig.reloadTrapdConfig();

		TrapConfig config = AppContext.getConfig();
		ClientHandler.loadAllMibs();
		Log.info("To start trap receiver at port "
				+ config.getDefaultTrapPort());
		this._session = new TrapReceiver(config, this, null);
		if (!this._session.bind()) {
			if (this._session != null) {
				this._session.close();
			}
			this._session = null;
			return false;
		}

		this._session.start();
		return true;
	}

	/**
	 * Always clears the field, even when nothing was running, so the next startTrapReceiver builds
	 * a new receiver.
	 */
	public void stopTrapReceiver() {
		Log.info("To stop trap receiver");
		if (this._session != null) {
			this._session.close();
		}

		this._session = null;
	}

	private void startListenerThread(int port){
		new Thread(new ListenerTask(this, port), "Server").start();
	}

	/**
	 * Loops forever on accept with a backlog of 5 pending connections; an IOException from opening
	 * the socket or from accept ends the loop and is only logged, after which no more clients are
	 * accepted.
	 */
	final void listen(int port)
	{
		try {
			ServerSocket serverSocket = new ServerSocket(port, 5);

			Log.info("Listening for new connection @ TCP port " + port);
			while (true) {
				Socket socket = serverSocket.accept();

				Log.info("Got a new connection");
				ClientHandler handler = new ClientHandler(socket,
						this._clients);
				new Thread(handler).start();
			}
		} catch (IOException e) {
			Log.error(e);
		}
	}

	public static void main(String[] paramArrayOfString) throws Exception
	{
		Command[] backupCommand = TrapdMessage.getCommands();
		LogWindow.setupLogger("server.log", false);
		Command[] commands = backupCommand;
		// Wait until a valid license is present
		if (!SnmpAction.checkFirst(null, false)) {
			// Polls the license check every 30000 ms (30 seconds) until it passes.
			while (true) {
				if (SnmpAction.checkFirst(null, false)) {
					Log.info("License applied");
					break;
				}
				Log.info("No valid license, still waiting...");
				Thread.sleep(30000L);
				if (commands == null)
					break;
			}
		}

		// The boolean from startTrapReceiver is not checked, so the TCP listener starts even if
		// binding the trap port failed.
		TrapServer localTrapServer = getInstance();
		localTrapServer.startTrapReceiver();
		localTrapServer.startListenerThread(TCP_PORT);
		new WatchMonitor();
		new DataCleaner().start();
		if (Command.getCachedIds() != null)
			TrapdMessage.setCommands(new Command[2]);
	}

	/**
	 * Receiver callback for each incoming packet; passes the current config and the shared client
	 * set on to TrapProcessor.
	 */
	public void handleMsg(Object callbackData, Message packet)
	{
		TrapProcessor.processTrap(packet, AppContext.getConfig(), null, null, this._clients);
	}

	/**
	 * Synchronized so two broadcasts cannot interleave; returns at once when no client is
	 * registered.
	 */
	public synchronized void send(TrapdMessage msg)
	{
		Command[] backupCommand = TrapdMessage.getCommands();
		if (this._clients.size() == 0) {
			return;
		}
		for (ClientHandler handler : (HashSet<ClientHandler>) this._clients) {
			handler.send(msg);
			if (backupCommand == null)
				break;
		}
	}
}
