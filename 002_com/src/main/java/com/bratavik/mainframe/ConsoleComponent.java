/*
 * Provides the single console window of the NetBeans window system: a tabbed set of explorer tree
 * views that share one ExplorerManager and root node, plus a MIB tab outside the free edition. It
 * tracks the current ViewComponent and its NetworkGraph. setCurrentComponent moves the graph
 * selection listener to the new graph and calls createTree, which moves the graph model listener
 * to the tree view in front and rebuilds that tree. Graph selections are mirrored into the front
 * tree through valueChanged, and switching tabs clears both selections before rebuilding.
 * getInstance returns the instance registered with the window system when there is one.
 */
package com.bratavik.mainframe;

import com.bratavik.common.model.NetworkNode;
import com.bratavik.mainframe.actions.ToBackAction;
import com.bratavik.mainframe.actions.ToFrontAction;
import com.bratavik.mainframe.graph.NetworkGraph;
import com.bratavik.mainframe.mibbrowser.MibTreeComponent;
import com.bratavik.mainframe.nodes.StringTreeNode;
import com.bratavik.mainframe.nodes.TreeNode;
import com.bratavik.mainframe.tree.ExplorerTreeView;
import com.bratavik.mainframe.tree.FunctionTreeView;
import com.bratavik.mainframe.tree.StructuralTreeView;
import com.bratavik.mainframe.util.FunctionManager;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.BorderLayout;

import javax.swing.ActionMap;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultEditorKit;

import org.apache.log4j.Logger;
import org.jgraph.event.GraphSelectionEvent;
import org.jgraph.event.GraphSelectionListener;
import org.jgraph.graph.GraphModel;
import org.netbeans.core.windows.view.ui.NbSheet;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.explorer.propertysheet.PropertySheet;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class ConsoleComponent extends TopComponent implements ExplorerManager.Provider,GraphSelectionListener
{
    private static final Logger _logger = Logger.getLogger(ConsoleComponent.class.getName());
    /**
     * Resolved from the package resource bundle during class initialization, so a missing key
     * makes class initialization fail.
     */
    public static final String CONSOLE_NAME = getBundleString("console_displayname");
    /**
     * Cached singleton filled by getInstance and shared by every caller of it.
     */
    static ConsoleComponent _instance;
    private transient ExplorerManager _manager;
    /**
     * The tree view in the selected tab; the tab listener replaces it, and every tree delegate
     * below goes to it.
     */
    transient ExplorerTreeView _treeView;
    /**
     * Null until setCurrentComponent is first called; while null, getCurrentGraph returns null.
     */
    private transient ViewComponent _currentComponent;

    /**
     * Copy, cut, paste and delete are bound to the explorer manager and published through the
     * lookup before createComponents runs, because createComponents needs _manager.
     */
    private ConsoleComponent() {
        setDisplayName(CONSOLE_NAME);
        _manager = new ExplorerManager();
        ActionMap actionMap = getActionMap();
        actionMap.put(DefaultEditorKit.copyAction, ExplorerUtils.actionCopy(_manager));
        actionMap.put(DefaultEditorKit.cutAction, ExplorerUtils.actionCut(_manager));
        actionMap.put(DefaultEditorKit.pasteAction, ExplorerUtils.actionPaste(_manager));
        actionMap.put("delete", ExplorerUtils.actionDelete(_manager, true));
        associateLookup(ExplorerUtils.createLookup(_manager, actionMap));
        createComponents();

    }

    /**
     * Both tree views share the manager and the root node; when this is called from the
     * constructor no view is current yet, so both receive a null graph.
     */
    public void createComponents() {
        final JTabbedPane pane = new JTabbedPane(JTabbedPane.TOP);
        TreeNode root = new StringTreeNode(true);
        root.setIconBase(SwingUtil.getImageAbsoluteFileName("root"));
        _manager.setRootContext(root);
        _treeView = new StructuralTreeView(_manager,getCurrentGraph(),root);
        FunctionTreeView _functionView = new FunctionTreeView(_manager, getCurrentGraph(),root);
        pane.addTab(getBundleString("console_ip_view"), _treeView);
        pane.addTab(getBundleString("console_function_view"), _functionView);
        if (!Startup.isFreeEdition()) {
            pane.addTab(getBundleString("console_mib_view"), MibTreeComponent.getInstance());
        }
        // Index 0 is selected before the listener is added, so the initial selection does not
        // trigger a rebuild.
        pane.setSelectedIndex(0);
        pane.addChangeListener(new ChangeListener() {
            // Tabs whose component is not an ExplorerTreeView leave _treeView unchanged; otherwise
            // the new front tree becomes _treeView, selections are cleared and the tree is rebuilt
            // from the current graph.
            public void stateChanged(ChangeEvent e) {
                //when tabbed pane selected tree changed
                if (pane.getSelectedComponent() instanceof  ExplorerTreeView) {
                    _treeView = (ExplorerTreeView)pane.getSelectedComponent();
                    clearSelection();
                    createTree();
                }
            }
        });

        this.setLayout(new BorderLayout());
        add(BorderLayout.CENTER, pane);
    }

    public TreeNode getRootNode() {
        return _treeView.getRootNode();
    }

    public Node[] getSelectedNodes() {
        return _treeView.getSelectedNodes();
    }

    /**
     * Returns false with no side effects when comp is already current. Otherwise the old graph
     * loses this selection listener, the old view ID goes to the back action, and the tree is
     * rebuilt for the new graph. Removing before adding keeps the listener from being registered
     * twice on one graph; a null comp leaves no graph, so no listener is added.
     */
    public boolean setCurrentComponent(ViewComponent comp) {
        if (_currentComponent == comp) return false;
        NetworkGraph graph = getCurrentGraph();
        if (graph != null) {
            graph.removeGraphSelectionListener(this);
        }
        if (_currentComponent!=null) {
            SystemAction.get(ToBackAction.class).updateBackAction(_currentComponent.getViewID());
        }
        _currentComponent = comp;
        createTree();

        graph = getCurrentGraph();
        if (graph != null) {
            graph.removeGraphSelectionListener(this);
            graph.addGraphSelectionListener(this);
        }
        return true;
    }

    /**
     * The tree in front follows the nodes inserted in and removed from the current graph's model.
     */
    public void createTree() {
        // Unregisters the view stored in _listeningView rather than _treeView, because a tab
        // switch replaces _treeView before this runs and the old view is the one still registered.
        if (_listenedModel != null) {
            _listenedModel.removeGraphModelListener(_listeningView);
        }
        NetworkGraph graph = getCurrentGraph();
        _listeningView = _treeView;
        // With no current graph, no model listener is kept and the tree is built from null.
        _listenedModel = graph == null ? null : graph.getModel();
        if (_listenedModel != null) {
            _listenedModel.addGraphModelListener(_treeView);
        }
        _treeView.createTree(graph);
    }

    /**
     * The view and model last registered together, kept so the next createTree can undo exactly
     * that registration.
     */
    private transient ExplorerTreeView _listeningView;
    private transient GraphModel _listenedModel;

    public void clearTree() {
        _treeView.clearTree();
    }

    public NetworkGraph getCurrentGraph() {
        if (_currentComponent == null) {
            return null;
        }
        return _currentComponent.getGraph();
    }

    public ViewComponent getCurrentComponent() {
        return _currentComponent;
    }


    /**
     * Repaints the graph, then selects the tree nodes that match the selected graph cells and
     * refreshes the edit action state.
     */
    public void valueChanged(GraphSelectionEvent event) {
        getCurrentGraph().repaint();
        if (_currentComponent != null) {
            Object objs[] = _currentComponent.getGraph().getSelectionCells();
            _treeView.selectTreeNodeByGraphVertexes(objs);
            FunctionManager.getInstance().updateEditAction();
        }
    }

    /**
     * Replaces the front tree's selection with this single node.
     */
    public void setSelectionNode(Node node) {
        _treeView.setSelectedTreeNodes(new Node[]{node});
    }

    /**
     * Clears the graph selection first, then the tree's selection.
     */
    public void clearSelection() {
        NetworkGraph graph = getCurrentGraph();
        if (graph != null) {
            graph.clearSelection();
        }
        _treeView.clearSelection();
    }

    //----------------------------------------------------------------------------------------------
    // override TopComponent methods

    public int getPersistenceType() {
        // The window system always stores this component with the window layout, so readResolve
        // runs when the layout is restored.
        return TopComponent.PERSISTENCE_ALWAYS;
    }

    @Override
    public String getName() {
        return getBundleString("console_name");
    }


    /**
     * Must match the ID that getInstance looks up.
     */
    protected String preferredID() {
        return "CONSOLECOMPONENT";
    }


    /**
     * Looks up the component the window system holds under CONSOLECOMPONENT. Off the event thread,
     * or before Startup finishes, the lookup runs on the event thread through invokeAndWait, and
     * any exception from it is only logged. When no registered instance is found, a new one is
     * created. Because the method is synchronized, concurrent callers wait and then receive the
     * same cached instance.
     */
    public static synchronized ConsoleComponent getInstance() {
        boolean notInitialized = Startup.isNotInitialized();
        if (_instance == null) {
            boolean onEventThread = SwingUtilities.isEventDispatchThread();
            if (onEventThread) {
                _instance = (ConsoleComponent)WindowManager.getDefault().findTopComponent("CONSOLECOMPONENT");
            }
            if (!onEventThread || notInitialized) {
                try {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            _instance = (ConsoleComponent)WindowManager.getDefault().findTopComponent("CONSOLECOMPONENT");
                        }
                    });
                } catch (Exception e) {
                    _logger.error(e.getMessage(),e);
                }
            }
            if (_instance == null) {
                _instance = new ConsoleComponent();
            }
        }
        return _instance;
    }

    public ExplorerManager getExplorerManager() {
        return _manager;
    }

    /**
     * Explorer actions are enabled while the component is in the hierarchy; removeNotify disables
     * them before the component leaves it.
     */
    @Override
    public void addNotify() {
        super.addNotify();
        ExplorerUtils.activateActions(_manager, true);
    }

    @Override
    public void removeNotify() {
        ExplorerUtils.activateActions(_manager, false);
        super.removeNotify();
    }

    /**
     * Deserialized copies are replaced by the singleton from getInstance.
     */
    public Object readResolve() {
        return getInstance();
    }

    public TreeNode findTreeNodeByGraphNode(NetworkNode gnode) {
        return _treeView.findTreeNodeByGraphNode(gnode);
    }

    /**
     * Reads the key from the bundle of this class's package; ResourceBundle.getString throws
     * MissingResourceException when the key is absent.
     */
    private static String getBundleString(String s) {
        return NbBundle.getBundle(ConsoleComponent.class).getString(s);
    }

    /**
     * Clears the front and back navigation history, closes all view components, empties the front
     * tree and clears all alarms.
     */
    public void setEmptyWhenApplyLicense() {
        ((ToFrontAction)SystemAction.get(ToFrontAction.class)).clearFront();
        ((ToBackAction)SystemAction.get(ToBackAction.class)).clearBack();
        ComponentUtils.closeAllViewComponents();
        _treeView.clearTree();
        AlarmViewController.INSTANCE.clearAllAlarms();
    }

    public ExplorerTreeView getTreeView() {
        return _treeView;
    }

    /**
     *  update tree view and graph status
     */
    public void updateStatus()
    {
        getTreeView().updateStatus();
        updateGraphStatus();
        // Deferred to the event queue; casts the first child of the default sheet to a
        // PropertySheet and repaints it, description area included.
        SwingUtilities.invokeLater(()->{((PropertySheet)NbSheet.getDefault().getComponent(0)).repaint();});
    }


    /**
     * Does nothing when no view is current.
     */
    public void updateGraphStatus()
    {
        NetworkGraph graph = getCurrentGraph();
        if(graph!=null) graph.updateStatus();
    }
}
