package com.bratavik.mainframe.mibbrowser;

import com.fenbetix.app.mibbrowser.TreeNodeFactory;
import com.fenbetix.app.mibbrowser.MibBrowserTreeNode;
import com.fenbetix.util.MibNode;

/**
 * Factory for creating SysBrowserTreeNode.
 *
 */
class SysTreeNodeFactory implements TreeNodeFactory {
    /**
     * Creates SysBrowserTreeNode.
     *
     * @param userObj user data.
     * @param node the MIB node.
     *
     * @return SysBrowserTreeNode.
     */
    @Override
    public MibBrowserTreeNode createTreeNode(Object userObj, MibNode node) {
        // Each call returns a new node pairing the user data with the MIB node.
        return new SysBrowserTreeNode(userObj, node);
    }
}
