package com.fenbetix.util;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.Map;

/**
 * Values of a map, read through the map's entry set.
 */
class ValuesView extends AbstractCollection
{
  final Map map;

  ValuesView(Map map)
  {
    this.map = map;
  }

  public Iterator iterator()
  {
    return new LinkedMapValueIterator(this);
  }

  public int size()
  {
    return map.size();
  }
}
