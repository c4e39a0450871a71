/*
 * Orders any two objects by comparing their toString() text lexically.
 */
package com.bratavik.server.performance;

import java.util.Comparator;

class LexicalComparator implements Comparator {
  @Override
  public int compare(Object a, Object b) {
    return a.toString().compareTo(b.toString());
  }
}
