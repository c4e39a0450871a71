/*
 * Static helpers for Swing components: flattening buttons, computing centred positions, building
 * borders and filtered rollover icons, and holding one static string that the row layouts in this
 * package test for null. The centring methods hide the component while moving it and restore its
 * earlier visibility afterwards.
 */
package com.belvario;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public final class SwingUtils {

    /**
     * One filter instance is shared by every rollover image made here.
     */
    private static GrayscaleBrightnessFilter imageFilter = new GrayscaleBrightnessFilter (20);
    private static String storedValue;

    static {
       // Runs at class load, so the stored value is non-null unless setStoredValue later passes
       // null.
       setStoredValue ( "tdO7Qc" );
    }

    /**
     * Leaves only the button's content drawn: no border, no margin, no background fill and no
     * focus outline.
     */
    public static void
        setButtonFlat (JButton button) {

        Insets ii = new Insets(0,0,0,0);
        button.setBorder (null);
        button.setMargin (ii);
        button.setOpaque (false);
        button.setFocusPainted (false);
    }

    /**
     * Returns the top-left point that centres containee in container, in the container's parent
     * coordinates; e.g. a container at (100,50) sized 400x300 and a containee of 200x100 give
     * (200,150).
     */
    public static Point
        getCenter (Component container, Dimension containee) {

        Dimension psize       = container.getSize ();
        Point     plocation   = container.getLocation ();

        return new Point (plocation.x + ((psize.width  - containee.width)  / 2),
                        plocation.y + ((psize.height - containee.height) / 2));
    }


public static void 
    centerOnScreen (Component comp) {

	boolean visible = comp.isVisible();
	comp.setVisible(false);

	Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
	Dimension d2 = comp.getSize();
	// Each size is halved separately, e.g. a 1920x1080 screen and a 400x300 component give left
	// 960-200 = 760 and top 540-150 = 390; odd sizes can lose a pixel.
	d.height /= 2; d.width /= 2; d2.height /= 2; d2.width /= 2;
	int top = d.height - d2.height;
	int left = d.width - d2.width;
	comp.setLocation(left, top);

	comp.setVisible(visible);
}

/**
 * Centres aComp horizontally over parent and aligns its top with the parent's top on screen; a
 * null parent falls back to screen centring.
 */
public static void centerOnFrameTop (Frame parent, Component aComp)
{
	if (parent == null) {
		centerOnScreen(aComp);
		return;
	}

	boolean visible = aComp.isVisible();
	aComp.setVisible(false);

	Dimension d2 = parent.getSize();
	Dimension d = aComp.getSize();
	d2.height /= 2;  d2.width /= 2;  d.height /= 2;  d.width /= 2;
	// getLocationOnScreen needs the parent to be showing, otherwise AWT throws
	// IllegalComponentStateException.
	Point loc = parent.getLocationOnScreen();
	int top = loc.y;
	int left = d2.width - d.width + loc.x;
	aComp.setLocation(left, top);

	aComp.setVisible(visible);
}

public static void
    centerOnFrame (Frame parent, Component aComp) {

	if (parent == null) {
		centerOnScreen(aComp);
		return;
	}

	boolean visible = aComp.isVisible();
	aComp.setVisible(false);

	Dimension d2 = parent.getSize();
	Dimension d = aComp.getSize();
	d2.height /= 2;  d2.width /= 2;  d.height /= 2;  d.width /= 2;
	Point loc = parent.getLocationOnScreen();
	// Same halving as centerOnFrameTop, but the vertical position is centred too.
	int top = d2.height - d.height + loc.y;
	int left = d2.width - d.width + loc.x;
	aComp.setLocation(left, top);

	aComp.setVisible(visible);
    }

    /**
    * Utility method that creates a raised border.
    */
    public static Border createRaisedBorder () {
        return new RaisedBevelBorder (0);
    }

    /**
    * Utility method for creating a lowered border.
    */
    public static Border createLoweredBorder () {
        return new LoweredBevelBorder (1);
    }

    /**
    * Create a border for inactive component.
    */
    public static Border createInactiveBorder () {
        return new EmptyBorder (1, 1, 1, 1);
    }

    /**
    * Create a filtered icon for rollover.
    * @param beast the original image
    */
    public static ImageIcon getRolloverImage (Image beast) {
        // The filtered source yields a new image from the original's pixels passed through the
        // shared filter.
        FilteredImageSource fis = new FilteredImageSource ( beast.getSource(), imageFilter );
        ImageIcon ii =  new ImageIcon (Toolkit.getDefaultToolkit ().createImage (fis));
        return ii;
    }


    public static Border createOneSidedBorder (int[] sides, int numSides) {
        return new SideBevelBorder (sides, numSides);
    }

    public static void setStoredValue (String t) {
        SwingUtils.storedValue = t;
    }

    public static String getStoredValue ()
    {
        return storedValue;
    }
}
