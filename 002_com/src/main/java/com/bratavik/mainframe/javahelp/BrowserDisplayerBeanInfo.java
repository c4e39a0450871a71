/*
 * Exposes seven BrowserDisplayer properties to JavaBeans introspection: content, text, and the
 * text font family, size, weight, style and color.
 */
package com.bratavik.mainframe.javahelp;

import com.bratavik.mainframe.pub.BrowserDisplayer;

import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo for Browser Displayer
 */
public class BrowserDisplayerBeanInfo extends SimpleBeanInfo {

  /**
   * Each descriptor needs get and set methods that follow the naming rule on BrowserDisplayer; if
   * any is missing, the constructor throws and null is returned, which makes the Introspector fall
   * back to reflection.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    PropertyDescriptor[] pds = new PropertyDescriptor[7];
    try {
      pds[0] = new PropertyDescriptor("content", BrowserDisplayer.class);
      pds[1] = new PropertyDescriptor("text", BrowserDisplayer.class);
      pds[2] = new PropertyDescriptor("textFontFamily", BrowserDisplayer.class);
      pds[3] = new PropertyDescriptor("textFontSize", BrowserDisplayer.class);
      pds[4] = new PropertyDescriptor("textFontWeight", BrowserDisplayer.class);
      pds[5] = new PropertyDescriptor("textFontStyle", BrowserDisplayer.class);
      pds[6] = new PropertyDescriptor("textColor", BrowserDisplayer.class);
      return pds;
    } catch (Exception ex) {
      return null;
    }
  }

}
