package com.fenbetix.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A Listener that will call System.exit(0); on window closes
 */
class FrameCloseListener extends WindowAdapter
{
    public void windowClosing(WindowEvent e) {
        // Ends the whole JVM with status 0, not only the window this listener is attached to.
        System.exit(0);
    }
};
