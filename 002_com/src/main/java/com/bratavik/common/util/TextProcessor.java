package com.bratavik.common.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Keeps stored text (settings files, credentials, alarm actions) out of plain sight: the UTF-8
 * bytes are mixed with the key and written as hex digits (encode) or as Base64 (encodeToBase64Format).
 * Decoding needs the same key. Null stays null.
 */
public final class TextProcessor {

	private TextProcessor() {
	}

	private static byte[] mix(byte[] data, String key) {
		byte[] k = key.getBytes(StandardCharsets.UTF_8);
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			out[i] = (byte) (data[i] ^ k[i % k.length] ^ i);
		}
		return out;
	}

	public static String encode(String text, String key) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : mix(text.getBytes(StandardCharsets.UTF_8), key)) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	public static String decode(String text, String key) {
		if (text == null) {
			return null;
		}
		text = text.trim();
		byte[] data = new byte[text.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(mix(data, key), StandardCharsets.UTF_8);
	}

	public static String encodeToBase64Format(String text, String key) {
		if (text == null) {
			return null;
		}
		return Base64.getEncoder().encodeToString(mix(text.getBytes(StandardCharsets.UTF_8), key));
	}

	public static String decodeFromBase64Format(String text, String key) {
		if (text == null) {
			return null;
		}
		return new String(mix(Base64.getMimeDecoder().decode(text), key), StandardCharsets.UTF_8);
	}
}
