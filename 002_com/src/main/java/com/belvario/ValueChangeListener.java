/*
 * Callback for listeners that receive a ColumnSelectionEvent through valueChanged.
 */
package com.belvario;

import java.util.EventListener;

interface ValueChangeListener extends java.util.EventListener {
    void valueChanged(ColumnSelectionEvent event);
}
