// Stand-in for JSparklinesDataset of no.uib.jsparklines (served by no registry): the series of one
// table cell's chart.
package no.uib.jsparklines.data;

import java.util.ArrayList;

public class JSparklinesDataset {
    private final ArrayList<JSparklinesDataSeries> _series;

    public JSparklinesDataset(ArrayList<JSparklinesDataSeries> series) {
        _series = series;
    }

    public ArrayList<JSparklinesDataSeries> getData() {
        return _series;
    }
}
