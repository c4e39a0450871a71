package com.bratavik.mainframe.nodes.display;

import com.bratavik.mainframe.nodes.BeanTreeNode;

/**
 * A subnet is shown by its name, which is its address unless it was renamed.
 */
public class FunctionSubnetTreeNodeDisplay extends TreeNodeDisplay {

    public FunctionSubnetTreeNodeDisplay(BeanTreeNode node) {
        super(node);
    }

    public String getDisplayName() {
        return ((BeanTreeNode)_node).getBean().getDisplayName();
    }
}
