package com.bratavik.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import com.google.protobuf.ByteString;

@SuppressWarnings({ "rawtypes", "unchecked" })

public final class CommonUtil {

	private CommonUtil() {
	}

	/**
	 * Serializes obj and Base64-encodes it, so it fits the string values of RpcRequest and RpcReply.
	 */
	public static ByteString serializeIt(Object obj) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(obj);
			out.close();
			return ByteString.copyFrom(Base64.getEncoder().encode(bytes.toByteArray()));
		} catch (IOException e) {
			throw new IllegalArgumentException("cannot serialize " + obj.getClass().getName(), e);
		}
	}

	/**
	 * Reads back what serializeIt wrote.
	 */
	public static Object deserializeIt(byte[] data) {
		try {
			ObjectInputStream in = new ObjectInputStream(
					new ByteArrayInputStream(Base64.getDecoder().decode(data)));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalArgumentException("cannot deserialize", e);
		}
	}

	public static SimpleDateFormat getDateFormat() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * Sorts the list in place by the text of its elements, ignoring case.
	 */
	public static void sortIgnoreCase(List list) {
		Collections.sort(list, (a, b) -> String.valueOf(a).compareToIgnoreCase(String.valueOf(b)));
	}
}
