/*
 * Lays out graph nodes in a grid: visible NetworkNode cells are sorted and placed left to right,
 * wrapping into rows whose width depends on the graph's size. run delegates to layoutNodes.
 * lineLayout is a static helper that wraps a model in a new JGraph and applies this algorithm to
 * all of the model's cells.
 */
package com.bratavik.common.graph;

import com.bratavik.common.model.NetworkNode;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jgraph.JGraph;
import org.jgraph.graph.CellView;
import org.jgraph.graph.GraphLayoutCache;
import org.jgraph.graph.GraphModel;
import org.jgraph.layout.JGraphLayoutAlgorithm;

public class LineLayoutAlgorithm extends JGraphLayoutAlgorithm {

    @Override
    public String toString() {
        return "LineLayoutAlgorithm";
    }

    public void run(JGraph graph, Object[] cells, Object[] parents) {
        layoutNodes(graph, cells);
    }

    /**
     * Only cells that are NetworkNodes and marked visible in their attributes are placed; a null
     * or empty cell array does nothing. The graph size is raised to at least 300 by 200 before the
     * column count is worked out.
     */
    private void layoutNodes(JGraph graph, Object[] cells) {
        // When this state is null, the filter loop stops after the first cell and the placement
        // loop stops after placing the first cell.
        int s[] = NetworkGraphModel.getState();
        if (cells == null || cells.length < 1)
            return;
        Dimension _size = graph.getSize();
        if (_size.width < 300)
            _size.width = 300;
        if (_size.height < 200)
            _size.height = 200;
        Object[] result = null;
        List resultList = new ArrayList();
        for (int i = 0; i < cells.length; i++) {
            if (!(cells[i] instanceof NetworkNode))
                continue;
            if (NetworkGraphConstants
                    .isVisible(((NetworkNode) cells[i]).getAttributes()))
                resultList.add(cells[i]);
            if (s == null)
                break;
        }

        GraphModel model = graph.getModel();
        // Sorting uses the subnet's graph name when the model is a SubnetGraphModel, and the
        // comparator's default otherwise.
        NetworkNodeComparator _comparator = model instanceof SubnetGraphModel ? new NetworkNodeComparator(
                ((SubnetGraphModel) model).getID().getGraphName())
                : new NetworkNodeComparator();
        Collections.sort(resultList, _comparator);
        result = resultList.toArray();
        GraphLayoutCache _cache = graph.getGraphLayoutCache();
        int _maxRowCount = result.length;
        if (_maxRowCount > 0) {
            // One column per 150 pixels of width, with at least one: a 600-wide graph gives 4
            // columns, and the 300 minimum gives 2.
            int _eachColumnCount = (int) (_size.width / 150D);
            if (_eachColumnCount == 0)
                _eachColumnCount = 1;

            double _startx = 60D;
            double _starty = 50D;
            double _xStep = _startx;
            double _yStep = _starty;
            int _cur_column = 0;
            int _cur_row = 0;
            for (int i = 0; i < _maxRowCount; i++) {
                // Each cell moves to x = column*150 + 60 and y = row*100 + 50 with a 60 by 50
                // frame. With 4 columns, the fifth cell (i = 4) lands at (60, 150).
                double new_x = _cur_column * _xStep * 2.5D + _startx;
                double new_y = _cur_row * _yStep * 2D + _starty;
                CellView v0 = _cache.getMapping(result[i], false);
                Rectangle2D b0 = v0.getBounds();
                if (b0 != null) {
                    b0.setFrame(new_x, new_y, _startx, _starty);
                }
                // wrap to the next row once the row is full
                if (++_cur_column == _eachColumnCount) {
                    _cur_row++;
                    _cur_column = 0;
                }
                if (s == null)
                    break;
            }

        }
    }

    public static void lineLayout(NetworkGraphModel networkGraphModel) {
        Object[] cells = NetworkGraphModel.getAll(networkGraphModel);
        JGraph graph = new JGraph(networkGraphModel);
        // A width of 600 gives four columns per row.
        graph.setSize(600, 800);
        if (cells != null)
            JGraphLayoutAlgorithm.applyLayout(graph, new LineLayoutAlgorithm(),
                    cells, null);
    }

}
