package com.lanvonix.networkanalysis;

/**
 * Two-dimensional coordinates of the nodes of a network.
 */
public class Layout implements Cloneable
{
	protected double[][] coordinates;

	public Layout(int nNodes)
	{
		coordinates = new double[nNodes][2];
	}

	@Override
	public Layout clone()
	{
		try
		{
			Layout clone = (Layout)super.clone();
			clone.coordinates = new double[coordinates.length][];
			for (int i = 0; i < coordinates.length; i++)
				clone.coordinates[i] = coordinates[i].clone();
			return clone;
		}
		catch (CloneNotSupportedException e)
		{
			return null;
		}
	}

	public int getNNodes()
	{
		return coordinates.length;
	}

	/**
	 * Returns {x, y} of the node; the array is the layout's own.
	 */
	public double[] getCoordinates(int node)
	{
		return coordinates[node];
	}

	public void setCoordinates(int node, double x, double y)
	{
		coordinates[node][0] = x;
		coordinates[node][1] = y;
	}
}
