package com.bratavik.common.graph;

import java.awt.Font;

public class GraphXMLReader$FontDecode implements GraphXMLReader$DecodeValue {

  @Override
  public Object decode(String value) {
    String[] arr = GraphXMLReader.split(value, ",");
    if (arr.length == 3) {
      String name = arr[0];
      int size = Integer.parseInt(arr[1]);
      int style = Integer.parseInt(arr[2]);
      return new Font(name, style, size);
    }
    else {
      return null;
    }

  }
}
