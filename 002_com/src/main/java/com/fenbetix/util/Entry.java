package com.fenbetix.util;

import java.io.Serializable;

/*
 An entry that is stored in the hash table.
 */
class Entry implements Serializable
{
	/**
	 * Fields are mutated in place by LongHashMap for value replacement and unlinking.
	 */
	public long key;
	public Object data;
	public Entry next;
	/**
	 * Map that created the entry; no shown code reads it.
	 */
	final LongHashMap map;

	Entry(LongHashMap map, long key, Object data, Entry next)
	{
		this.map = map;
		this.key = key;
		this.data = data;
		this.next = next;
	}
}
