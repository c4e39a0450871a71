package com.fenbetix.util;

import java.io.Serializable;
import java.util.Map;

/**
 * Entry of a BaseHashMap bucket chain.
 */
class HashEntry implements Map.Entry, Serializable
{
  final int hash;
  final Object key;
  Object value;
  HashEntry next;

  HashEntry(int hash, Object key, Object value, HashEntry next)
  {
    this.hash = hash;
    this.key = key;
    this.value = value;
    this.next = next;
  }

  public Object getKey()
  {
    return key;
  }

  public Object getValue()
  {
    return value;
  }

  public Object setValue(Object newValue)
  {
    Object old = value;
    value = newValue;
    return old;
  }

  public boolean equals(Object o)
  {
    if (!(o instanceof Map.Entry))
      return false;
    Map.Entry e = (Map.Entry) o;
    return (key == null ? e.getKey() == null : key.equals(e.getKey()))
      && (value == null ? e.getValue() == null : value.equals(e.getValue()));
  }

  public int hashCode()
  {
    return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
  }

  // called when an existing entry's value is replaced
  void recordAccess(BaseHashMap m)
  {
  }

  // called after the entry left its bucket chain
  void recordRemoval(BaseHashMap m)
  {
  }
}
