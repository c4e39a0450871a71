/*
 * Network connection between an Ethernet interface and an RRP interface, drawn as a cyan line. It
 * equals another connection of exactly the same class when both ends match, in either order.
 */
package com.bratavik.common.model;

import java.awt.Color;

import org.jgraph.graph.GraphConstants;

public class RrpConnection extends NetworkConnection {
    public static final String [] DEDICATED = {"rrpconnection"};

    public RrpConnection() {
        super();
    }
    
    public RrpConnection(Object id) {
        super(id);
    }

    public RrpConnection(EthernetInterface interfc1, RrpInterface interfc2) {
        super(interfc1, interfc2);
    }

    public String[] getDedicated() {
        return DEDICATED;
    }

    /**
     * Casts the bigger-side end, so a ClassCastException follows if that end is not an
     * RrpInterface.
     */
    public RrpInterface getRrpInterface() {
        return (RrpInterface)_biggerInterface;
    }
    
    /**
     * Swapped ends still count as equal, so A–B equals B–A. A null end on this connection makes
     * the result false.
     */
    public boolean equals(Object obj) {
        if (obj != null && obj.getClass() == getClass()) {
            RrpConnection c=(RrpConnection)obj;
            if ((_smallerInterface!=null && _smallerInterface.equals(c._smallerInterface) && _biggerInterface!=null && _biggerInterface.equals(c._biggerInterface))
                    || (_smallerInterface!=null && _smallerInterface.equals(c._biggerInterface) && _biggerInterface!=null && _biggerInterface.equals(c._smallerInterface))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Applies the inherited line style and then sets the colour to cyan, the same as
     * applyLineStyle.
     */
    protected void applyCyanLineStyle(boolean useBezier, int[] points)
    {
        super.applyLineStyle(points);
        GraphConstants.setLineColor(attributes, Color.CYAN);
    }

    @Override
    protected void applyLineStyle(int [] points) {
        super.applyLineStyle(points);
        GraphConstants.setLineColor(attributes, Color.CYAN);
    }
    
}
