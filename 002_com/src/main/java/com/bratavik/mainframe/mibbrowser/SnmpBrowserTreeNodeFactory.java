package com.bratavik.mainframe.mibbrowser;

import com.fenbetix.app.mibbrowser.bO;
import com.fenbetix.app.mibbrowser.gg;
import com.fenbetix.util.MibNode;

/**
 * Factory to create nodes in MIB tree.
 */
class SnmpBrowserTreeNodeFactory implements bO {

    /**
     * Every node created through this factory is a SnmpBrowserTreeNode.
     */
    public gg createTreeNode(Object userObj, MibNode node) {
        return new SnmpBrowserTreeNode(userObj, node);
    }
}
