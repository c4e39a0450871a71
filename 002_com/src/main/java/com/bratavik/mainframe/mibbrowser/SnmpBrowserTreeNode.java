/*
 * MIB tree node for the OID picker. Its children are created with the same class, so the whole
 * tree keeps this type, and clearPopupMenu empties the inherited popup.
 */
package com.bratavik.mainframe.mibbrowser;

import com.fenbetix.app.mibbrowser.MibBrowserTreeNode;
import com.fenbetix.util.MibNode;

public class SnmpBrowserTreeNode extends MibBrowserTreeNode {
    
    public SnmpBrowserTreeNode(Object userObj, MibNode node) {
        super(userObj, node);
    }
    
    // creates a child node of the same type
    @Override
    protected MibBrowserTreeNode createChild(Object userObj, MibNode node) {
        return new SnmpBrowserTreeNode(userObj, node);
    }
    
    protected void clearPopupMenu() {
        _popup.removeAll();
    }

}
