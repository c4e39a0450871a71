package com.bratavik.common.graph;

import java.awt.Color;

public class GraphXMLReader$ColorDecode implements GraphXMLReader$DecodeValue {

  @Override
  public Object decode(String value) {
    String[] arr = GraphXMLReader.split(value, ",");
    if (arr.length == 3) {
      int red = Integer.parseInt(arr[0]);
      int green = Integer.parseInt(arr[1]);
      int blue = Integer.parseInt(arr[2]);
      return new Color(red, green, blue);
    }
    else {
      return new Color(Integer.parseInt(value));
    }

  }
}
