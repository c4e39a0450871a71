package com.bratavik.mainframe.mibbrowser;

import com.fenbetix.app.mibbrowser.FindDialog;
import com.fenbetix.app.mibbrowser.MibBrowserTreeNode;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibNode;
import com.bratavik.mainframe.Startup;
import com.belvario.SwingUtils;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Top UserObject for each MIB module tree
 */
public class SysBrowserTreeNode extends MibBrowserTreeNode {
    
    public SysBrowserTreeNode(Object userObj, MibNode node) {
        super(userObj, node);
    }
    
    // creates a child node of the same type
    @Override
    protected MibBrowserTreeNode createChild(Object userObj, MibNode node) {
        // Child nodes keep this type, so the find, menu and expand behaviour applies to the whole
        // module tree.
        return new SysBrowserTreeNode(userObj, node);
    }
    
    // shows the find dialog
    @Override
    protected void showFindDialog() {
        // The find dialog searches the shared component tree, starting from this node.
        FindDialog dlg = new FindDialog(Startup.getFrame(), true, this, MibTreeComponent.getInstance().getTree());
        SwingUtils.centerOnFrame(Startup.getFrame(), dlg);
        dlg.setVisible(true);
    }
    
    /**
     * The node's menu, built anew on each call: find, the SNMP operations, expand.
     */
    public JPopupMenu getPopupMenu() {
        _popup = new JPopupMenu();
        JMenuItem find = new JMenuItem(MibBrowserUtil.getString("Find..."));
        find.addActionListener(e -> showFindDialog());
        _popup.add(find);
        addMenuItems(getMibTreeNode());
        JMenuItem expand = new JMenuItem(MibBrowserUtil.getString("Expand All"));
        expand.addActionListener(e -> expandNode2());
        _popup.add(expand);
        return _popup;
    }

    // adds the operation items to the popup menu
    protected void addMenuItems(MibNode node) {   
        MibTreeMenu.getOperationsItem(_popup, true);
    }
    
    // expands this node unless it is a leaf
    @Override
    protected void expandNode2() {
      // A leaf has nothing to expand. Other nodes are expanded in the shared tree and not in a
      // local one.
      if (isLeaf()) { 
         return; 
      } else { 
		 MibTreeComponent.getInstance().getTree().expandNode(this); 
      }
    }
}
