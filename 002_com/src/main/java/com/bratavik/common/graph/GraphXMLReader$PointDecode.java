package com.bratavik.common.graph;

import java.awt.Point;

public class GraphXMLReader$PointDecode
    implements GraphXMLReader$DecodeValue {

  @Override
  public Object decode(String value) {
    String[] arr = GraphXMLReader.split(value, ",");
    if (arr.length == 2) {
      int x = Integer.parseInt(arr[0]);
      int y = Integer.parseInt(arr[1]);
      return new Point(x, y);
    }
    else {
      return null;
    }

  }
}
