/*
 * Turns a NetworkGraphModel into a dom4j view document. The root element carries the model kind,
 * an optional parent graph, the graph id, an optional background path, and then node and
 * connection view data. createViewDocument runs these steps in a fixed order; asViewXML turns the
 * result into a string and writeView saves it to a file through DomUtil. Node properties go
 * through one shared PropertiesWriter. Connections on subnet and view models go to
 * Layer2ConnectionWriter; on other models they are written here with their two Ethernet interfaces
 * and link properties.
 */
package com.bratavik.common.graph;

import com.bratavik.common.model.EthernetInterface;
import com.bratavik.common.model.Layer2Connection;
import com.bratavik.common.model.NetworkConnection;
import com.bratavik.common.model.NetworkNode;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.util.DomUtil;
import com.bratavik.common.util.StringUtil;

import java.io.Serializable;
import java.util.List;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Writes a view XML document for NetworkGraphModel.  A view XML
 * contains information like node positions, connection styles, graph
 * ids and more.
 */
public class GraphModelXMLWriter implements Serializable, GraphXMLConstants {

  /**
   * One instance serves every node and connection of every document this class writes.
   */
  private static PropertiesWriter _propertiesWriter = new PropertiesWriter();
  private static Logger _logger = Logger.getLogger(GraphModelXMLWriter.class.getName());

  /**
   * Always returns a document with a root element, and a null model yields just that bare root.
   * Nodes and connections are written only when the model has at least one node, so a model with
   * connections but no nodes gets neither a nodes nor a connections element.
   */
  public static Document createViewDocument(NetworkGraphModel model) {
          Document doc=DocumentHelper.createDocument();
          Element root=doc.addElement(VIEW_ROOT);
          doc.setRootElement(root);
    if (model != null) {
      Object[] nodes = model.getNodes();
      List conns = model.getConnections();
      writeModelType(root, model);
      writeParentGraph(root, model);
      writeGraphId(root, model);
      writeBackgroundPath(root, model);


      if ( (nodes != null) && (nodes.length > 0)) {
        writeNodes(root, nodes, model);
        writeConnections(root, conns, model);
      }
    }

    return doc;
  }

  /**
   * Append the type of the model as an attribute. It will be compared
   * with the type of the model before reading.
   * @param root Element
   * @param model NetworkGraphModel
   */
  private static void writeModelType(Element root, NetworkGraphModel model) {
    // The checks are not exclusive: if a model is an instance of several of these classes, the
    // last matching check wins, so MasterGraphModel overrides the others. A model of none of these
    // types gets no type attribute.
    String type = null;
    if (model instanceof CustomerGraphModel) {
      type = "c";
    }
    if (model instanceof SubnetGraphModel) {
      type = "s";
    }
    if (model instanceof ViewGraphModel) {
      type = "v";
    }
    if (model instanceof MasterGraphModel) {
      type = "m";
    }
    if (type != null) {
      root.addAttribute(GRAPH_TYPE, type);
    }
  }

  private static void writeGraphId(Element root, NetworkGraphModel model) {
    // Unlike the parent graph, this element is written unconditionally, so model.getID() must not
    // return null.
    Element gID = root.addElement(GRAPH_ID);
    GraphID graphID = model.getID();
    String cCode = graphID.getCustomerID();
    String name = graphID.getGraphName();
    gID.addAttribute(CUSTOMER_ID, cCode);
    gID.addAttribute(GRAPH_NAME, name);
  }

  private static void writeParentGraph(Element root, NetworkGraphModel model) {
    GraphID parentGraphID = model.getParentGraph();
    if (parentGraphID != null) {
      Element pGraphEle = root.addElement(PARENT_GRAPH);
      String cCode = parentGraphID.getCustomerID();
      String name = parentGraphID.getGraphName();
      pGraphEle.addAttribute(CUSTOMER_ID, cCode);
      pGraphEle.addAttribute(GRAPH_NAME, name);
    }
  }

  private static void writeBackgroundPath(Element root, NetworkGraphModel model) {
    String path = model.getBackgroundImagePath();

    // The app home directory in the path is replaced by the HOME placeholder, e.g.
    // "<apphome>/img/map.png" is stored as "@HOME@/img/map.png".
    if (path != null) {
      root.addElement(BACK_GROUND_PATH).addAttribute(
          BACK_GROUND_PATH_VALUE, StringUtil.replaceString(path, APP_HOME, HOME));
    }
  }

  private static void writeNodes(Element root, Object[] nodes, NetworkGraphModel model) {
    Element nodesEle = root.addElement(NODES);
    for (int i = 0; i < nodes.length; i++) {
      // Every node must be a NetworkNode, or the cast throws ClassCastException.
      NetworkNode networkNode = (NetworkNode) nodes[i];
      _propertiesWriter.writeViewProperties(nodesEle, networkNode, model);
    }
  }

  private static void writeConnections(Element root, List conns, NetworkGraphModel model) {
    Element connsEle = root.addElement(CONNECTIONS);

    if (conns != null) {
      // Subnet and view models must hold Layer2Connection objects, each written by a new
      // Layer2ConnectionWriter. The list of any other model must hold NetworkConnection objects.
      if ( (model instanceof SubnetGraphModel) || (model instanceof ViewGraphModel)) {
        for (int i = 0; i < conns.size(); i++) {
          Layer2Connection l2Conn = (Layer2Connection) conns.get(i);
          Layer2ConnectionWriter writer = new Layer2ConnectionWriter();
          writer.write(connsEle, l2Conn, model);
        }
      }
      else {
        for (int i = 0; i < conns.size(); i++) {
          writeConnection(connsEle, (NetworkConnection) conns.get(i), model);
        }
      }
    }
  }

  private static void writeConnection(Element conns, NetworkConnection conn, NetworkGraphModel model) {
    Element connEle = conns.addElement(CONNECTION);
    connEle.addAttribute(BANDWIDTH, String.valueOf(conn.getBandwidth()));

    // Both ends must be Ethernet interfaces; any other NetworkInterface type makes the cast fail.
    EthernetInterface if1 = (EthernetInterface) conn.getNetworkInterface1();
    EthernetInterface if2 = (EthernetInterface) conn.getNetworkInterface2();
    // The interfaces element appears only when at least one end is known. Interface 1 is written
    // as the smaller interface and interface 2 as the bigger one.
    if ( (if1 != null) || (if2 != null)) {
      Element ifsEle = connEle.addElement(INTERFACES);
      if (if1 != null) {
        writeInterface(ifsEle.addElement(SMALLER_INTERFACE), if1);
      }
      if (if2 != null) {
        writeInterface(ifsEle.addElement(BIGGER_INTERFACE), if2);
      }
    }

    // View properties go into their own child element, while link properties are written straight
    // onto the connection element.
    Element viewPropEle = connEle.addElement(VIEW_PROPERTY);
    _propertiesWriter.writeViewProperties(viewPropEle, conn, model);

    _propertiesWriter.writeLinkProperties(connEle, conn);
  }

  private static void writeInterface(Element ifsEle, EthernetInterface ethIf) {
    NetworkNodeBean hostNodeBean = ethIf.getHostNode();
    // The host node id is optional. The other four attributes are always set, with the index and
    // the virtual flag written as text such as "3" and "true".
    if (hostNodeBean != null) {
      ifsEle.addAttribute(INTERFACE_HOST_NODE_ID, hostNodeBean.getID());
    }
    ifsEle.addAttribute(INTERFACE_IP, ethIf.getIpAddress());
    ifsEle.addAttribute(INTERFACE_MAC, ethIf.getMacAddress());
    ifsEle.addAttribute(INTERFACE_INDEX, "" + ethIf.getIfIndex());
    ifsEle.addAttribute(INTERFACE_IS_VIRTUAL, "" + ethIf.isVirtual());
  }

  /**
   * Serialises the same document that writeView would save, as one string.
   */
  public static String asViewXML(NetworkGraphModel model) {
    Document doc = createViewDocument(model);
    return doc.asXML();
  }

  /**
   * Write to an XML file
   * @param model NetworkGraphModel
   * @param filePath String XML file path
   */
  public static boolean writeView(NetworkGraphModel model, String filePath) {
    // Returns true only when DomUtil.write completes; any exception is logged and reported as
    // false.
    Document doc = createViewDocument(model);
    try {
      if (doc == null) {
        return false;
      }
      DomUtil.write(doc, filePath);
      return true;
    }
    catch (Exception ex) {
      _logger.error(ex);
    }
    return false;
  }
}
