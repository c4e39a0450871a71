/*
 * Gives network connection edges a custom handle. After one end of an edge is dragged, the handle
 * keeps the connection's interface at that end in step with the node the end now touches. It
 * records which end moved and that end's old interface, lets JGraph apply the move, and then looks
 * up the vertex at that end. In mode 0, a detached end loses its interface, a newly touched node
 * with exactly one free interface gets it assigned, several free interfaces open a selection
 * dialog, and none clears the end. Finally the line is recolored from the connection's error flag.
 */
package com.bratavik.mainframe.graph;

import com.bratavik.common.graph.NetworkGraphModel;
import com.bratavik.common.model.EthernetInterface;
import com.bratavik.common.model.NetworkConnection;
import com.bratavik.common.model.NetworkNode;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JDialog;

import org.jgraph.graph.CellHandle;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.EdgeView;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphContext;

/**
 * Edge view of a NetworkConnection; its handle binds a moved end to an interface of the node it is
 * dropped on.
 */
public class NetConnectionView extends EdgeView {

  public NetConnectionView(Object cell) {
    super(cell);
  }

  @Override
  public CellHandle getHandle(GraphContext context) {
    // Returning the custom handle routes edge edits through NetConnectionHandle.
    return new NetConnectionHandle(this, context);
  }

  /**
   * The free interfaces of the node's device, or an empty list.
   */
  public static List getFreeInterfaces(NetworkGraphModel model, Object netnode) {
    // A null array from the bean yields an empty list rather than null.
    List list = new ArrayList();
    Object[] free = ((NetworkNode) netnode).getBean().getFreeInterface();
    for (int i = 0; free != null && i < free.length; i++) {
      list.add(free[i]);
    }
    return list;
  }

public static class NetConnectionHandle extends EdgeView.EdgeHandle {
  public NetConnectionHandle(EdgeView edge, GraphContext ctx) {
    super(edge, ctx);
  }

  public void mouseReleased(MouseEvent e) { // show an interface selector to select the destination or source interface
    // The end, its old interface and the mode are read before super.mouseReleased, which applies
    // the drag to the model.
    boolean isSource = isSourceEditing();
    NetworkConnection connection = (NetworkConnection) edge.getCell();
    int i = NetworkGraph.getMode();
    EthernetInterface endpoint = getEndpoint(isSource, connection);// interface

    super.mouseReleased(e);
    NetworkGraph netgraph = (NetworkGraph) graph;
    int i1 = i;
    NetworkGraphModel topomodel = (NetworkGraphModel) netgraph.getModel();
    Object netnode = null;// node

    if (isSource)// select source
      netnode = DefaultGraphModel.getSourceVertex(topomodel, connection);
    else
      netnode = DefaultGraphModel.getTargetVertex(topomodel, connection);

    // The end was dropped on empty space, so its interface is cleared.
    if (netnode == null && endpoint != null) {
      setEndpoint(isSource, null, connection);
      if (i1 == 0) {
        setConnectionColor(connection);
        return;
      }
    }

    if (netnode != null && endpoint != null) {
      // Reassigns only when the end moved to a node other than the one hosting the old interface;
      // on the same node the interface is kept.
      if (((NetworkNode) netnode).getBean() != endpoint.getHostNode()) {
        List freelist = NetConnectionView.getFreeInterfaces(topomodel, netnode);
        // Example: a node with one free port gets it without a prompt, a node with three opens the
        // selector dialog, and a node with none has the end cleared.
        if (freelist.size() == 1) {
          setEndpoint(isSource, (EthernetInterface) freelist.get(0),
              connection);
          if (i1 == 0) {
            setConnectionColor(connection);
            return;
          }
        }

        if (freelist.size() > 1) {
          showInterfaceSelector(isSource, freelist, connection);
          if (i1 != 0)
            setEndpoint(isSource, null, connection);
        } else
          setEndpoint(isSource, null, connection);
      }

      if (i1 == 0) {
        setConnectionColor(connection);
        return;
      }
    }

    // The end had no interface before and now touches a node, so it is filled by the same
    // free-interface rules.
    if (netnode != null && endpoint == null) {
      List freelist = NetConnectionView.getFreeInterfaces(topomodel, netnode);
      if (freelist.size() == 1) {
        setEndpoint(isSource, (EthernetInterface) freelist.get(0),
                    connection);
        if (i1 == 0) {
          setConnectionColor(connection);
          return;
        }
      }

      if (freelist.size() > 1) {
        showInterfaceSelector(isSource, freelist, connection);
        if (i1 != 0)
          setEndpoint(isSource, null, connection);
      } else
        setEndpoint(isSource, null, connection);
    }

    setConnectionColor(connection);
  }

  private void setConnectionColor(NetworkConnection connection) {
    // The line is blue when isError() is false and red otherwise; the attribute map is applied
    // through the layout cache's editCell.
    Hashtable table = new Hashtable();
    GraphConstants.setLineColor(table,
        !connection.isError() ? Color.BLUE : Color.RED);
    graph.getGraphLayoutCache().editCell(connection, table);// cell
  }

  private EthernetInterface getEndpoint(boolean isSource,
      NetworkConnection connection) {
    if (isSource)
      return (EthernetInterface) connection.getAntecedent();
    return (EthernetInterface) connection.getDependent();
  }

  /**
   * Source edits write the antecedent and target edits write the dependent; in mode 0 a source
   * edit stops after the antecedent.
   */
  private void setEndpoint(boolean isSource, EthernetInterface intf,
      NetworkConnection connection) {
    int i = NetworkGraph.getMode();
    if (isSource) {
      connection.setAntecedent(intf);
      if (i == 0) return;
    }
    connection.setDependent(intf);
  }

  private void showInterfaceSelector(boolean isSource, List interfaces,
      NetworkConnection connection) {
    Object dialog = null;
    if (isSource)
      dialog = new SelectInterfaceDialog(true, interfaces, connection);
    else
      dialog = new SelectInterfaceDialog(false, interfaces, connection);
    if (dialog != null)
      ((JDialog) (dialog)).setVisible(true);// show
  }
}
}
