/*
 * Draws time-series chart points with shapes chosen by the TypedNumber status of each value, and
 * joins the points with lines. Unavailable values get a down triangle, error values a diagonal
 * cross, and all others a diamond. The nested tooltip generator makes the same status checks and
 * shows report text for unavailable or error points and the plain number for the rest.
 */
package com.bratavik.common.graph;

import com.bratavik.server.reportschedule.ReportBundle;

import java.awt.Shape;
import java.io.Serializable;

import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.util.ShapeUtilities;

/** Item renderer whose item shapes depend on the type of each value. */
public class ValueRelatedRenderer extends StandardXYItemRenderer
    implements Serializable
{
    private static final Shape NORMAL_SHAPE = ShapeUtilities.createDiamond(3);
    private static final Shape UNKNOWN_SHAPE = ShapeUtilities.createDownTriangle(3);
    private static final Shape ERROR_SHAPE =
        ShapeUtilities.createDiagonalCross(3, 1);

    private TimeSeriesCollection _dataset;

    public ValueRelatedRenderer(TimeSeriesCollection dataset)
    {
        _dataset = dataset;
        setPlotLines(true);
        setBaseShapesVisible(true);

        setToolTipGenerator(new ErrorToolTipGenerator());
    }

    public Shape getItemShape(int row, int column)
    {
        // row selects the series and column selects the item in the constructor's dataset; every
        // value there must be a TypedNumber or this cast fails.
        TypedNumber value = (TypedNumber)_dataset.getSeries(row).getValue(
            column);
        if (value.isUnavailable()) {
            return UNKNOWN_SHAPE;
        }

        if (value.isError()) {
            return ERROR_SHAPE;
        }

        return NORMAL_SHAPE;
    }

    static class ErrorToolTipGenerator extends StandardXYToolTipGenerator
        implements Serializable
    {
        @Override
        public String generateToolTip(XYDataset dataset, int series, int item)
        {
            TypedNumber value = (TypedNumber)dataset.getY(series, item);
            if (value.isUnavailable()) {
                return ReportBundle.UNAVAILABLE;
            }
            if (value.isError()) {
                return ReportBundle.NORESPONSE;
            }
            // Shows the full double, not the three-decimal text that TypedNumber.getValue gives.
            return Double.toString(value.doubleValue());
        }
    }
}
