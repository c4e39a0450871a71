package com.bratavik.common.graph;

public class GraphXMLReader$ArrayFloatDecode
    implements GraphXMLReader$DecodeValue {

  @Override
  public Object decode(String value) {
	  // The string is split on commas. If no state is present, an all-zero array of the same
	  // length is returned without parsing.
	  int[] state=NetworkGraphModel.getState();
    String[] elements = GraphXMLReader.split(value, ",");
    float[] array = new float[elements.length];
    for (int i = 0; i < elements.length; i++) {
      if(state==null) {
    	  return array;
      }
      array[i] = Float.parseFloat(elements[i]);
    }
    return array;
  }
}
