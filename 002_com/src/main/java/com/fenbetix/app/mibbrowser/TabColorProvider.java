/*
 * Colors the tabs of a JideTabbedPane by selection: the selected tab gets
 * SELECTED_FOREGROUND_COLOR as its background and black text, and every other tab gets
 * FOREGROUND_COLOR and gray text.
 */
package com.fenbetix.app.mibbrowser;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.Color;

class TabColorProvider implements JideTabbedPane.ColorProvider
{
    JideTabbedPane _pane;
    public TabColorProvider(JideTabbedPane pane)
    {
        _pane = pane;
    }
    public static final Color SELECTED_FOREGROUND_COLOR = new Color(138, 168, 228);
    public static final Color FOREGROUND_COLOR = new Color(255, 216, 105);
    /**
     * {@inheritDoc}
     */
    public  Color getBackgroundAt(int index)
    {
        // Selection is read on each call, so the colors follow the pane without any listener.
        if (_pane.getSelectedIndex() == index)
        {
            return SELECTED_FOREGROUND_COLOR;
        }
        else
        {
            return FOREGROUND_COLOR;
        }
    }
    /**
     * {@inheritDoc}
     */
    public  Color getForegroudAt(int index)
    {
        if (_pane.getSelectedIndex() == index)
        {
            return Color.BLACK;
        }
        else
        {
            return Color.GRAY;
        }
    }

    /**
     * {@inheritDoc}
     */
    public float getGradientRatio(int index)
    {
        // The same gradient ratio applies to every tab regardless of index.
        return 0.86f;
    }
}
