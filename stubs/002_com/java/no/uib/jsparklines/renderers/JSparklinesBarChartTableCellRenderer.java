// Stand-in for JSparklinesBarChartTableCellRenderer of no.uib.jsparklines (served by no registry): a
// table cell with the two values of an XYDataPoint as horizontal bars between a minimum and a maximum,
// with the numbers beside them when asked.
package no.uib.jsparklines.renderers;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import no.uib.jsparklines.data.XYDataPoint;

import org.jfree.chart.plot.PlotOrientation;

public class JSparklinesBarChartTableCellRenderer extends DefaultTableCellRenderer {
    private final double _min;
    private final double _max;
    private final Color _color;
    private final Color _color2;
    private boolean _showNumber;
    private int _numberWidth;
    private XYDataPoint _value;

    public JSparklinesBarChartTableCellRenderer(PlotOrientation orientation, Double min, Double max,
            Color color, Color color2) {
        _min = min;
        _max = max;
        _color = color;
        _color2 = color2;
    }

    public void showNumberAndChart(boolean show, int numberWidth) {
        _showNumber = show;
        _numberWidth = numberWidth;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        _value = value instanceof XYDataPoint ? (XYDataPoint) value : null;
        super.getTableCellRendererComponent(table,
                _showNumber && _value != null ? String.format("%.2f", _value.getX()) : "", isSelected, hasFocus,
                row, column);
        return this;
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (_value == null) {
            return;
        }
        int left = _showNumber ? _numberWidth : 0;
        int width = getWidth() - left - 2;
        int half = getHeight() / 2;
        g.setColor(_color);
        g.fillRect(left, 2, barLength(_value.getX(), width), half - 2);
        g.setColor(_color2);
        g.fillRect(left, half, barLength(_value.getY(), width), half - 2);
    }

    private int barLength(double v, int width) {
        if (_max <= _min || width <= 0) {
            return 0;
        }
        return (int) (Math.max(0, Math.min(1, (v - _min) / (_max - _min))) * width);
    }
}
