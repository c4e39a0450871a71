/*
 * Trap callback that marks each received trap as no-action and relays it, wrapped in a
 * TrapMessage, to one client through that client's sender.
 */
package com.fenbetix.message;

import com.fenbetix.app.mibbrowser.ReceivedTrap;
import com.fenbetix.app.mibbrowser.dialog.TrapHandler;

class TrapForwarder implements TrapHandler {
	final ClientHandler handler;

	TrapForwarder(ClientHandler handler){
		this.handler = handler;
	}

	public void handleTrap(ReceivedTrap trap, long receivedTime) {
		trap.setNoAction(true);
		handler._sender.send(new TrapMessage(trap));
	}
}
