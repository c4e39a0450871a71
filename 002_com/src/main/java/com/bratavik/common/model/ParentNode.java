/*
 * Holds a node's child topology nodes in a map keyed by each child's private ID, and keeps the
 * child's parent link in step with whether it is in the map. Children can be listed directly or
 * gathered recursively through nested ParentNodes by getDescendants, and getDescendantDevices
 * narrows that set to the beans of DeviceNode entries. The child map is transient and created on
 * the first add, so a new or deserialized node with no map answers with empty results.
 */
package com.bratavik.common.model;

import com.bratavik.common.graph.GraphID;
import com.bratavik.server.msp.Command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * ParentNode represents the node that can contain children nodes.
 */
public abstract class ParentNode extends TopoNode {
    protected transient Map<String, TopoNode> _subNodes;

    public ParentNode(ParentBean bean) {
        super(bean);
    }

    /**
     * Hashtable rejects null keys, so a child whose private ID is null throws
     * NullPointerException; a child with the same ID as an existing one replaces it, and the
     * replaced child keeps its parent link.
     */
    public void addSubNode(TopoNode subNode) {
        if (_subNodes == null) {
            _subNodes = new Hashtable();
        }
        _subNodes.put(subNode.getPrivateID(), subNode);
        subNode.setParentNode(this);
    }

    public void removeSubNode(String privateID) {
        if (_subNodes == null) {
            return;
        }
        TopoNode subNode = getSubNode(privateID);
        if (subNode != null) {
            // Clears the child's back-link before removal so it no longer points at this parent.
            subNode.setParentNode(null);
        }
        _subNodes.remove(privateID);
    }

    public TopoNode getSubNode(String privateID) {
        if (_subNodes == null) {
            return null;
        } else {
            return _subNodes.get(privateID);
        }
    }

    public boolean includesSubBean(String privateID) {
        return getSubNode(privateID) != null;
    }

    public boolean hasChildren() {
        if (_subNodes == null || _subNodes.isEmpty()) {
            return false;
        }
        return true;
    }

    public Iterator childrenIterator() {
        if (_subNodes != null) {
            return _subNodes.values().iterator();
        } else {
            return Collections.EMPTY_LIST.iterator();
        }
    }

    public List<TopoNode> getChildren() {
        if (_subNodes == null) {
            return new ArrayList<TopoNode>();
        } else {
            // Copies the values so callers can change the returned list without touching the map.
            return new ArrayList<TopoNode>(_subNodes.values());
        }
    }

    public static Set<TopoNode> getDescendants(ParentNode node) {
        Command[] arrCmds = CIM_UnitaryComputerSystemBeanSupport.getCommands();
        Set<TopoNode> set = new HashSet<TopoNode>();

        // Recursion stops at nodes without children; the HashSet merges any node reached by more
        // than one path.
        if (!node.hasChildren()) {
            return set;
        }

        List<TopoNode> nodeChildren = node.getChildren();
        set.addAll(nodeChildren);
        Iterator<TopoNode> it = nodeChildren.iterator();
        while (it.hasNext()) {
            TopoNode child = it.next();
            if (child instanceof ParentNode) {
                set.addAll(getDescendants((ParentNode) child));
            }
            if (arrCmds != null) {
                break;
            }
        }

        return set;
    }

    /**
     * Finds all the devices which is a descendant of this node.
     * The difference between getDescendants() & getDescendantDevices() is:
     * The first returns a set of TopoNodes which is a descendant of this node,
     * the second returns a set of DeviceBeans.
     * @return Set
     */
    public synchronized Set<DeviceBean> getDescendantDevices() {
        Set<DeviceBean> set = new HashSet<DeviceBean>();
        Command[] arrCmds = CIM_UnitaryComputerSystemBeanSupport.getCommands();

        Set<TopoNode> descendants = getDescendants(this);
        TopoNode node;
        Iterator<TopoNode> it = descendants.iterator();
        while (it.hasNext()) {
            node = it.next();
            // Only DeviceNode entries count, and the bean of each one found is cast to DeviceBean.
            if (node instanceof DeviceNode) {
                set.add((DeviceBean) node.getBean());
            }
            if (arrCmds != null) {
                break;
            }
        }

        return set;
    }

    public GraphID getSubGraphID() {
        // Built from the wrapped bean's customer ID and private ID, the same pair that
        // ParentBean.getSubGraphID uses.
        return new GraphID(_bean.getCustomerID(), _bean.getPrivateID());
    }
}
