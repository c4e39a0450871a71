package com.belvario;

import javax.swing.Icon;

/**
 *
 * Base interface for classes used to provide text and icon
 */
public interface IconTextProvider {
    /**
     * May return null or an empty text; callers decide how to show that.
     */
    public String getText();
    public Icon getIcon();
}
