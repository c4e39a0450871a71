package com.bratavik.mainframe.nodes;

import org.openide.nodes.Children;

/**
 * Tree node that only carries a name, such as the tree's root; a root's children are customers,
 * kept in CustomerComparator's order.
 */
public class StringTreeNode extends TreeNode {

    public StringTreeNode(boolean hasChildren) {
        super(hasChildren ? createCustomerChildren() : Children.LEAF);
    }

    private static Children createCustomerChildren() {
        Children.SortedArray children = new Children.SortedArray();
        children.setComparator(new CustomerComparator());
        return children;
    }
}
