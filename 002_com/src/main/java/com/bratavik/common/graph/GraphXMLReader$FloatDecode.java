package com.bratavik.common.graph;

public class GraphXMLReader$FloatDecode implements GraphXMLReader$DecodeValue {

  @Override
  public Object decode(String value) {
    return Float.valueOf(value);
  }
}
