/*
 * Background receiver for a TransportSession: run loops on the session's receive, skips timeouts,
 * and hands each received Message, or array of them, to the session's listeners when accepts
 * allows it. An IOException ends the loop, reporting an ErrorResult first unless the session is in
 * state 3, which close sets. A timer can also run a GroupSelectionListener built on this thread at
 * a fixed period.
 */
package com.fenbetix.protocol;

import com.fenbetix.util.Log;

import java.io.IOException;
import java.net.SocketException;
import java.util.Hashtable;
import java.util.Timer;

public class ListenThread extends Thread {
	protected TransportSession _session;

	protected Timer _asyncTimer = new java.util.Timer();

	protected Hashtable _pendingRequests = new Hashtable();
	protected GroupSelectionListener _task = new GroupSelectionListener(this);

	protected boolean _isTimerRunning = false;

	protected void onObject(Object obj) {
	}

	/**
	 * Filter hook for subclasses; the default accepts every message.
	 */
	protected boolean accepts(Message msg) {
		return true;
	}

	public ListenThread(TransportSession session) {
		_session = session;
	}

	public void stopTimer() {
		_asyncTimer.cancel();
	}

	public void setTimeoutForAsyncRequests(int itsTimeout) {
		// A cancelled Timer and an already scheduled TimerTask cannot be scheduled again, so both
		// are rebuilt; the first run starts at once and then repeats every itsTimeout ms.
		_asyncTimer.cancel();
		_asyncTimer = new Timer();
		_task = new GroupSelectionListener(this);
		_asyncTimer.scheduleAtFixedRate(_task, 0, itsTimeout);
		_isTimerRunning = true;
	}

	public void run() {
		Log.debug("ListenThread started......");
		Object fromClient = null;
		while (true) {
			try {
				fromClient = null;
				fromClient = _session.receive();
			} catch (TimeoutException e) {
				// a timeout just continues listening
			} catch (IOException e) {
				if (_session._state != 3) {

					ErrorResult errorResult = new ErrorResult(e);
					errorResult.setErrorString(e.getMessage());
					_session.notifyListeners(new Message[]{errorResult});

					String msg = e.getMessage();
					if (e instanceof SocketException) {
						// A socket closed by the session is logged as info rather than as an
						// error.
						if (msg.indexOf("socket closed") >= 0) {
							Log.info("Socket closed during receiving.");
						} else {
							Log.error(e);
						}
					} else {
						Log.error(e);
					}
				}
				break; //exit thread
			}

			if (fromClient != null) {
				Log.debug("ListenThread received an object, to notify listeners");
				if (fromClient.getClass().isArray()) {
					Object[] table = (Object[]) fromClient;
					Message[] listenerMsgs = new Message[table.length];

					// listeners are notified only if every message is accepted
					boolean permit = true;
					for (int i = 0; i < listenerMsgs.length; i++) {
						listenerMsgs[i] = (Message) table[i];
						if (!(permit = accepts(listenerMsgs[i]))) {
							break;
						}
					}
					if (permit)
						_session.notifyListeners(listenerMsgs);
				} else {
					Message msg = (Message) fromClient;
					if (accepts(msg))
						_session.notifyListeners(new Message[]{msg});
				}
			}
		}
	}
}
