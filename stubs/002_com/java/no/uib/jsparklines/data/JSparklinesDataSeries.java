// Stand-in for JSparklinesDataSeries of no.uib.jsparklines (served by no registry): the values of one
// sparkline with its colour (the name it is given is not shown).
package no.uib.jsparklines.data;

import java.awt.Color;
import java.util.ArrayList;

public class JSparklinesDataSeries {
    private final ArrayList<Double> _data;
    private final Color _color;

    public JSparklinesDataSeries(ArrayList<Double> data, Color color, String name) {
        _data = data;
        _color = color;
    }

    public ArrayList<Double> getData() {
        return _data;
    }

    public Color getSeriesColor() {
        return _color;
    }
}
