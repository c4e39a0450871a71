/*
 * Holds a map from node beans to graph node cells, plus a list of connections, and turns them into
 * input for a JGraph model. getNodeList gives the cells to insert, and connect builds the
 * ConnectionSet that attaches each connection edge to the ports of its end nodes. Both methods
 * read the map and list passed to the constructor, which are kept by reference.
 */
package com.bratavik.common.graph;

import com.bratavik.common.model.NetworkConnection;
import com.bratavik.common.model.NetworkInterface;
import com.bratavik.common.model.NetworkNode;
import com.bratavik.common.model.NetworkNodeBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jgraph.graph.ConnectionSet;

public class GraphPreprocessor implements Serializable {
  /**
   * Keys are the host node beans found on interfaces; values are the NetworkNode cells that
   * connect looks up.
   */
  protected Map _bean2NodeMap;
  protected List _conns;

  public GraphPreprocessor(Map networkNodeMap, List connections) {
    _bean2NodeMap = networkNodeMap;
    _conns = connections;
  }

  public List getNodeList() {
    // Returns a new list holding the node cells followed by the connections, or null when no map
    // was given. A null connection list just leaves the connections out.
    List nodeList = _bean2NodeMap == null ?  null : new ArrayList(_bean2NodeMap .values());
    if(nodeList != null && _conns != null) {
      nodeList.addAll(_conns);
    }
    return  nodeList;
  }

  public ConnectionSet connect() {
    ConnectionSet connectionSet= new ConnectionSet();
    if(_conns != null) {
      Iterator connIter=_conns.iterator();


      while(connIter.hasNext()){
        NetworkConnection nc=(NetworkConnection) connIter.next();
        NetworkInterface networkInterface1 = nc.getNetworkInterface1();
        NetworkNodeBean nodeBean1 = null;
        if(networkInterface1 != null) {
          nodeBean1 = networkInterface1.getHostNode();
         }


        NetworkInterface networkInterface2 = nc.getNetworkInterface2();
        NetworkNodeBean nodeBean2 = null;
        if(networkInterface2 != null) {
          nodeBean2 = networkInterface2.getHostNode();
        }


        NetworkNode nodeCell1 = null;

        // The map must be non-null whenever any interface has a host bean.
        if(nodeBean1 != null) {
          nodeCell1 = (NetworkNode)_bean2NodeMap.get(nodeBean1);
        }

        NetworkNode nodeCell2 = null;
        if(nodeBean2 != null) {
          nodeCell2 = (NetworkNode)_bean2NodeMap.get(nodeBean2);
        }



        // An end whose interface, host bean or map entry is missing stays unconnected. The edge's
        // source goes to the first child of node 1 and its target to the first child of node 2,
        // which serves as the node's port.
        if ( nodeCell1 != null ) {
          connectionSet.connect(nc,nodeCell1.getFirstChild(),true);
          }

        if ( nodeCell2 != null ) {
          connectionSet.connect(nc,nodeCell2.getFirstChild(),false);
        }
      }
    }
    return  connectionSet;
  }

  public Map getBean2NodeMap() {
    return  _bean2NodeMap;
  }
  public List getConnections(){
    return _conns;
  }
}
