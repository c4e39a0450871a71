/*
 * Holds one item's data (id, label texts, description, link, position, weights, cluster, score,
 * own color, link counts) together with label and circle measurements computed from it. The
 * constructor stores the data, wraps a non-null color in an ItemColors palette, and then runs
 * updateLabelAndCircleSize. That method measures the label with the fonts of a Graphics2D and the
 * settings of an ItemVisualization, and caches fonts, trimmed texts, widths, heights and circle
 * diameter for the getters. When the weight or the visualization settings change, the method has
 * to be run again to refresh these cached values. getItemColors picks the palette from the
 * visualization's color mode.
 */
package com.lanvonix;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.net.URL;

public class Item {

	private String id;
	private String labelMainText, labelSubText;
	private String description;
	private URL URL;
	private double x, y;
	private Cluster cluster;
	private double normalizedWeight, weight;
	private Score score;
	private ItemColors itemColors;
	private double nLinks, totalLinkStrength;

	/**
	 * Every field from here to circleDiameter is written only by updateLabelAndCircleSize; the
	 * integer sizes come from font metrics that already include the visualization scale.
	 */
	private Font labelMainTextFont;
	private String labelMainTextSubstring;
	private int labelMainTextWidth, labelMainTextHeight, labelMainTextAscent;
	private Font labelSubTextFont;
	private String labelSubTextSubstring;
	private int labelSubTextWidth, labelSubTextHeight, labelSubTextAscent;
	private int labelTextFrameWidth, labelTextFrameHeight;
	private int labelFrameWidth, labelFrameHeight;
	/**
	 * labelScalingFactor, labelAlpha and highlightPriority are never computed here; they hold
	 * whatever callers pass to their setters, and start at 0 until then.
	 */
	private double labelScalingFactor;
	private int labelAlpha;
	private int circleDiameter;
	private int highlightPriority;

	public Item(String id, String labelMainText, String labelSubText, String description, URL URL,
			double x, double y, Cluster cluster, double normalizedWeight, double weight, Score score,
			Color itemColor, double nLinks, double totalLinkStrength, Graphics2D g2,
			ItemVisualization itemVisualization) {
		this.id = id;
		this.labelMainText = labelMainText;
		this.labelSubText = labelSubText;
		this.description = description;
		this.URL = URL;
		this.x = x;
		this.y = y;
		this.cluster = cluster;
		this.normalizedWeight = normalizedWeight;
		this.weight = weight;
		this.score = score;
		this.nLinks = nLinks;
		this.totalLinkStrength = totalLinkStrength;
		// With a null color, itemColors stays null, so getItemColor returns null and color mode 0
		// falls back to the visualization's default colors.
		if (itemColor != null)
			this.itemColors = new ItemColors(itemColor);
		// This call must come after the fields above are set, because it reads labelMainText,
		// labelSubText and normalizedWeight.
		updateLabelAndCircleSize(g2, itemVisualization);
	}

	public void updateScore(Score score) {
		this.score = score;
	}

	/**
	 * Only the two numbers change here; fonts and circle size derived from normalizedWeight keep
	 * their old values until updateLabelAndCircleSize is called again.
	 */
	public void updateWeight(double weight, double normalizedWeight) {
		this.weight = weight;
		this.normalizedWeight = normalizedWeight;
	}

	public void updateLabelAndCircleSize(Graphics2D g2, ItemVisualization itemVisualization) {

		// Font size is scale × (min + constant × normalizedWeight^variation), truncated to int;
		// e.g. scale 1, min 10, constant 8, weight 0.25, variation 0.5 gives 10 + 8 × 0.5 = 14.
		int labelMainTextFontSize = (int) (itemVisualization.getScale()
				* (itemVisualization.getLabelMainTextMinFontSize()
						+ itemVisualization.getLabelMainTextFontSizeScalingConstant()
								* Math.pow(normalizedWeight, itemVisualization.getLabelSizeVariation())));
		int labelSubTextFontSize = (int) (itemVisualization.getScale() * itemVisualization.getLabelSubTextFontSize());
		labelMainTextFont = new Font(itemVisualization.getLabelFontName(), Font.PLAIN, labelMainTextFontSize);
		labelSubTextFont = new Font(itemVisualization.getLabelFontName(), Font.PLAIN, labelSubTextFontSize);
		// The main text is cut to at most the configured maximum length; a shorter text is used
		// whole.
		labelMainTextSubstring = labelMainText.substring(0,
				Math.min(labelMainText.length(), itemVisualization.getLabelMainTextMaxLength()));
		// Setting the font changes the caller's Graphics2D, and it stays on the last font set
		// here.
		g2.setFont(labelMainTextFont);
		FontMetrics labelFM = g2.getFontMetrics();
		labelMainTextWidth = labelFM.stringWidth(labelMainTextSubstring);
		// For these two font names the ascent is stretched by 1.3 and rounded by adding 0.5 before
		// truncating; e.g. ascent 10, descent 3 gives height 16 and ascent 13.
		if (itemVisualization.getLabelFontName().equals("Fira Sans") || itemVisualization.getLabelFontName().equals("Source Sans Pro")) {
			labelMainTextHeight = (int) (1.3 * labelFM.getAscent() + labelFM.getDescent() + 0.5);
			labelMainTextAscent = (int) (1.3 * labelFM.getAscent() + 0.5);
		} else {
			labelMainTextHeight = labelFM.getAscent() + labelFM.getDescent();
			labelMainTextAscent = labelFM.getAscent();
		}
		// When the sub text is null or empty, the else branch below runs, and the sub-text
		// substring, width, height and ascent keep whatever values they held before.
		if (labelSubText != null && !labelSubText.equals("")) {
			labelSubTextSubstring = labelSubText;
			g2.setFont(labelSubTextFont);
			FontMetrics sublabelFM = g2.getFontMetrics();
			labelSubTextWidth = sublabelFM.stringWidth(labelSubTextSubstring);
			if (itemVisualization.getLabelFontName().equals("Fira Sans") || itemVisualization.getLabelFontName().equals("Source Sans Pro")) {
				labelSubTextHeight = (int) (1.3 * sublabelFM.getAscent() + sublabelFM.getDescent() + 0.5);
				labelSubTextAscent = (int) (1.3 * sublabelFM.getAscent() + 0.5);
			} else {
				labelSubTextHeight = sublabelFM.getAscent() + sublabelFM.getDescent();
				labelSubTextAscent = sublabelFM.getAscent();
			}
			// The floor for trimming never exceeds the main text's maximum length.
			int sublabelMinLength = Math.min(itemVisualization.getLabelSubTextMinLength(),
					itemVisualization.getLabelMainTextMaxLength());
			// Characters are dropped from the end one at a time and the width is measured again
			// after each drop, until the sub text is no wider than the relative factor times the
			// main width or is down to the floor; e.g. factor 1.0, main width 80, sub width 120
			// trims until the width is at most 80. A text that is still too wide at the floor is
			// kept as it is.
			while (labelSubTextSubstring.length() > sublabelMinLength && labelSubTextWidth > itemVisualization
					.getLabelMainSubTextRelLength() * labelMainTextWidth) {
				labelSubTextSubstring = labelSubTextSubstring.substring(0, labelSubTextSubstring.length() - 1);
				labelSubTextWidth = sublabelFM.stringWidth(labelSubTextSubstring);
			}
			labelTextFrameWidth = Math.max(labelMainTextWidth, labelSubTextWidth);
			labelTextFrameHeight = labelMainTextHeight + labelSubTextHeight;
			// The scaled border is truncated before it is doubled; e.g. scale 1.5 and border 3
			// give (int) 4.5 = 4, which adds 8 pixels.
			labelFrameWidth = Math.max(labelMainTextWidth, labelSubTextWidth)
					+ 2 * (int) (itemVisualization.getScale() * itemVisualization.getLabelFrameBorderWidth());
			labelFrameHeight = labelMainTextHeight + labelSubTextHeight
					+ 2 * (int) (itemVisualization.getScale() * itemVisualization.getLabelFrameBorderHeight());
		} else {
			labelTextFrameWidth = labelMainTextWidth;
			labelTextFrameHeight = labelMainTextHeight;
			labelFrameWidth = labelMainTextWidth
					+ 2 * (int) (itemVisualization.getScale() * itemVisualization.getLabelFrameBorderWidth());
			labelFrameHeight = labelMainTextHeight
					+ 2 * (int) (itemVisualization.getScale() * itemVisualization.getLabelFrameBorderHeight());
		}
		// The diameter is scale × max(average × normalizedWeight^variation, minimum), truncated;
		// e.g. average 20, weight 0.25, variation 0.5, minimum 5 and scale 1 give max(10, 5) = 10.
		circleDiameter = (int) (itemVisualization.getScale() * Math.max(
				itemVisualization.getCircleAverageDiameter()
						* Math.pow(normalizedWeight, itemVisualization.getLabelSizeVariation()),
				itemVisualization.getCircleMinDiameter()));
	}

	public String getId() {
		return id;
	}

	/**
	 * " - " joins the two texts only when a sub text is present; e.g. "A" and "B" give "A - B",
	 * and "A" with a null sub text gives "A".
	 */
	public String getLabelFullText() {
		return labelMainText + ((labelSubText == null || labelSubText.equals("")) ? "" : (" - " + labelSubText));
	}

	public String getLabelMainText() {
		return labelMainText;
	}

	public String getLabelSubText() {
		return labelSubText;
	}

	public String getDescription() {
		return description;
	}

	public URL getURL() {
		return URL;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public Cluster getCluster() {
		return cluster;
	}

	public double getNormalizedWeight() {
		return normalizedWeight;
	}

	public double getWeight() {
		return weight;
	}

	public Score getScore() {
		return score;
	}

	public Color getItemColor() {
		return (itemColors != null) ? itemColors.getColor() : null;
	}

	// Color mode 2: score colors, 1: cluster colors, 0: item's own colors
	public ItemColors getItemColors(ItemVisualization itemVisualization) {
		ItemColors itemColors;
		// Mode 1 with no cluster, mode 0 with no own color, and any other mode value all fall
		// through to the visualization's default colors.
		if (itemVisualization.getItemColors() == 2)
			itemColors = score.getItemColors();
		else if (itemVisualization.getItemColors() == 1 && cluster != null)
			itemColors = cluster.getItemColors();
		else if (itemVisualization.getItemColors() == 0 && this.itemColors != null)
			itemColors = this.itemColors;
		else
			itemColors = itemVisualization.getDefaultItemColors();
		return itemColors;
	}

	public double getNLinks() {
		return nLinks;
	}

	public double getTotalLinkStrength() {
		return totalLinkStrength;
	}

	public Font getLabelMainTextFont() {
		return labelMainTextFont;
	}

	public String getLabelMainTextSubstring() {
		return labelMainTextSubstring;
	}

	public int getLabelMainTextWidth() {
		return labelMainTextWidth;
	}

	public int getLabelMainTextHeight() {
		return labelMainTextHeight;
	}

	public int getLabelMainTextAscent() {
		return labelMainTextAscent;
	}

	public Font getLabelSubTextFont() {
		return labelSubTextFont;
	}

	public String getLabelSubTextSubstring() {
		return labelSubTextSubstring;
	}

	public int getLabelSubTextWidth() {
		return labelSubTextWidth;
	}

	public int getLabelSubTextHeight() {
		return labelSubTextHeight;
	}

	public int getLabelSubTextAscent() {
		return labelSubTextAscent;
	}

	public int getLabelTextFrameWidth() {
		return labelTextFrameWidth;
	}

	public int getLabelTextFrameHeight() {
		return labelTextFrameHeight;
	}

	public int getLabelFrameWidth() {
		return labelFrameWidth;
	}

	public int getLabelFrameHeight() {
		return labelFrameHeight;
	}

	public double getLabelScalingFactor() {
		return labelScalingFactor;
	}

	public void setLabelScalingFactor(double labelScalingFactor) {
		this.labelScalingFactor = labelScalingFactor;
	}

	public int getLabelAlpha() {
		return labelAlpha;
	}

	public void setLabelAlpha(int labelAlpha) {
		this.labelAlpha = labelAlpha;
	}

	public int getCircleDiameter() {
		return circleDiameter;
	}

	public int getHighlightPriority() {
		return highlightPriority;
	}

	public void setHighlightPriority(int highlightPriority) {
		this.highlightPriority = highlightPriority;
	}

}
