package com.fenbetix.transport;

import com.bratavik.server.msp.Command;

import java.net.InetAddress;

/**
 * Bytes sent or received through a connection: the buffer, the used length and the peer address.
 */
public class Packet {
	public static final int MAX_SIZE = 65535;

	private static Command[] _cachedIds = new Command[3];

	byte[] _data;
	int _length;
	InetAddress _ipAddress;

	public Packet() {
		this(new byte[MAX_SIZE], 0);
	}

	public Packet(byte[] data, int length) {
		_data = data;
		_length = length;
	}

	public byte[] getData() {
		return _data;
	}

	public void setData(byte[] data) {
		_data = data;
	}

	public int getLength() {
		return _length;
	}

	public void setLength(int length) {
		_length = length;
	}

	public InetAddress getIpAddress() {
		return _ipAddress;
	}

	public void setIpAddress(InetAddress address) {
		_ipAddress = address;
	}

	public static Command[] getCachedIds() {
		return _cachedIds;
	}

	public static void setCachedIds(Command[] ids) {
		_cachedIds = ids;
	}
}
