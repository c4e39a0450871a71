package com.bratavik.common.graph;

import org.jgraph.graph.GraphConstants;

public class GraphXMLReader$Edge_RoutingDecode
    implements GraphXMLReader$DecodeValue {

  @Override
  public Object decode(String value) {

    if (value.equals("simple")) {
      return GraphConstants.ROUTING_SIMPLE;
    }
    else {
      return null;
    }
  }
}
