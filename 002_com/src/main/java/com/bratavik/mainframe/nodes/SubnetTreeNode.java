package com.bratavik.mainframe.nodes;

import com.bratavik.common.graph.GraphID;
import com.bratavik.common.model.SubnetNode;
import com.bratavik.mainframe.AlarmViewController;
import com.bratavik.mainframe.nodes.display.FunctionSubnetTreeNodeDisplay;

import org.openide.nodes.Children;

/**
 * Tree node for a subnet; its devices are kept sorted by address.
 */
public class SubnetTreeNode extends BeanTreeNode {

    public SubnetTreeNode(SubnetNode node, GraphID graphID) {
        super(node.hasChildren() ? createSortedArrayChildren() : Children.LEAF, node, graphID);
        setDisplay(new FunctionSubnetTreeNodeDisplay(this));
    }

    @Override
    protected void updateToolTip() {
        setShortDescription(AlarmViewController.INSTANCE.getSubnetToolTip((SubnetNode)getNode(), getDisplayName()));
    }

}
