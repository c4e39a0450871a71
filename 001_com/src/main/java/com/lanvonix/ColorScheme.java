package com.lanvonix;

import java.awt.Color;

/**
 * Colors at ascending color values between 0 and 1; colors in between are interpolated by the
 * users of the scheme.
 */
public class ColorScheme implements Cloneable
{
	/**
	 * The viridis color map, sampled at five points.
	 */
	public static final ColorScheme VIRIDIS_COLOR_SCHEME = new ColorScheme(new double[] { 0, 0.25, 0.5, 0.75, 1 },
			new Color[] { new Color(68, 1, 84), new Color(59, 82, 139), new Color(33, 145, 140), new Color(94, 201, 98), new Color(253, 231, 37) });

	private double[] colorValues;
	private Color[] colors;

	public ColorScheme(double[] colorValues, Color[] colors)
	{
		this.colorValues = colorValues;
		this.colors = colors;
	}

	@Override
	public ColorScheme clone()
	{
		try
		{
			ColorScheme clone = (ColorScheme)super.clone();
			clone.colorValues = colorValues.clone();
			clone.colors = colors.clone();
			return clone;
		}
		catch (CloneNotSupportedException e)
		{
			return null;
		}
	}

	public double[] getColorValues()
	{
		return colorValues;
	}

	public Color[] getColors()
	{
		return colors;
	}
}
