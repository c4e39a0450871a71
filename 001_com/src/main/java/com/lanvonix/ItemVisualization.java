package com.lanvonix;

import java.awt.Color;

/**
 * Item display settings: label fonts and sizes, circle sizes, and which weight and score
 * attribute and which colors the items use.
 */
public class ItemVisualization {

	public final static double SCALE = 1.0;
	/**
	 * Indices of the weight and score attributes in FileData's weights and scores.
	 */
	public final static int ITEM_WEIGHT = 0;
	public final static int ITEM_SCORE = 0;
	/**
	 * 0: the items' own colors, 1: cluster colors, 2: score colors.
	 */
	public final static int ITEM_COLORS = 1;
	public final static String LABEL_FONT_NAME = "SansSerif";
	public final static double LABEL_MAIN_TEXT_MIN_FONT_SIZE = 8;
	public final static double LABEL_MAIN_TEXT_FONT_SIZE_SCALING_CONSTANT = 12;
	public final static double LABEL_SIZE_VARIATION = 0.5;
	public final static double LABEL_SUB_TEXT_FONT_SIZE = 9;
	public final static int LABEL_MAIN_TEXT_MAX_LENGTH = 30;
	public final static int LABEL_SUB_TEXT_MIN_LENGTH = 10;
	public final static double LABEL_MAIN_SUB_TEXT_REL_LENGTH = 1.5;
	public final static double LABEL_FRAME_BORDER_WIDTH = 2;
	public final static double LABEL_FRAME_BORDER_HEIGHT = 1;
	public final static double CIRCLE_AVERAGE_DIAMETER = 10;
	public final static double CIRCLE_MIN_DIAMETER = 2;
	public static final Color DEFAULT_ITEM_COLOR = new Color(191, 191, 191);

	private double scale = SCALE;
	private int itemWeight = ITEM_WEIGHT;
	private int itemScore = ITEM_SCORE;
	private int itemColors = ITEM_COLORS;
	private ItemColors defaultItemColors = new ItemColors(DEFAULT_ITEM_COLOR);

	public double getScale() {
		return scale;
	}

	public int getItemWeight() {
		return itemWeight;
	}

	public void setItemWeight(int itemWeight) {
		this.itemWeight = itemWeight;
	}

	public int getItemScore() {
		return itemScore;
	}

	public int getItemColors() {
		return itemColors;
	}

	public ItemColors getDefaultItemColors() {
		return defaultItemColors;
	}

	public String getLabelFontName() {
		return LABEL_FONT_NAME;
	}

	public double getLabelMainTextMinFontSize() {
		return LABEL_MAIN_TEXT_MIN_FONT_SIZE;
	}

	public double getLabelMainTextFontSizeScalingConstant() {
		return LABEL_MAIN_TEXT_FONT_SIZE_SCALING_CONSTANT;
	}

	public double getLabelSizeVariation() {
		return LABEL_SIZE_VARIATION;
	}

	public double getLabelSubTextFontSize() {
		return LABEL_SUB_TEXT_FONT_SIZE;
	}

	public int getLabelMainTextMaxLength() {
		return LABEL_MAIN_TEXT_MAX_LENGTH;
	}

	public int getLabelSubTextMinLength() {
		return LABEL_SUB_TEXT_MIN_LENGTH;
	}

	public double getLabelMainSubTextRelLength() {
		return LABEL_MAIN_SUB_TEXT_REL_LENGTH;
	}

	public double getLabelFrameBorderWidth() {
		return LABEL_FRAME_BORDER_WIDTH;
	}

	public double getLabelFrameBorderHeight() {
		return LABEL_FRAME_BORDER_HEIGHT;
	}

	public double getCircleAverageDiameter() {
		return CIRCLE_AVERAGE_DIAMETER;
	}

	public double getCircleMinDiameter() {
		return CIRCLE_MIN_DIAMETER;
	}
}
