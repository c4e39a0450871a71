package com.bratavik.mainframe.nodes.display;

import com.bratavik.mainframe.nodes.CustomerTreeNode;

/**
 * A customer is shown by its name.
 */
public class CustomerTreeNodeDisplay extends TreeNodeDisplay {

    public CustomerTreeNodeDisplay(CustomerTreeNode node) {
        super(node);
    }

    public String getDisplayName() {
        return ((CustomerTreeNode)_node).getBean().getDisplayName();
    }
}
