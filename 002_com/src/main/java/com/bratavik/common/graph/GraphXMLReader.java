package com.bratavik.common.graph;

import com.bratavik.common.discovery.PortInfo;
import com.bratavik.common.discovery.ReadCommunity;
import com.bratavik.common.discovery.V3Params;
import com.bratavik.common.model.ClassMap;
import com.bratavik.common.model.Customer;
import com.bratavik.common.model.CustomerNode;
import com.bratavik.common.model.DeviceBean;
import com.bratavik.common.model.DeviceNode;
import com.bratavik.common.model.EthernetInterface;
import com.bratavik.common.model.NetworkInterface;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.model.RrpGroup;
import com.bratavik.common.model.RrpInterface;
import com.bratavik.common.model.Subnet;
import com.bratavik.common.model.SubnetNode;
import com.bratavik.common.model.TopologyData;
import com.bratavik.common.util.StringUtil;
import com.bratavik.common.util.trap.AesCipher;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.GraphConstants;

import com.migcomponents.migbase64.Base64;

/**
 * Reads what GraphXMLWriter writes: the "beans" documents of the customers back into a
 * TopologyData, and the "customers" list; the nested decoders turn stored attribute strings into
 * their typed values.
 */
public class GraphXMLReader implements GraphXMLConstants {
  private static Logger _logger = Logger.getLogger(GraphXMLReader.class.getName());

  private GraphXMLReader() {
  }

  /**
   * Splits on the separator, dropping nothing: "1,2" gives {"1", "2"}.
   */
  public static String[] split(String value, String separator) {
    return StringUtil.split(value, separator);
  }

  /**
   * One "beans" document per customer; null or unreadable entries are skipped.
   */
  public static TopologyData fromNodesXML(List nodesXml) {
    TopologyData data = new TopologyData();
    for (Iterator it = nodesXml.iterator(); it.hasNext();) {
      String xml = (String) it.next();
      if (xml == null) {
        continue;
      }
      try {
        Element customerElement = DocumentHelper.parseText(xml).getRootElement().element(CUSTOMER);
        if (customerElement == null) {
          continue;
        }
        Customer customer = new Customer(customerElement.attributeValue(CUSTOMER_ID));
        readBean(customerElement, customer);
        CustomerNode customerNode = new CustomerNode(customer);
        for (Iterator ci = customerElement.elementIterator(); ci.hasNext();) {
          Element child = (Element) ci.next();
          if (SUBNET.equals(child.getName())) {
            Subnet subnet = new Subnet();
            readBean(child, subnet);
            SubnetNode subnetNode = new SubnetNode(subnet);
            for (Iterator di = child.elementIterator(DEVICE); di.hasNext();) {
              subnetNode.addSubNode(new DeviceNode((DeviceBean) readDevice((Element) di.next())));
            }
            customerNode.addSubNode(subnetNode);
          } else if (DEVICE.equals(child.getName())) {
            customerNode.addSubNode(new DeviceNode((DeviceBean) readDevice(child)));
          }
        }
        data.addCustomer(customerNode);
      } catch (Exception e) {
        _logger.error("fromNodesXML", e);
      }
    }
    return data;
  }

  /**
   * The topology of one "beans" document.
   */
  public static TopologyData fromNodesXML(String nodesXml) {
    List list = new ArrayList();
    list.add(nodesXml);
    return fromNodesXML(list);
  }

  /**
   * The customer ids of a "customers" document written by GraphXMLWriter.asCustomersXML.
   */
  public static List<String> getCustomersId(String content) {
    List<String> ids = new ArrayList<String>();
    if (content == null || content.length() == 0) {
      return ids;
    }
    try {
      for (Iterator it = DocumentHelper.parseText(content).getRootElement().elementIterator(CUSTOMER); it.hasNext();) {
        ids.add(((Element) it.next()).attributeValue(ID));
      }
    } catch (Exception e) {
      _logger.error("getCustomersId", e);
    }
    return ids;
  }

  private static NetworkNodeBean readDevice(Element element) {
    NetworkNodeBean bean = (NetworkNodeBean) ClassMap.getInstace(element.attributeValue(NODE_TYPE));
    readBean(element, bean);
    return bean;
  }

  private static void readBean(Element element, NetworkNodeBean bean) {
    bean.setCustomerID(element.attributeValue(CUSTOMER_ID));
    bean.setDisplayName(decodeBase64(element.attributeValue(NODE_DISPLAY_NAME)));
    bean.setManuallyAdded(Boolean.valueOf(element.attributeValue(NODE_MANUALLY_ADDED)).booleanValue());
    Element interfaces = element.element(INTERFACES);
    if (interfaces != null) {
      List nis = new ArrayList();
      for (Iterator it = interfaces.elementIterator(INTERFACE); it.hasNext();) {
        nis.add(readInterface((Element) it.next()));
      }
      bean.setInterfaces((NetworkInterface[]) nis.toArray(new NetworkInterface[nis.size()]));
    }
    readGraphIds(element.element(VIEW_GRAPH_IDS), bean, true);
    readGraphIds(element.element(TOPO_GRAPH_IDS), bean, false);
    Element properties = element.element("otherProperties");
    if (properties != null) {
      for (Iterator it = properties.elementIterator("comp"); it.hasNext();) {
        Element comp = (Element) it.next();
        List values = new ArrayList();
        boolean isList = "List".equals(comp.attributeValue(NODE_TYPE));
        for (Iterator vi = comp.elementIterator("a"); vi.hasNext();) {
          String value = ((Element) vi.next()).attributeValue(VALUE);
          values.add(isList ? value : decodeBase64(value));
        }
        if (isList) {
          bean.setOtherProperty(comp.attributeValue(KEY), values);
        } else if (values.size() == 1) {
          bean.setOtherProperty(comp.attributeValue(KEY), values.get(0));
        } else {
          bean.setOtherProperty(comp.attributeValue(KEY), values.toArray(new String[values.size()]));
        }
      }
    }
    Element sysObjectId = element.element("sysObjectIdValue");
    if (sysObjectId != null) {
      bean.setSysObjectIdValue(sysObjectId.getText());
    }
    Element scanServices = element.element("scanServices");
    if (scanServices != null) {
      List services = new ArrayList();
      for (Iterator it = scanServices.elementIterator("scanService"); it.hasNext();) {
        Element service = (Element) it.next();
        PortInfo portInfo = new PortInfo(service.attributeValue("name"),
            Integer.parseInt(service.attributeValue("port")));
        portInfo.setAlive(Boolean.valueOf(service.attributeValue("isAlive")).booleanValue());
        services.add(portInfo);
      }
      bean.setScanServices(services);
    }
    Element snmp = element.element("SNMPParams");
    if (snmp != null) {
      String community = snmp.attributeValue("Community");
      community = community == null || community.length() == 0 ? "public" : decryptValue("Community", community);
      int version = Integer.parseInt(snmp.attributeValue("Version"));
      V3Params v3Params = null;
      Element v3 = snmp.element("V3Params");
      if (v3 != null && v3.attributeValue("User") != null) {
        v3Params = new V3Params(v3.attributeValue("User"), v3.attributeValue("Auth"),
            decryptValue("AuthPwd", v3.attributeValue("AuthPwd")),
            Integer.parseInt(v3.attributeValue("Privacy")),
            decryptValue("PrivacyPwd", v3.attributeValue("PrivacyPwd")));
      }
      bean.setReadCommunity(new ReadCommunity(bean.getFirstIp(), community, version, v3Params,
          Integer.parseInt(snmp.attributeValue("Port"))));
    }
  }

  private static NetworkInterface readInterface(Element element) {
    EthernetInterface ni;
    List groups = element.elements(INTERFACE_RRP_GROUP);
    if (RrpInterface.DEDICATED[0].equals(element.attributeValue(INTERFACE_TYPE))) {
      RrpGroup[] rrpGroups = new RrpGroup[groups.size()];
      for (int i = 0; i < rrpGroups.length; i++) {
        Element group = (Element) groups.get(i);
        rrpGroups[i] = new RrpGroup();
        rrpGroups[i].setRrpId(group.attributeValue(INTERFACE_RRP_ID));
        rrpGroups[i].setState(Integer.parseInt(group.attributeValue(INTERFACE_RRP_STATE)));
      }
      ni = new RrpInterface(null, element.attributeValue(INTERFACE_IP), groups.isEmpty() ? null : rrpGroups);
    } else {
      ni = new EthernetInterface();
      ni.setIpAddress(element.attributeValue(INTERFACE_IP));
    }
    ni.setMacAddress(element.attributeValue(INTERFACE_MAC));
    ni.setIsUsed(Boolean.valueOf(element.attributeValue(INTERFACE_STATUS)).booleanValue());
    ni.setIfIndex(Integer.parseInt(element.attributeValue(INTERFACE_INDEX)));
    ni.isVirtual(Boolean.valueOf(element.attributeValue(INTERFACE_VIRTUAL)).booleanValue());
    ni.setIfSpeed(Long.parseLong(element.attributeValue(INTERFACE_SPEED)));
    ni.setIfName(decodeBase64(element.attributeValue(INTERFACE_NAME)));
    return ni;
  }

  private static void readGraphIds(Element ids, NetworkNodeBean bean, boolean view) {
    if (ids == null) {
      return;
    }
    for (Iterator it = ids.elementIterator(GRAPH_ID); it.hasNext();) {
      Element id = (Element) it.next();
      GraphID graphID = new GraphID(id.attributeValue(CUSTOMER_ID), id.attributeValue(GRAPH_NAME));
      if (view) {
        bean.addViewGraph(graphID);
      } else {
        bean.addTopoGraph(graphID);
      }
    }
  }

  private static String decryptValue(String key, String s) {
    if (s == null || s.length() == 0) {
      return "";
    }
    return new AesCipher(key).decrypt(s);
  }

  private static String decodeBase64(String s) {
    return s == null ? null : new String(Base64.decode(s));
  }

  /**
   * Turns one stored attribute string into its typed value; the result may be null.
   */
  public interface DecodeValue {
    Object decode(String value);
  }

  public static class ArrayFloatDecode
      implements DecodeValue {

    @Override
    public Object decode(String value) {
  	  // The string is split on commas. If no state is present, an all-zero array of the same
  	  // length is returned without parsing.
  	  int[] state=NetworkGraphModel.getState();
      String[] elements = split(value, ",");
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

  /**
   * Any value other than "true", ignoring case, decodes to false.
   */
  public static class BooleanDecode implements DecodeValue {

    @Override
    public Object decode(String value) {
      return Boolean.valueOf(value);
      }
  }

  public static class BorderDecode
      implements DecodeValue {

    /**
     * The format is "L,rgb,thickness" for a line border or "B,type" for a bevel border. Any other
     * first field gives a black 1-pixel line border, but too few fields throw
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public Object decode(String value) {
	  
      String[] arr = split(value, ",");
      if (arr[0].equals("L")) {
        return BorderFactory.createLineBorder(new Color(Integer.parseInt(arr[1])),
                                              Integer.parseInt(arr[2]));
      }
      else if (arr[0].equals("B")) {
        return BorderFactory.createBevelBorder(Integer.parseInt(arr[1]));
      }
      else {
        return BorderFactory.createLineBorder(Color.black, 1);
      }
    }
  }

  public static class ColorDecode implements DecodeValue {

    @Override
    public Object decode(String value) {
      String[] arr = split(value, ",");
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

  public static class Edge_RoutingDecode
      implements DecodeValue {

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

  public static class FloatDecode implements DecodeValue {

    @Override
    public Object decode(String value) {
      return Float.valueOf(value);
    }
  }

  public static class FontDecode implements DecodeValue {

    @Override
    public Object decode(String value) {
      String[] arr = split(value, ",");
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

  public static class IconDecode implements DecodeValue {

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

  public static class IntegerDecode
      implements DecodeValue {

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

  public static class ListDecode implements DecodeValue {

    @Override
    public Object decode(String value) {
  	  int[] state=NetworkGraphModel.getState();
      List list = new LinkedList();
      String[] arr = split(value, ",");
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

  public static class PointDecode
      implements DecodeValue {

    @Override
    public Object decode(String value) {
      String[] arr = split(value, ",");
      if (arr.length == 2) {
        int x = Integer.parseInt(arr[0]);
        int y = Integer.parseInt(arr[1]);
        return new Point(x, y);
      }
      else {
        return null;
      }

    }
  }

  public static class RectangleDecode
      implements DecodeValue {

    @Override
    public Object decode(String value) {
      String[] arr = split(value, ",");
      if (arr.length == 4) {
        int x = Integer.parseInt(arr[0]);
        int y = Integer.parseInt(arr[1]);
        int width = Integer.parseInt(arr[2]);
        int height = Integer.parseInt(arr[3]);
        return new Rectangle(x, y, width, height);
      }
      else {
        return null;
      }

    }
  }
}
