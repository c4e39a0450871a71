package com.bratavik.mainframe.nodes.editors;

import java.beans.PropertyEditorSupport;

import org.jgraph.graph.GraphConstants;

/**
 * Chooses the arrow at one end of a link by name among JGraph's arrow kinds.
 */
public class ConnectionArrowEditor extends PropertyEditorSupport {

    private static final String[] NAMES = {"None", "Classic", "Technical", "Simple", "Circle", "Line", "Double line", "Diamond"};
    private static final int[] ARROWS = {GraphConstants.ARROW_NONE, GraphConstants.ARROW_CLASSIC,
        GraphConstants.ARROW_TECHNICAL, GraphConstants.ARROW_SIMPLE, GraphConstants.ARROW_CIRCLE,
        GraphConstants.ARROW_LINE, GraphConstants.ARROW_DOUBLELINE, GraphConstants.ARROW_DIAMOND};

    public ConnectionArrowEditor(Integer arrow) {
        setValue(arrow == null ? Integer.valueOf(GraphConstants.ARROW_NONE) : arrow);
    }

    public String[] getTags() {
        return NAMES.clone();
    }

    public String getAsText() {
        Object value = getValue();
        for (int i = 0; i < ARROWS.length; i++) {
            if (value instanceof Integer && ((Integer)value).intValue() == ARROWS[i]) {
                return NAMES[i];
            }
        }
        return NAMES[0];
    }

    public void setAsText(String text) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(text)) {
                setValue(Integer.valueOf(ARROWS[i]));
                return;
            }
        }
        throw new IllegalArgumentException(text);
    }
}
