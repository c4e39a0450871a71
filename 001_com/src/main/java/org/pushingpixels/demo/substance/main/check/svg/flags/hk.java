/*
 * Paints a fixed vector picture with Java2D and exposes it as a resizable icon whose size can be
 * set after construction. paintIcon fits the picture's stored bounding box into the requested
 * width and height by scaling uniformly, then hands a copy of the graphics context to innerPaint.
 * innerPaint draws a red rectangle and then five groups of shapes in order. Each group has a white
 * curved shape, a red stroked curve and a red ten-vertex polygon. The static factories set the
 * size fields directly and wrap the instance in a Neon icon type.
 */
package org.pushingpixels.demo.substance.main.check.svg.flags;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

import org.pushingpixels.neon.icon.IsHiDpiAware;
import org.pushingpixels.neon.icon.NeonIcon;
import org.pushingpixels.neon.icon.NeonIconUIResource;
import org.pushingpixels.neon.icon.ResizableIcon;

/**
 * A class to draw the corresponding SVG image using Java2D APIs.
 */
public class hk implements ResizableIcon, IsHiDpiAware {

    /**
     * Draws every shape in painter's order, so later groups cover earlier ones. Each shape sits
     * inside a nested pair of transform saves and restores, and this method changes only the
     * context passed in, which paintIcon creates and disposes for this call alone.
     */
    @SuppressWarnings({ "unused", "unchecked", "rawtypes" })
    private void innerPaint(Graphics2D g) {
        // These three locals are reused for every element below; each element sets the paint, and
        // strokes where needed, just before filling or drawing.
        Shape shape = null;
        Paint paint = null;
        Stroke stroke = null;

        // Stays 1.0 unless the incoming context already blends with SRC_OVER at a partial alpha.
        float origAlpha = 1.0f;

        // Keeping the caller's SRC_OVER alpha lets a translucent graphics context produce a
        // translucent icon, because every composite set below multiplies by origAlpha; other
        // composite types or rules fall back to full opacity.
        Composite origComposite = g.getComposite();
        if (origComposite instanceof AlphaComposite) {
            AlphaComposite origAlphaComposite = (AlphaComposite) origComposite;
            if (origAlphaComposite.getRule() == AlphaComposite.SRC_OVER) {
                origAlpha = origAlphaComposite.getAlpha();
            }
        }

        // Restored as the last step so the caller's transform is back in place after all nested
        // groups unwind.
        AffineTransform origTransform = g.getTransform();

        // Rule 3 is AlphaComposite.SRC_OVER, and the factor 1.0 leaves the alpha at origAlpha; the
        // same call repeats before each group.
        g.setComposite(AlphaComposite.getInstance(3, origAlpha * 1.0f));
        // Each transN captures the transform before its group applies its own, and the matching
        // setTransform(transN) after the group's drawing returns to that state, so groups cannot
        // leak offsets into one another.
        AffineTransform trans1 = g.getTransform();
        g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, -0.0f, -0.0f));
        g.setComposite(AlphaComposite.getInstance(3, origAlpha * 1.0f));
        AffineTransform trans2 = g.getTransform();
        // Scales the drawing by 0.7 and then shifts it left by 113.43 units. For example, the
        // point (516.372, 360.137) maps to (0.7*516.372 - 113.43, 0.7*360.137) = (248.03, 252.10),
        // which lies near the middle of the stored bounds of about 510 by 512.
        g.transform(new AffineTransform(0.70f, 0.0f, 0.0f, 0.70f, -113.43f, 0.0f));
        g.setComposite(AlphaComposite.getInstance(3, origAlpha * 1.0f));
        AffineTransform trans3 = g.getTransform();
        g.transform(new AffineTransform(1.0f, 0f, 0f, 1.0f, 0, 0));

        // The background rectangle spans 0..1063 by 0..744.094 before scaling, which gives x from
        // -113.43 to 630.67 and y from 0 to 520.87 after the transform above. It is wider than the
        // stored bounds, and the clip set in paintIcon trims the overflow.
        paint = new Color(186, 0, 0, 255);
        shape = new GeneralPath();
        ((GeneralPath) shape).moveTo(1063, 744.094);
        ((GeneralPath) shape).lineTo(0, 744.094);
        ((GeneralPath) shape).lineTo(0, 0.004);
        ((GeneralPath) shape).lineTo(1063, 0.004);
        ((GeneralPath) shape).closePath();

        g.setPaint(paint);
        g.fill(shape);
        // Returns to the transform saved before this rectangle's group so the next group starts
        // from the same scaled space.
        g.setTransform(trans3);
        g.setComposite(AlphaComposite.getInstance(3, origAlpha * 1.0f));
        AffineTransform trans4 = g.getTransform();
        g.transform(new AffineTransform(1.0f, 0f, 0f, 1.0f, 0, 0));

        // First white shape, made of eleven cubic segments and closed back to its start; it is
        // filled, with no outline.
        paint = new Color(255, 255, 255, 255);
        shape =  new GeneralPath();
        ((GeneralPath) shape).moveTo(516.372, 360.137);
        ((GeneralPath) shape).curveTo(516.372, 360.137, 441.352, 327.837, 452.117, 244.137);
        ((GeneralPath) shape).curveTo(462.537, 203.847, 480.945, 176.41, 514.287, 161.477);
        ((GeneralPath) shape).curveTo(529.917, 156.613, 545.894, 154.529, 562.217, 153.14);
        ((GeneralPath) shape).curveTo(557.933, 157.192, 554.345, 161.244, 552.493, 166.338);
        ((GeneralPath) shape).curveTo(548.903, 175.484, 551.566, 184.283, 556.313, 193.081);
        ((GeneralPath) shape).curveTo(562.333, 203.271, 565.919, 213.805, 567.078, 227.466);
        ((GeneralPath) shape).curveTo(569.278, 246.684, 561.058, 265.209, 545.892, 276.439);
        ((GeneralPath) shape).curveTo(536.282, 283.849, 524.938, 286.395, 515.675, 294.846);
        ((GeneralPath) shape).curveTo(508.498, 301.909, 504.099, 308.972, 502.478, 321.242);
        ((GeneralPath) shape).curveTo(502.246, 344.629, 508.615, 347.872, 516.372, 360.142);
        ((GeneralPath) shape).closePath();

        g.setPaint(paint);
        g.fill(shape);
        g.setTransform(trans4);
        g.setComposite(AlphaComposite.getInstance(3, origAlpha * 1.0f));
        AffineTransform trans5 = g.getTransform();
        g.transform(new AffineTransform(1.0f, 0f, 0f, 1.0f, 0, 0));

        paint = new Color(186, 0, 0, 255);
        shape = new GeneralPath();
        ((GeneralPath) shape).moveTo(502.132, 239.037);
        ((GeneralPath) shape).lineTo(502.132, 238.69);
        g.setPaint(paint);
        g.fill(shape);

        // The same two-point path as just above is drawn again with a black outline.
        paint = new Color(0, 0, 0, 255);
        // The stroke is 3.127 units wide in the scaled space, with butt caps (0), miter joins (0),
        // a miter limit of 4 and no dash pattern; the same settings recur for every stroked
        // element.
        stroke = new BasicStroke(3.127f, 0, 0, 4.0f, null, 0.0f);
        shape = new GeneralPath();
        ((GeneralPath) shape).moveTo(502.132, 239.037);
        ((GeneralPath) shape).lineTo(502.132, 238.69);
        g.setPaint(paint);
        g.setStroke(stroke);
        g.draw(shape);
        g.setTransform(trans5);
        g.setComposite(AlphaComposite.getInstance(3, origAlpha * 1.0f));
        AffineTransform trans6 = g.getTransform();
        g.transform(new AffineTransform(1.0f, 0f, 0f, 1.0f, 0, 0));

        // A single cubic curve drawn as a red line with the stroke just built, on top of the white
        // shape filled before it.
        paint = new Color(186, 0, 0, 255);
        stroke = new BasicStroke(3.127f, 0, 0, 4.0f, null, 0.0f);
        shape = new GeneralPath();
        ((GeneralPath) shape).moveTo(506.872, 351.447);
        ((GeneralPath) shape).curveTo(477.692, 325.627, 480.242, 260.687, 502.472, 239.037);
        g.setPaint(paint);
        g.setStroke(stroke);
        g.draw(shape);
        g.setTransform(trans6);
        g.setComposite(AlphaComposite.getInstance(3, origAlpha * 1.0f));
        AffineTransform trans7 = g.getTransform();
        g.transform(new AffineTransform(1.0f, 0f, 0f, 1.0f, 0, 0));

        // A red ten-vertex polygon with no closePath. Graphics2D.fill closes an open subpath
        // implicitly, so the last vertex connects back to the first.
        paint = new Color(186, 0, 0, 255);
        shape = new GeneralPath();
        ((GeneralPath) shape).moveTo(501.898, 223.064);
        ((GeneralPath) shape).lineTo(511.508, 220.899);
        ((GeneralPath) shape).lineTo(512.652, 211.529);
        ((GeneralPath) shape).lineTo(517.432, 219.559);
        ((GeneralPath) shape).lineTo(527.04, 217.379);
        ((GeneralPath) shape).lineTo(520.383, 224.506);
        ((GeneralPath) shape).lineTo(525.177, 232.526);
        ((GeneralPath) shape).lineTo(516.283, 228.904);
        ((GeneralPath) shape).lineTo(509.637, 236.04);
        ((GeneralPath) shape).lineTo(510.797, 226.675);
        g.setPaint(paint);
        g.fill(shape);
        // Ends the first of five white-shape groups; each group below repeats the white fill,
        // short black stroke, red curve and red polygon sequence with its own coordinates.
        g.setTransform(trans7);
        g.setComposite(AlphaComposite.getInstance(3, origAlpha * 1.0f));
        AffineTransform trans8 = g.getTransform();
        g.transform(new AffineTransform(1.0f, 0f, 0f, 1.0f, 0, 0));

        // Second white shape, filled in the same way as the first one and drawn over the
        // background rectangle.
        paint = new Color(255, 255, 255, 255);
        shape = new GeneralPath();
        ((GeneralPath) shape).moveTo(522.747, 354.6);
        ((GeneralPath) shape).curveTo(522.747, 354.6, 531.647, 273.406, 614.827, 259.174);
        ((GeneralPath) shape).curveTo(656.403, 257.331, 688.03, 266.891, 712.077, 294.394);
        ((GeneralPath) shape).curveTo(721.307, 307.912, 727.982, 322.578, 734.093, 337.777);
        ((GeneralPath) shape).curveTo(728.963, 334.869, 724.038, 332.625, 718.625, 332.347);
        ((GeneralPath) shape).curveTo(708.828, 331.595, 701.195, 336.719, 694.175, 343.835);
        ((GeneralPath) shape).curveTo(686.198, 352.575, 677.175, 359.093, 664.455, 364.205);
        ((GeneralPath) shape).curveTo(646.725, 371.937, 626.605, 369.507, 611.423, 358.298);
        ((GeneralPath) shape).curveTo(601.523, 351.28, 595.763, 341.181, 584.969, 334.8);
        ((GeneralPath) shape).curveTo(576.112, 330.008, 568.069, 327.872, 555.864, 329.917);
        ((GeneralPath) shape).curveTo(533.436, 336.547, 532.202, 343.587, 522.744, 354.6);
        ((GeneralPath) shape).closePath();

        g.setPaint(paint);
        g.fill(shape);
        g.setTransform(trans8);
        g.setComposite(AlphaComposite.getInstance(3, origAlpha * 1.0f));
        AffineTransform trans9 = g.getTransform();
        g.transform(new AffineTransform(1.0f, 0f, 0f, 1.0f, 0, 0));

        paint = new Color(186, 0, 0, 255);
        shape = new GeneralPath();
        ((GeneralPath) shape).moveTo(634.36, 305.5);
        ((GeneralPath) shape).lineTo(634.69, 305.397);
        g.setPaint(paint);
        g.fill(shape);

        paint = new Color(0, 0, 0, 255);
        stroke = new BasicStroke(3.127f, 0, 0, 4.0f, null, 0.0f);
        shape = new GeneralPath();
        ((GeneralPath) shape).moveTo(634.36, 305.5);
        ((GeneralPath) shape).lineTo(634.69, 305.397);
        g.setPaint(paint);
        g.setStroke(stroke);
        g.draw(shape);
        // Restoring to trans9 undoes this group's own transform before the red curve group begins.
        g.setTransform(trans9);
        g.setComposite(AlphaComposite.getInstance(3, origAlpha * 1.0f));
        AffineTransform trans10 = g.getTransform();
        g.transform(new AffineTransform(1.0f, 0f, 0f, 1.0f, 0, 0));

        // Red curve for the second group, stroked with the same 3.127-unit settings.
        paint = new Color(186, 0, 0, 255);
        stroke = new BasicStroke(3.127f, 0, 0, 4.0f, null, 0.0f);
        shape = new GeneralPath();
        ((GeneralPath) shape).moveTo(528.272, 342.97);
        ((GeneralPath) shape).curveTo(544.409, 307.504, 607.246, 290.914, 634.459, 305.824);
        g.setPaint(paint);
        g.setStroke(stroke);
        g.draw(shape);
        g.setTransform(trans10);
        g.setComposite(AlphaComposite.getInstance(3, origAlpha * 1.0f));
        AffineTransform trans11 = g.getTransform();
        g.transform(new AffineTransform(1.0f, 0f, 0f, 1.0f, 0, 0));

        // Ten-vertex red polygon for the second group, again closed implicitly by fill.
        paint = new Color(186, 0, 0, 255);
        shape = new GeneralPath();
        ((GeneralPath) shape).moveTo(649.563, 300.594);
        ((GeneralPath) shape).lineTo(654.449, 309.15);
        ((GeneralPath) shape).lineTo(663.739, 307.498);
        ((GeneralPath) shape).lineTo(657.464, 314.421);
        ((GeneralPath) shape).lineTo(662.364, 322.969);
        ((GeneralPath) shape).lineTo(653.599, 318.693);
        ((GeneralPath) shape).lineTo(647.335, 325.626);
        ((GeneralPath) shape).lineTo(648.192, 316.061);
        ((GeneralPath) shape).lineTo(639.422, 311.798);
        ((GeneralPath) shape).lineTo(648.717, 310.163);
        g.setPaint(paint);
        g.fill(shape);
        g.setTransform(trans11);
        g.setComposite(AlphaComposite.getInstance(3, origAlpha * 1.0f));
        AffineTransform trans12 = g.getTransform();
        g.transform(new AffineTransform(1.0f, 0f, 0f, 1.0f, 0, 0));

        // Third white shape; it is filled after the second, so it paints over any overlap with it.
        paint = new Color(255, 255, 255, 255);
        shape = new GeneralPath();
        ((GeneralPath) shape).moveTo(528.353, 360.463);
        ((GeneralPath) shape).curveTo(528.353, 360.463, 608.167, 343.117, 648.081, 417.469);
        ((GeneralPath) shape).curveTo(663.031, 456.305, 664.011, 489.329, 645.571, 520.869);
        ((GeneralPath) shape).curveTo(635.684, 533.912, 623.897, 544.899, 611.426, 555.521);
        ((GeneralPath) shape).curveTo(612.556, 549.733, 613.116, 544.351, 611.662, 539.129);
        ((GeneralPath) shape).curveTo(609.265, 529.601, 601.982, 523.991, 593.005, 519.594);
        ((GeneralPath) shape).curveTo(582.183, 514.806, 573.139, 508.321, 564.252, 497.881);
        ((GeneralPath) shape).curveTo(551.288, 483.525, 547.202, 463.675, 553.01, 445.721);
        ((GeneralPath) shape).curveTo(556.52, 434.104, 564.267, 425.436, 566.89, 413.174);
        ((GeneralPath) shape).curveTo(568.62, 403.254, 568.092, 394.951, 562.276, 384.026);
        ((GeneralPath) shape).curveTo(548.866, 364.866, 541.799, 365.931, 528.352, 360.458);
        ((GeneralPath) shape).closePath();

        g.setPaint(paint);
        g.fill(shape);
        g.setTransform(trans12);
        g.setComposite(AlphaComposite.getInstance(3, origAlpha * 1.0f));
        AffineTransform trans13 = g.getTransform();
        g.transform(new AffineTransform(1.0f, 0f, 0f, 1.0f, 0, 0));

        paint = new Color(186, 0, 0, 255);
        shape = new GeneralPath();
        ((GeneralPath) shape).moveTo(610.357, 450.702);
        ((GeneralPath) shape).lineTo(610.559, 450.984);
        g.setPaint(paint);
        g.fill(shape);

        paint = new Color(0, 0, 0, 255);
        stroke = new BasicStroke(3.127f, 0, 0, 4.0f, null, 0.0f);
        shape = new GeneralPath();
        ((GeneralPath) shape).moveTo(610.357, 450.702);
        ((GeneralPath) shape).lineTo(610.559, 450.984);
        g.setPaint(paint);
        g.setStroke(stroke);
        g.draw(shape);
        g.setTransform(trans13);
        g.setComposite(AlphaComposite.getInstance(3, origAlpha * 1.0f));
        AffineTransform trans14 = g.getTransform();
        g.transform(new AffineTransform(1.0f, 0f, 0f, 1.0f, 0, 0));

        // Red curve of the third group, stroked over the white fill drawn just before it.
        paint = new Color(186, 0, 0, 255);
        stroke = new BasicStroke(3.127f, 0, 0, 4.0f, null, 0.0f);
        shape = new GeneralPath();
        ((GeneralPath) shape).moveTo(541.134, 362.008);
        ((GeneralPath) shape).curveTo(579.888, 366.046, 615.576, 420.36, 610.08, 450.9);
        g.setPaint(paint);
        g.setStroke(stroke);
        g.draw(shape);
        g.setTransform(trans14);
        g.setComposite(AlphaComposite.getInstance(3, origAlpha * 1.0f));
        AffineTransform trans15 = g.getTransform();
        g.transform(new AffineTransform(1.0f, 0f, 0f, 1.0f, 0, 0)); 

        // Ten-vertex red polygon of the third group.
        paint = new Color(186, 0, 0, 255);
        shape = new GeneralPath();
        ((GeneralPath) shape).moveTo(619.836, 463.56);
        ((GeneralPath) shape).lineTo(613.276, 470.91);
        ((GeneralPath) shape).lineTo(617.793, 479.196);
        ((GeneralPath) shape).lineTo(609.236, 475.444);
        ((GeneralPath) shape).lineTo(602.686, 482.804);
        ((GeneralPath) shape).lineTo(603.958, 473.136);
        ((GeneralPath) shape).lineTo(595.394, 469.398);
        ((GeneralPath) shape).lineTo(604.737, 467.173);
        ((GeneralPath) shape).lineTo(605.993, 457.503);
        ((GeneralPath) shape).lineTo(610.495, 465.798);
        g.setPaint(paint);
        g.fill(shape);
        g.setTransform(trans15);
        g.setComposite(AlphaComposite.getInstance(3, origAlpha * 1.0f));
        // This opens an extra nesting level. trans16 is held until after the fourth group's
        // polygon, and setTransform(trans16) then resets the space in one step.
        AffineTransform trans16 = g.getTransform();
        g.transform(new AffineTransform(1.0f, 0f, 0f, 1.0f, 0, 0));
        g.setComposite(AlphaComposite.getInstance(3, origAlpha * 1.0f));
        AffineTransform trans17 = g.getTransform();
        g.transform(new AffineTransform(1.0f, 0f, 0f, 1.0f, 0, 0));

        // Fourth white shape, drawn inside the extra nesting level opened just above.
        paint = new Color(255, 255, 255, 255);
        shape = new GeneralPath();
        ((GeneralPath) shape).moveTo(526.556, 368.693);
        ((GeneralPath) shape).curveTo(526.556, 368.693, 565.618, 440.425, 505.466, 499.613);
        ((GeneralPath) shape).curveTo(472.391, 524.869, 440.97, 535.083, 405.523, 526.241);
        ((GeneralPath) shape).curveTo(390.226, 520.416, 376.373, 512.189, 362.675, 503.201);
        ((GeneralPath) shape).curveTo(368.547, 502.661, 373.871, 501.689, 378.473, 498.826);
        ((GeneralPath) shape).curveTo(386.945, 493.849, 390.283, 485.283, 391.983, 475.432);
        ((GeneralPath) shape).curveTo(393.539, 463.702, 397.223, 453.202, 404.747, 441.74);
        ((GeneralPath) shape).curveTo(414.884, 425.266, 432.787, 415.77, 451.652, 416.302);
        ((GeneralPath) shape).curveTo(463.786, 416.408, 474.282, 421.41, 486.786, 420.482);
        ((GeneralPath) shape).curveTo(496.793, 419.358, 504.614, 416.519, 513.466, 407.869);
        ((GeneralPath) shape).curveTo(528.089, 389.619, 525.082, 383.134, 526.558, 368.692);
        ((GeneralPath) shape).closePath();

        g.setPaint(paint);
        g.fill(shape);
        g.setTransform(trans17);
        g.setComposite(AlphaComposite.getInstance(3, origAlpha * 1.0f));
        AffineTransform trans18 = g.getTransform();
        g.transform(new AffineTransform(1.0f, 0f, 0f, 1.0f, 0, 0));

        paint = new Color(186, 0, 0, 255);
        shape = new GeneralPath();
        ((GeneralPath) shape).moveTo(462.977, 472.74);
        ((GeneralPath) shape).lineTo(462.763, 473.013);
        g.setPaint(paint);
        g.fill(shape);

        paint = new Color(0, 0, 0, 255);
        stroke = new BasicStroke(3.127f, 0, 0, 4.0f, null, 0.0f);
        shape = new GeneralPath();
        ((GeneralPath) shape).moveTo(462.977, 472.74);
        ((GeneralPath) shape).lineTo(462.763, 473.013);
        g.setPaint(paint);
        g.setStroke(stroke);
        g.draw(shape);
        g.setTransform(trans18);
        g.setComposite(AlphaComposite.getInstance(3, origAlpha * 1.0f));
        AffineTransform trans19 = g.getTransform();
        g.transform(new AffineTransform(1.0f, 0f, 0f, 1.0f, 0, 0));

        // Red curve of the fourth group.
        paint = new Color(186, 0, 0, 255);
        stroke = new BasicStroke(3.127f, 0, 0, 4.0f, null, 0.0f);
        shape = new GeneralPath();
        ((GeneralPath) shape).moveTo(528.662, 381.395);
        ((GeneralPath) shape).curveTo(535.67, 419.722, 493.564, 469.228, 462.71, 472.53);
        g.setPaint(paint);
        g.setStroke(stroke);
        g.draw(shape);
        g.setTransform(trans19);
        g.setComposite(AlphaComposite.getInstance(3, origAlpha * 1.0f));
        AffineTransform trans20 = g.getTransform();
        g.transform(new AffineTransform(1.0f, 0f, 0f, 1.0f, 0, 0));

        // Ten-vertex red polygon of the fourth group.
        paint = new Color(186, 0, 0, 255);
        shape = new GeneralPath();
        ((GeneralPath) shape).moveTo(453.298, 485.45);
        ((GeneralPath) shape).lineTo(444.402, 481.216);
        ((GeneralPath) shape).lineTo(437.718, 487.878);
        ((GeneralPath) shape).lineTo(438.915, 478.612);
        ((GeneralPath) shape).lineTo(430.012, 474.392);
        ((GeneralPath) shape).lineTo(439.649, 472.898);
        ((GeneralPath) shape).lineTo(440.829, 463.628);
        ((GeneralPath) shape).lineTo(445.589, 471.971);
        ((GeneralPath) shape).lineTo(455.223, 470.463);
        ((GeneralPath) shape).lineTo(448.526, 477.113);
        g.setPaint(paint);
        g.fill(shape);
        // Restoring trans20 and then trans16 unwinds both nesting levels of the fourth group, in
        // reverse order of their saves.
        g.setTransform(trans20);
        g.setTransform(trans16);
        g.setComposite(AlphaComposite.getInstance(3, origAlpha * 1.0f));
        // The fifth group also opens two levels; trans21 is restored only at the end, after
        // trans25.
        AffineTransform trans21 = g.getTransform();
        g.transform(new AffineTransform(1.0f, 0f, 0f, 1.0f, 0, 0));
        g.setComposite(AlphaComposite.getInstance(3, origAlpha * 1.0f));
        AffineTransform trans22 = g.getTransform();
        g.transform(new AffineTransform(1.0f, 0f, 0f, 1.0f, 0, 0));

        // Fifth and last white shape, filled before its curve and polygon.
        paint = new Color(255, 255, 255, 255);
        shape = new GeneralPath();
        ((GeneralPath) shape).moveTo(517.706, 367.138);
        ((GeneralPath) shape).curveTo(517.706, 367.138, 463.029, 427.815, 387.218, 390.748);
        ((GeneralPath) shape).curveTo(352.408, 367.942, 332.333, 341.7, 328.895, 305.328);
        ((GeneralPath) shape).curveTo(329.307, 288.966, 332.465, 273.165, 336.389, 257.26);
        ((GeneralPath) shape).curveTo(338.849, 262.618, 341.536, 267.317, 345.765, 270.707);
        ((GeneralPath) shape).curveTo(353.275, 277.043, 362.462, 277.347, 372.318, 275.677);
        ((GeneralPath) shape).curveTo(383.898, 273.247, 395.028, 273.231, 408.338, 276.52);
        ((GeneralPath) shape).curveTo(427.244, 280.608, 442.148, 294.34, 447.915, 312.308);
        ((GeneralPath) shape).curveTo(451.845, 323.788, 450.615, 335.348, 455.645, 346.835);
        ((GeneralPath) shape).curveTo(460.030, 355.900, 465.307, 362.333, 476.407, 367.808);
        ((GeneralPath) shape).curveTo(498.479, 375.536, 503.595, 370.546, 517.707, 367.138);
        ((GeneralPath) shape).closePath();

        g.setPaint(paint);
        g.fill(shape);
        g.setTransform(trans22);
        g.setComposite(AlphaComposite.getInstance(3, origAlpha * 1.0f));
        AffineTransform trans23 = g.getTransform();
        g.transform(new AffineTransform(1.0f, 0f, 0f, 1.0f, 0, 0));

        paint = new Color(186, 0, 0, 255);
        shape = new GeneralPath();
        ((GeneralPath) shape).moveTo(398.446, 341.743);
        ((GeneralPath) shape).lineTo(398.118, 341.631);
        g.setPaint(paint);
        g.fill(shape);

        paint = new Color(0, 0, 0, 255);
        stroke = new BasicStroke(3.127f, 0, 0, 4.0f, null, 0.0f);
        shape = new GeneralPath();
        ((GeneralPath) shape).moveTo(398.446, 341.743);
        ((GeneralPath) shape).lineTo(398.118, 341.631);
        g.setPaint(paint);
        g.setStroke(stroke);
        g.draw(shape);
        g.setTransform(trans23);
        g.setComposite(AlphaComposite.getInstance(3, origAlpha * 1.0f));
        AffineTransform trans24 = g.getTransform();
        g.transform(new AffineTransform(1.0f, 0f, 0f, 1.0f, 0, 0));

        // Red curve of the fifth group.
        paint = new Color(186, 0, 0, 255);
        stroke = new BasicStroke(3.127f, 0, 0, 4.0f, null, 0.0f);
        shape = new GeneralPath();
        ((GeneralPath) shape).moveTo(506.426, 373.345);
        ((GeneralPath) shape).curveTo(472.606, 392.69, 411.922, 369.425, 398.556, 341.421);
        g.setPaint(paint);
        g.setStroke(stroke);
        g.draw(shape);
        g.setTransform(trans24);
        g.setComposite(AlphaComposite.getInstance(3, origAlpha * 1.0f));
        AffineTransform trans25 = g.getTransform();
        g.transform(new AffineTransform(1.0f, 0f, 0f, 1.0f, 0, 0));

        // Ten-vertex red polygon of the fifth group, the final shape painted.
        paint = new Color(186, 0, 0, 255);
        shape = new GeneralPath();
        ((GeneralPath) shape).moveTo(383.244, 336.836);
        ((GeneralPath) shape).lineTo(384.28, 327.039);
        ((GeneralPath) shape).lineTo(375.775, 322.947);
        ((GeneralPath) shape).lineTo(384.913, 320.997);
        ((GeneralPath) shape).lineTo(385.933, 311.199);
        ((GeneralPath) shape).lineTo(390.546, 319.792);
        ((GeneralPath) shape).lineTo(399.681, 317.827);
        ((GeneralPath) shape).lineTo(393.395, 325.087);
        ((GeneralPath) shape).lineTo(398.02, 333.672);
        ((GeneralPath) shape).lineTo(389.52, 329.565);
        g.setPaint(paint);
        g.fill(shape);
        // Unwinds the remaining saved transforms from innermost to outermost, ending at the
        // transform the method received.
        g.setTransform(trans25);
        g.setTransform(trans21);
        g.setTransform(trans2);
        g.setTransform(trans1);
        g.setTransform(origTransform);
    }

    /**
     * Returns the X of the bounding box of the original SVG image.
     * 
     * @return The X of the bounding box of the original SVG image.
     */
    public static double getOrigX() {
      // Left edge of the stored bounds. paintIcon translates by its negative so this edge lands at
      // the icon's left side.
      return 1.9650020599365234;
    }

    /**
     * Returns the Y of the bounding box of the original SVG image.
     * 
     * @return The Y of the bounding box of the original SVG image.
     */
    public static double getOrigY() {
      // Top edge of the stored bounds, used as the vertical counterpart of getOrigX in paintIcon.
      return 0.0028000001329928637;
    }

    /**
     * Returns the width of the bounding box of the original SVG image.
     * 
     * @return The width of the bounding box of the original SVG image.
     */
    public static double getOrigWidth() {
      // Stored width. Truncated to an int it gives the default icon width of 510, and paintIcon
      // divides the requested width by it to get the horizontal scale.
      return 510.0350036621094;
    }

    /**
     * Returns the height of the bounding box of the original SVG image.
     * 
     * @return The height of the bounding box of the original SVG image.
     */
    public static double getOrigHeight() {
      // Stored height. Truncated to an int it gives the default icon height of 511, and paintIcon
      // divides the requested height by it to get the vertical scale.
      return 511.9971923828125;
    }

    /** The current width of this resizable icon. */
    private int width = (int) getOrigWidth();

    /** The current height of this resizable icon. */
    private int height = (int) getOrigHeight();

    /**
     * Returns the height field, which starts at 511 and changes only through setDimension or the
     * static factories.
     */
    @Override
    public int getIconHeight() {
        return height;
    }

    /**
     * Returns the width field, which starts at 510 and changes only through setDimension or the
     * static factories.
     */
    @Override
    public int getIconWidth() {
        return width;
    }

    /**
     * Stores both components as given, with no check on range. A null argument throws
     * NullPointerException when its width is read. The new size takes effect the next time
     * paintIcon runs.
     */
    @Override
    public void setDimension(Dimension newDimension) {
        this.width = newDimension.width;
        this.height = newDimension.height;
    }

    /**
     * Returns true unconditionally, for every instance and size.
     */
    @Override
    public boolean isHiDpiAware() {
        return true;
    }

    /**
     * Maps the stored bounds onto a width by height box at (x, y) and paints into it. The clip
     * keeps drawing inside that box even where the shapes reach beyond the stored bounds.
     */
    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        // Works on a copy so the rendering hint, translation, clip and scale set here do not
        // change the caller's Graphics; the copy is disposed at the end.
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Moves the origin to the requested corner before any scaling, so x and y stay in the
        // caller's pixel units.
        g2d.translate(x, y);
        // Scale factors per axis. For a 32 by 32 icon, coef1 = 32 / 510.035 ≈ 0.06274 and coef2 =
        // 32 / 511.997 = 0.0625, so coef = 0.0625. Taking the minimum keeps the aspect ratio and
        // fits the taller side.
        double coef1 = (double) this.width / getOrigWidth();
        double coef2 = (double) this.height / getOrigHeight();
        double coef = Math.min(coef1, coef2);
        // The clip is set before scale, so it covers exactly width by height device pixels from
        // the translated origin.
        g2d.clipRect(0, 0, this.width, this.height);
        g2d.scale(coef, coef);
        // Applied after the scale, so the shift is in unscaled units. It moves the stored bounds'
        // corner (1.965, 0.0028) to the origin.
        g2d.translate( -getOrigX(), -getOrigY());
        // The centering offset depends only on the stored bounds, not on the requested size, so it
        // is the same whichever axis limits the scale. Here (510.035 - 511.997) / 2 = -0.98
        // truncates to 0, and so does +0.98 in the other branch, so neither translate moves
        // anything for these bounds.
        if (coef1 != coef2) {
            if (coef1 < coef2) {
                int extraDy = (int) ((getOrigWidth() - getOrigHeight()) / 2);
                g2d.translate(0, extraDy);
            } else {
                int extraDx = (int) ((getOrigHeight() - getOrigWidth()) / 2);
                g2d.translate(extraDx, 0);
            }
        }
        // innerPaint gets its own copy, which is disposed right after it returns, so any composite
        // it leaves set goes away with that copy.
        Graphics2D g2ForInner = (Graphics2D) g2d.create();
        this.innerPaint(g2ForInner);
        g2ForInner.dispose();
        g2d.dispose();
    }

    /**
     * Creates a new transcoded SVG image. This is marked as public to indicate that app code
     * can be calling this method directly.
     * 
     * @return A {@link NeonIcon} instance of the specified dimensions.
     */
    public static NeonIcon of(int width, int height) {
        // Sets the size fields directly instead of calling setDimension; the values are not
        // checked. The instance is then passed to the NeonIcon constructor.
        hk base = new hk();
        base.width = width;
        base.height = height;
        return new NeonIcon(base);
    }

    /**
     * Creates a new transcoded SVG image. This is marked as public to indicate that app code
     * can be calling this method directly.
     * 
     * @return A {@link NeonIconUIResource} instance of the specified dimensions.
     */
    public static NeonIconUIResource uiResourceOf(int width, int height) {
        // Same construction as of, but the instance is wrapped in NeonIconUIResource instead.
        hk base = new hk();
        base.width = width;
        base.height = height;
        return new NeonIconUIResource(base);
    }
}
