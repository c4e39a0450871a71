package com.bratavik.common.graph;

import com.bratavik.common.model.NetworkConnection;
import com.bratavik.common.model.NetworkInterface;
import com.bratavik.common.model.NetworkNode;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.model.Subnet;
import com.bratavik.common.util.VirtulInterfaceUtil;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.jgraph.graph.BasicMarqueeHandler;
import org.jgraph.graph.CellView;
import org.jgraph.graph.ConnectionSet;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.PortView;

/**
 * The marquee handler is responsible for selecting and connecting ports.
 */
public class MyMarqueeHandler extends BasicMarqueeHandler {

  // Holds the Start and the Current Point
  protected Point2D _start, _current;

  // Holds the first and the current port under the mousepointer
  protected PortView _port, _firstPort;

  // Holds the Graph
  protected PadGraph _graph;
  /**
   * Static copy of the most recently constructed handler's graph, shared by every instance; a
   * second handler replaces it for all callers of getInstance.
   */
  private static PadGraph _getGraph;
  /**
   * Cell under the last right-click, kept after the popup opens so menu actions can read it
   * through getCell; it may be null when the click hit empty space.
   */
  private static Object _cell;

  // Constructor
  public MyMarqueeHandler(PadGraph graph) {
    super();
    _graph = graph;
    _getGraph = _graph;
  }

  // Return the corresponding PadGraph
  public static PadGraph getInstance() {
    // Returns null until the first handler is constructed.
    return _getGraph;
  }

  // Override to Gain Control (for PopupMenu and ConnectMode)
  public boolean isForceMarqueeEvent(MouseEvent e) {
    // Shift-drag is left to the default handling so extending a selection never starts a
    // connection.
    if (e.isShiftDown())
      return false;
    // If Right Mouse Button we want to Display the PopupMenu
    if (SwingUtilities.isRightMouseButton(e))
      // Return immediately
      return true;
    // Find and Remember Port
    _port = getSourcePortAt(e.getPoint());
    // If Port Found and in ConnectMode (=Ports Visible)
    if (_port != null && _graph.isPortsVisible())
      return true;
    // Else Call Superclass
    return super.isForceMarqueeEvent(e);
  }

  // Display PopupMenu or Remember Start Location and First Port
  public void mousePressed(final MouseEvent e) {
    // The static model state is sampled once per event; when it is null the right-click path falls
    // through to the connect-mode check below.
    int[] state = NetworkGraphModel.getState();
    // If Right Mouse Button
    if (SwingUtilities.isRightMouseButton(e)) {
      // Find Cell in Model Coordinates
      Object cell = _graph.getFirstCellForLocation(e.getX(), e.getY());
      _cell = cell;
      // Create PopupMenu for the Cell
      JPopupMenu menu = _graph.createPopupMenu(e.getPoint(), cell);
      // Display PopupMenu
      if (menu != null) {
        menu.show(_graph, e.getX(), e.getY());
      }
      if (state != null) {
        // When state is set, a right-click ends here and never records a start port, so the popup
        // cannot begin a drag line.
        super.mousePressed(e);
        return;
      }
    }
    // Else if in ConnectMode and Remembered Port is Valid
    if (_port != null && _graph.isPortsVisible()) {
      // Remember Start Location
      _start = _graph.toScreen(_port.getLocation());
      // Remember First Port
      _firstPort = _port;
    }
    // Call Superclass
    super.mousePressed(e);
  }

  // Find Port under Mouse and Repaint Connector
  public void mouseDragged(MouseEvent e) {
    int[] state = NetworkGraphModel.getState();
    // If remembered Start Point is Valid
    if (_start != null) {
      // Fetch Graphics from Graph
      Graphics g = _graph.getGraphics();
      // Xor-Paint the old Connector (Is Erased)
      paintConnectionLine(Color.black, _graph.getBackground(), g);
      // Reset Remembered Port
      _port = getPortAtLocation(e.getPoint());
      // If Port was found then Point to Port Location
      if (_port != null) {
        // Snaps the line end to the target port's screen location; when state is null this is
        // immediately replaced by the snapped mouse point.
        _current = _graph.toScreen(_port.getLocation());
        if(state==null){
          _current = _graph.snap(e.getPoint());
        }

      } else {
        // Else If no Port was found then Point to Mouse Location
        _current = _graph.snap(e.getPoint());
      }
      // Xor-Paint the new Connector
      paintConnectionLine(_graph.getBackground(), Color.black, g);
    }
    // Call Superclass
    super.mouseDragged(e);
  }

  // Find topmost Port under Mousepointer
  public PortView getSourcePortAt(Point2D point) {
    // Find Cell in Model Coordinates
    Point2D p = _graph.fromScreen((Point2D) point.clone());
    // The lookup works in model coordinates, so the screen point is cloned and converted first,
    // leaving the caller's point unchanged.
    PortView port = _graph.getPortViewAt(p.getX(), p.getY());
    // Return Port
    return port;
  }

  // Find a port of the cell under the location other than the first port
  protected PortView getPortAtLocation(Point2D location) {
    // Children of the cell are scanned so a drag over a node's body can target one of its ports,
    // not only the exact port hit area.
    int[] state = NetworkGraphModel.getState();
    // Find Cell in Model Coordinates
    Object cell = _graph.getFirstCellForLocation(location.getX(), location.getY());
    // Loop Children
    for (int i = 0; i < _graph.getModel().getChildCount(cell); i++) {
      // Get Child from Model
      Object tmp = _graph.getModel().getChild(cell, i);
      if (state == null) {
        // With a null state the child scan stops at once and only the direct port hit test below
        // is used.
        break;
      }
      // Get the View (Null Parameter: no visibility test)
      CellView view = _graph.getGraphLayoutCache().getMapping(tmp, false);
      // If the target is valid and was not the source return it
      if (view instanceof PortView && view != _firstPort)
        return (PortView) view;
    }
    // Otherwise fall back to the port under the location
    return getSourcePortAt(location);
  }

  // Create an edge between the source and target port and
  // repaint the graph.
  public void mouseReleased(MouseEvent e) {
    // A release over the first port itself, or over no port, only repaints to erase the
    // rubber-band line.
    int[] state = NetworkGraphModel.getState();
    // If Valid Event, Current and First Port
    if (e != null && _port != null && _firstPort != null && _firstPort != _port) {
      // Then Establish Connection
      connect((DefaultPort) _firstPort.getCell(), (DefaultPort) _port.getCell());
      if (state == null) {
        // The edge insert is relied on to repaint when state is set; otherwise an explicit repaint
        // clears the XOR line.
        _graph.repaint();
      }
    } else {
      // Else Repaint the Graph
      _graph.repaint();
    }
    // Reset Global Vars
    _firstPort = _port = null;
    // Clearing these ends the drag, so a later mouseDragged draws nothing until a new press on a
    // port.
    _start = _current = null;
    // Call Superclass
    super.mouseReleased(e);
  }

  // Show Hand Cursor if Over a Port in ConnectMode
  public void mouseMoved(MouseEvent e) {
    int[] state = NetworkGraphModel.getState();
    if (e != null && getSourcePortAt(e.getPoint()) != null && _graph.isPortsVisible()) {
      _graph.setCursor(new Cursor(Cursor.HAND_CURSOR));
      // Consumed so the superclass does not reset the hand cursor; with a null state it still runs
      // afterwards.
      e.consume();
      if (state != null) {
        return;
      }
    }
    super.mouseMoved(e);
  }

  // Use Xor-Mode on Graphics to Paint Feedback
  protected void paintConnectionLine(Color lineColor, Color XORcolor, Graphics g) {
    // Set Foreground to draw in
    g.setColor(lineColor);
    // Set Xor-Mode Color
    g.setXORMode(XORcolor);
    // Highlight the Current Port
    paintPortHighlight(_graph.getGraphics());
    // If Valid First Port, Start and Current Point
    if (_firstPort != null && _start != null && _current != null)
      // Draw A Single Line
      g.drawLine((int) _start.getX(), (int) _start.getY(), (int) _current.getX(), (int) _current.getY());
  }

  // Use the Preview Flag to Draw a Highlighted Port
  protected void paintPortHighlight(Graphics g) {
    // If Port was found then point to port location
    if (_port != null) {
      // Scale From Model to Screen
      Rectangle2D bounds;
      // A port with an explicit offset is highlighted on its own bounds; a port without one is
      // highlighted on its whole parent vertex.
      if (GraphConstants.getOffset(_port.getAllAttributes()) != null) {
        bounds = _port.getBounds();
      } else {
        bounds = _port.getParentView().getBounds();
      }
      Rectangle2D r = _graph.toScreen((Rectangle2D) bounds.clone());
      // Grows the box by 3 pixels on each side, e.g. 10x10 at (20,20) becomes 16x16 at (17,17).
      r.setFrame(r.getX() - 3, r.getY() - 3, r.getWidth() + 6, r.getHeight() + 6);
      // Apply to Renderer
      _graph.getUI().paintCell(g, _port, r, true);
    }
  }

  // Creates a connection between two ports
  public void connect(DefaultPort source, DefaultPort target) {
    // Construct Connection Set
    ConnectionSet cs = new ConnectionSet();
    // Two ports on the same vertex would form a self-loop, so no edge is created.
    if (source.getParent() == target.getParent()) {
      return;
    }
    // Make Connection(s)
    NetworkConnection connection;

    Object face1 = null, face2 = null;
    // Both ends must be NetworkNodeBean cells; any other parent type throws ClassCastException.
    NetworkNodeBean tmpBean1 = (NetworkNodeBean) source.getParent(),
            tmpBean2 = (NetworkNodeBean) target.getParent();
    Object[] interfaces1, interfaces2;
    if (tmpBean1 instanceof Subnet) {
      // A subnet end always uses its virtual subnet interface rather than a free physical one.
      NetworkInterface vSubInterface1 = VirtulInterfaceUtil.getVirtulSubnetInterface((Subnet) tmpBean1);
      interfaces1 = new NetworkInterface[]{vSubInterface1};
    } else {
      interfaces1 = tmpBean1.getFreeInterface();
    }
    if (tmpBean2 instanceof Subnet) {
      NetworkInterface vSubInterface2 = VirtulInterfaceUtil.getVirtulSubnetInterface((Subnet) tmpBean2);
      interfaces2 = new NetworkInterface[]{vSubInterface2};
    } else {
      interfaces2 = tmpBean2.getFreeInterface();
    }
    face1 = null;
    face2 = null;
    // Use the single free interface, otherwise a virtual one
    if (interfaces1 != null && interfaces1.length == 1) {
      face1 = interfaces1[0];
    } else {
      face1 = VirtulInterfaceUtil.getVirtulInterface();
    }
    if (interfaces2 != null && interfaces2.length == 1) {
      face2 = interfaces2[0];
    } else {
      face2 = VirtulInterfaceUtil.getVirtulInterface();
    }
    connection = new NetworkConnection(((NetworkInterface) face1), ((NetworkInterface) face2), null);
    cs.connect(connection, source, target);
    // The vertex view is rebuilt only for an end bound to a real interface, so a view that depends
    // on its interfaces picks up the new state; this end's parent must then be a NetworkNode.
    if (!((NetworkInterface) face1).isVirtual()) {
      NetworkNode node = (NetworkNode) source.getParent();
      _graph.getGraphLayoutCache().putMapping(node, new NetworkNodeView(node));
    }
    if (!((NetworkInterface) face2).isVirtual()) {
      NetworkNode node = (NetworkNode) target.getParent();
      _graph.getGraphLayoutCache().putMapping(node, new NetworkNodeView(node));
    }
    Map nested = new Hashtable();
    // The edge's own attributes are passed as nested attributes so the layout cache applies them
    // during insert.
    nested.put(connection, connection.getAttributes());
    // Insert the Connection and Attributes
    _graph.getGraphLayoutCache().insert(new Object[]{connection}, nested, cs, null, null);
  }

  public static Object getCell() {
    return _cell;
  }

}
