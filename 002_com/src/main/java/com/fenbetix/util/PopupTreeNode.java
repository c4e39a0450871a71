package com.fenbetix.util;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

/** {@link DefaultMutableTreeNode} with built-in support for a tooltip, image name and popup menu. */
public abstract class PopupTreeNode extends DefaultMutableTreeNode
	implements PopupMenuProvider, IconTooltipProvider, DoubleClickHandler
{
	protected JPopupMenu _popup;	// the popup menu associated to this node
	protected String _imageName;	// the name of the image to be displayed in the tree

	/** Tooltip displayed in the tree! */
	protected String _tooltip;

	public PopupTreeNode() {
		super();
	}

	public PopupTreeNode(Object name) {
		super(name);
	}
	
	/** PopupMenuProvider implementation. */
	public JPopupMenu getPopupMenu() {
		// A null popup is returned as is, and the mouse handler then shows nothing.
		if (_popup != null) {
			// Applied on every request, so a popup assigned after construction gets the same
			// settings.
			_popup.setOpaque(true);
			_popup.setLightWeightPopupEnabled(true);
		}
		return _popup;
	}

	public String getToolTipText() {
		return _tooltip;
	}

	public void setImageName(String imgName) {
		_imageName = imgName;
	}
	
	/** Do nothing for a double click per default. */
	public void handleDoubleClick(MouseEvent e) {
	}
}
