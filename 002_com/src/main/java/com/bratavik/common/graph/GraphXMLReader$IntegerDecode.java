package com.bratavik.common.graph;

import com.bratavik.common.util.StringUtil;

public class GraphXMLReader$IntegerDecode
    implements GraphXMLReader$DecodeValue {

  @Override
  public Object decode(String value) {
    if (StringUtil.isDigit(value)) {
      return Integer.valueOf(value);
    }
    else {
      return null;
    }
  }
}
