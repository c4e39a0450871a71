package com.fenbetix.app.mibbrowser;

import com.fenbetix.message.TrapdMessage;

/** A request to the trap daemon that is only its type, such as start (4) or stop (3) the receiver. */
class OneByteType extends TrapdMessage {
	final ConnectionManager manager;
	final byte type;

	OneByteType(ConnectionManager manager, byte type) {
		this.manager = manager;
		this.type = type;
	}

	public byte getType() {
		return type;
	}

	public String toString() {
		return "1byte";
	}
}
