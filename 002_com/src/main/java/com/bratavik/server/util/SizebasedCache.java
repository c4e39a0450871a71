package com.bratavik.server.util;

import java.util.LinkedHashMap;
import java.util.Map;

/*
 * Map that drops its eldest entry once it holds more than the given number of entries.
 */
public class SizebasedCache<K, V> extends LinkedHashMap<K, V> {

	/**
	 * Ignored by the constructor below, which always sets the limit.
	 */
	protected int _maxSize = 100;

	public SizebasedCache(int maxSize) {
		_maxSize = maxSize;
	}

	/**
	 * Called by LinkedHashMap after each insert, so the map keeps at most _maxSize entries. With 2
	 * and a third put, the oldest is dropped.
	 */
	@Override
	protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
		return size() > _maxSize;
	}

}
