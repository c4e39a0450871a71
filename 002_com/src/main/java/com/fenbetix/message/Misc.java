package com.fenbetix.message;

import com.fenbetix.util.Log;

import java.io.Closeable;

/** Closing helper for sockets and streams that may be null or already closed. */
public class Misc {
	public static void safeClose(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (Exception e) {
			Log.error(e);
		}
	}
}
