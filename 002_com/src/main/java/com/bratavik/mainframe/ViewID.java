package com.bratavik.mainframe;

import com.bratavik.common.graph.GraphID;

/**
 * Where a map view stood: the view, by its display name, and the map it showed. The back and
 * forward history keeps these to open the same map in the same view again.
 */
public final class ViewID {
    private final String _componentID;
    private final GraphID _graphID;

    public ViewID(String componentID, GraphID graphID) {
        _componentID = componentID;
        _graphID = graphID;
    }

    public String getComponentID() {
        return _componentID;
    }

    public GraphID getGraphID() {
        return _graphID;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ViewID)) {
            return false;
        }
        ViewID other = (ViewID) o;
        return java.util.Objects.equals(_componentID, other._componentID)
                && java.util.Objects.equals(_graphID, other._graphID);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(_componentID, _graphID);
    }
}
