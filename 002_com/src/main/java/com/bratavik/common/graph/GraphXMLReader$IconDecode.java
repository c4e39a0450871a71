package com.bratavik.common.graph;

import com.bratavik.common.util.StringUtil;

import java.net.URL;

import javax.swing.ImageIcon;

public class GraphXMLReader$IconDecode implements GraphXMLReader$DecodeValue {

  @Override
  public Object decode(String value) {
	  
    try {
    	 value=StringUtil.replaceString(value, GraphXMLConstants.HOME, GraphXMLConstants.APP_HOME);
      URL url = new URL(value);
      return new ImageIconBean(url);
    }
    catch (Exception ex) { // relative to the running directory
      return new ImageIcon(value);
    }
  }
}
