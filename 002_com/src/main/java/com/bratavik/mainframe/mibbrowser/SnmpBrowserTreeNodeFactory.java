/*
 * Supplies the tree view with an SnmpBrowserTreeNode for each MIB node it builds.
 */
package com.bratavik.mainframe.mibbrowser;

import com.fenbetix.app.mibbrowser.TreeNodeFactory;
import com.fenbetix.app.mibbrowser.MibBrowserTreeNode;
import com.fenbetix.util.MibNode;

/**
 * Factory to create nodes in MIB tree.
 */
class SnmpBrowserTreeNodeFactory implements TreeNodeFactory {

    public MibBrowserTreeNode createTreeNode(Object userObj, MibNode node) {
        return new SnmpBrowserTreeNode(userObj, node);
    }
}
