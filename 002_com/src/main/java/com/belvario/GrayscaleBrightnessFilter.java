/*
 * Turns each pixel into gray from its weighted brightness plus a fixed offset, keeping alpha and
 * capping the value at 255.
 */
package com.belvario;

import java.awt.image.RGBImageFilter;

class GrayscaleBrightnessFilter extends RGBImageFilter

{

	private int brightnessAdjustment = 0;

	public GrayscaleBrightnessFilter(int brightness) {

		super();
		brightnessAdjustment = brightness;
		canFilterIndexColorModel = false;

	}

	public int filterRGB(int x, int y, int pixel) {
		int alpha = pixel & 0xff000000;
		int r = (pixel & 0xff0000) >> 16;
		int g = (pixel & 0x00ff00) >> 8;
		int b = (pixel & 0x0000ff);
		// Example: pure red (255,0,0) gives 54.19; with an offset of 10 it becomes 64.19, stored
		// as 64.
		float y2 = 0.2125f * r + 0.7154f * g + 0.0721f * b;
		y2 += brightnessAdjustment;
		y2 = Math.min(y2, 255f);
		r = g = b = (int) y2;
		return alpha | (r << 16) | (g << 8) | b;
	}

} // end class GrayscaleBrightnessFilter
