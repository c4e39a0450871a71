/*
 * Lightens, darkens and blends AWT colors, either directly in sRGB or in CIE L*a*b*. colorToLAB
 * linearizes the 0..255 channels, multiplies them by the sRGB-to-XYZ matrix on a 0..100 scale,
 * then pivots against the D65 white. LABToColor runs the same steps in reverse. The Lab-based
 * methods change only L*, or mix whole Lab vectors, between those two conversions. Every result is
 * rounded and clamped to 0..255, and LABToColor always yields an opaque color, so callers that
 * need alpha set it again afterwards.
 */
package com.lanvonix.util;

import java.awt.Color;

public class Colors
{
    /**
     * Keeps the RGB of c and swaps in the given alpha, which must be in 0..255 or the Color
     * constructor throws IllegalArgumentException.
     */
    public static Color getColor(Color c, int alpha)
    {
        return new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha);
    }

    /**
     * Always fully opaque; the input's alpha is not carried over.
     */
    public static Color calcLightColor(Color color, double transitionStrength)
    {
        return calcLightColor(color, transitionStrength, 255);
    }

    /**
     * Pulls L* toward 100 by transitionStrength and keeps a* and b*, so hue stays roughly fixed. A
     * strength of 0 leaves L* as it was, up to round-trip rounding, and 1 gives L*=100. Strengths
     * outside 0..1 are not checked; any RGB overflow they cause is clamped in XYZToColor.
     */
    public static Color calcLightColor(Color color, double transitionStrength, int alpha)
    {
        double lab[] = colorToLAB(color);
        double lLab[] = new double[3];
        // Linear mix of L* toward 100, e.g. L*=40 with strength 0.5 gives 0.5*40 + 0.5*100 = 70.
        lLab[0] = (1 - transitionStrength) * lab[0] + transitionStrength * 100.0;
        lLab[1] = lab[1];
        lLab[2] = lab[2];
        Color newColor = LABToColor(lLab);
        // LABToColor returns an opaque color, so the requested alpha is put back here.
        return new Color(newColor.getRed(), newColor.getGreen(), newColor.getBlue(), alpha);
    }

    public static Color calcDarkColor(Color color, double transitionStrength)
    {
        return calcDarkColor(color, transitionStrength, 255);
    }

    /**
     * Scales L* toward 0 and keeps a* and b*, e.g. L*=60 with strength 0.25 gives 45. A strength
     * of 1 yields black.
     */
    public static Color calcDarkColor(Color color, double transitionStrength, int alpha)
    {
        double lab[] = colorToLAB(color);
        double dLab[] = new double[3];
        dLab[0] = (1 - transitionStrength) * lab[0];
        dLab[1] = lab[1];
        dLab[2] = lab[2];
        Color newColor = LABToColor(dLab);
        return new Color(newColor.getRed(), newColor.getGreen(), newColor.getBlue(), alpha);
    }

    /**
     * Blends all four channels, then replaces the blended alpha with the given one.
     */
    public static Color interpolateColor(Color color1, Color color2, double ratio, int alpha)
    {
        Color newColor = interpolateColor(color1, color2, ratio);
        return new Color(newColor.getRed(), newColor.getGreen(), newColor.getBlue(), alpha);
    }

    /**
     * Per-channel linear blend in sRGB, including alpha: ratio 0 gives color1 and ratio 1 gives
     * color2. Adding 0.5 before the int cast rounds halves up, e.g. reds 100 and 201 at ratio 0.5
     * give 150.5 + 0.5 = 151. A ratio outside 0..1 can overshoot, e.g. reds 0 and 255 at 1.5 give
     * 383, which constrain brings back to 255.
     */
    public static Color interpolateColor(Color color1, Color color2, double ratio)
    {
        double invRatio = 1 - ratio;
        int r = (int) (color1.getRed() * invRatio + color2.getRed() * ratio + 0.5);
        int g = (int) (color1.getGreen() * invRatio + color2.getGreen() * ratio + 0.5);
        int b = (int) (color1.getBlue() * invRatio + color2.getBlue() * ratio + 0.5);
        int a = (int) (color1.getAlpha() * invRatio + color2.getAlpha() * ratio + 0.5);
        r = constrain(r, 0, 255);
        g = constrain(g, 0, 255);
        b = constrain(b, 0, 255);
        a = constrain(a, 0, 255);
        return new Color(r, g, b, a);
    }

    /**
     * Blends in Lab, which spreads lightness more evenly than an sRGB blend. The alpha of both
     * inputs is ignored and the result is opaque.
     */
    public static Color interpolateLAB(Color color1, Color color2, double ratio)
    {
        return LABToColor(interpolateLAB(colorToLAB(color1), colorToLAB(color2), ratio));
    }

    /**
     * Componentwise linear mix of two {L, a, b} arrays; the inputs are left unchanged.
     */
    private static double[] interpolateLAB(double[] color1, double[] color2, double ratio)
    {
        double invRatio = 1 - ratio;
        double l = color1[0] * invRatio + color2[0] * ratio;
        double a = color1[1] * invRatio + color2[1] * ratio;
        double b = color1[2] * invRatio + color2[2] * ratio;
        return new double[]{l, a, b};
    }

    // sRGB to XYZ matrix (D65)
    private static final double MATRIX_00 = 0.412453;
    private static final double MATRIX_01 = 0.357580;
    private static final double MATRIX_02 = 0.180423;
    private static final double MATRIX_10 = 0.212671;
    private static final double MATRIX_11 = 0.715160;
    private static final double MATRIX_12 = 0.072169;
    private static final double MATRIX_20 = 0.019334;
    private static final double MATRIX_21 = 0.119193;
    private static final double MATRIX_22 = 0.950227;
    // XYZ to sRGB matrix (D65)
    private static final double INVERSE_MATRIX_00 = 3.2406;
    private static final double INVERSE_MATRIX_01 = -1.5372;
    private static final double INVERSE_MATRIX_02 = -0.4986;
    private static final double INVERSE_MATRIX_10 = -0.9689;
    private static final double INVERSE_MATRIX_11 = 1.8758;
    private static final double INVERSE_MATRIX_12 = 0.0415;
    private static final double INVERSE_MATRIX_20 = 0.0557;
    private static final double INVERSE_MATRIX_21 = -0.204;
    private static final double INVERSE_MATRIX_22 = 1.057;


    /**
     * Alpha plays no part; only the red, green and blue channels are converted.
     */
    private static double[] colorToLAB(Color color)
    {
        return XYZToLAB(colorToXYZ(color));
    }


    /**
     * Produces XYZ on a 0..100 scale. Each channel is scaled to 0..1, the sRGB transfer curve is
     * removed, and the result goes through the matrix. The matrix's middle row sums to exactly 1,
     * so white (255,255,255) gives Y = 100.
     */
    private static double[] colorToXYZ(Color color)
    {
        double var_R = (double) color.getRed() / 255;        //R from 0 to 255
        double var_G = (double) color.getGreen() / 255;        //G from 0 to 255
        double var_B = (double) color.getBlue() / 255;        //B from 0 to 255

        // Below the threshold the curve is a straight line of slope 1/12.92; above it the curve is
        // the 2.4 power. The same split is used for all three channels.
        if (var_R < 0.04045)
        { var_R = var_R / 12.92; }
        else
        { var_R = java.lang.Math.pow((var_R + 0.055) / 1.055, 2.4); }

        if (var_G < 0.04045)
        { var_G = var_G / 12.92; }
        else
        { var_G = java.lang.Math.pow((var_G + 0.055) / 1.055, 2.4); }

        if (var_B < 0.04045)
        { var_B = var_B / 12.92; }
        else
        { var_B = java.lang.Math.pow((var_B + 0.055) / 1.055, 2.4); }

        double[] xyz = new double[3];
        // Each row of the matrix gives one XYZ component; the factor of 100 matches the white
        // point values in XYZToLAB.
        xyz[0] = 100 * (var_R * MATRIX_00 + var_G * MATRIX_01 + var_B * MATRIX_02);
        xyz[1] = 100 * (var_R * MATRIX_10 + var_G * MATRIX_11 + var_B * MATRIX_12);
        xyz[2] = 100 * (var_R * MATRIX_20 + var_G * MATRIX_21 + var_B * MATRIX_22);

        return xyz;
    }


    /**
     * Normalizes XYZ by the D65 white, pivots each ratio, then forms L* from fy, a* from fx - fy
     * and b* from fy - fz. White maps to about (100, 0, 0). Black pivots all three ratios to
     * 16/116, which gives L* = 0 and a* = b* = 0.
     */
    private static double[] XYZToLAB(double[] xyz)
    {
        // D65 reference white
        final double Xr = 95.047;
        final double Yr = 100.000;
        final double Zr = 108.883;

        double var_X = xyz[0] / Xr;
        double var_Y = xyz[1] / Yr;
        double var_Z = xyz[2] / Zr;

        var_X = pivotXyzComponent(var_X);
        var_Y = pivotXyzComponent(var_Y);
        var_Z = pivotXyzComponent(var_Z);

        double[] lab = new double[3];
        // L* is clamped so that it is never negative.
        lab[0] = java.lang.Math.max(0, (116 * var_Y) - 16);
        lab[1] = 500 * (var_X - var_Y);
        lab[2] = 200 * (var_Y - var_Z);
        
        return lab;
    }


    /**
     * Lab goes back to XYZ and then to an opaque sRGB Color.
     */
    private static Color LABToColor(double[] lab)
    {
        return XYZToColor(LABToXYZ(lab));
    }


    /**
     * Inverts XYZToLAB. fy is recovered from L*, then fx and fz from a* and b*, and each is cubed
     * or mapped back through the linear segment, then scaled by the D65 white. For example, L*=50
     * gives fy = 66/116 ≈ 0.569, which cubed is ≈ 0.184, so Y ≈ 18.4.
     */
    private static double[] LABToXYZ(double[] lab)
    {
        // D65 reference white
        final double Xr = 95.047;
        final double Yr = 100.000;
        final double Zr = 108.883;

        double var_Y = (lab[0] + 16) / 116;
        double var_X = lab[1] / 500 + var_Y;
        double var_Z = var_Y - lab[2] / 200;

        double _tmp = java.lang.Math.pow(var_X, 3);
        if (_tmp > XYZ_EPSILON)
        { var_X = _tmp; }
        else
        { var_X = (116 * var_X - 16) / XYZ_KAPPA; }

        // Y is tested on L* itself against KAPPA*EPSILON (≈ 8.0) rather than on the cube. This
        // mirrors the split pivotXyzComponent makes on the forward side.
        if (lab[0] > (XYZ_KAPPA * XYZ_EPSILON))
        { var_Y = java.lang.Math.pow(var_Y, 3); }
        else
        { var_Y = lab[0] / XYZ_KAPPA; }

        _tmp = java.lang.Math.pow(var_Z, 3);
        if (_tmp > XYZ_EPSILON)
        { var_Z = _tmp; }
        else
        { var_Z = (116 * var_Z - 16) / XYZ_KAPPA; }

        double[] xyz = new double[3];
        xyz[0] = var_X * Xr;
        xyz[1] = var_Y * Yr;
        xyz[2] = var_Z * Zr;

        return xyz;
    }


    /**
     * Turns XYZ back into 0..1 linear RGB with the inverse matrix, reapplies the sRGB curve, then
     * rounds and clamps. Lab values outside the sRGB gamut, such as a saturated color pushed very
     * light, give components outside 0..1 that end up at 0 or 255.
     */
    private static Color XYZToColor(double[] xyz)
    {
        double r = (xyz[0] * INVERSE_MATRIX_00 + xyz[1] * INVERSE_MATRIX_01 + xyz[2] * INVERSE_MATRIX_02) / 100;
        double g = (xyz[0] * INVERSE_MATRIX_10 + xyz[1] * INVERSE_MATRIX_11 + xyz[2] * INVERSE_MATRIX_12) / 100;
        double b = (xyz[0] * INVERSE_MATRIX_20 + xyz[1] * INVERSE_MATRIX_21 + xyz[2] * INVERSE_MATRIX_22) / 100;

        // sRGB companding
        if (r > 0.0031308)
        { r = 1.055 * (java.lang.Math.pow(r, 1 / 2.4)) - 0.055; }
        else
        { r = 12.92 * r; }

        // A negative linear value always takes the 12.92 branch, so Math.pow never sees a negative
        // base.
        if (g > 0.0031308)
        { g = 1.055 * (java.lang.Math.pow(g, 1 / 2.4)) - 0.055; }
        else
        { g = 12.92 * g; }

        if (b > 0.0031308)
        { b = 1.055 * (java.lang.Math.pow(b, 1 / 2.4)) - 0.055; }
        else
        { b = 12.92 * b; }

        // Scale to 0..255
        int r2 = (int) (r * 255 + 0.5);
        int g2 = (int) (g * 255 + 0.5);
        int b2 = (int) (b * 255 + 0.5);

        // Clamping here absorbs out-of-gamut results and rounding overshoot.
        r2 = constrain(r2, 0, 255);
        g2 = constrain(g2, 0, 255);
        b2 = constrain(b2, 0, 255);

        return new Color(r2, g2, b2);
    }

    /**
     * Clamps amount into [low, high], e.g. 300 becomes 255 and -4 becomes 0 for 0..255. It expects
     * low <= high.
     */
    private static int constrain(int amount, int low, int high)
    {
        return amount < low ? low : (amount > high ? high : amount);
    }


    /**
     * The threshold and slope of the linear segment. pivotXyzComponent and LABToXYZ share the same
     * pair so that the two directions match.
     */
    private static final double XYZ_EPSILON = 0.008856;
    private static final double XYZ_KAPPA = 903.3;


    /**
     * Cube root above the threshold and a straight line below it, e.g. 0.5 gives ≈ 0.794 and 0
     * gives 16/116 ≈ 0.138.
     */
    private static double pivotXyzComponent(double component)
    {
        if (component > XYZ_EPSILON)
        { return java.lang.Math.pow(component, 1.0 / 3.0); }
        else
        { return (XYZ_KAPPA * component + 16) / 116; }
    }}
