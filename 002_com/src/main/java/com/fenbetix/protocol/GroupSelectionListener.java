package com.fenbetix.protocol;

import java.util.Iterator;
import java.util.Map;
import java.util.TimerTask;

/**
 * Timer task of a ListenThread: each tick counts one try for every pending request (keyed by its
 * request ID); a request out of tries is dropped and its listeners get a RequestTimeout.
 */
class GroupSelectionListener extends TimerTask {
	final ListenThread owner;

	GroupSelectionListener(ListenThread owner) {
		this.owner = owner;
	}

	public void run() {
		synchronized (owner._pendingRequests) {
			Iterator it = owner._pendingRequests.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				PendingRequest request = (PendingRequest) entry.getValue();
				if (++request.retries >= owner._session._tries) {
					it.remove();
					owner._session.notifyListeners(new Message[]{new RequestTimeout(((Integer) entry.getKey()).intValue())});
				}
			}
		}
	}
}
