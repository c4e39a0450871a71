/*
 * Tree node for a customer. It gets sorted array children when the customer has any and is a leaf
 * otherwise. Its tooltip is built by the alarm controller from the customer node and the current
 * display name.
 */
package com.bratavik.mainframe.nodes;

import com.bratavik.common.graph.GraphID;
import com.bratavik.common.model.CustomerNode;
import com.bratavik.mainframe.AlarmViewController;
import com.bratavik.mainframe.nodes.display.CustomerTreeNodeDisplay;

import org.openide.nodes.Children;

public class CustomerTreeNode extends BeanTreeNode {

    public CustomerTreeNode(CustomerNode customerNode, GraphID graphID) {
        super(customerNode.hasChildren() ? createSortedArrayChildren() : Children.LEAF, customerNode, graphID);
        setDisplay(new CustomerTreeNodeDisplay(this));
    }

    @Override
    protected void updateToolTip() {
        setShortDescription(AlarmViewController.INSTANCE.getCustomerToolTip((CustomerNode)getNode(), getDisplayName()));
    }

}
