package com.fenbetix.protocol.snmp;

import com.fenbetix.protocol.ErrorResult;
import com.fenbetix.protocol.MessageSource;
import com.fenbetix.protocol.Message;
import com.fenbetix.util.Log;
import com.bratavik.server.msp.Command;

import java.io.IOException;

/**
 * SnmpPoller provides a way to get notifications when the SNMP data on a remote SNMP entity change. When you specify a poll interval and a set of SNMP variables to go for, this SnmpPoller will retrieve these data every interval, and call
 * listeners with this data.
 */
public class SnmpPoller extends MessageSource implements Runnable {
	SnmpSession _session;
	long _interval;
	int _command;
	SnmpOID[] _oids;
	Exception _lastException;
	private volatile boolean _isRunning = false;
	private boolean _needWait = true;
	private boolean _exit = false;
	private boolean _goBackToWait = false;

	/**
	 * @param session SnmpSession is poller work on
	 */
	public SnmpPoller(SnmpSession session) {
		_session = session;
	}

	/**
	 * Starts a new thread and performs a Get request receiving the request varbinds from oids for variable bindings every interval seconds.
	 * 
	 * @param oids list of OIDs to perform Get request for
	 * @param interval in seconds
	 */
	public void snmpGetPoll(SnmpOID[] oids, long interval) {
		startPolling(oids, interval, -96);
	}

	/**
	 * Starts a new thread and performs a Get request receiving the request varbinds from oids for variable bindings every interval seconds.
	 * 
	 * @param oids list of OIDs to perform Get request for
	 * @param interval in seconds
	 */
	public void snmpGetPoll(String[] oids, long interval) {
		snmpGetPoll(SnmpSession.toSnmpOIDs(oids), interval);
	}

	/**
	 * Starts a new thread and performs a GetNext operation on receiving the request varbinds from oids for variable bindings every interval seconds.
	 * 
	 * @param oids list of OIDs to perform GetNext request for
	 * @param interval in seconds
	 */
	public void snmpGetNextPoll(SnmpOID[] oids, long interval) {
		startPolling(oids, interval, -95);
	}

	/**
	 * Starts a new thread and performs a GetNext operation on receiving the request varbinds from oids for variable bindings every interval seconds.
	 * 
	 * @param oids list of OIDs to perform GetNext request for
	 * @param interval in seconds
	 */
	public void snmpGetNextPoll(String[] oids, long interval) {
		snmpGetNextPoll(SnmpSession.toSnmpOIDs(oids), interval);
	}

	/**
	 * Stores the settings and starts the polling thread only if none is running. If one is
	 * running, it picks up the new OIDs, interval and command on its next pass.
	 */
	private void startPolling(SnmpOID[] oids, long interval, int command) {
		Command[] cmds = SnmpVarBind.getCommands();
		_oids = oids;
		// Converts the interval from seconds to milliseconds for Thread.sleep, so 5 becomes 5000.
		// With zero or a negative value the run loop never polls.
		_interval = interval * 1000;
		_command = command;
		_exit = false;
		if (!_isRunning) {
			// Set before the thread starts, so the first thread polls at once instead of blocking
			// in awaitSignal.
			_needWait = false;
			startThread();
			if (cmds != null)
				return;
		}
		// Wakes a thread blocked in awaitSignal so it continues with the new settings.
		signalAll();
	}

	void startThread() {
		Thread thread = new Thread(this);
		thread.start();
	}

	/**
	 * Each pass polls, notifies listeners, then sleeps. Pause is checked both before and after the
	 * sleep.
	 */
	public void run() {
		Command[] cmds = SnmpVarBind.getCommands();
		_isRunning = true;
		try {
			if (_needWait)
				awaitSignal();
		} catch (Exception ex) {
			throw sneakyThrow(wrapException(ex));
		}
		while (_interval > 0) {
			try {
				if (_exit)
					break;
			} catch (Exception ex) {
				throw sneakyThrow(wrapException(ex));
			}
			Message event = null;
			try {
				SnmpPdu snmpPdu = poll();
				notifyListeners(new Message[] { snmpPdu });
			} catch (Exception ex) {
				// A failed poll does not end the thread. The exception is kept for
				// getLastException and sent to listeners as an ErrorResult.
				_lastException = ex;
				Log.error(ex);
				notifyListeners(new Message[] { new ErrorResult(ex) });
			}

			try {
				awaitResume();
			} catch (Exception ex) {
				throw sneakyThrow(wrapException(ex));
			}

			try {
				// An interrupt only cuts the sleep short. It is logged and the loop goes on.
				Thread.sleep(_interval);
			} catch (InterruptedException ex) {
				Log.error(ex);
			}

			try {
				awaitResume();
			} catch (Exception ex) {
				throw sneakyThrow(wrapException(ex));
			}
			if (cmds == null)
				break;
		}
		_isRunning = false;
	}

	/**
	 * Blocks on this object's monitor until signalAll. An interrupt is logged and treated as a
	 * wakeup.
	 */
	private synchronized void awaitSignal() {
		try {
			wait();
		} catch (InterruptedException ex) {
			Log.error(ex);
		}
	}

	private synchronized void signalAll() {
		notifyAll();
	}

	/**
	 * Checks the pause flag while holding the monitor and waits only if still paused.
	 */
	private synchronized void awaitResume() {
		if (_goBackToWait)
			awaitSignal();
	}

	/**
	 * Pause poller.
	 */
	public void pause() {
		// Takes effect at the thread's next pause check, after the current poll or sleep.
		_goBackToWait = true;
	}

	/**
	 * Run paused poller.
	 */
	public void resume() {
		_goBackToWait = false;
		signalAll();
	}

	/**
	 * Stop poller.
	 */
	public void stop() {
		// Clears pause and wakes the thread so it can reach the exit check at the top of the loop.
		// A sleep in progress finishes first.
		_goBackToWait = false;
		_exit = true;
		signalAll();
	}

	/**
	 * Return exception occured during last polling.
	 */
	public Exception getLastException() {
		return _lastException;
	}

	/**
	 * Command -96 sends Get and -95 sends GetNext. Any other value returns null, and a successful
	 * request clears _lastException.
	 */
	private SnmpPdu poll() throws IOException {
		SnmpPdu poll = null;
		if (_command == -96) {
			poll = _session.snmpGetRequest(_oids);
		} else if (_command == -95) {
			poll = _session.snmpGetNextRequest(_oids);
		}
		_lastException = null;
		return poll;
	}

	private static Exception wrapException(Exception e) {
		return e;
	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
