package com.bratavik.common.graph;

import java.awt.Color;

import javax.swing.BorderFactory;

public class GraphXMLReader$BorderDecode
    implements GraphXMLReader$DecodeValue {

  /**
   * The format is "L,rgb,thickness" for a line border or "B,type" for a bevel border. Any other
   * first field gives a black 1-pixel line border, but too few fields throw
   * ArrayIndexOutOfBoundsException.
   */
  @Override
  public Object decode(String value) {
	  
    String[] arr = GraphXMLReader.split(value, ",");
    if (arr[0].equals("L")) {
      return BorderFactory.createLineBorder(new Color(Integer.parseInt(arr[1])),
                                            Integer.parseInt(arr[2]));
    }
    else if (arr[0].equals("B")) {
      return BorderFactory.createBevelBorder(Integer.parseInt(arr[1]));
    }
    else {
      return BorderFactory.createLineBorder(Color.black, 1);
    }
  }
}
