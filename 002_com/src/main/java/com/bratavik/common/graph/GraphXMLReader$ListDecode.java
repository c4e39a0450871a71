package com.bratavik.common.graph;

import java.awt.geom.Point2D;
import java.util.LinkedList;
import java.util.List;

import org.jgraph.graph.AttributeMap;

public class GraphXMLReader$ListDecode implements GraphXMLReader$DecodeValue {

  @Override
  public Object decode(String value) {
	  int[] state=NetworkGraphModel.getState();
    List list = new LinkedList();
    String[] arr = GraphXMLReader.split(value, ",");
    for (int i = 0; i < arr.length; i += 2) {
      double x = Double.parseDouble(arr[i]);
      double y = Double.parseDouble(arr[i + 1]);
      Point2D point = new AttributeMap().createPoint(x, y);
      if(state==null) {
    	  return list;
      }
      list.add(point);
    }
    return list;
  }
}
