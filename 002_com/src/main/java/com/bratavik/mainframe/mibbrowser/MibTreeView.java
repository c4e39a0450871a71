package com.bratavik.mainframe.mibbrowser;

import com.fenbetix.app.mibbrowser.AppContext;
import com.fenbetix.app.mibbrowser.MibNodeInfoPanel;
import com.fenbetix.app.mibbrowser.TreeNodeFactory;
import com.fenbetix.app.mibbrowser.MibLoadManager;
import com.fenbetix.app.mibbrowser.MibDefaultTreeNode;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibParser;
import com.fenbetix.util.NodeTree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

public class MibTreeView {
    
    
    /**
     * Builds the MIB tree with the given info panel and node factory.
     */
    public static NodeTree create(MibNodeInfoPanel infoPanel, TreeNodeFactory factory){                
        AppContext.init();
        SysRootNode rootNode = new SysRootNode(MibBrowserUtil.getString("MIB Tree")); 
        // Configuration is loaded only if none is present yet, so repeated calls keep the existing
        // one.
        if(AppContext.getConfig()==null)
        AppContext.loadConfig();
        // One module node for each MIB the start loaded, made by the given factory.
        for (Object parser : MibLoadManager.getLoadedMibParsers()) {
            rootNode.add(factory.createTreeNode(((MibParser) parser).getMibModuleName(), ((MibParser) parser).getRoot()));
        }
        NodeTree tree = new NodeTree(rootNode);
        tree.addMouseListener(new TreeMouseListener(infoPanel));
        
        return tree;
    }
 
    /**
     * A click shows the MIB node's properties in the info panel, if there is one; the popup trigger
     * selects the node under it and shows its menu (nodes without one show none).
     */
    private static class TreeMouseListener extends MouseAdapter {
        private MibNodeInfoPanel _infoPanel;

        TreeMouseListener(MibNodeInfoPanel infoPanel) {
            _infoPanel = infoPanel;
        }

        public void mouseClicked(MouseEvent e) {
            TreePath path = ((NodeTree) e.getComponent()).getSelectionPath();
            if (_infoPanel != null && path != null) {
                Object node = path.getLastPathComponent();
                _infoPanel.setProp(node instanceof MibDefaultTreeNode ? ((MibDefaultTreeNode) node).getMibTreeNode() : null);
            }
        }

        public void mousePressed(MouseEvent e) {
            show(e);
        }

        public void mouseReleased(MouseEvent e) {
            show(e);
        }

        private void show(MouseEvent e) {
            NodeTree tree = (NodeTree) e.getComponent();
            TreePath path = tree.getPathForLocation(e.getX(), e.getY());
            if (!e.isPopupTrigger() || path == null) {
                return;
            }
            tree.setSelectionPath(path);
            Object node = path.getLastPathComponent();
            if (node instanceof SysBrowserTreeNode) {
                ((SysBrowserTreeNode) node).getPopupMenu().show(tree, e.getX(), e.getY());
            } else if (node instanceof SysRootNode) {
                ((SysRootNode) node).getPopupMenu().show(tree, e.getX(), e.getY());
            }
        }
    }
}
