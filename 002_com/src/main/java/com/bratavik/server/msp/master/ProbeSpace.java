/*
 * Holds one probe's state on the master: its Probe, a session ID, a UTF-8 writer over the probe's
 * socket, and a life counter. sendCommand and echo synchronize on the same instance, so a command
 * and an echo line never interleave on the writer.
 */
package com.bratavik.server.msp.master;

import com.bratavik.common.msp.Probe;
import com.bratavik.common.msp.Serializer;
import com.bratavik.server.msp.Command;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;

class ProbeSpace {

	private Probe _probe;

	private String _sessionID;

	/**
	 * Starts at 3; each decreaseLife lowers it and resetLife restores 3, so isDead turns true
	 * after three decreases with no reset in between (3, 2, 1, 0).
	 */
	private int _life = 3;

	public ProbeSpace(Probe probe) {
		_probe = probe;
	}

	private Socket _socket;

	private Writer _out;

	public ProbeSpace(Probe probe, Socket socket) throws IOException {
		this(probe);
		_socket = socket;
		_out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
	}

	/**
	 * Writes the command to the probe's comet connection; the probe answers through its own call.
	 */
	public synchronized void sendCommand(Command command) throws IOException {
		Serializer.INSTANCE.write(_out, command);
	}

	public synchronized void echo() throws IOException {
		_out.write(Probe.ECHO + "\n");
		_out.flush();
	}

	public void close() {
		try {
			_socket.close();
		} catch (IOException e) {
			ProbeManager._logger.debug("", e);
		}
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

	public void decreaseLife() {
		_life--;
	}

	public boolean isDead() {
		return _life <= 0;
	}

	public String toString() {
		return _probe.toString();
	}

}
