/*
 * Keeps distinct cache objects in insertion order, using a LinkedHashMap as a set whose keys
 * compare by their wrapped value. Each add first drops expired entries from the head, then inserts
 * the object at the tail. When add is called with update set, an existing equal key is removed and
 * put again, so it moves to the tail and carries the new object's timestamp.
 */
package com.bratavik.common.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class TimebasedCache implements Serializable {

	protected Map _content = new LinkedHashMap();

	protected final static String EMPTY = "";

	protected long _window = -1;

	public TimebasedCache() {
		super();
	}

	public TimebasedCache(long window) {
		super();

		_window = window;
	}

	public long getWindow() {
		return _window;
	}

	public boolean contains(TimebasedCacheObject object) {
		return _content.containsKey(object);
	}

	public synchronized boolean add(TimebasedCacheObject object,
			long scanInterval) {
		return add(object, scanInterval, true);
	}

	public synchronized boolean add(TimebasedCacheObject object,
			long scanInterval, boolean update) {
		removeExpiredObjects(scanInterval);

		boolean b2 = _content.containsKey(object);
		if (b2) {
			if (update) {
				_content.remove(object); // also need update as map doesn't
										 // update key when matches. Although
										 // when key is an immutable object we
										 // don't need it.
				_content.put(object, EMPTY);
			}
		} else
			_content.put(object, EMPTY);

		// True only for a value not yet present; adding an equal value returns false even when
		// update replaces the entry.
		return !b2;
	}

	public synchronized void remove(TimebasedCacheObject cacheObject) {
		_content.remove(cacheObject);
	}

	public int getSize() {
		return _content.size();
	}

	/**
	 * Removes expired objects from the head of the cache, stopping at the
	 * first object that is still valid.
	 */
	public synchronized ArrayList removeExpiredObjects(
			long scanInterval) {
		ArrayList removedObjects = new ArrayList();
		for (Iterator it = _content.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			TimebasedCacheObject cacheObject = (TimebasedCacheObject) entry.getKey();

			if (cacheObject.isExpired(scanInterval)) {
				it.remove();
				removedObjects.add(cacheObject);
			} else
				break; // cuz it's ordered
		}

		return removedObjects;
	}

	public synchronized ArrayList getValidObjects(
			long scanInterval) {
		ArrayList objs = new ArrayList();

		// Scans the whole map, dropping every expired entry and collecting the wrapped values
		// rather than the wrapper objects.
		for (Iterator it = _content.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			TimebasedCacheObject cacheObject = (TimebasedCacheObject) entry.getKey();

			if (cacheObject.isExpired(scanInterval)) {
				it.remove();
			} else
				objs.add(cacheObject.getValue());
		}

		return objs;
	}
}
