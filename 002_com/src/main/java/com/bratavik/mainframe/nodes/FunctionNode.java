/*
 * Tree node not backed by a bean; it holds a function string and sorted children, and builds and
 * applies its display as soon as the string is set.
 */
package com.bratavik.mainframe.nodes;

import com.bratavik.mainframe.nodes.display.FunctionNodeDisplay;

public class FunctionNode extends TreeNode {
    
    private String _function;
    
    public FunctionNode(String function) {
        super(createSortedArrayChildren());
        _function = function;
        _display = new FunctionNodeDisplay(this);
        updateDisplay();
    }
    
    public String getFunction() {
        return _function;
    }

}
