package com.bratavik.server.msp.master;

import com.bratavik.common.msp.Probe;
import com.bratavik.server.msp.Command;

import java.io.IOException;

/**
 * Per-probe connection state, with a life counter of 3 that a successful echo is expected to
 * reset.
 */
class ProbeSpace {

	private Probe _probe;

	private String _sessionID;

	private int _life = 3;

	public ProbeSpace(Probe probe) {
		_probe = probe;
	}

	public void sendCommand(Command command) throws IOException {

	}

	public void echo() throws IOException {

	}

	public Probe getProbe() {
		return _probe;
	}

	public String getSessionID() {
		return _sessionID;
	}

	public void setSessionID(String sessionID) {
		_sessionID = sessionID;
	}

	public void resetLife() {
		_life = 3;
	}

	/**
	 * Each decrease counts one missed check; after three with no reset, isDead returns true.
	 */
	public void decreaseLife() {
		_life--;
	}

	public boolean isDead() {
		return _life <= 0;
	}

	/**
	 * Delegates to the probe, so a null probe given to the constructor fails here.
	 */
	public String toString() {
		return _probe.toString();
	}

}
