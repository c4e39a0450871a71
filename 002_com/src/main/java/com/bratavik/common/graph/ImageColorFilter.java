/*
 * Tints an image by ANDing each pixel's ARGB value with a dye colour, so every channel keeps only
 * bits the dye also has. dyeImage wraps the image source in this filter and returns a new
 * ImageIcon.
 */
package com.bratavik.common.graph;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

import javax.swing.ImageIcon;

public class ImageColorFilter extends RGBImageFilter {

    private Color _dyeingColor;

    private ImageColorFilter(Color dyeingColor) {
        // Lets the filter run over an indexed image's colour table instead of each pixel; this
        // works because filterRGB ignores the coordinates.
        canFilterIndexColorModel = true;
        _dyeingColor = dyeingColor;
    }

    @Override
    public int filterRGB(int x, int y, int rgb) {
        // For example, a white pixel 0xFFFFFFFF with a pure red dye 0xFFFF0000 becomes 0xFFFF0000,
        // while black stays black.
        return (rgb & _dyeingColor.getRGB());
    }
    
    public static ImageIcon dyeImage(Image image, Color dyeingColor) {
        ImageColorFilter filter = new ImageColorFilter(dyeingColor);
        FilteredImageSource source = new FilteredImageSource(
                image.getSource(), filter);
        return new ImageIcon(Toolkit.getDefaultToolkit().createImage(source));
    }

}
