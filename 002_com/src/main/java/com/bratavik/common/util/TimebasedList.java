/*
 * Holds cache objects in a Vector in the order they were added, duplicates included. Each add
 * first drops every entry older than the list's window.
 */
package com.bratavik.common.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class TimebasedList implements Serializable {

	protected Vector _content = new Vector();

	protected static final String EMPTY = "";

	private long _window;

	public TimebasedList(long window) {
		super();
		
		this._window = window;
	}

	public synchronized void add(TimebasedCacheObject object) {
		removeExpiredObjects();
		_content.add(object);
	}

	public synchronized ArrayList getValidObjects(long scanInterval, int num,
			boolean isRemove) {
		ArrayList linksL1 = new ArrayList();

		for (Iterator itL1 = _content.iterator(); itL1.hasNext();) {
			TimebasedCacheObject objL1 = (TimebasedCacheObject) itL1.next();

			// Expired entries are skipped; they are removed only when isRemove is set.
			if (objL1.isExpired(scanInterval)) {
				if (isRemove)
					itL1.remove();

				continue;
			}

			linksL1.add(objL1.getValue());

			// If num is zero or negative, this size check never matches, so every valid value is
			// returned.
			if (linksL1.size() == num)
				break;
		}

		return linksL1;
	}

	public synchronized void removeExpiredObjects() {
		for (Iterator itL1 = _content.iterator(); itL1.hasNext();) {
			TimebasedCacheObject objL1 = (TimebasedCacheObject) itL1.next();

			if (objL1.isExpired(_window)) {
				itL1.remove();
			}
		}
	}
}
