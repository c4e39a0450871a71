package com.fenbetix.util;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Key set of a map, read through the map's entry set.
 */
class KeySetView extends AbstractSet
{
  final Map map;

  KeySetView(Map map)
  {
    this.map = map;
  }

  public Iterator iterator()
  {
    return new LinkedMapKeyIterator(this);
  }

  public int size()
  {
    return map.size();
  }

  public boolean contains(Object o)
  {
    return map.containsKey(o);
  }
}
