/*
 * Wraps sending one command to one ProbeSpace as a Runnable for whichever thread runs it.
 */
package com.bratavik.server.msp.master;

import com.bratavik.server.msp.Command;

import java.io.IOException;

class SendCommandTask implements Runnable {
	final ProbeSpace probeSpace;
	final Command command;
	final ProbeManager owner;

	SendCommandTask(ProbeManager owner, ProbeSpace probeSpace, Command command) {
		this.owner = owner;
		this.probeSpace = probeSpace;
		this.command = command;
	}

	public void run() {
		try {
			probeSpace.sendCommand(command);
		} catch (IOException ex) {
			// A failed write is only logged; the command is not resent.
			ProbeManager._logger.error("", ex);
		}

	}

}
