/*
 * Draws a network graph vertex with JGraph's vertex renderer while filling a separate shared label
 * with the node's text. installAttributes copies font, alignment and colour from the cell's
 * attribute map onto that label, showing customer names green when active and red otherwise.
 * getRendererComponent then clears the vertex's own text, puts the node's user object text on the
 * label and sizes the label to the cell width. Because the label is static, it holds only the text
 * of the node rendered most recently.
 */
package com.bratavik.common.graph;

import com.bratavik.common.model.Customer;
import com.bratavik.common.model.NetworkNode;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.server.msp.Command;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;

import org.jgraph.JGraph;
import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.CellView;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.VertexRenderer;

/**
 * This class creates a renderer for network graph.
 * It is set in NetworkNodeView.
 *
 */

public class NetworkNodeRenderer extends VertexRenderer{

	/**
	 * Shared by every renderer and read by NewGraphUI.paintCell straight after
	 * getRendererComponent, so it has to be filled again before each cell is painted.
	 */
	public static TextJlabel _textLabel = new TextJlabel();
	private static final Color CUSTOMER_NORMAL = Color.green.darker().darker();
	
    public Component getRendererComponent(JGraph graph, CellView view, 
            boolean sel, boolean focus, boolean preview) {
        int[] state = NetworkGraphModel.getState();
        Component c = super.getRendererComponent(graph, view, sel, focus, preview);
        ((JLabel)c).setText(null);
        _textLabel.setText(((NetworkNode)view.getCell()).getUserObject().toString());
		// The label's size follows the cell width; NewGraphUI widens the painted area when the
		// text is longer.
		_textLabel.setTextLabelSize((int)view.getBounds().getWidth());      
        if(selected){        
			_textLabel.setBackground(Color.yellow);
	        if(state != null) return c;
        }
		_textLabel.setBackground(TextJlabel.BKCOLOR);
        return c;
    }


	protected void installAttributes(CellView view) {
		super.installAttributes(view);        
		AttributeMap map = view.getAllAttributes();
		
		Color foreground = GraphConstants.getForeground(map);
		setForeground((foreground != null) ? foreground : defaultForeground);
		
		// temporary set the foreground.
		_textLabel.setForeground((foreground != null) ? foreground : defaultForeground);
		// then put the right color for text label if necessary
		Object graphCell = view.getCell();
		if(graphCell instanceof NetworkNode){
			NetworkNodeBean bean = ((NetworkNode)graphCell).getBean();
			if(bean instanceof Customer){
				Customer cust = (Customer)bean;        
				_textLabel.setForeground(cust.isActive() ? CUSTOMER_NORMAL : Color.red);    				
			}
		}
		_textLabel.setFont(GraphConstants.getFont(map));
		/*  Set Text Label*/
		_textLabel.setOpaque(true);
		_textLabel.setVerticalAlignment(GraphConstants.getVerticalAlignment(map));
		_textLabel.setHorizontalAlignment(GraphConstants.getHorizontalAlignment(map));
		_textLabel.setVerticalTextPosition(GraphConstants.getVerticalTextPosition(map));
		_textLabel.setHorizontalTextPosition(GraphConstants.getHorizontalTextPosition(map));	
		if(Command.getCachedIds() != null){
			NetworkGraphModel.setState(new int[2]);
		}
	}

}
