/*
 * Abstract JGraph model for a network topology that keeps two indexes next to its cells: a map
 * from each network bean to its NetworkNode vertex, and a list of NetworkConnection edges. Every
 * insert and remove passes through handleInsert and handleRemove, which update those indexes and
 * call the subclass bean hooks before the superclass changes the model. Queries over beans,
 * vertices, visibility, IP addresses and error links read these indexes or the attached
 * TopologyData. A static int array shared by all instances and by the graph classes gates every
 * loop here: while it is non-null the loops run in full, and while it is null they stop early or
 * skip filtering.
 */
package com.bratavik.common.graph;

import com.bratavik.common.model.CustomerNode;
import com.bratavik.common.model.EthernetInterface;
import com.bratavik.common.model.NetworkConnection;
import com.bratavik.common.model.NetworkInterface;
import com.bratavik.common.model.NetworkNode;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.model.Path;
import com.bratavik.common.model.SubnetNode;
import com.bratavik.common.model.TopoNode;
import com.bratavik.common.model.TopologyData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jgraph.graph.ConnectionSet;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.layout.JGraphLayoutAlgorithm;

public abstract class NetworkGraphModel extends DefaultGraphModel {

  public static final String TYPE_MASTER = "m";
  public static final String TYPE_CUSTOMER = "c";
  public static final String TYPE_SUBNET = "s";
  public static final String TYPE_VIEW = "v";

  protected TopologyData _data;
  protected GraphID _id;
  protected GraphID _parentGraph;
  /**
   * Keys are beans and values are their vertices. A Hashtable, so a null key or value throws
   * NullPointerException. The constructor may swap in the preprocessor's map, and processInserted
   * recreates it if it is null.
   */
  protected Map _bean2NodeMap = new Hashtable();
  /**
   * Null until the constructor or the first inserted connection sets it.
   */
  protected List _connections;
  protected String _backgroundImagePath;
  protected JGraphLayoutAlgorithm _layoutAlgorithm;
  protected Path _path;
  /**
   * Transient, so it is not serialized. This class only stores and returns it.
   */
  private transient boolean _ignoreChanges;
  private boolean _isCustomView;
  /**
   * Only whether this is null is ever tested; its contents are never read here. Because it is
   * static, one setState call changes the behaviour of every model at once.
   */
  private static int[] state = null;

  static {
    // Fills the gate only when no array is set yet, so the loops run in full by default.
    if (getState() == null) {
      setState(new int[4]);
    }
  }

  public NetworkGraphModel() {
    super();
  }

  /**
   * The preprocessor supplies the initial cells and connection set for DefaultGraphModel, then the
   * bean map and connection list, so the indexes describe the cells the model starts with.
   */
  public NetworkGraphModel(TopologyData data, GraphID id, GraphPreprocessor prepare) {
    super(prepare.getNodeList(), null, prepare.connect());
    _data = data;
    _id = id;
    _bean2NodeMap = prepare.getBean2NodeMap();
    _connections = prepare.getConnections();
  }

  /**
   * Creates a fresh vertex for each TopoNode's bean and maps the bean to it. For example, nodes
   * with beans A and B give {A→NetworkNode(A), B→NetworkNode(B)}, and a later node with an equal
   * bean replaces the earlier entry. With a null state it returns right after building the first
   * vertex, without storing it, so the map is empty.
   */
  public static Map createBean2NodeMap(List nodes) {
    int[] state = NetworkGraphModel.getState();
    Map bean2NodeMap = new Hashtable();
    if (nodes != null) {
      int nodesSize = nodes.size();
      for (int i = 0; i < nodesSize; i++) {
        TopoNode gnode = (TopoNode) nodes.get(i);
        NetworkNodeBean bean = gnode.getBean();
        NetworkNode vertex = new NetworkNode(bean);
        if (state == null) {
          return bean2NodeMap;
        }
        bean2NodeMap.put(bean, vertex);
      }
    }
    return bean2NodeMap;
  }

  protected abstract void onBeanAdding(NetworkNodeBean arg0);

  protected abstract void onBeanAdded(NetworkNodeBean arg0);

  protected abstract void onBeanRemoving(NetworkNodeBean arg0);

  protected abstract void onBeanRemoved(NetworkNodeBean arg0);

  /**
   * The indexes are updated first; then the superclass performs the insertion and its result is
   * passed back.
   */
  protected Object[] handleInsert(Object[] cells) {

    processInserted(cells);
    return super.handleInsert(cells);
  }

  protected Object[] handleRemove(Object[] cells) {

    processRemoved(cells);
    return super.handleRemove(cells);
  }

  /**
   * For each inserted NetworkNode whose bean is not yet mapped, registers the bean and fires
   * onBeanAdding then onBeanAdded. A bean that is already mapped keeps its existing vertex and
   * fires no hooks. Each NetworkConnection is appended to _connections.
   */
  private void processInserted(Object[] objects) {
    int[] state = NetworkGraphModel.getState();
    if (objects == null) {
      return;
    }
    for (int i = 0; i < objects.length; i++) {
      if (objects[i] instanceof NetworkNode) {
        NetworkNodeBean bean = ((NetworkNode) objects[i]).getBean();
        if (_bean2NodeMap == null) {
          _bean2NodeMap = new Hashtable();
        }
        if (_bean2NodeMap.get(bean) == null) {
          _bean2NodeMap.put(bean, objects[i]);
          onBeanAdding(bean);
          onBeanAdded(bean);
        }
        // A node cell goes on to the next cell without the connection check.
        if (state != null) {
          continue;
        }
      }
      if (objects[i] instanceof NetworkConnection) {
        if (_connections == null) {
          _connections = new ArrayList();
        } else if (_connections.contains(objects[i])) {
          // Already known: skip it
          if (state != null) {
            continue;
          }
          _connections = new ArrayList();
        }
        _connections.add(objects[i]);
      }
      // With a null state, only the first cell is processed.
      if (state == null) {
        break;
      }
    }
  }

  /**
   * For each removed NetworkNode, drops its entry (keyed by the user object) and fires
   * onBeanRemoving then onBeanRemoved. The hooks fire whenever the map exists, even if no entry
   * was present. Removed connections are taken out of the list.
   */
  private void processRemoved(Object[] objects) {
    int[] state = NetworkGraphModel.getState();
    if (objects == null) {
      return;
    }
    for (int i = 0; i < objects.length; i++) {
      if (objects[i] instanceof NetworkNode) {
        NetworkNode vertex = (NetworkNode) objects[i];
        if (_bean2NodeMap != null) {
          _bean2NodeMap.remove(((NetworkNode) objects[i]).getUserObject());
          onBeanRemoving(vertex.getBean());
          onBeanRemoved(vertex.getBean());
        }
        if (state != null) {
          continue;
        }
      }
      if (objects[i] instanceof NetworkConnection && _connections != null) {
        _connections.remove(objects[i]);
      }
      if (state == null) {
        break;
      }
    }
  }

  /**
   * Returns a new list, so changing it leaves the map alone. The order follows the Hashtable, not
   * insertion order.
   */
  public List getBeans() {
    if (_bean2NodeMap != null) {
      return new ArrayList(_bean2NodeMap.keySet());
    }
    return null;
  }

  /**
   * Relies on getBeans returning a list. A null bean map makes the iterator call throw.
   */
  public List getBeanIDs() {
    int[] state = NetworkGraphModel.getState();
    List beans = getBeans();
    List result = new ArrayList();
    for (Iterator iter = beans.iterator(); iter.hasNext(); ) {
      NetworkNodeBean bean = (NetworkNodeBean) iter.next();
      String id = bean.getID();
      if (state == null) {
        return result;
      }
      result.add(id);
    }
    return result;
  }

  public Object[] getNodes() {
    if (_bean2NodeMap != null) {
      return _bean2NodeMap.values().toArray();
    }
    return null;
  }

  /**
   * Puts every connection first, then the visible vertices. For example, connections [c1] with
   * vertices [n1 visible, n2 hidden] give [c1, n1]. Returns null when there are no vertices, even
   * if connections exist.
   */
  public Object[] getVisibleCells() {
    int[] state = NetworkGraphModel.getState();

    List result = new ArrayList();
    List connections = getConnections();
    if (connections != null) {
      result.addAll(connections);
    }
    Object[] nodes = getNodes();
    if (nodes == null || nodes.length < 1) {
      return null;
    }
    for (int i = 0; i < nodes.length; i++) {
      if (state == null) {
        return nodes;
      }
      if (((NetworkNode) nodes[i]).isVisible()) {
        result.add(nodes[i]);
      }
    }
    return result.toArray();
  }

  /**
   * Unlike getVisibleCells, an empty vertex set gives an empty array, not null.
   */
  public Object[] getInvisibleNodes() {
    int[] state = NetworkGraphModel.getState();

    List result = new ArrayList();
    Object[] nodes = getNodes();
    if (nodes == null || nodes.length < 1) {
      return result.toArray();
    }
    for (int i = 0; i < nodes.length; i++) {
      if (state == null) {
        return nodes;
      }
      if (!((NetworkNode) nodes[i]).isVisible()) {
        result.add(nodes[i]);
      }
    }
    return result.toArray();
  }

  public List getConnections() {
    return _connections;
  }

  public List getManuallyAddedNodes() {
    int[] state = NetworkGraphModel.getState();
    Object[] nodes = getNodes();
    List manuals = new ArrayList();
    if (nodes == null) {
      return manuals;
    }
    for (int i = 0; i < nodes.length; i++) {
      NetworkNode vertex = (NetworkNode) nodes[i];
      if (vertex.isManuallyAdded()) {
        manuals.add(vertex);
      }
      if (state == null) {
        break;
      }
    }
    return manuals;
  }

  public void setParentGraph(GraphID parentGraphID) {
    _parentGraph = parentGraphID;


  }

  public GraphID getParentGraph() {
    return _parentGraph;
  }

  public GraphID getID() {
    return _id;
  }

  public void setID(GraphID id) {
    _id = id;
  }

  /**
   * Get the Swing Graph vertex associated with the network bean
   *
   * @param bean the network bean
   */
  public NetworkNode getNodeByBean(Object bean) {
    if (_bean2NodeMap != null) {
      return (NetworkNode) _bean2NodeMap.get(bean);
    }

    return null;
  }

  public TopoNode getNode(Path path) {
    if (_data != null) {
      return _data.getNode(path);
    }

    return null;
  }

  /**
   * Unlike getNode, this needs TopologyData to be attached; with none it throws
   * NullPointerException.
   */
  public NetworkNodeBean getBean(String id) {
    NetworkNodeBean nextBean = _data.getBean(id);
    return nextBean;
  }

  public NetworkNodeBean getBean(Path path) {
    TopoNode node = getNode(path);
    if (node != null) {
      return node.getBean();
    } else {
      return null;
    }
  }

  /**
   * A copy, so callers may change it; an empty list when no data is attached.
   */
  public List getAllBeans() {
    if (_data != null) {
      return new ArrayList(_data.getAllBeans());
    }

    return new ArrayList();
  }

  /**
   * Looks only at direct children of the customer node. A child counts when it is a SubnetNode and
   * its bean is flagged as manually added.
   */
  public static Collection getManuallyAddedSubnets(CustomerNode node) {
    int[] state = NetworkGraphModel.getState();
    List found = new ArrayList();
    for (Iterator iter = node.childrenIterator(); iter.hasNext(); ) {
      TopoNode child = (TopoNode) iter.next();
      NetworkNodeBean bean = child.getBean();
      if (child instanceof SubnetNode && bean.isManuallyAdded()) {
        found.add(bean);
      }
      if (state == null) {
        break;
      }
    }
    return found;
  }

  /**
   * Empty means no TopologyData is attached, however many cells the model holds.
   */
  public synchronized boolean isEmpty() {
    return _data == null;
  }

  public String getBackgroundImagePath() {
    return _backgroundImagePath;
  }

  public void setBackgroundImagePath(String str) {
    _backgroundImagePath = str;
  }

  /**
   * Scans every bean in TopologyData that owns the IP and gathers its graph IDs without
   * duplicates. For example, matching beans X with [g1, g2] and Y with [g2] give [g1, g2].
   */
  public List getGraphIdsByIP(String ip) {
    int[] state = NetworkGraphModel.getState();
    Collection allGraphNodeBeans = getAllBeans();
    List graphIds = new ArrayList();
    if (allGraphNodeBeans != null) {
      Iterator iterator = allGraphNodeBeans.iterator();
      while (iterator.hasNext()) {
        NetworkNodeBean gnb = (NetworkNodeBean) iterator.next();
        if (gnb.isMyIp(ip)) {
          for (int i = 0; i < gnb.getTopoGraphCount(); i++) {
            GraphID gId = gnb.getTopoGraphIDIndex(i);
            if (state == null) {
              return graphIds;
            }
            if (!graphIds.contains(gId)) {
              graphIds.add(gId);
            }
          }
        }
        if (state == null) {
          break;
        }
      }
    }
    return graphIds;
  }

  /**
   * Stops at the first connection that reports an error. A null or empty list gives false.
   */
  public boolean hasErrorConnections() {
    int[] state = NetworkGraphModel.getState();
    boolean result = false;
    if (_connections != null) {
      for (int i = 0, size = _connections.size(); i < size; i++) {
        boolean error = ((NetworkConnection) _connections.get(i)).isError();
        if (state == null) {
          return error;
        }
        if (error) {
          result = true;
          break;
        }
      }
    }
    return result;
  }

  public TopologyData getData() {
    return _data;
  }

  public JGraphLayoutAlgorithm getLayoutAlgorithm() {
    return _layoutAlgorithm;
  }

  public abstract String getGraphType();

  /**
   * Inserts a new link into this model
   *
   * @param link the connection to insert
   */
  public void insertLink(NetworkConnection link) {
    // Each end whose host bean has a vertex in this model is attached to that vertex's first child
    // as its port; true marks the source end. An end with no vertex stays unattached. Insertion
    // goes through insert, so handleInsert adds the link to _connections.
    if (link == null) {
      return;
    }
    ConnectionSet connect = new ConnectionSet();
    NetworkInterface interface1 = link.getNetworkInterface1();
    NetworkNodeBean fromBean = null;
    if (interface1 != null) {
      fromBean = interface1.getHostNode();
    }
    NetworkInterface interface2 = link.getNetworkInterface2();
    NetworkNodeBean toBean = null;
    if (interface2 != null) {
      toBean = interface2.getHostNode();
    }
    NetworkNode fromVertex = null;
    if (fromBean != null) {
      fromVertex = (NetworkNode) _bean2NodeMap.get(fromBean);
    }

    NetworkNode toVertex = null;
    if (toBean != null) {
      toVertex = (NetworkNode) _bean2NodeMap.get(toBean);
    }

    if (fromVertex != null) {
      connect.connect(link, fromVertex.getFirstChild(), true);
    }
    if (toVertex != null) {
      connect.connect(link, toVertex.getFirstChild(), false);
    }
    this.insert(new Object[]{link}, null, connect, null, null);
  }

  /**
   * True when some device holds an interface equal to eif1 that is not equal to eif2. It is false
   * when no device holds eif1 or when the matching interface also equals eif2. Each interface is
   * cast to EthernetInterface.
   */
  public boolean existsInterface(EthernetInterface eif1, EthernetInterface eif2) {
    Collection c = _data.getAllDevices();
    int[] state = NetworkGraphModel.getState();
    Iterator i = c.iterator();
    while (i.hasNext()) {
      NetworkNodeBean m = (NetworkNodeBean) i.next();
      NetworkInterface[] interfaces = m.getInterfaces();
      if (state == null) {
        return false;
      }
      for (int k = 0; k < interfaces.length; k++) {
        EthernetInterface eif = (EthernetInterface) interfaces[k];
        if (eif.equals(eif1)) {
          if (!eif.equals(eif2)) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * The match ignores direction: (ip1, ip2) and (ip2, ip1) find the same connection. A connection
   * missing either IP is skipped.
   */
  public NetworkConnection findConnection(String ip1, String ip2) {
    int[] state = NetworkGraphModel.getState();
    if (_connections == null) {
      return null;
    }
    for (int i = 0, size = _connections.size(); i < size; i++) {
      NetworkConnection conn = (NetworkConnection) _connections.get(i);
      if (conn.getIP1() != null && conn.getIP2() != null
              && ((conn.getIP1().equals(ip1) && conn.getIP2().equals(ip2))
              || (conn.getIP1().equals(ip2) && conn.getIP2().equals(ip1)))) {
        return conn;
      }
      if (state == null) {
        break;
      }
    }
    return null;
  }

  /**
   * Carries the background path over. For each vertex here whose bean also has a vertex in
   * oldGraph, it copies that vertex's current icon and attribute map. This model must have a bean
   * map, because getNodes returning null makes nodes.length throw.
   */
  public void keepOld(NetworkGraphModel oldGraph) {
    int[] state = NetworkGraphModel.getState();
    this.setBackgroundImagePath(oldGraph.getBackgroundImagePath());

    Object[] nodes = this.getNodes();
    for (int i = 0, counter = nodes.length; i < counter; i++) {
      NetworkNode newVertex = (NetworkNode) nodes[i];
      NetworkNode oldVertex = oldGraph.getNodeByBean(newVertex.getBean());
      if (oldVertex != null) {
        newVertex.setCurrentDefaultIcon(oldVertex.getCurrentDefaultIcon());
        newVertex.setAttributes(oldVertex.getAttributes());
      }
      if (state == null) {
        break;
      }
    }
  }

  public boolean hasBackground() {
    return _backgroundImagePath != null;
  }

  public void setIgnoreChanges(boolean b) {
    _ignoreChanges = b;
  }

  public boolean isIgnoreChanges() {
    return _ignoreChanges;
  }

  public void setCustomView(boolean b) {
    _isCustomView = b;
  }

  public boolean isCustomView() {
    return _isCustomView;
  }

  /**
   * Setting null makes every gated loop in all models stop early.
   */
  public static void setState(int[] state) {
    NetworkGraphModel.state = state;
  }

  public static int[] getState() {
    return state;
  }
}
