package com.fenbetix.protocol;

import java.util.Vector;

/**
 * Keeps MessageListeners and hands each message to all of them, with this source as callback
 * data.
 */
public abstract class MessageSource {
	protected transient Vector _listeners = new Vector();

	public void addListener(MessageListener listener) {
		if (listener != null && !_listeners.contains(listener))
			_listeners.add(listener);
	}

	public void removeListener(MessageListener listener) {
		_listeners.remove(listener);
	}

	public void notifyListeners(Message[] msgs) {
		Object[] listeners = _listeners.toArray();
		for (int i = 0; i < msgs.length; i++) {
			for (int j = 0; j < listeners.length; j++) {
				((MessageListener) listeners[j]).handleMsg(this, msgs[i]);
			}
		}
	}
}
