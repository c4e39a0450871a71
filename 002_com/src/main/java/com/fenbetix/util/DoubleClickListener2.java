package com.fenbetix.util;

import java.awt.event.MouseEvent;

/**
 * Callback for a double-click. It receives the raw mouse event.
 */
public interface DoubleClickListener2 {
    void handleDoubleClick(MouseEvent mouseEvent);
}
