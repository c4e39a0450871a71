package com.bratavik.common.model;

import com.bratavik.common.graph.GraphID;

public abstract class ParentBean extends NetworkNodeBean {
    /**
     * The ID of the graph to which the children will be attached.
     * @return GraphID
     */
    public GraphID getSubGraphID() {
        // Built from this node's own customer and private IDs, so it follows interface 0.
        return new GraphID(getCustomerID(), getPrivateID());
    }
}
