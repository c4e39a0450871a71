package com.lanvonix.vos;

import com.lanvonix.networkanalysis.Layout;
import com.lanvonix.networkanalysis.Network;

import java.util.Random;

/**
 * VOS layout: places the nodes so that the sum over linked pairs of a_ij d_ij^attraction /
 * attraction, less the sum over all pairs of d_ij^repulsion / repulsion, is minimal (an exponent
 * of 0 stands for log d). The a_ij are the association strengths of the links. Each random start
 * runs a gradient descent from random coordinates; the best start is kept.
 */
public class VOSLayout
{
	private static final double INITIAL_STEP_SIZE = 1.0;
	private static final double MIN_STEP_SIZE = 0.001;
	private static final double STEP_SIZE_REDUCTION = 0.75;
	private static final int REQUIRED_N_IMPROVEMENTS = 5;
	private static final double PAIR_ATTRACTION = 0.1;

	private int nNodes;
	private int[][] neighbors;
	private double[][] weights; // association strengths
	private VOSLayoutParameters parameters;
	private Random random;

	private double[][] bestCoordinates;
	private double bestQuality = Double.POSITIVE_INFINITY;

	public VOSLayout(Network network, VOSLayoutParameters parameters)
	{
		this.parameters = parameters;
		random = new Random(parameters.getRandomSeed());
		nNodes = network.getNNodes();
		double[] nodeWeight = network.getTotalEdgeWeightPerNode();
		double totalEdgeWeight = network.getTotalEdgeWeight();
		neighbors = new int[nNodes][];
		weights = new double[nNodes][];
		for (int i = 0; i < nNodes; i++)
		{
			neighbors[i] = network.getNeighbors(i);
			weights[i] = network.getEdgeWeights(i);
			for (int k = 0; k < neighbors[i].length; k++)
				weights[i][k] *= 2 * totalEdgeWeight / (nodeWeight[i] * nodeWeight[neighbors[i][k]]);
		}
	}

	public void performRandomStart()
	{
		double[][] x = new double[nNodes][2];
		for (int i = 0; i < nNodes; i++)
		{
			x[i][0] = 2 * random.nextDouble() - 1;
			x[i][1] = 2 * random.nextDouble() - 1;
		}

		double stepSize = INITIAL_STEP_SIZE;
		int nImprovements = 0;
		double quality = calcQuality(x);
		int[] order = new int[nNodes];
		for (int i = 0; i < nNodes; i++)
			order[i] = i;
		for (int iteration = 0; (iteration < parameters.getMaxNIterations()) && (stepSize >= MIN_STEP_SIZE); iteration++)
		{
			for (int i = nNodes - 1; i > 0; i--)
			{
				int j = random.nextInt(i + 1);
				int t = order[i];
				order[i] = order[j];
				order[j] = t;
			}
			for (int i : order)
			{
				double[] gradient = calcGradient(x, i);
				double length = Math.hypot(gradient[0], gradient[1]);
				if (length > 0)
				{
					x[i][0] -= stepSize * gradient[0] / length;
					x[i][1] -= stepSize * gradient[1] / length;
				}
			}
			double newQuality = calcQuality(x);
			if (newQuality < quality)
			{
				nImprovements++;
				if (nImprovements >= REQUIRED_N_IMPROVEMENTS)
				{
					stepSize /= STEP_SIZE_REDUCTION;
					nImprovements = 0;
				}
			}
			else
			{
				stepSize *= STEP_SIZE_REDUCTION;
				nImprovements = 0;
			}
			quality = newQuality;
		}

		if ((bestCoordinates == null) || (quality < bestQuality))
		{
			bestCoordinates = x;
			bestQuality = quality;
		}
	}

	/**
	 * Centers the best layout on the origin, scales it to an average distance of 1 between nodes,
	 * and rotates it so that its widest spread lies along the x axis.
	 */
	public void performPostProcessing()
	{
		double[][] x = bestCoordinates;
		if (nNodes < 2)
			return;
		double meanX = 0, meanY = 0;
		for (double[] c : x)
		{
			meanX += c[0] / nNodes;
			meanY += c[1] / nNodes;
		}
		double sumDistance = 0;
		for (int i = 0; i < nNodes; i++)
		{
			x[i][0] -= meanX;
			x[i][1] -= meanY;
		}
		for (int i = 0; i < nNodes; i++)
			for (int j = 0; j < i; j++)
				sumDistance += Math.hypot(x[i][0] - x[j][0], x[i][1] - x[j][1]);
		double scale = (sumDistance > 0) ? (nNodes * (nNodes - 1) / 2.0) / sumDistance : 1;
		double sxx = 0, syy = 0, sxy = 0;
		for (double[] c : x)
		{
			c[0] *= scale;
			c[1] *= scale;
			sxx += c[0] * c[0];
			syy += c[1] * c[1];
			sxy += c[0] * c[1];
		}
		double angle = 0.5 * Math.atan2(2 * sxy, sxx - syy);
		double cos = Math.cos(angle), sin = Math.sin(angle);
		for (double[] c : x)
		{
			double x0 = c[0];
			c[0] = cos * x0 + sin * c[1];
			c[1] = -sin * x0 + cos * c[1];
		}
	}

	public Layout getLayout()
	{
		Layout layout = new Layout(nNodes);
		for (int i = 0; i < nNodes; i++)
			layout.setCoordinates(i, bestCoordinates[i][0], bestCoordinates[i][1]);
		return layout;
	}

	/**
	 * Returns the value of the minimized function for the best random start.
	 */
	public double getQuality()
	{
		return bestQuality;
	}

	private double[] calcGradient(double[][] x, int i)
	{
		double attraction = parameters.getAttraction();
		double repulsion = parameters.getRepulsion();
		double[] gradient = new double[2];
		for (int k = 0; k < neighbors[i].length; k++)
		{
			int j = neighbors[i][k];
			double dx = x[i][0] - x[j][0], dy = x[i][1] - x[j][1];
			double d = Math.max(Math.hypot(dx, dy), 1e-10);
			double f = weights[i][k] * Math.pow(d, attraction - 2);
			gradient[0] += f * dx;
			gradient[1] += f * dy;
		}
		for (int j = 0; j < nNodes; j++)
			if (j != i)
			{
				double dx = x[i][0] - x[j][0], dy = x[i][1] - x[j][1];
				double d = Math.max(Math.hypot(dx, dy), 1e-10);
				double f = PAIR_ATTRACTION * Math.pow(d, attraction - 2) - Math.pow(d, repulsion - 2);
				gradient[0] += f * dx;
				gradient[1] += f * dy;
			}
		return gradient;
	}

	private double calcQuality(double[][] x)
	{
		double quality = 0;
		for (int i = 0; i < nNodes; i++)
		{
			for (int k = 0; k < neighbors[i].length; k++)
			{
				int j = neighbors[i][k];
				if (i < j)
					quality += weights[i][k] * power(Math.hypot(x[i][0] - x[j][0], x[i][1] - x[j][1]), parameters.getAttraction());
			}
			for (int j = 0; j < i; j++)
			{
				double d = Math.hypot(x[i][0] - x[j][0], x[i][1] - x[j][1]);
				quality += PAIR_ATTRACTION * power(d, parameters.getAttraction()) - power(d, parameters.getRepulsion());
			}
		}
		return quality;
	}

	private static double power(double d, int exponent)
	{
		d = Math.max(d, 1e-10);
		return (exponent != 0) ? Math.pow(d, exponent) / exponent : Math.log(d);
	}
}
