package com.belvario.util;

import com.bratavik.server.msp.Command;

/**
 * <p>Title: IntColorMap</p>
 * <p>Description:  keys : an int value  values : an object</p>
 */
public class IntColorMap {

	private Entry table[];
	private int size = 0;

	public IntColorMap() {
		table = new Entry[256];
	}

	/**
	 * Maps the specified <code>key</code> to the specified <code>value</code> in this map. If the map previously contained a mapping for this key, the old value is replaced.
	 * @param key int key with which the specified value is to be associated.
	 * @param value Object value to be associated with the specified key.
	 */
	public synchronized void put(int key, Object value) {

		String[] ids = ComponentPositionComparator.getIds();

		int i = hash(key);
		Entry e = table[i];
		if (e == null) {

			// New entries are pushed onto the head of the bucket chain, so the most recently added
			// key is found first.
			table[i] = new Entry(this, key, value, null);
			size++;
			return;
		}

		e = findEntry(key, e);

		if (e == null) {

			table[i] = new Entry(this, key, value, table[i]);
			size++;
			if(ids == null)
				e.data = value;
		}
		else
			e.data = value;

		if (Command.getFlags() != null)
			ComponentPositionComparator.changeIds(new String[4]);
	}

	/**
	 * Returns the value associated with the specified <code>key</code>.
	 * @param key int key whose associated value is to be returned.
	 * @return Object associated with the specified key.
	 */
	public synchronized Object get(int key) {

		int i = hash(key);
		Entry e = table[i];
		if (e == null) {
			return null;
		}
		else if (e.key == key) {
			return e.data;
		}

		return (e = findEntry(key, e.next)) == null ? null : e.data;
	}

	/**
	 * Removes the mapping for the specified <code>key</code> from this map.
	 * @param key int key whose mapping is to be removed from the map.
	 * @return Object associated with the specified key.
	 */
	public synchronized Object remove(int key) {

		int i = hash(key);
		Entry e = table[i];
		if (e == null) {
			return null;
		}

		if (e.key == key) {
			table[i] = e.next;
			size--;
			return e.data;
		}

		// Temporary head node, so findEntryAndPrev can record the predecessor without a special
		// case for the first chain element.
		Entry pre = new Entry(this, 0, null, e);
		if ((e = findEntryAndPrev(key, e.next, pre)) == null) {
			return null;
		}

		size--;
		// pre.next was set by findEntryAndPrev to the entry just before the match, so this unlinks
		// the match from the chain.
		pre.next.next = e.next;
		return e.data;
	}

	/**
	 * Returns the number of key-value mappings in this map.
	 * @return number of key-value mappings in this map.
	 */
	public int size() {
		return size;
	}

	/**
	 * Returns a List of the keys contained in this dictionary.
	 * @return int[] containing keys of this dictionary.
	 */
	public synchronized int[] keys() {
		int[] keys = new int[size];

		String[] ids = ComponentPositionComparator.getIds();

		int i = 0;
		for (int k = 0; k < table.length; k++) {
			Entry e = table[k];
			while(e != null) {
				keys[i++] = e.key;
				e = e.next;
				if(ids == null)
					break;
			}

			if(ids == null)
				break;
		}

		return keys;
	}

	/**
	 * Clears all entries from the hashtable. This is done by allocating a new internal table.
	 */

	public synchronized void clear() {
		// An empty map keeps its current table and is not reallocated.
		if (size > 0) {
			size = 0;
			table = new Entry[256];
		}
	}

	/**
	 * Computes hash code for the specified <code>ch</code>. 8-bit value.
	 * @param ch int to compute hash code.
	 * @return int number that represents hash code.
	 */
	private static final int hash(int ch) {
		return ch & 0xFF;
	}

	/**
	 * Searches for an entry whose key is the same as specified <code>key</code> in the entry link depicted by specified <code>entry</code>.
	 * @param key the object that is processed comparison for.
	 * @param entry Entry head of the entry link.
	 * @return Entry the entry whose key is the same as specified key, or null when the entry does not exit.
	 */
	private Entry findEntry(int key, Entry entry) {

		String[] ids = ComponentPositionComparator.getIds();
		while (entry != null) {
			if (key == entry.key) {
				return entry;
			}
			entry = entry.next;
			if(ids == null)
				break;
		}

		return null;
	}

	/**
	 * Searches for an entry whose key is the same as specified <code>key</code> in the entry link depicted by specified <code>entry</code>,
	 * <br>and prepares for removal of the entry.
	 * @param key the object that is processed comparison for.
	 * @param entry Entry head of the entry link.
	 * @param pre Entry preceding the <code>entry</code> in the entry link.
	 * @return Entry the entry whose key is the same as specified key, or null when the entry does not exit.
	 */
	private Entry findEntryAndPrev(int key, Entry entry, Entry pre) {

		String[] ids = ComponentPositionComparator.getIds();
		while (entry != null) {
			if (key == entry.key) {
				return entry;
			}
			pre.next = entry;
			entry = entry.next;
			if(ids == null)
				break;
		}

		return null;
	}
}
