package com.fenbetix.util;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Chained hash map whose package-level hooks (init, addEntry, createEntry, transfer and the
 * iterator factories) let AccessOrderLinkedMap keep its entries in an order list as well.
 */
public class BaseHashMap extends AbstractMap implements Map, Cloneable, Serializable
{
  static final int DEFAULT_CAPACITY = 16;
  static final float DEFAULT_LOAD_FACTOR = 0.75f;

  // length is always a power of two
  HashEntry[] table;
  int size;
  // size at which the table doubles
  int threshold;
  final float loadFactor;
  transient int modCount;

  public BaseHashMap(int initialCapacity, float loadFactor)
  {
    if (initialCapacity < 0 || !(loadFactor > 0))
      throw new IllegalArgumentException("Illegal capacity or load factor");
    int capacity = 1;
    while (capacity < initialCapacity)
      capacity <<= 1;
    this.loadFactor = loadFactor;
    threshold = (int) (capacity * loadFactor);
    table = new HashEntry[capacity];
    init();
  }

  public BaseHashMap(int initialCapacity)
  {
    this(initialCapacity, DEFAULT_LOAD_FACTOR);
  }

  public BaseHashMap()
  {
    this(DEFAULT_CAPACITY, DEFAULT_LOAD_FACTOR);
  }

  public BaseHashMap(Map m)
  {
    this(Math.max((int) (m.size() / DEFAULT_LOAD_FACTOR) + 1, DEFAULT_CAPACITY), DEFAULT_LOAD_FACTOR);
    putAll(m);
  }

  // called once the table exists, before any entry is added
  void init()
  {
  }

  static int hash(Object key)
  {
    int h = key == null ? 0 : key.hashCode();
    return h ^ (h >>> 16);
  }

  static int indexFor(int hash, int length)
  {
    return hash & (length - 1);
  }

  public int getCapacity()
  {
    return table.length;
  }

  public float getLoadFactor()
  {
    return loadFactor;
  }

  public int size()
  {
    return size;
  }

  HashEntry getEntry(Object key)
  {
    int hash = hash(key);
    for (HashEntry e = table[indexFor(hash, table.length)]; e != null; e = e.next)
      if (e.hash == hash && (e.key == key || (key != null && key.equals(e.key))))
        return e;
    return null;
  }

  public Object get(Object key)
  {
    HashEntry e = getEntry(key);
    return e == null ? null : e.value;
  }

  public boolean containsKey(Object key)
  {
    return getEntry(key) != null;
  }

  public Object put(Object key, Object value)
  {
    HashEntry e = getEntry(key);
    if (e != null) {
      Object old = e.value;
      e.value = value;
      e.recordAccess(this);
      return old;
    }
    modCount++;
    int hash = hash(key);
    addEntry(hash, key, value, indexFor(hash, table.length));
    return null;
  }

  void addEntry(int hash, Object key, Object value, int bucketIndex)
  {
    createEntry(hash, key, value, bucketIndex);
    if (size >= threshold)
      resize(2 * table.length);
  }

  void createEntry(int hash, Object key, Object value, int bucketIndex)
  {
    table[bucketIndex] = new HashEntry(hash, key, value, table[bucketIndex]);
    size++;
  }

  void resize(int newCapacity)
  {
    HashEntry[] newTable = new HashEntry[newCapacity];
    transfer(newTable);
    table = newTable;
    threshold = (int) (newCapacity * loadFactor);
  }

  // moves every entry of the table into newTable
  void transfer(HashEntry[] newTable)
  {
    for (int j = 0; j < table.length; j++) {
      HashEntry e = table[j];
      while (e != null) {
        HashEntry next = e.next;
        int i = indexFor(e.hash, newTable.length);
        e.next = newTable[i];
        newTable[i] = e;
        e = next;
      }
    }
  }

  public Object remove(Object key)
  {
    HashEntry e = removeEntryForKey(key);
    return e == null ? null : e.value;
  }

  HashEntry removeEntryForKey(Object key)
  {
    int hash = hash(key);
    int i = indexFor(hash, table.length);
    HashEntry prev = null;
    for (HashEntry e = table[i]; e != null; prev = e, e = e.next) {
      if (e.hash == hash && (e.key == key || (key != null && key.equals(e.key)))) {
        modCount++;
        size--;
        if (prev == null)
          table[i] = e.next;
        else
          prev.next = e.next;
        e.recordRemoval(this);
        return e;
      }
    }
    return null;
  }

  public void clear()
  {
    modCount++;
    Arrays.fill(table, null);
    size = 0;
  }

  Iterator newKeyIterator()
  {
    return new HashKeyIterator(this, null);
  }

  Iterator newValueIterator()
  {
    return new HashValueIterator(this, null);
  }

  Iterator newEntryIterator()
  {
    return new HashEntryIterator(this, null);
  }

  public Set keySet()
  {
    return new KeySetView(this);
  }

  public Collection values()
  {
    return new ValuesView(this);
  }

  public Set entrySet()
  {
    return new AbstractSet() {
      public Iterator iterator()
      {
        return newEntryIterator();
      }

      public int size()
      {
        return size;
      }
    };
  }

  public Object clone()
  {
    BaseHashMap result;
    try {
      result = (BaseHashMap) super.clone();
    } catch (CloneNotSupportedException e) {
      throw new InternalError();
    }
    result.table = new HashEntry[table.length];
    result.size = 0;
    result.modCount = 0;
    result.init();
    result.putAll(this);
    return result;
  }
}
