// Stand-in for JSparklinesTableCellRenderer of no.uib.jsparklines (served by no registry): draws a
// JSparklinesDataset as a small area chart in a table cell; a maximum below the minimum scales to the
// data.
package no.uib.jsparklines.renderers;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Polygon;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import no.uib.jsparklines.data.JSparklinesDataSeries;
import no.uib.jsparklines.data.JSparklinesDataset;

import org.jfree.chart.plot.PlotOrientation;

public class JSparklinesTableCellRenderer extends DefaultTableCellRenderer {
    public enum PlotType { areaChart }

    private final double _min;
    private final double _max;
    private JSparklinesDataset _dataset;

    public JSparklinesTableCellRenderer(PlotType plotType, PlotOrientation orientation, Double min, Double max) {
        _min = min;
        _max = max;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        _dataset = value instanceof JSparklinesDataset ? (JSparklinesDataset) value : null;
        super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);
        return this;
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (_dataset == null) {
            return;
        }
        for (JSparklinesDataSeries series : _dataset.getData()) {
            List<Double> data = series.getData();
            if (data == null || data.size() < 2) {
                continue;
            }
            double max = _max;
            if (max < _min) {
                for (Double d : data) {
                    max = Math.max(max, d);
                }
            }
            double range = max > _min ? max - _min : 1;
            int w = getWidth(), h = getHeight(), n = data.size();
            Polygon area = new Polygon();
            area.addPoint(0, h);
            for (int i = 0; i < n; i++) {
                area.addPoint(i * (w - 1) / (n - 1), h - (int) ((data.get(i) - _min) / range * (h - 2)));
            }
            area.addPoint(w - 1, h);
            g.setColor(series.getSeriesColor());
            g.fillPolygon(area);
        }
    }
}
