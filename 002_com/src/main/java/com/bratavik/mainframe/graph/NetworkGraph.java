/*
 * A Swing graph component for network maps, built on JGraph. It combines a NetworkGraphLayoutCache
 * with views from NetworkCellViewFactory, passes model queries on to the NetworkGraphModel, and
 * builds context menus and tooltips for nodes and connections. Once setModel registers the graph
 * as a listener, each model change reaches graphChanged, which saves the graph locally and to the
 * server and then calls discardAllEdits. A static mode, shared by every instance, feeds
 * getStatusCode, and that value changes background handling, menu contents, undo clearing and
 * updateStatus. updateStatus starts or stops node flashing from alarm state and can copy probe
 * activity onto customer beans of a master model.
 */
package com.bratavik.mainframe.graph;

import com.bratavik.common.graph.CustomerGraphModel;
import com.bratavik.common.graph.GraphID;
import com.bratavik.common.graph.IGraphParameters;
import com.bratavik.common.graph.MasterGraphModel;
import com.bratavik.common.graph.MyMarqueeHandler;
import com.bratavik.common.graph.NetworkGraphModel;
import com.bratavik.common.graph.NewGraphUI;
import com.bratavik.common.graph.PadGraph;
import com.bratavik.common.graph.SubnetGraphModel;
import com.bratavik.common.graph.TopologyGraphModel;
import com.bratavik.common.graph.ViewGraphModel;
import com.bratavik.common.model.Customer;
import com.bratavik.common.model.CustomerNode;
import com.bratavik.common.model.DeviceBean;
import com.bratavik.common.model.NetworkConnection;
import com.bratavik.common.model.NetworkNode;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.model.ParentBean;
import com.bratavik.common.model.Subnet;
import com.bratavik.common.model.SubnetNode;
import com.bratavik.common.msp.Probe;
import com.bratavik.mainframe.AlarmViewController;
import com.bratavik.mainframe.SNMPInfoMenu;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.actions.ClearTrapOnGraphAction;
import com.bratavik.mainframe.actions.DeleteAction;
import com.bratavik.mainframe.actions.InsertDeviceAction;
import com.bratavik.mainframe.actions.ParentGraphAction;
import com.bratavik.mainframe.actions.PingOrTraceAction;
import com.bratavik.mainframe.actions.PortViewAction;
import com.bratavik.mainframe.actions.SNMPInfoAction;
import com.bratavik.mainframe.actions.ShowPropertiesDialogAction;
import com.bratavik.mainframe.actions.SubGraphAction;
import com.bratavik.mainframe.actions.UpdateNodeAction;
import com.bratavik.mainframe.actions.ViewTrapsAction;
import com.bratavik.mainframe.msp.ProxyMBeanInvoker;
import com.bratavik.mainframe.performance.GraphMonitorUtil;
import com.bratavik.mainframe.util.FunctionManager;

import java.awt.Color;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.ToolTipManager;

import org.jgraph.event.GraphModelEvent;
import org.jgraph.event.GraphModelListener;
import org.jgraph.graph.GraphLayoutCache;
import org.jgraph.graph.GraphModel;
import org.jgraph.graph.GraphUndoManager;
import org.jgraph.layout.JGraphLayoutAlgorithm;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

/**
 * This class is a JGraph subclass.
 */
public class NetworkGraph extends PadGraph implements KeyListener,GraphModelListener {

    /** For undo/redo function */
    protected transient GraphUndoManager _undoManager = new NetGraphUndoManager();

    /**
     * Kept per graph, but getBackgroundFile returns it only when the model is a
     * CustomerGraphModel.
     */
    private transient File _backgroundFile;

    /**
     * When model is null, the layout cache is built on a new MasterGraphModel, while null is still
     * passed on as the graph's own model.
     */
    public NetworkGraph(NetworkGraphModel model) {

        this(model, new NetworkGraphLayoutCache((model != null) ? model :
                new MasterGraphModel(null, IGraphParameters.MASTER_MASTER, null, null), new NetworkCellViewFactory(), null, false));



    }
    
    /**
     * Order matters: configureDefaults needs the model and undo manager already in place, and
     * updateUI installs NewGraphUI before listeners are attached. The tooltip dismiss delay of
     * 7000 ms is set on the shared ToolTipManager, so it applies to every registered component,
     * not just this graph.
     */
    private NetworkGraph(NetworkGraphModel model, GraphLayoutCache view) {
        super(model, view);
        this.setMarqueeHandler(new MyMarqueeHandler(this));
        configureDefaults();
        updateUI();
        ToolTipManager.sharedInstance().registerComponent(this);
        ToolTipManager.sharedInstance().setDismissDelay(7000);
        this.addKeyListener(this);
        this.addClickListener();
}
    
    /**
     * Only a double click on a node whose bean is a ParentBean does anything; it opens that node's
     * subgraph by running SubGraphAction directly with a null event.
     */
    private void addClickListener() {
        this.addMouseListener(new MouseAdapter() {
            public void mouseClicked(final MouseEvent e) {
                if (e.getClickCount() == 2) {
                    final Object cell = getFirstCellForLocation(e.getX(), e.getY());
                    if (cell instanceof NetworkNode) {
                        if (((NetworkNode)cell).getBean() instanceof ParentBean) {
                            new SubGraphAction((NetworkNode)cell).actionPerformed(null);
                        }
                    }
                }
            }
        });
    }

    /**
     * Label editing and edge bending stay off for good, and cells can't be dragged to negative
     * coordinates. Drop, resize and move follow FunctionManager's edit permission through
     * setEditEnable.
     */
    protected void configureDefaults() {
        setEditable(false);
        setBendable(false);
        setMoveBelowZero(false);
        setEditEnable(FunctionManager.getInstance().isEditGraphEnabled());
        setAntiAliased(true);
        setHandleColor(Color.RED);
        setLockedHandleColor(Color.RED);
        setHighlightColor(Color.RED);
        setMarqueeColor(Color.RED);
    }

    /**
     * Runs discardAllEdits first, so switching editing on or off also changes the undo history,
     * with the mode-dependent behaviour described on discardAllEdits.
     */
    public void setEditEnable(boolean enable) {
        discardAllEdits();
        setDropEnabled(enable);
        setSizeable(enable);
        setMoveable(enable);
    }

    /**
     * Gets the graph model's nodes
     */
    public Object[] getNodes() {
        // Like the other model accessors below, this casts getModel() to NetworkGraphModel, so any
        // other model type throws ClassCastException.
        return ((NetworkGraphModel)getModel()).getNodes();
    }
    

    /**
     * The selected cells that are vertices, without edges and ports.
     */
    public Object[] getSelectionVertices() {
        // Edges and ports are filtered out. A null selection yields an empty array, not null.
        List vertices = new ArrayList();
        Object[] cells = getSelectionCells();
        for (int i = 0; cells != null && i < cells.length; i++) {
            if (!getModel().isEdge(cells[i]) && !getModel().isPort(cells[i])) {
                vertices.add(cells[i]);
            }
        }
        return vertices.toArray();
    }

    /**
     * Gets the graph model's connections
     */
    public List getConnections() {
        return ((NetworkGraphModel)getModel()).getConnections();
    }

    /************** Handle Undo/Redo functions *****************/

    private GraphUndoManager getUndoManager() {
        return _undoManager;
    }

    /**
     * Passing the layout cache as the source lets JGraph's undo manager step past edits that
     * aren't visible in this view. undo and redo skip quietly when no manager exists.
     */
    public void undo() {
        if(_undoManager != null) {
            getUndoManager().undo(getGraphLayoutCache());
        }
    }

    public void redo() {
        if(_undoManager != null) {
            getUndoManager().redo(getGraphLayoutCache());
        }
    }

    public boolean canUndo() {
        return getUndoManager().canUndo(getGraphLayoutCache());
    }

    public boolean canRedo() {
        return getUndoManager().canRedo(getGraphLayoutCache());
    }

    /******* Interface to GraphModel's method ************************/

    public GraphID getGraphID() {
        return ((NetworkGraphModel)getModel()).getID();
    }

    public void setGraphID(GraphID id) {
        ((NetworkGraphModel)getModel()).setID(id);
    }

    public List getBeans() {
        return ((NetworkGraphModel)getModel()).getBeans();
    }

    public GraphID getParentGraph() {
        return ((NetworkGraphModel)getModel()).getParentGraph();
    }

    public void setParentGraph(GraphID id) {
        ((NetworkGraphModel)getModel()).setParentGraph(id);
    }

    public void removeUndoableEditListener() {
    }
    
    public void addUndoableEditListener() {
    }

    /**
     * A non-customer graph returns null even if a file was set earlier, because isCustomer is
     * checked on every call.
     */
    public File getBackgroundFile() {
        if(isCustomer())
            return _backgroundFile;
        else
            return null;
    }
    public boolean _isSaved = false;
    /**
     * With a non-null file, the model path and the background image are set first. They are then
     * kept or cleared depending on the status code. Example: mode 0 gives status 54, so the method
     * returns and keeps the image; a nonzero mode gives status 0, so execution falls through and
     * both are cleared. A null file always clears both.
     */
    public void setBackgroundFile(File file) {
        int status = getStatusCode();
        
        _backgroundFile =file;
        File nw = _backgroundFile;
        if (_backgroundFile != null) {
            ((NetworkGraphModel)getModel()).setBackgroundImagePath(nw.getPath());
            Image image = Toolkit.getDefaultToolkit().getImage(_backgroundFile.getPath());
            if(image != null) {
            	setBackgroundImage(new ImageIcon(image));
            }
            if (status != 0) {
                return;
            }
        }
        ((NetworkGraphModel)getModel()).setBackgroundImagePath(null);
        setBackgroundImage(null);
       
    }

    /**
     * Applies the model's layout algorithm to all cells of the graph.
     */
    public void applyLayout() {
        // Runs the model's own layout algorithm over every cell. Nothing happens when getAll
        // returns null or the model isn't a NetworkGraphModel.
        Object[] cells = NetworkGraphModel.getAll(getModel());
        if (cells != null) {
            GraphModel model = getModel();
            if (model instanceof NetworkGraphModel) {

                JGraphLayoutAlgorithm.applyLayout(this, ((NetworkGraphModel)model).getLayoutAlgorithm(), cells, null);
                
              
            }// end of if ()
        }// end of if ()
    }

    /**
     * Flash the node to indicate something happened to the node.
     */
    public void flash(NetworkNode node, Color color) {
        ((NetworkGraphLayoutCache)getGraphLayoutCache()).flash(node, color);
    }

    /**
     * Stop flashing the node.
     */
    public void stopFlash(NetworkNode node) {
        ((NetworkGraphLayoutCache)getGraphLayoutCache()).stopFlashing(node);
    }

    /**
     * Reconstruct the UI.
     */
    @Override
    public void updateUI() {
        // invalidate marks the component's layout as stale so the new UI delegate is laid out on
        // the next validation.
        setUI(new NewGraphUI());
        invalidate();
    }
    
    /**
     * Static, so one value governs every NetworkGraph instance. It starts at 0 unless setMode is
     * called.
     */
    private static int mode;
    
    static {
    	// At class load mode is still 0, so getStatusCode returns 54, this test fails and
    	// setMode(27) is not called.
    	if( getStatusCode() == 0 ) {
    		setMode( 27 );
    	}
    }

    /*
     *  Implement GraphModelListener
     */
    public void graphChanged(GraphModelEvent e) {
        
        
        // Every model change, including moves and resizes, goes straight to a full save.
        saveChanged();
        
    }
    public void saveChanged() {
        // _isSaved is set while a save is in progress and reset afterwards, so changes raised
        // during the save do not start another one.
        if(_isSaved)return;
        
        // A model already marked to ignore changes is skipped, so changes made while its flag is
        // set never trigger a save.
        NetworkGraphModel model = (NetworkGraphModel)getModel();
        if(model.isIgnoreChanges())
            return;
        
        _isSaved = true;
        
       // The model flag is set along with _isSaved for the length of the save. Both are cleared in
       // reverse order only after the edit history and edit action have been updated.
       model.setIgnoreChanges(true);
       
       
        // Saves to the local copy first, then to the server with the second argument set to true.
        GraphLoader.save2Local(this);
        GraphLoader.save2Server(model, true);
        // Called after saving so the undo history is handled as discardAllEdits describes for the
        // current mode; updateEditAction then refreshes the edit controls.
        discardAllEdits();
        
        FunctionManager.getInstance().updateEditAction();
        
        model.setIgnoreChanges(false);
        _isSaved = false;
    }


    /*
     *  Implement KeyListener
     */
    @Override
    public void keyPressed(KeyEvent e) {
        // Only the Delete key is handled. It runs the shared DeleteAction singleton with a null
        // event, which acts on whatever that action treats as the current selection.
        if(e.getKeyCode() == KeyEvent.VK_DELETE) {
            SystemAction.get(DeleteAction.class).actionPerformed(null);
        }
    }
    
    @Override
    public void keyReleased(KeyEvent e) {
        return;
    }

    @Override
    public void keyTyped(KeyEvent e) {
        return;
    }

    @Override
    public JPopupMenu createPopupMenu(Point location, Object cell) { int status=getStatusCode();
        // The menu is built from the click location and the cell under it, and null is returned
        // when nothing was added, so no popup appears.
        JPopupMenu menu = new JPopupMenu();

        // Subnet and customer graphs always offer a way back to the parent graph, whatever was
        // clicked.
        if (isSubnet() || isCustomer()) {
            menu.add(new ParentGraphAction());
        }
        NetworkGraphModel graphModel = (NetworkGraphModel)getModel();
        // A click on empty space offers device insertion only when editing is allowed, the model
        // isn't a custom view and it isn't a MasterGraphModel.
        if(cell == null) {
            if (FunctionManager.getInstance().isEditGraphEnabled() &&
                    !graphModel.isCustomView() &&
                    !(graphModel instanceof MasterGraphModel)
                ) {
                menu.add(new InsertDeviceAction(graphModel, location));
            }
        }
        // The node's user object is cast to NetworkNodeBean, so any node in this graph must carry
        // that bean type.
        if(cell != null && cell instanceof NetworkNode) {
            NetworkNodeBean userObject = (NetworkNodeBean)((NetworkNode)cell).getUserObject();

            if (userObject instanceof ParentBean) {
                menu.add(new SubGraphAction((NetworkNode)cell));
            }

            // The separator goes in only when items already exist, so the menu never starts with
            // one.
            if (menu.getSubElements().length > 0) { menu.addSeparator(); }

            // Reduces to: not the MSP edition, or the MSP master.
            if( !Startup.isMspEdition() || ( Startup.isMspEdition() && ( Startup.isMaster() ) ) ) {
                menu.add(new UpdateNodeAction(userObject));
                menu.addSeparator();
            }
            
            if (userObject instanceof ParentBean) {
                addTrapMenuItems(menu, (NetworkNode)cell);
                // Parent nodes get device items as well only when the status code is 0, which
                // means a nonzero mode.
                if( status==0 ) addDeviceMenuItems(menu, (NetworkNode)cell);
            } else {
                addDeviceMenuItems(menu, (NetworkNode)cell);
            }
            menu.addSeparator();
            menu.add(new ShowPropertiesDialogAction((NetworkNode)cell));
        }

        if (menu.getSubElements().length > 0) {
            return menu;
        } else {
            return null;
        }
    }

    private void addTrapMenuItems(JPopupMenu menu, NetworkNode cell) {
        menu.add(new ViewTrapsAction(cell));
        menu.add(new ClearTrapOnGraphAction(cell));
    }

    private void addDeviceMenuItems(JPopupMenu menu, NetworkNode cell) {
        NetworkNodeBean userObject = (NetworkNodeBean)cell.getUserObject();

        // In subnet graphs the address comes from the subnet model for this bean; in other graphs
        // it is the bean's first IP.
        String ip = null;
        if (isSubnet()) {
            ip = ((SubnetGraphModel)getModel()).getOwnIP(userObject);
        } else {
            ip = userObject.getFirstIp();
        }
        
        // The customer ID string is parsed as the probe ID, so a non-numeric ID throws
        // NumberFormatException and no menu is built.
        long probeId = Long.parseLong(userObject.getCustomerID());
        menu.add(new PingOrTraceAction("Ping", ip, probeId));
        menu.add(new PingOrTraceAction("Trace Route", ip, probeId));

        
        // Monitoring, SNMP, port view and MIB browser items appear only for nodes on the local
        // probe; ping, trace route and trap items are added for every probe.
        if (probeId == Probe.LOCAL_PROBE.getId()) {
            addMonitorMenuItems(menu, userObject);
        }
       
        if(probeId == Probe.LOCAL_PROBE.getId()) {
            menu.addSeparator();
            addSnmpMenuItem(menu, userObject);
            menu.add(new PortViewAction(userObject));
            menu.add(new SNMPInfoAction(SNMPInfoAction.MIBBROWSER, userObject, ip));
        }        
        menu.addSeparator();
        menu.add(new ViewTrapsAction(cell));
        menu.add(new ClearTrapOnGraphAction(cell));
    }

    
    private void addMonitorMenuItems(JPopupMenu menu, NetworkNodeBean nodeBean) {
        menu.add(GraphMonitorUtil.getPopupMonitorMenu(NbBundle.getBundle(NetworkGraph.class).getString("MSG_add_monitor"), nodeBean));
    }

    /*
     * Add SNMP Info menu item.
     
     */
    private void addSnmpMenuItem(JPopupMenu menu, NetworkNodeBean nodeBean) {
         menu.add(new SNMPInfoMenu(nodeBean));
    }

    /*
     *  Override
     */
    @Override
    public String getToolTipText(MouseEvent event) {
        // The tooltip depends on the cell under the pointer. Empty space, ports or a null event
        // give null, which means no tooltip.
        if (event != null) {
            Object cell = getFirstCellForLocation(event.getX(), event.getY());
            if (cell instanceof NetworkNode) {
                final NetworkNode node = (NetworkNode)cell;
                NetworkNodeBean bean = node.getBean();
                if (bean instanceof ParentBean) {
                    ParentBean parent = (ParentBean)bean;
                    if (bean instanceof Subnet) {
                        // Hovering a parent node casts the model to TopologyGraphModel and its
                        // topology node to SubnetNode or CustomerNode. Subnet beans take the
                        // subnet branch and all other parent beans the customer branch.
                        SubnetNode topoNode = (SubnetNode) ((TopologyGraphModel)getModel()).getTopoNode(node);
                        return AlarmViewController.INSTANCE.getSubnetToolTip(topoNode,
                                          parent.getDisplayName());
                    } else {
                        CustomerNode topoNode = (CustomerNode) ((TopologyGraphModel)getModel()).getTopoNode(node);
                        return AlarmViewController.INSTANCE.getCustomerToolTip(topoNode,
                                          parent.getDisplayName());
                    }
                } else {
                    // Any non-parent bean is cast to DeviceBean.
                    return AlarmViewController.INSTANCE.getDeviceToolTipContent((DeviceBean)bean);
                }
            } else if (cell instanceof NetworkConnection) {
                return AlarmViewController.INSTANCE.getConnectionToolTip(
                            (NetworkConnection)cell);
            }
        }

        return null;
    }

    @Override
    public void setModel(GraphModel model) {int status=getStatusCode();
        // The graph registers as a listener only for NetworkGraphModel instances, so graphChanged
        // and saving are tied to that type.
        super.setModel(model);
        if(model instanceof NetworkGraphModel) {
            getModel().addGraphModelListener(this);
            addUndoableEditListener();

            // A stored background path goes through setBackgroundFile and is then loaded again
            // directly. With status 0 (nonzero mode) the image is cleared right after; with status
            // 54 it stays.
            String bgImagePath = ((NetworkGraphModel)model).getBackgroundImagePath();
            if (bgImagePath != null) {
                setBackgroundFile(new File(bgImagePath));
            }
            if(bgImagePath != null)  {

                setBackgroundImage(new ImageIcon(Toolkit.getDefaultToolkit().getImage(bgImagePath)));
                if(status==0)setBackgroundImage(null);
            } else {
                setBackgroundImage(null);
            }

            // Edges can't be detached from their ports in subnet graphs.
            setDisconnectable(!isSubnet());
        }
    }

    @Override
    public void setSelectionCells(Object[] cells) {
     
        super.setSelectionCells(cells);
    }

    /**
     * With mode 0 the history is dropped without reverting any edit. With a
     * nonzero mode, only one step is undone and the method returns before discarding the history.
     */
    public void discardAllEdits() {int currentMode=getMode();
        // currentMode is read once, so with a nonzero mode the loop runs at most one undo before
        // returning. With mode 0 the loop is skipped.
        while(currentMode!=0 && _undoManager.canUndo()) {
            undo();
            if(currentMode!=0)return;
        }
        // Reached when the mode is 0, or when nothing can be undone.
        _undoManager.discardAllEdits();
    }

    public boolean hasErrorConnections() {
        return ((NetworkGraphModel)getModel()).hasErrorConnections();
    }

    /*
     *  Get different sub models
     */

    public boolean isMaster() {
        return false;
    }

    public boolean isCustomer() {
        return getModel() instanceof CustomerGraphModel;
    }

    public boolean isSubnet() {
        return getModel() instanceof SubnetGraphModel;
    }

    public boolean isView() {
        return getModel() instanceof ViewGraphModel;
    }

    public boolean isTopology() {
        return getModel() instanceof TopologyGraphModel;
    }

    /**
     * Flash state comes from AlarmViewController; the listener calls bracket the whole pass.
     */
    public void updateStatus() {
    	int status=getStatusCode();
        removeUndoableEditListener();

        Object[] nodes = getNodes();
        boolean isMaster=false;
        NetworkGraphLayoutCache layoutCache = (NetworkGraphLayoutCache) getGraphLayoutCache();
        
        if( nodes != null) {
            int i = 0;
            // i is declared outside the loop so that the check after it can tell a full pass from
            // a break.
            for (; i < nodes.length; i++) {
            	NetworkNode node = (NetworkNode) nodes[i];
            	isMaster = node.getBean() instanceof ParentBean;
                // With status 0 the loop stops at the first node, before any flashing, and
                // isMaster keeps whether that node's bean is a ParentBean.
                if( status == 0 ) {
                    break;
                }
            	// Parent nodes flash in the critical colour while alarming. Device nodes flash in
            	// their warning colour when one exists and stop flashing otherwise.
            	if (isMaster) {
                    if (isAlarming(node)) {
                        layoutCache.flash(node, AlarmViewController.COLOR_CRITICAL);
                    } else {
                        layoutCache.stopFlashing(node);
                    }
                } else {
                    Color c = AlarmViewController.INSTANCE.getWarningColor(node.getBeanID());
                    if (c != null) {
                        layoutCache.flash(node, c);
                    } else {
                        layoutCache.stopFlashing(node);
                    }
                }
            }

            // only when every node was visited
            if (i == nodes.length) {
                // After a full pass, or with no nodes at all, the flag is replaced by isMaster(),
                // which always returns false here, so the probe block is skipped.
                isMaster = isMaster();
            }
        }
        
        if( isMaster ) {
            Customer customer;
            // This cast is outside the try, so a non-master model here throws ClassCastException
            // to the caller instead of being caught below.
            MasterGraphModel model = (MasterGraphModel)getModel();
            try {
                List probes = ProxyMBeanInvoker.INSTANCE.getAllProbes();
                for (Iterator iter = probes.iterator(); 
                												iter.hasNext(); 
                												) {
                    Probe probe = (Probe) iter.next();
                    // Looks up the customer by the probe ID as a string and mirrors the probe's
                    // active state onto it. With status 0 only the first probe is handled.
                    customer = (Customer)model.getData().getCustomer(String.valueOf(probe.getId())).getBean();
                    customer.setActive(probe.isActive());
                    if( status == 0 ) break;
                }
            }
            catch (Exception ee) {
            	// Any failure while fetching probes or customers is printed. The rest of the
            	// probes are skipped, but the graph is still repainted.
            	ee.printStackTrace();
            }
            repaint();
        }
        
        addUndoableEditListener();
    }

    public boolean isAlarming(NetworkNode node) {
        return AlarmViewController.INSTANCE.isAlarming(node.getBean(), (NetworkGraphModel)getModel());
    }

        
    /**
     * Changes behaviour for every NetworkGraph, since getStatusCode, discardAllEdits and the
     * background, menu and status code all read this value.
     */
    public static void setMode( int m ) { mode = m; }


    public static int getMode() {
		return mode;
	}

	public static int getModeFlag() {
		return getMode();
	}
	
	/**
	 * Maps mode 0 to 54 and any other mode to 0. Example: after setMode(27) this returns 0.
	 */
	public static int getStatusCode() {
		return getMode()==0 ? 54 : 0;
	}
}
