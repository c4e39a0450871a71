/*
 * Turns the entry-set iterator of the map held by a ValuesView into an iterator of values; hasNext
 * and remove are forwarded to that underlying iterator unchanged.
 */
package com.fenbetix.util;

import java.util.Iterator;
import java.util.Map;

class LinkedMapValueIterator
  implements Iterator
{
  private Iterator iterator;
  final ValuesView owner;

  LinkedMapValueIterator(ValuesView owner)
  {
    this.owner = owner;
    iterator = this.owner.map.entrySet().iterator();
  }

  public boolean hasNext() {
    return iterator.hasNext();
  }
  public Object next() {
    return ((Map.Entry)iterator.next()).getValue();
  }

  public void remove() {
    iterator.remove();
  }
}
