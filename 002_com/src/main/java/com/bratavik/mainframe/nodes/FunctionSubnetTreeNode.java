/*
 * Leaf tree node wrapping a subnet node, with its own display; it inherits the bean sheet, alarm
 * icon and menu.
 */
package com.bratavik.mainframe.nodes;

import com.bratavik.common.graph.GraphID;
import com.bratavik.common.model.SubnetNode;
import com.bratavik.mainframe.nodes.display.FunctionSubnetTreeNodeDisplay;

import org.openide.nodes.Children;

public class FunctionSubnetTreeNode extends BeanTreeNode {

    public FunctionSubnetTreeNode(SubnetNode node, GraphID graphID) {
        super(Children.LEAF, node, graphID);
        setDisplay(new FunctionSubnetTreeNodeDisplay(this));
    }

    @Override
    protected void updateToolTip() {
    }

}
