/*
 * Wraps a Customer in a parent node whose subgraph ID pairs the customer ID with the kind
 * "customer".
 */
package com.bratavik.common.model;

import com.bratavik.common.graph.GraphID;

public class CustomerNode extends ParentNode{
    public CustomerNode(Customer bean){
        super(bean);
    }
    public GraphID getSubGraphID(){
        return new GraphID(_bean.getCustomerID(), "customer");
    }
}
