/*
 * Callback for a mouse double-click, receiving the triggering MouseEvent.
 */
package com.fenbetix.util;

import java.awt.event.MouseEvent;

public interface DoubleClickHandler {
    void handleDoubleClick(MouseEvent mouseEvent);
}
