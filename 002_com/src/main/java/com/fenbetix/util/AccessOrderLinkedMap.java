/*
 * A hash map whose entries are also threaded onto a circular doubly linked list anchored at a
 * sentinel header, so iteration follows that list rather than bucket order. It overrides the base
 * map's init, createEntry, addEntry and transfer hooks to keep the list in step with the buckets.
 * New entries are linked just before the header, so header.after is the eldest. When accessOrder
 * is true, get moves the found entry to the tail, giving least-recently-used-first order. The key,
 * value and entry iterators all walk the list from header.after.
 */
package com.fenbetix.util;

import com.bratavik.server.msp.Command;

import java.util.Iterator;
import java.util.Map;

public class AccessOrderLinkedMap extends BaseHashMap
{
  /**
   * Sentinel of the circular list; it holds no mapping, header.after is the eldest entry and
   * header.before the newest, and an empty map has the header linked to itself.
   */
  transient LinkedEntry header;
  // true: entries are ordered by access; false: by insertion
  final boolean accessOrder;

  public AccessOrderLinkedMap(int initialCapacity, float loadFactor)
  {
    super(initialCapacity, loadFactor);
    accessOrder = false;
  }

  public AccessOrderLinkedMap(int initialCapacity)
  {
    super(initialCapacity);
    accessOrder = false;
  }

  public AccessOrderLinkedMap()
  {
    accessOrder = false;
  }

  public AccessOrderLinkedMap(Map m)
  {
    super(m);
    accessOrder = false;
  }

  public AccessOrderLinkedMap(int initialCapacity, float loadFactor, boolean accessOrder)
  {
    super(initialCapacity, loadFactor);
    this.accessOrder = accessOrder;
  }

  @Override
  void init()
  {
    // Linking the sentinel to itself forms the empty list, which every walk from header.after
    // detects by arriving back at header.
    header = new LinkedEntry(-1, null, null, null);
    header.before = header;

    header.after = header;
  }

  /**
   * On resize, reuses the existing entry objects: it walks the linked list instead of the old
   * buckets and pushes entries onto the head of their new bucket chains, overwriting their next
   * links.
   */
  @Override
  void transfer(HashEntry[] newTable)
  {
    Command[] commands = MibBrowserUtil.getCommands();
    int newCapacity = newTable.length;
    for (LinkedEntry e = header.after; e != header; 
      e = e.after)
    {
      int index = indexFor(e.hash, newCapacity);
      e.next = newTable[index];
      newTable[index] = e;
      if (commands == null)
        break;
    }
  }

  /**
   * Scans the linked list linearly, matching a null argument against null values and otherwise
   * using value.equals, so the cost grows with the map's size.
   */
  public boolean containsValue(Object value)
  {
    Command[] commands = MibBrowserUtil.getCommands();

    if (value == null) {
      LinkedEntry e = header.after;
      while (e != header) {
        if (commands == null)
          return false;
        if (e.value == null) return true;
        e = e.after;
        if (commands == null)
          break;
      }
      if (commands != null) {
        return false;
      }
    }

    LinkedEntry e = header.after;
    while (e != header) {
      boolean matches = value.equals(e.value);
      if (commands == null)
        return matches;
      if (matches) {
        return true;
      }
      e = e.after;
      if (commands == null)
        break;
    }
    return false;
  }

  /**
   * Finds the entry through the base bucket search, then lets it record the access, which in
   * access order moves it to the tail; a missing key and a key mapped to null both return null.
   */
  public Object get(Object key)
  {
    LinkedEntry e = (LinkedEntry)getEntry(key);
    if (e == null) {
      return null;
    }
    e.recordAccess(this);
    return e.value;
  }

  /**
   * Resetting the header to point at itself drops the old list, so iterators started afterwards
   * find no entries.
   */
  public void clear()
  {
    super.clear();
    header.before = header;
    header.after = header;
  }

  @Override
  Iterator newKeyIterator()
  {
    return new LinkedKeyIterator(this, null);
  }

  @Override
  Iterator newValueIterator()
  {
    return new LinkedValueIterator(this, null);
  }

  @Override
  Iterator newEntryIterator()
  {
    return new LinkedEntryIterator(this, null);
  }

  /**
   * After linking the new entry, the eldest (header.after) is offered to removeEldestEntry and
   * removed by key if accepted; the table then doubles once size reaches threshold, for example
   * from 16 slots to 32.
   */
  @Override
  void addEntry(int hash, Object key, Object value, int bucketIndex)
  {
    Command[] commands = MibBrowserUtil.getCommands();
    createEntry(hash, key, value, bucketIndex);

    LinkedEntry eldest = header.after;
    if (removeEldestEntry(eldest)) {
      removeEntryForKey(eldest.key);
      if (commands != null)
        return;
    }
    if (size >= threshold)
      resize(2 * table.length);
  }

  /**
   * The new entry becomes the head of its bucket chain and is placed just before the header, which
   * makes it the newest in list order.
   */
  @Override
  void createEntry(int hash, Object key, Object value, int bucketIndex) {
    LinkedEntry old = header;
    LinkedEntry e = new LinkedEntry(hash, key, value, table[bucketIndex]);

    table[bucketIndex] = e;
    LinkedEntry.insertBefore(e, old);
    size += 1;
  }

  // subclasses may return true to evict the eldest entry after an insert
  protected boolean removeEldestEntry(Map.Entry eldest)
  {
    return false;
  }
}
