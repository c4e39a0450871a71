/*
 * Lets an object hand back the popup menu to show for it.
 */
package com.fenbetix.util;

import javax.swing.JPopupMenu;

public interface PopupMenuProvider {
	public JPopupMenu getPopupMenu();
}
