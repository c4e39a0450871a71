package com.bratavik.mainframe.util;

import java.awt.image.RGBImageFilter;

/**
 * A simple image filter that takes an RGB image as input
 * and outputs a grayscale image whose overall brightness
 * is changed by a constant amount under the control of the
 * "brightnessAdjustment" variable.
 *
 */
class DesaturateFilter extends RGBImageFilter {
    private int brightnessAdjustment;

    public DesaturateFilter(int brightnessAdj) {
        brightnessAdjustment = brightnessAdj;
        // Pixels are filtered one by one rather than through the color model's palette.
        canFilterIndexColorModel = false;
    }
    
    @Override
    public int filterRGB(int x, int y, int rgb) {
        int alpha = rgb & 0xff000000;
        int red = (rgb & 0x00ff0000) >> 16;
        int green = (rgb & 0x0000ff00) >> 8;
        int blue = rgb & 0x000000ff;
        // Luminance weights sum to 1, so gray stays in 0..255 before adjustment; the result is
        // capped at 255 but not floored, so a negative adjustment can push it below 0.
        int pixel = (int)Math.min((((red*.2125f)+(green*.7154f)+(blue*.0721f))+
                                   brightnessAdjustment),
                                  255.0f);
        // Alpha is kept as it was; the same gray value goes into red, green and blue.
        return (alpha | (pixel << 16) | (pixel << 8) | pixel);
    }
}
