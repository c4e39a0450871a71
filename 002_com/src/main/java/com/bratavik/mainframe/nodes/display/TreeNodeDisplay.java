package com.bratavik.mainframe.nodes.display;

import com.bratavik.mainframe.nodes.TreeNode;

/**
 * Gives a tree node its name; each kind of node has its own display.
 */
public abstract class TreeNodeDisplay {

    protected TreeNode _node;

    protected TreeNodeDisplay(TreeNode node) {
        _node = node;
    }

    public abstract String getDisplayName();

    public void update() {
        String name = getDisplayName();
        _node.setName(name);
        _node.setDisplayName(name);
    }
}
