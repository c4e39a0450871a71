package com.fenbetix.app.mibbrowser;

import com.fenbetix.message.TrapdMessage;
import com.fenbetix.message.MessageHandler;
import com.fenbetix.message.PropertiesMessage;
import com.fenbetix.message.RuleRetrieveMessage;
import com.fenbetix.message.TrapMessage;
import com.fenbetix.message.TrapdConfigMessage;
import com.fenbetix.message.WatchResultsMessage;
import com.fenbetix.message.WatchRetrieveMessage;
import com.fenbetix.message.WatchTableModelMessage;
import com.fenbetix.util.Log;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the trap daemon's messages and hands each, with its type and id, to the connection's
 * listeners. When the connection fails they get the exception and the connection is reset.
 */
class ResponseReader extends Thread {
	final ConnectionManager _manager;
	final DataInputStream _in;

	ResponseReader(ConnectionManager manager, DataInputStream in, String serverIP) {
		super("Trap service reader " + serverIP);
		setDaemon(true);
		_manager = manager;
		_in = in;
	}

	public void run() {
		try {
			while (true) {
				if (!TrapdMessage.checkVersion(_in))
					throw new IOException("The trap service runs another build.");
				byte type = TrapdMessage.unmarshallByte(_in);
				int id = _in.readInt();
				Object msg = read(type);
				MessageHandler[] listeners;
				synchronized (_manager) {
					listeners = (MessageHandler[]) _manager._listeners.toArray(new MessageHandler[0]);
				}
				for (int i = 0; i < listeners.length; i++)
					listeners[i].handleMsg(type, id, msg);
			}
		} catch (Exception e) {
			Log.error("Trap service connection ended: " + e);
			MessageHandler[] listeners;
			synchronized (_manager) {
				listeners = (MessageHandler[]) _manager._listeners.toArray(new MessageHandler[0]);
			}
			for (int i = 0; i < listeners.length; i++)
				listeners[i].handleException(e);
			_manager.resetConnection();
		}
	}

	private Object read(byte type) throws IOException {
		switch (type) {
		case 1:
			return TrapMessage.unmarshall(_in);
		case 4:
			return Byte.valueOf(_in.readByte());
		case 10:
			return WatchRetrieveMessage.unmarshall(_in);
		case 12:
			return WatchTableModelMessage.unmarshall(_in);
		case 13:
			return PropertiesMessage.unmarshall(_in);
		case 15:
			return WatchResultsMessage.unmarshall(_in);
		case 16:
			return TrapdConfigMessage.unmarshall(_in);
		case 22:
			return RuleRetrieveMessage.unmarshall(_in);
		default:
			return null;
		}
	}
}
