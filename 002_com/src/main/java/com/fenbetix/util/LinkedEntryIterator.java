/*
 * Iterator over an AccessOrderLinkedMap that returns the linked entries themselves in list order,
 * starting from the eldest.
 */
package com.fenbetix.util;

class LinkedEntryIterator extends LinkedHashIterator
{
  final AccessOrderLinkedMap owner;

  private LinkedEntryIterator(AccessOrderLinkedMap owner)
  {
    super(owner, null);this.owner = owner;
  } public Object next() {
    return advance();
  }

  LinkedEntryIterator(AccessOrderLinkedMap owner, ConstructorMarker marker) {
    this(owner);
  }
}
