/*
 * Progress label with a fixed 100 by 20 preferred size that keeps the status bar it was created
 * for.
 */
package com.belvario;

import java.awt.Dimension;

class SizedBarLabel extends ProgressBarLabel
{
    SizedBarLabel(StatusBar sb)
    {
        super();
        statusBar = sb;
    }

    public Dimension getPreferredSize()
    {
        return new Dimension(100, 20);
    }

    final StatusBar statusBar;
}
