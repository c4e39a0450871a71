/*
 * Holds line display settings: strength threshold, line count limit, width rule, coloring and
 * curving switches, alphas, and a default gray color with highlighted and dimmed variants. Fields
 * start from the public constants. The alpha setters rebuild the affected colors with the new
 * alpha and keep their RGB, while the color setters replace only the one color they name. clone
 * gives a field-by-field copy.
 */
package com.lanvonix;

import com.lanvonix.util.Colors;

import java.awt.Color;

public class ItemLinkVisualization implements Cloneable {

	public final static double MAX_MIN_LINE_STRENGTH = 10000;
	public final static int MAX_N_ITEM_LINKS = 10000;
	public final static double MIN_LINE_STRENGTH = 0;
	public final static int MAX_N_LINES = 1000;
	public final static double LINE_MIN_WIDTH = 0.1;
	public final static double LINE_AVERAGE_WIDTH = 1.5;
	public final static double LINE_SIZE_VARIATION = 0.5;
	public final static boolean COLORED_LINES = true;
	public final static boolean CURVED_LINES = true;
	public final static int LINE_ALPHA = 110;
	public final static int LINE_ALPHA_HIGHLIGHTED = 200;
	public final static double LINE_COLOR_TRANSITION_STRENTH_HIGHLIGHTED = 0.1;
	public final static double LINE_COLOR_TRANSITION_STRENTH = 0.4;
	public final static double LINE_COLOR_TRANSITION_STRENTH_DIMMED_WHITE_BACKGROUND = 0.7;
	public final static double LINE_COLOR_TRANSITION_STRENTH_DIMMED_BLACK_BACKGROUND = 0.6;
	public static final Color DEFAULT_LINE_COLOR = new Color(191, 191, 191);

	private double minLineStrength = MIN_LINE_STRENGTH;
	private int maxNLines = MAX_N_LINES;
	private double lineMinWidth = LINE_MIN_WIDTH;
	private double lineAverageWidth = LINE_AVERAGE_WIDTH;
	private double lineSizeVariation = LINE_SIZE_VARIATION;
	private boolean coloredLines = COLORED_LINES;
	private boolean curvedLines = CURVED_LINES;
	private int lineAlpha = LINE_ALPHA;
	private int lineAlphaHighlighted = LINE_ALPHA_HIGHLIGHTED;
	private Color defaultLineColor = new Color(
			DEFAULT_LINE_COLOR.getRed(),
			DEFAULT_LINE_COLOR.getGreen(),
			DEFAULT_LINE_COLOR.getBlue(),
			LINE_ALPHA);
	/**
	 * Field initializers run in textual order, so defaultLineColor already exists when the three
	 * derived colors below are computed from it.
	 */
	private Color defaultLineColorHighlighted = Colors.calcDarkColor(defaultLineColor,
			LINE_COLOR_TRANSITION_STRENTH_HIGHLIGHTED, LINE_ALPHA_HIGHLIGHTED);
	/**
	 * The dimmed colors blend the default color toward white by 0.7 or toward black by 0.6, using
	 * the constant alphas rather than the fields.
	 */
	private Color defaultLineColorDimmedWhiteBackground = Colors.interpolateColor(defaultLineColor, Color.WHITE,
			LINE_COLOR_TRANSITION_STRENTH_DIMMED_WHITE_BACKGROUND, LINE_ALPHA);
	private Color defaultLineColorDimmedBlackBackground = Colors.interpolateColor(defaultLineColor, Color.BLACK,
			LINE_COLOR_TRANSITION_STRENTH_DIMMED_BLACK_BACKGROUND, LINE_ALPHA);

	public ItemLinkVisualization clone() {
		try {
			// Object.clone copies fields one by one, so the copy shares the same Color objects.
			// The catch branch cannot run because the class implements Cloneable.
			return (ItemLinkVisualization) super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	public void setMinLineStrength(double minLineStrength) {
		this.minLineStrength = minLineStrength;
	}

	public double getMinLinkStrength() {
		return minLineStrength;
	}

	public void setMaxNLines(int maxNLines) {
		this.maxNLines = maxNLines;
	}

	public int getMaxNLines() {
		return maxNLines;
	}

	public void setLineMinWidth(double lineMinWidth) {
		this.lineMinWidth = lineMinWidth;
	}

	public double getLineMinWidth() {
		return lineMinWidth;
	}

	public void setLineAverageWidth(double lineAverageWidth) {
		this.lineAverageWidth = lineAverageWidth;
	}

	public double getLineAverageWidth() {
		return lineAverageWidth;
	}

	public void setLineSizeVariation(double lineSizeVariation) {
		this.lineSizeVariation = lineSizeVariation;
	}

	public double getLineSizeVariation() {
		return lineSizeVariation;
	}

	public void setColoredLines(boolean coloredLines) {
		this.coloredLines = coloredLines;
	}

	public boolean getColoredLines() {
		return coloredLines;
	}

	public void setCurvedLines(boolean curvedLines) {
		this.curvedLines = curvedLines;
	}

	public boolean getCurvedLines() {
		return curvedLines;
	}

	public void setLineAlpha(int lineAlpha) {
		this.lineAlpha = lineAlpha;
		// Only the default and the two dimmed colors take the new alpha; the highlighted color has
		// its own alpha and is left alone. Since the RGB values are reused, the colors keep their
		// hue.
		defaultLineColor = new Color(defaultLineColor.getRed(), defaultLineColor.getGreen(),
				defaultLineColor.getBlue(), lineAlpha);
		defaultLineColorDimmedWhiteBackground = new Color(defaultLineColorDimmedWhiteBackground.getRed(),
				defaultLineColorDimmedWhiteBackground.getGreen(), defaultLineColorDimmedWhiteBackground.getBlue(),
				lineAlpha);
		defaultLineColorDimmedBlackBackground = new Color(defaultLineColorDimmedBlackBackground.getRed(),
				defaultLineColorDimmedBlackBackground.getGreen(), defaultLineColorDimmedBlackBackground.getBlue(),
				lineAlpha);
	}

	public int getLineAlpha() {
		return lineAlpha;
	}

	public void setLineAlphaHighlighted(int lineAlphaHighlighted) {
		this.lineAlphaHighlighted = lineAlphaHighlighted;
		// Only the highlighted default color takes this alpha; its RGB stays as it was.
		defaultLineColorHighlighted = new Color(defaultLineColorHighlighted.getRed(),
				defaultLineColorHighlighted.getGreen(), defaultLineColorHighlighted.getBlue(), lineAlphaHighlighted);
	}

	public int getLineAlphaSelected() {
		return lineAlphaHighlighted;
	}

	public void setDefaultLineColor(Color defaultLineColor) {
		// Only this field changes; the highlighted and dimmed default colors keep their earlier
		// values.
		this.defaultLineColor = defaultLineColor;
	}

	public Color getDefaultLineColor() {
		return defaultLineColor;
	}

	public void setDefaultLineColorHighlighted(Color defaultLineColorHighlighted) {
		this.defaultLineColorHighlighted = defaultLineColorHighlighted;
	}

	public Color getDefaultLineColorHighlighted() {
		return defaultLineColorHighlighted;
	}

	public void setDefaultLineColorDimmedWhiteBackground(Color defaultLineColorDimmedWhiteBackground) {
		this.defaultLineColorDimmedWhiteBackground = defaultLineColorDimmedWhiteBackground;
	}

	public Color getDefaultLineColorDimmedWhiteBackground() {
		return defaultLineColorDimmedWhiteBackground;
	}

	public void setDefaultLineColorDimmedBlackBackground(Color defaultLineColorDimmedBlackBackground) {
		this.defaultLineColorDimmedBlackBackground = defaultLineColorDimmedBlackBackground;
	}

	public Color getDefaultLineColorDimmedBlackBackground() {
		return defaultLineColorDimmedBlackBackground;
	}

}
