/*
 * Describes an object that supplies both an icon and tooltip text.
 */
package com.fenbetix.util;

import javax.swing.Icon;

public interface IconTooltipProvider {
	public Icon getIcon();

	public String getToolTipText();
}
