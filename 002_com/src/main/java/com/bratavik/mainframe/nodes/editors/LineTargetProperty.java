package com.bratavik.mainframe.nodes.editors;

import com.bratavik.common.model.NetworkConnection;

/**
 * The interface a link ends at, chosen among the free interfaces of the node at that end.
 */
public class LineTargetProperty extends LineSourceProperty {

    public LineTargetProperty(String name, NetworkConnection conn) {
        super(name, conn);
    }

    protected boolean isSource() {
        return false;
    }
}
