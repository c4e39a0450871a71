/*
 * Draws EventTree cells using the default renderer's label, fixing the label's minimum, preferred
 * and maximum sizes to 300 by 20 pixels. For trap event nodes it also sets the leaf icon and uses
 * the event OID as the tooltip.
 */
package com.bratavik.mainframe.trapreceiver;

import com.bratavik.common.trapreceiver.EnterpriseObject;
import com.bratavik.common.trapreceiver.TrapEventObject;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Node renderer for EventTree
 * 
 */
class EventTreeNodeRenderer extends DefaultTreeCellRenderer
{
    /**
     * images
     */
    private static final ImageIcon _iconLeaf = SwingUtil.getImage("leaf.gif");

    
    /**
     * Shared by all cells; setting minimum, preferred and maximum to one value gives every row the
     * same size.
     */
    private static final Dimension MIN_SIZE = new Dimension(300,20);
    
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected,
            boolean isExpanded, boolean isLeaf, int row, boolean hasFocus)
    {
        boolean isEnterpriseNode = false;
        ImageIcon ii = null;
        String tooltipMessage = null;
        // The superclass sets the text, colours and default icon and returns this renderer, a
        // JLabel, so the branch below runs.
        Component result = super.getTreeCellRendererComponent(tree, value, isSelected, isExpanded,
                isLeaf, row, hasFocus);

        if (result instanceof JLabel)
        {
            final JLabel lb = (JLabel) result;
            lb.setMinimumSize(MIN_SIZE);
            lb.setPreferredSize(MIN_SIZE);
            lb.setMaximumSize(MIN_SIZE);
            // The value is cast directly, which holds because EventTree builds only
            // DefaultMutableTreeNode nodes.
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            Object o = node.getUserObject();
            if (o instanceof TrapEventObject)
            {
                // Only event nodes get the leaf icon; enterprise and root nodes keep the icon
                // chosen by the superclass.
                ii = _iconLeaf;
                TrapEventObject ev = (TrapEventObject) o;
                String enterpriseOid = ev.getEventOid();
                // The tooltip shows the event's OID, not the enterprise OID.
                tooltipMessage = enterpriseOid;
            }
            if (o instanceof EnterpriseObject)
            {
                isEnterpriseNode = true;
            }

            if (ii != null)
            {
                lb.setIcon(ii);
            }

            if (tooltipMessage != null)
            {
                setToolTipText(tooltipMessage);
            }

        }
        return result;
    }
}
