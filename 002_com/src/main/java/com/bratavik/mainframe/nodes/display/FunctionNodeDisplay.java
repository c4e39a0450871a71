package com.bratavik.mainframe.nodes.display;

import com.bratavik.mainframe.nodes.FunctionNode;

/**
 * A function group is shown by its function name.
 */
public class FunctionNodeDisplay extends TreeNodeDisplay {

    public FunctionNodeDisplay(FunctionNode node) {
        super(node);
    }

    public String getDisplayName() {
        return ((FunctionNode)_node).getFunction();
    }
}
