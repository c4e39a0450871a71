package com.bratavik.mainframe.mibbrowser;

import com.fenbetix.app.mibbrowser.FindDialog;
import com.fenbetix.app.mibbrowser.MibBrowserTreeNode;
import com.fenbetix.util.MibNode;
import com.bratavik.mainframe.Startup;
import com.belvario.SwingUtils;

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
    
    // adds the operation items to the popup menu
    @Override
    protected void addOperationsMenu(MibNode node) {   
        MibTreeMenu.getOperationsItem(_popup, true);
    }
    
    // expands this node unless it is a leaf
    @Override
    protected void expandSubtree() {
      // A leaf has nothing to expand. Other nodes are expanded in the shared tree and not in a
      // local one.
      if (isLeaf()) { 
         return; 
      } else { 
		 MibTreeComponent.getInstance().getTree().expandNode(this); 
      }
    }
}
