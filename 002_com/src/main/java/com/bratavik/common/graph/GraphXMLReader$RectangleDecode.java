package com.bratavik.common.graph;

import java.awt.Rectangle;

public class GraphXMLReader$RectangleDecode
    implements GraphXMLReader$DecodeValue {

  @Override
  public Object decode(String value) {
    String[] arr = GraphXMLReader.split(value, ",");
    if (arr.length == 4) {
      int x = Integer.parseInt(arr[0]);
      int y = Integer.parseInt(arr[1]);
      int width = Integer.parseInt(arr[2]);
      int height = Integer.parseInt(arr[3]);
      return new Rectangle(x, y, width, height);
    }
    else {
      return null;
    }

  }
}
