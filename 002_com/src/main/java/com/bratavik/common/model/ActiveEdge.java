/*
 * Network connection type whose constructors each pass straight to NetworkConnection: empty, with
 * view graph ids, with a user object, or between two interfaces with or without view graph ids. It
 * adds no state or behaviour of its own.
 */
package com.bratavik.common.model;

/**
 * This class represents a connection between two interfaces.
 */
public class ActiveEdge extends NetworkConnection {

    public ActiveEdge() {
        super();
    }

    public ActiveEdge(int[] viewGraphs) {
        super(viewGraphs);
    }

    public ActiveEdge(Object userObject) {
        super(userObject);
    }

    public ActiveEdge(NetworkInterface sourceIface, NetworkInterface targetIface) {
        super(sourceIface, targetIface);
    }

    public ActiveEdge(NetworkInterface sourceIface, NetworkInterface targetIface, int[] viewGraphs) {
        super(sourceIface, targetIface, viewGraphs);
    }


}
