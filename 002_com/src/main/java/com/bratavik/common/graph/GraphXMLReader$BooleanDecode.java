package com.bratavik.common.graph;

/**
 * Any value other than "true", ignoring case, decodes to false.
 */
public class GraphXMLReader$BooleanDecode implements GraphXMLReader$DecodeValue {

  @Override
  public Object decode(String value) {
    return Boolean.valueOf(value);
    }
}
