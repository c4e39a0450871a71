package com.bratavik.mainframe.util;

import java.util.Stack;

/**
 * A stack with a maximum "_depth" so that the size
 * won't grow beyond the maximum "_depth"; when full,
 * the oldest element is dropped.
 *
 */
public class HistoryStack extends Stack {

  int _depth = 0;

  public HistoryStack(int depth) {
    // A zero depth would drop every element, so values of 0 or less are rejected.
    if(depth <= 0) {
      throw new IllegalArgumentException("The depth must be bigger than 0");
    }
    _depth = depth;
  }

  @Override
  public Object push(Object o) {
    // When full, the bottom element (the oldest) is dropped before adding, so the size never goes
    // over the depth. A depth of 3 after pushes a, b, c, d holds b, c, d.
    if(elementCount >= _depth) {
      removeElementAt(0);
    }
    addElement(o);
    return o;
  }
}
