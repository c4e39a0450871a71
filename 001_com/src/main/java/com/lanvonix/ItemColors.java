/*
 * Builds a fixed palette from one base color through the Colors helpers: label shades, circle
 * shades, highlighted circle shades, dimmed variants for white and black backgrounds, and line
 * colors. Each color is computed once in the constructor, and the getters only return the stored
 * results.
 */
package com.lanvonix;

import com.lanvonix.util.Colors;

import java.awt.Color;

public class ItemColors {

	private Color color;
	private Color labelLightColor, labelDarkColor, labelBorderColor;
	private Color circleColor, circleLightColor, circleDarkColor;
	private Color circleColorHighlighted, circleLightColorHighlighted, circleDarkColorHighlighted;
	private Color circleColorDimmedWhiteBackground;
	private Color circleColorDimmedBlackBackground;
	private Color lineColor;
	private Color lineColorHighlighted;
	private Color lineColorDimmedWhiteBackground;
	private Color lineColorDimmedBlackBackground;

	public ItemColors(Color color) {
		this.color = color;
		labelLightColor = Colors.calcLightColor(color, 0.7);
		labelDarkColor = Colors.calcDarkColor(color, 0.0);
		labelBorderColor = Colors.calcDarkColor(color, 0.5);
		// Circle colors use 180 as the last argument. The highlighted versions below take these
		// circle colors and rebuild them with 255.
		circleColor = Colors.getColor(color, 180);
		circleLightColor = Colors.calcLightColor(color, 0.45, 180);
		circleDarkColor = Colors.calcDarkColor(color, 0.15, 180);
		circleColorHighlighted = Colors.getColor(circleColor, 255);
		circleLightColorHighlighted = Colors.getColor(circleLightColor, 255);
		circleDarkColorHighlighted = Colors.getColor(circleDarkColor, 255);
		// Dimmed circle colors blend the base color toward white by 0.7 or toward black by 0.6.
		circleColorDimmedWhiteBackground = Colors.interpolateColor(color, Color.WHITE, 0.7, 180);
		circleColorDimmedBlackBackground = Colors.interpolateColor(color, Color.BLACK, 0.6, 180);
		// These factors and alphas (0.4/110, 0.1/200, 0.7 and 0.6) are literal copies of the
		// ItemLinkVisualization constants, so changing those constants does not change these
		// colors.
		lineColor = Colors.calcLightColor(color, 0.4, 110);
		// The highlighted and dimmed line colors are derived from lineColor, not from the base
		// color, so they inherit its lightening.
		lineColorHighlighted = Colors.calcDarkColor(lineColor, 0.1, 200);
		lineColorDimmedWhiteBackground = Colors.interpolateColor(lineColor, Color.WHITE, 0.7, 110);
		lineColorDimmedBlackBackground = Colors.interpolateColor(lineColor, Color.BLACK, 0.6, 110);
	}

	public Color getColor() {
		return color;
	}

	public Color getLabelLightColor() {
		return labelLightColor;
	}

	public Color getLabelDarkColor() {
		return labelDarkColor;
	}

	public Color getLabelBorderColor() {
		return labelBorderColor;
	}

	public Color getCircleColor() {
		return circleColor;
	}

	public Color getCircleLightColor() {
		return circleLightColor;
	}

	public Color getCircleDarkColor() {
		return circleDarkColor;
	}

	public Color getCircleColorHighlighted() {
		return circleColorHighlighted;
	}

	public Color getCircleLightColorHighlighted() {
		return circleLightColorHighlighted;
	}

	public Color getCircleDarkColorHighlighted() {
		return circleDarkColorHighlighted;
	}

	public Color getCircleColorDimmedWhiteBackground() {
		return circleColorDimmedWhiteBackground;
	}

	public Color getCircleColorDimmedBlackBackground() {
		return circleColorDimmedBlackBackground;
	}

	public Color getLineColor() {
		return lineColor;
	}

	public Color getLineColorHighlighted() {
		return lineColorHighlighted;
	}

	public Color getLineColorDimmedWhiteBackground() {
		return lineColorDimmedWhiteBackground;
	}

	public Color getLineColorDimmedBlackBackground() {
		return lineColorDimmedBlackBackground;
	}

}
