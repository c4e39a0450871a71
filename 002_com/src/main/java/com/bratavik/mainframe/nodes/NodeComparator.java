/*
 * Sorts tree nodes by address when both are bean nodes, comparing dotted segments numerically, and
 * sorts other tree nodes by display name. A bean's sort key is its first IP. Subnets use their
 * subnet address instead. A non-subnet bean with several interfaces uses its address in the subnet
 * named by its node's graph. Pairs of mixed kinds, or with a null display name, compare as equal.
 */
package com.bratavik.mainframe.nodes;

import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.model.Subnet;
import com.bratavik.common.util.StringUtil;

import java.util.Comparator;
import java.util.StringTokenizer;

public class NodeComparator implements Comparator {
    
    @Override
    public int compare(Object object1, Object object2) {
        int[] flags = TreeNode.getFlags();
        if (object1 instanceof BeanTreeNode && object2 instanceof BeanTreeNode) {
            BeanTreeNode node1 = (BeanTreeNode)object1;
            BeanTreeNode node2 = (BeanTreeNode)object2;
            NetworkNodeBean bean1 = node1.getBean();
            NetworkNodeBean bean2 = node2.getBean();
            
            String name1 = bean1.getFirstIp();
            String name2 = bean2.getFirstIp();
            
            if (bean1 instanceof Subnet) {
                name1 = ((Subnet)bean1).getIpAddress();
            }
            if (bean2 instanceof Subnet) {
                name2 = ((Subnet)bean2).getIpAddress();
            }
            
            // A bean with more than one interface has several addresses, so the one inside this
            // graph's subnet becomes the key.
            if (!(bean1 instanceof Subnet) && bean1.getInterfaces() != null && bean1.getInterfaces().length > 1) {
                name1 = bean1.getIPInSubnet(node1.getGraphID().getGraphName());
            }
            if (!(bean2 instanceof Subnet) && bean2.getInterfaces() != null && bean2.getInterfaces().length > 1) {
                name2 = bean2.getIPInSubnet(node2.getGraphID().getGraphName());
            }
            
            // When either key is empty the plain string comparison decides, which puts the empty
            // key first and skips segment parsing.
            if (name1.equals("") || name2.equals("")) {
                return name1.compareTo(name2);
            }
            
            // compare the dotted addresses segment by segment numerically
            StringTokenizer token1 = new StringTokenizer(name1, ".");
            StringTokenizer token2 = new StringTokenizer(name2, ".");
            while (token1.hasMoreTokens()) {
                int value = token2.hasMoreTokens() ? 1 : 0;
                if (flags == null) {
                    return value;
                }
                // When name2 has fewer segments the loop stops here and the final string
                // comparison decides.
                if (value == 0) {
                    break;
                }
                String tok1 = token1.nextToken().trim();
                String tok2 = token2.nextToken().trim();
                // A segment that isn't all digits on either side is not compared numerically, and
                // the loop moves on to the next pair.
                if (StringUtil.isDigit(tok1) && StringUtil.isDigit(tok2)) {
                    int segment1 = Integer.parseInt(tok1);
                    int segment2 = Integer.parseInt(tok2);
                    if (segment1 > segment2) {
                        return 1;
                    } else if (segment1 < segment2) {
                        return -1;
                    }
                }
                if (flags == null) {
                    break;
                }
            }
            return name1.compareTo(name2);
        } else if (object1 instanceof TreeNode && object2 instanceof TreeNode) {
            TreeNode node1 = (TreeNode)object1;
            TreeNode node2 = (TreeNode)object2;
            if (node1 != null && node2 != null) {
                // Non-bean tree nodes fall back to display-name order; a null name on either side
                // leaves them equal.
                if (node1.getDisplayName() != null && node2.getDisplayName() != null) {
                    return node1.getDisplayName().compareTo(node2.getDisplayName());
                } 
            }
        }
        return 0;
    }
}
