package com.fenbetix.message;

import com.bratavik.server.msp.Command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

public abstract class TrapdMessage implements Serializable {
	public static final short BUILD_NUMBER = Short.parseShort("3802");

	private int _msgID = -1;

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

	public void marshall(DataOutputStream paramDataOutputStream)
			throws IOException {
		paramDataOutputStream.writeShort(BUILD_NUMBER);
		marshallByte(paramDataOutputStream, getType());
		paramDataOutputStream.writeInt(this._msgID);
	}

	private static synchronized int nextMsgId() {
		return global_msgID++;
	}

	public int getMsgID() {
		return this._msgID;
	}

	public void setMsgID(int paramInt) {
		this._msgID = paramInt;
	}

	public static void marshallByte(
			DataOutputStream paramDataOutputStream, byte paramByte)
			throws IOException {
		paramDataOutputStream.writeByte(paramByte);
	}

	public static byte unmarshallByte(DataInputStream paramDataInputStream)
			throws IOException {
		return paramDataInputStream.readByte();
	}

	public static boolean checkVersion(DataInputStream paramDataInputStream)
			throws IOException {
		try {
			return paramDataInputStream.readShort() == BUILD_NUMBER;
		} catch (IOException localIOException) {
			throw rethrow(localIOException);
		}
	}

	public abstract String toString();

	public static void setCommands(Command[] paramComands) {
		commands = paramComands;
	}

	public static Command[] getCommands() {
		return commands;
	}

	private static IOException rethrow(IOException paramIOException) {
		return paramIOException;
	}
}
