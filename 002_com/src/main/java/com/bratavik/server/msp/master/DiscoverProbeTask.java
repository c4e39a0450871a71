/*
 * Discovers one probe for a callback client on the thread that runs it, then saves that probe's
 * graph data; discoverProbe's RmiResponse is discarded.
 */
package com.bratavik.server.msp.master;

import com.bratavik.common.msp.Probe;
import com.bratavik.common.util.callback.ICallbackClient;

class DiscoverProbeTask implements Runnable {
	final MasterMSP owner;
	final Probe probe;
	final ICallbackClient client;

	DiscoverProbeTask(MasterMSP owner, Probe probe, ICallbackClient client) {
		this.owner = owner;
		this.probe = probe;
		this.client = client;
	}

	public void run() {
		owner.discoverProbe(probe, client);
		owner.saveProbeGraphData(probe.getId());
	}

}
