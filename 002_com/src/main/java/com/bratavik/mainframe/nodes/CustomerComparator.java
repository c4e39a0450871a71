/*
 * Orders customer tree nodes by display name, with the node named "My Network" placed first; any
 * pair that is not both CustomerTreeNode compares as equal.
 */
package com.bratavik.mainframe.nodes;

import java.util.Comparator;

public class CustomerComparator implements Comparator {

    @Override
    public int compare(Object object1, Object object2) {
        if (object1 instanceof CustomerTreeNode && object2 instanceof CustomerTreeNode) {
            CustomerTreeNode node1 = (CustomerTreeNode)object1;
            CustomerTreeNode node2 = (CustomerTreeNode)object2;
            String name1 = node1.getDisplayName();
            String name2 = node2.getDisplayName();
            
            // Checked before the name comparison, so this name comes ahead of alphabetical order.
            if ("My Network".equals(name1)) {
                return -1;
            }
            if ("My Network".equals(name2)) {
                return 1;
            }
            return name1.compareTo(name2);
        } else {
            return 0;
        }
    }
}
