package com.fenbetix.message;

import com.fenbetix.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/** Helpers for message streams: an object input that reads only the classes a message carries, and
 * closing of sockets and streams that may be null or already closed. */
public class Misc {
	/**
	 * Reads only primitives and classes of java.* outside java.rmi, of com.fenbetix.*, and the two
	 * Swing classes a watch table model carries.
	 */
	public static ObjectInputStream objectInput(InputStream in) throws IOException {
		return new ObjectInputStream(in) {
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				String name = desc.getName().replaceFirst("^\\[+L?", "");
				if (name.length() > 1 && (!name.startsWith("java.") && !name.startsWith("com.fenbetix.")
						&& !name.equals("javax.swing.table.AbstractTableModel") && !name.equals("javax.swing.event.EventListenerList")
						|| name.startsWith("java.rmi.")))
					throw new InvalidClassException(desc.getName(), "class not allowed");
				return super.resolveClass(desc);
			}
		};
	}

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
