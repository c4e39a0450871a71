package com.bratavik.mainframe.nodes.editors;

import com.bratavik.common.graph.NetworkGraphModel;
import com.bratavik.common.model.NetworkNode;
import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.mainframe.graph.NetworkGraph;
import com.bratavik.mainframe.nodes.BeanTreeNode;
import com.bratavik.mainframe.util.FunctionManager;

import java.util.Hashtable;

import org.openide.nodes.PropertySupport;

/**
 * The name of a node: renaming it relabels the tree node and the graph cell and saves the graph.
 */
public class DeviceNameProperty extends PropertySupport.ReadWrite {

    private BeanTreeNode _node;

    public DeviceNameProperty(String name, BeanTreeNode node) {
        super(name, String.class, name, name);
        _node = node;
    }

    public Object getValue() {
        return _node.getBean().getDisplayName();
    }

    public void setValue(Object value) {
        String name = value == null ? "" : value.toString().trim();
        if (name.length() == 0 || name.equals(getValue())) {
            return;
        }
        _node.getBean().setDisplayName(name);
        _node.updateDisplay();
        NetworkGraph graph = ConsoleComponent.getInstance().getCurrentGraph();
        if (graph != null) {
            NetworkNode cell = ((NetworkGraphModel)graph.getModel()).getNodeByBean(_node.getBean());
            if (cell != null) {
                // an empty edit repaints the cell with its bean's new name
                graph.getGraphLayoutCache().editCell(cell, new Hashtable());
            }
            graph.saveChanged();
        }
    }

    public boolean canWrite() {
        return FunctionManager.getInstance().isEditGraphEnabled();
    }
}
