/*
 * Renders tree nodes with the default label look, then lets any node that implements
 * IconTooltipProvider supply its own icon and tooltip.
 */
package com.fenbetix.util;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Extends <code>DefaultTreeCellRenderer</code> and support setting icon for tree node and tool tip for tool node
 * @see DefaultTreeCellRenderer 
 * */
public class IconTreeCellRenderer extends DefaultTreeCellRenderer{
    public Component getTreeCellRendererComponent(JTree tree,
                                                  Object value,
                                                  boolean sel,
                                                  boolean expanded,
                                                  boolean leaf,
                                                  int row,
                                                  boolean hasFocus) {
        // This call must come first: it sets the default text, colors and icon, which the lines
        // below then override for provider nodes.
        super.getTreeCellRendererComponent(tree, value,  sel,
          expanded,  leaf,  row,
          hasFocus);
        if (value instanceof IconTooltipProvider){
            IconTooltipProvider itp = (IconTooltipProvider)value;
            Icon ico = itp.getIcon();
            // A null icon leaves the default leaf or folder icon chosen by the superclass.
            if (ico != null){
                setIcon(ico);
            }
            // The tooltip is set even when null, because the same renderer component is reused for
            // every row and must not keep an earlier node's tooltip.
            setToolTipText(itp.getToolTipText());
        }
        return this;
    }
}
