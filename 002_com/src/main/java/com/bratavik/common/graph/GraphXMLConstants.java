/*
 * Names the element and attribute strings used in the graph view XML, shared by the writer and
 * other classes that implement this interface. Fields of an interface are implicitly public,
 * static and final, so these values are fixed once the interface is initialised.
 */
package com.bratavik.common.graph;

import com.bratavik.common.util.AppUtil;

public interface GraphXMLConstants {


  /**
   * Read once from AppUtil when the interface is initialised. The writer replaces this prefix with
   * HOME in background paths.
   */
  public static String APP_HOME = AppUtil.getAppHomeDirectory();
  public static String HOME = "@HOME@";
  /**
   * Several names share a string: ID and NODE_ID are both "id"; GRAPH_TYPE, INTERFACE_TYPE and
   * NODE_TYPE are all "type"; BACK_GROUND_PATH_VALUE and VALUE are both "value". Readers tell them
   * apart only by the element they sit on.
   */
  public static String ID = "id";
  public static String CUSTOMERS = "customers";
  public static String SUBNET="subnet";
  public static String DEVICE = "device";
  public static String CUSTOMER = "customer";
  public static String VIEW_ROOT = "model";
  public static String GRAPH_TYPE = "type";
  public static String BACK_GROUND_PATH = "backgroundPath";
  public static String BACK_GROUND_PATH_VALUE = "value";
  public static String NODES = "nodes";
  public static String NODE = "node";
  public static String NODE_ID = "id";
  public static String NODE_ATTRIBUTE_RECT = "rect";
  public static String NODE_ATTRIBUTE_POINTS = "points";
  public static String CONNECTIONS = "connections";
  public static String CONNECTION = "connection";
  public static String BANDWIDTH = "bandwidth";
  public static String INTERFACES = "interfaces";
  public static String INTERFACE = "interface";
  public static String INTERFACE_TYPE = "type";
  /**
   * The writer puts a connection's first interface under smallerInterface and its second under
   * biggerInterface.
   */
  public static String SMALLER_INTERFACE = "smallerInterface";
  public static String BIGGER_INTERFACE = "biggerInterface";
  public static String VIEW_PROPERTY = "viewProp";
  public static String INTERFACE_HOST_NODE_ID = "hostNodeId";
  public static String INTERFACE_IP = "ip";
  /**
   * This attribute name is upper case, unlike the others, and XML names are case-sensitive.
   */
  public static String INTERFACE_MAC = "MAC";
  public static String INTERFACE_STATUS = "status";
  public static String INTERFACE_INDEX = "index";
  public static String INTERFACE_IS_VIRTUAL = "isVirtual";
  public static String INTERFACE_VIRTUAL = "virtual";
  public static String INTERFACE_SPEED = "speed";
  public static String INTERFACE_NAME = "name";
  public static String INTERFACE_RRP_GROUP = "RrpGroup";
  public static String INTERFACE_RRP_ID = "RrpId";
  public static String INTERFACE_RRP_STATE = "state";
  public static String KEY = "key";
  public static String VALUE = "value";
  public static String PARENT_GRAPH = "parentGraph";
  public static String TOPO_GRAPH_IDS = "topoGraphIDs";
  public static String VIEW_GRAPH_IDS = "viewGraphIDs";
  public static String GRAPH_ID = "graphID";
  public static String CUSTOMER_ID = "customerId";
  public static String GRAPH_NAME = "graphName";
  public static String BEAN_ID = "beanId";
  public static String BEANS = "beans";
  public static String NODE_TYPE = "type";
  public static String NODE_DISPLAY_NAME = "displayName";
  public static String NODE_MANUALLY_ADDED = "manuallyAdded";
  public static String REFERENCE = "reference";
  public static String SOURCE = "source";
  public static String TARGET = "target";


}
