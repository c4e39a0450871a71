package com.bratavik.mainframe.nodes;

import com.bratavik.common.model.NetworkNode;
import com.bratavik.mainframe.nodes.display.TreeNodeDisplay;

import java.io.File;
import java.util.Hashtable;
import java.util.Map;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;

/**
 * Base of the explorer tree's nodes; a display object, when set, gives the node its name.
 */
public abstract class TreeNode extends AbstractNode {

    private static int[] flags = new int[2];
    /** Icons chosen from outside the client's images, waiting for the graph to be saved. */
    private static Map<NetworkNode, File> _node2IconFile = new Hashtable<NetworkNode, File>();

    protected TreeNodeDisplay _display;

    public TreeNode(Children children) {
        super(children);
    }

    /**
     * Children kept in the order of NodeComparator: beans by address, other nodes by name.
     */
    public static Children createSortedArrayChildren() {
        Children.SortedArray children = new Children.SortedArray();
        children.setComparator(new NodeComparator());
        return children;
    }

    public void setDisplay(TreeNodeDisplay display) {
        _display = display;
        updateDisplay();
    }

    public TreeNodeDisplay getDisplay() {
        return _display;
    }

    public void updateDisplay() {
        if (_display != null) {
            _display.update();
        }
    }

    public void removeAllChildren() {
        Children children = getChildren();
        children.remove(children.getNodes());
    }

    protected String getBundleString(String key) {
        return NbBundle.getMessage(TreeNode.class, key);
    }

    public static Map<NetworkNode, File> getNode2IconFileMap() {
        return _node2IconFile;
    }

    public static int[] getFlags() {
        return flags;
    }

    public static int[] getFlowGuard() {
        return flags;
    }

    public static void setFlags(int[] f) {
        flags = f;
    }
}
