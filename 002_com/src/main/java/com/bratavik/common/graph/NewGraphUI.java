/*
 * Paints graph cells for the network map. Each vertex is drawn in two parts: the renderer's node
 * image in the upper part of the cell, and the shared NetworkNodeRenderer text label beneath it,
 * which lets names span several lines. Other views are painted over their full bounds, and child
 * views are painted after their parent.
 */
package com.bratavik.common.graph;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;

import org.jgraph.graph.CellView;
import org.jgraph.graph.VertexView;

/**
 * This class doesn't use labels. It is used for my network
 * map to allow paint node names on multi-line.
 *
 */
public class NewGraphUI extends PadGraphUI{

	public void paintCell(Graphics g, CellView view, Rectangle2D bounds, boolean preview) {
		int[] state = NetworkGraphModel.getState();
		if (view != null && bounds != null) {
			boolean hasFocus = (view == focus);
			boolean selected = graph.isCellSelected(view.getCell());
			// Calling the renderer here also fills NetworkNodeRenderer._textLabel for this cell,
			// and the label painting below depends on that.
			Component component = view.getRendererComponent(graph, selected, hasFocus, preview);

			if (view instanceof VertexView) {
				// the node takes the upper 70% of the cell, the text label the rest
            		int nodeHeight = (int)(bounds.getHeight() * 0.7);
            		// Each height is truncated separately, so the two parts can be a pixel short
            		// of the cell; for example, a height of 45 gives 31 plus 13.
            		int textLabelHeight = (int)(bounds.getHeight() * 0.3);
					rendererPane.paintComponent(g, component, graph,
                        (int) bounds.getX(),
                        (int) bounds.getY(), (int) bounds.getWidth(), nodeHeight, true);
					TextJlabel comp = NetworkNodeRenderer._textLabel;
					int textLen = comp.getWordLen();
					int textPosX = (int)bounds.getX();
					int textPosY = (int)bounds.getY();
					int textWidth = (int)bounds.getWidth();
					// A label wider than the cell is centred over it by shifting it left by half
					// the excess. For example, a 120-pixel label on an 80-pixel cell at x=50
					// starts at x=30 and is 120 wide. A start that would be negative is set to 1.
					if(textLen > textWidth){
						textPosX -= (textLen - textWidth)/2;
						if(textPosX < 0) textPosX = 1;
						textWidth = textLen;
					}
					rendererPane.paintComponent(g, comp, graph,
                        textPosX,
                        textPosY + nodeHeight,
                        textWidth,
                        textLabelHeight, true);
				if(state == null)
					rendererPane.paintComponent(g, component, graph,
                        (int) bounds.getX(),
                        (int) bounds.getY(),
                        (int) bounds.getWidth(),
                        (int) bounds.getHeight(), true);
            }  else {
            rendererPane.paintComponent(g, component, graph,
                    (int) bounds.getX(),
                    (int) bounds.getY(), (int) bounds.getWidth(),
                    (int) bounds.getHeight(), true);
            }
		}
        // Paint Children Recursively
		if (view != null && !view.isLeaf()) {
			// Children are painted after their parent, so they appear on top of it.
			CellView[] children = view.getChildViews();
            for (int i = 0; i < children.length; i++) {
				paintCell(g, children[i], children[i].getBounds(), preview);
 				if(state == null) break;
            }
		}
    }
}
