package com.bratavik.common.graph;

import org.jgraph.graph.DefaultGraphCell;

public class ImageCell extends DefaultGraphCell {

    /**
     * Creates a cell with no user object.
     */
    public ImageCell() {
        this(null);
    }

    /**
     * Constructs a vertex cell with the given user object.
     * 
     */
    public ImageCell(Object userObject) {
        super(userObject);
    }

}
