/*
 * Declares a type that supplies an icon and a tool-tip text.
 */
package com.bratavik.mainframe.trapreceiver;

import javax.swing.Icon;

public interface WithIconToolTip {
    public Icon getIcon();
    public String getToolTipText();
}
