/*
 * Iterator over an AccessOrderLinkedMap that returns keys in list order, starting with the eldest
 * entry.
 */
package com.fenbetix.util;

class LinkedKeyIterator extends LinkedHashIterator
{
  final AccessOrderLinkedMap owner;

  private LinkedKeyIterator(AccessOrderLinkedMap owner)
  {
    super(owner, null);this.owner = owner;
  } public Object next() {
    return advance().getKey();
  }

  LinkedKeyIterator(AccessOrderLinkedMap owner, ConstructorMarker marker) {
    this(owner);
  }
}
