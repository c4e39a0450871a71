/*
 * Receives traps through a shared server connection instead of binding a local port. run()
 * connects through the ConnectionManager singleton, registers two static message handlers and
 * sends a simple message code. A second code is sent only when the configured server address is
 * not local. Running state is static, so every instance reports the same value. A failed
 * connection resets the shared connection, shows an error dialog and puts the start/stop controls
 * back into their stopped state.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.message.TrapdMessage;
import com.fenbetix.message.MessageHandler;
import com.fenbetix.util.Log;

import java.awt.Component;
import java.net.ConnectException;

import javax.swing.JOptionPane;

class RemoteTrapReceiver extends TrapReceiver
{
	static boolean _isRunning = false;
	/**
	 * Static, so the most recently constructed instance decides where dialogs appear for all of
	 * them.
	 */
	static Component _parentWindow;

	public RemoteTrapReceiver(Component parentWindow)
	{
		_parentWindow = parentWindow;
	}

	public boolean isRunning()
	{
		return _isRunning;
	}

	public void run()
	{
		try
		{
			ConnectionManager conn = ConnectionManager.getInstance();
			try {
				_isRunning = true;
				conn.connect();
				Log.info("Server connected. To add a new listener.");

				// The handlers are static fields, so every instance registers the same two
				// objects.
				conn.addListener(_trapListener);
				conn.addListener(_startTrapListener);

				conn.sendSimpleMessage((byte) 4);

				boolean localServer = AppContext.getConfig().isLocalServerIP();

				if(!localServer)
				{
					conn.sendSimpleMessage((byte) 17);
				}
			}catch(ConnectException ce)
			{
				throw ce;
			}
		}
		catch(ConnectException ce)
		{
			Log.error("Cannot connect to trap service.");
			// Resetting the shared connection lets a later start try to connect again from
			// scratch.
			ConnectionManager.getInstance().resetConnection();
			JOptionPane.showMessageDialog(_parentWindow,"Cannot connect to server, which may not be running.","Error",JOptionPane.ERROR_MESSAGE);
			_isRunning = false;
			showTrapdStopped();
		}
		catch(Exception e)
		{
			Log.error(e);
			_isRunning = false;
			showTrapdStopped();
		}
	}

	public void send(TrapdMessage msg)
	{
		ConnectionManager.getInstance().send(msg);
	}

	public void close()
	{
		Log.info("Close trap receiver.");
		ConnectionManager.getInstance().sendSimpleMessage((byte) 3);
		showTrapdStopped();
	}


	private static MessageHandler _trapListener = new TrapReceiverListener();

	private static MessageHandler _startTrapListener = new TrapStartListener();

}
