/*
 * Builds a tree from the category, group, item and metric levels under MonitorHelper.getRoot().
 * Creating and linking the nodes is left to the wrapped ITreeElement. Categories get no node of
 * their own; their groups and leaves attach directly to the root node. Levels that hold only one
 * child are flattened. A lone item with a lone metric becomes a leaf on the root, and an item with
 * one metric becomes a leaf on its group. Only an item with several metrics, in a group with
 * several items, gets its own node.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.performance.MonitorHelper;
import com.bratavik.common.performance.ServiceNameElement;

import java.util.List;

/**
 * The node, leaf and link methods only forward to _element; getRootNode is the one method with
 * logic of its own.
 */
public class TreeElementDelegate implements ITreeElement {
    private ITreeElement _element;
    
    public TreeElementDelegate(ITreeElement element) {
        _element = element;
    }

    public Object getNode(XmlNodeElement node) {
        return _element.getNode(node);
    }

    public Object getLeafNode(ServiceNameElement nameElement) {
        return _element.getLeafNode(nameElement);
    }

    public void addNode(Object parent, Object child) {
        _element.addNode(parent, child);
    }

    public Object getRootNode() {
        XmlNodeElement root = MonitorHelper.getRoot();
        // The root node is created from the top XML element, and categories are only walked
        // through.
        Object root2 = getNode(root);
        
        List categories = root.getChildren();
        int categorySize = categories.size();
        
        for (int i = 0; i < categorySize; ++ i) {  
            XmlNodeElement category = root.getElement(
                    categories.get(i));
            List groups = category.getChildren();
            int groupSize = groups.size();
            
            for (int j = 0; j < groupSize; ++ j) {
                XmlNodeElement group = category.getElement(
                        groups.get(j));
                // A group node is created for every group, even when the lone-item, lone-metric
                // branch never attaches it.
                Object group2 = getNode(group);
                
                List items = group.getChildren();
                int itemSize = items.size();
                
                for (int k = 0; k < itemSize; ++ k) {
                    XmlNodeElement item = group.getElement(
                            items.get(k));
                    List metrics = item.getChildren();
                    Object item2 = null;                    
                    // Applies when the group has exactly one item. A single metric becomes a leaf
                    // attached straight to the root, skipping both the group and the item.
                    if (1 == itemSize) {
                        if (1 == metrics.size()) {
                            XmlNodeElement metric = item.getElement(
                                    metrics.get(0));
                            ServiceNameElement ele = new ServiceNameElement(category.getName(),
                                    group.getName(), item.getName(), metric.getName(), metric.getValue());
                            
                            addNode(root2, getLeafNode(ele));
                        } else {
                            int metricSize = metrics.size();
                            for (int m = 0; m < metricSize; ++ m) {
                                XmlNodeElement metric = item.getElement(
                                        metrics.get(m));
                                ServiceNameElement ele = new ServiceNameElement(category.getName(),
                                        group.getName(), item.getName(), metric.getName(), metric.getValue());
    
                                addNode(group2, getLeafNode(ele));
                            }
                            addNode(root2, group2);
                        }
                    } else {
                        // Reached when the group has zero or several items. A single metric
                        // becomes a leaf directly under the group.
                        if (1 == metrics.size()) {
                            XmlNodeElement metric = item.getElement(
                                    metrics.get(0));
                            ServiceNameElement ele = new ServiceNameElement(category.getName(),
                                    group.getName(), item.getName(), metric.getName(), metric.getValue());
                            
                            addNode(group2, getLeafNode(ele));
                        } else {
                            // Only here does an item get its own node, holding one leaf per
                            // metric.
                            item2 = getNode(item);
                            int metricSize = metrics.size();
                            for (int m = 0; m < metricSize; ++ m) {
                                XmlNodeElement metric = item.getElement(
                                        metrics.get(m));
                                ServiceNameElement ele = new ServiceNameElement(category.getName(),
                                        group.getName(), item.getName(), metric.getName(), metric.getValue());
                                
                                addNode(item2, getLeafNode(ele));
                            }
                            addNode(group2, item2);
                        }                        
                        // This runs once for each item in the group, so the same group node is
                        // passed to addNode as many times as the group has items.
                        addNode(root2, group2);
                    }
                }
            }
        }
        
        return root2;
    }
}
