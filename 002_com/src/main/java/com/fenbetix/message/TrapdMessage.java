/*
 * Base of every message: each instance gets a process-wide increasing id at construction, and
 * marshall writes a 7-byte header of build number (short), type byte and id (int) that subclasses
 * follow with their own body. checkVersion and unmarshallByte read the first two header fields
 * back in the same order.
 */
package com.fenbetix.message;

import com.bratavik.server.msp.Command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

public abstract class TrapdMessage implements Serializable {
	/**
	 * Parsed to 3802; the two ends must carry exactly this value or checkVersion returns false.
	 */
	public static final short BUILD_NUMBER = Short.parseShort("3802");

	private int _msgID = -1;

	/**
	 * Shared by all subclasses; starts at 0, and int overflow turns it negative after
	 * Integer.MAX_VALUE messages.
	 */
	private static int global_msgID = 0;
	private static Command[] commands;

	static {
		Command[] arrayOfCommand = new Command[2];

		setCommands(arrayOfCommand);
	}

	public abstract byte getType();

	public TrapdMessage() {
		this._msgID = nextMsgId();
	}

	public void marshall(DataOutputStream out)
			throws IOException {
		out.writeShort(BUILD_NUMBER);
		marshallByte(out, getType());
		out.writeInt(this._msgID);
	}

	/**
	 * Synchronized so concurrent constructors never get the same id; the post-increment gives 0 to
	 * the first message and 1 to the next.
	 */
	private static synchronized int nextMsgId() {
		return global_msgID++;
	}

	public int getMsgID() {
		return this._msgID;
	}

	/**
	 * Replaces the id assigned at construction; marshall writes whatever value was set last.
	 */
	public void setMsgID(int id) {
		this._msgID = id;
	}

	public static void marshallByte(
			DataOutputStream out, byte value)
			throws IOException {
		out.writeByte(value);
	}

	public static byte unmarshallByte(DataInputStream in)
			throws IOException {
		return in.readByte();
	}

	/**
	 * Consumes the 2-byte build number; on false the stream is already past it and positioned at
	 * the type byte.
	 */
	public static boolean checkVersion(DataInputStream in)
			throws IOException {
		try {
			return in.readShort() == BUILD_NUMBER;
		} catch (IOException e) {
			throw rethrow(e);
		}
	}

	public abstract String toString();

	public static void setCommands(Command[] paramComands) {
		commands = paramComands;
	}

	public static Command[] getCommands() {
		return commands;
	}

	private static IOException rethrow(IOException e) {
		return e;
	}
}
