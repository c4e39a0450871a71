/*
 * Lets JGraph's undo manager record each graph edit, then asks the FunctionManager singleton to
 * refresh its history button later on the Swing event thread.
 */
package com.bratavik.mainframe.graph;

import com.bratavik.mainframe.util.FunctionManager;

import javax.swing.SwingUtilities;
import javax.swing.event.UndoableEditEvent;

import org.jgraph.graph.GraphUndoManager;

public class NetGraphUndoManager extends GraphUndoManager { 
    @Override
    public void undoableEditHappened(UndoableEditEvent e) {
        super.undoableEditHappened(e);
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    FunctionManager.getInstance().updateHistoryButton();
                }
            });
    }
}
