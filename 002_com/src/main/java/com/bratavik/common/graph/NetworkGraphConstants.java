package com.bratavik.common.graph;

import java.util.Map;

import org.jgraph.graph.GraphConstants;

/**
 * Adds a visibility key to the JGraph attribute map keys.
 */
public final class NetworkGraphConstants extends GraphConstants{

  //
  // Keys for the Attribute Map
  //


  public static final String VISIBLE = "visible";

  /**
   * Holds only static helpers and is never instantiated.
   */
  private NetworkGraphConstants(){}

  /**
   * Sets the key visible in the specified attribute map to the value visible. All cells by
   * default are visible. Invisible cells means then only invisible but not deleted from the graph model.
   *
   * @param attributes the attribute map visible to be visible
   * @param visible the visible value for the visible key
   */

  public static final void setVisible(Map attributes, boolean visible) {
    // Stored as a Boolean through autoboxing.
    attributes.put(VISIBLE, visible);
  }

  /**
   * Returns the boolean visible value for the visible key.
   *
   * @param attributes the atribute visible that contains the key
   */

  public static final boolean isVisible(Map attributes) {
    // An absent key means visible.
    Object tmp = attributes.get(VISIBLE);

    if (tmp != null){
      if (tmp instanceof Boolean){
        return (Boolean) tmp;
      }else{
        // A non-Boolean value, such as a string from XML, is parsed and written back so later
        // reads get a Boolean.
        Boolean toReturn = Boolean.valueOf(tmp.toString());
        attributes.put(VISIBLE, toReturn);
        return toReturn;
      }
    }

    return true;
  }
}
