/*
 * Represents a weighted line between two items. It holds the two items in label order, the raw and
 * rescaled strengths, a control point for drawing the line as a quadratic curve, and normal and
 * highlighted strokes. The control point is computed once from the item positions at construction.
 * The strokes can be rebuilt through updateLineStroke whenever width settings or the scale change.
 */
package com.lanvonix;

import java.awt.BasicStroke;
import java.awt.geom.Point2D;

public class ItemLink {

	private Item item1, item2;
	private double strength, rescaledStrength;
	private Point2D.Double curvedLineControlPoint;
	private BasicStroke stroke, strokeHighlighted;
	private boolean highlighted;

	public ItemLink(Item item1, Item item2, double strength, double rescaledStrength, boolean outerCurved,
			ItemVisualization itemVisualization, ItemLinkVisualization itemLinkVisualization) {
		// The two items are stored in case-insensitive order of their full labels, so links built
		// with the arguments swapped end up the same; equal labels keep the given order. This
		// ordering happens before the control point is computed, so which side counts as outer
		// depends on it.
		if (item1.getLabelFullText().compareToIgnoreCase(item2.getLabelFullText()) <= 0) {
			this.item1 = item1;
			this.item2 = item2;
		} else {
			this.item1 = item2;
			this.item2 = item1;
		}
		this.strength = strength;
		this.rescaledStrength = rescaledStrength;
		calcCurvedLineControlPoint(outerCurved);
		updateLineStroke(itemVisualization, itemLinkVisualization);
	}

	public void updateLineStroke(ItemVisualization itemVisualization, ItemLinkVisualization itemLinkVisualization) {
		// Width is scale × max(average × rescaledStrength^variation, minimum); e.g. average 1.5,
		// strength 4, variation 0.5 and scale 1 give 3, and the highlighted stroke is 2 wider at
		// 5.
		float strokeWidth = (float) (itemVisualization.getScale() * Math.max(
				itemLinkVisualization.getLineAverageWidth()
						* Math.pow(rescaledStrength, itemLinkVisualization.getLineSizeVariation()),
				itemLinkVisualization.getLineMinWidth()));
		stroke = new BasicStroke(strokeWidth);
		strokeHighlighted = new BasicStroke(strokeWidth + 2.0F);
	}

	public Item getItem1() {
		return item1;
	}

	public Item getItem2() {
		return item2;
	}

	public double getStrength() {
		return strength;
	}

	public Point2D.Double getCurvedLineControlPoint() {
		return curvedLineControlPoint;
	}

	public BasicStroke getStroke() {
		return stroke;
	}

	public BasicStroke getStrokeHighlighted() {
		return strokeHighlighted;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	// Calculate one of the two possible control points of a quadratic curve connecting
	// item1 and item2
	private void calcCurvedLineControlPoint(boolean outerCurved) {

		// A quadratic curve starts in a point (x1,y1), ends in a point (x2,y2) and has
		// control point (x3,y3)

		final double alpha = 0.3;

		double x1 = item1.getX();
		double y1 = item1.getY();
		double x2 = item2.getX();
		double y2 = item2.getY();

		// Midpoint
		double xm = (x1 + x2) / 2;
		double ym = (y1 + y2) / 2;

		// Two possible control points
		int sign = outerCurved ? 1 : -1;
		// The midpoint is shifted along the perpendicular (y2−y1, −(x2−x1)) by 0.3 of the distance
		// between the items; e.g. (0,0) to (10,0) gives (5,−3) when outerCurved is true and (5,3)
		// when it is false.
		double x3 = xm + sign * alpha * (y2 - y1);
		double y3 = ym - sign * alpha * (x2 - x1);

		curvedLineControlPoint = new Point2D.Double(x3, y3);

	}

}
