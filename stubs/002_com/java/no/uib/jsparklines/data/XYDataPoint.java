// Stand-in for XYDataPoint of no.uib.jsparklines (served by no registry): a pair of values shown in one
// table cell, sorted by its first value.
package no.uib.jsparklines.data;

public class XYDataPoint implements Comparable<XYDataPoint> {
    private final double _x;
    private final double _y;

    public XYDataPoint(double x, double y) {
        _x = x;
        _y = y;
    }

    public double getX() {
        return _x;
    }

    public double getY() {
        return _y;
    }

    public int compareTo(XYDataPoint o) {
        return Double.compare(_x, o._x);
    }

    public String toString() {
        return _x + " / " + _y;
    }
}
