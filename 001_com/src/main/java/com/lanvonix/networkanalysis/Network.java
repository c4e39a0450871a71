package com.lanvonix.networkanalysis;

import java.util.Arrays;
import java.util.Random;

/**
 * Undirected weighted network. Every edge is stored in both directions, as NetworkHelper hands
 * them in: edges[0][k] and edges[1][k] are the two nodes of the k-th entry and edgeWeights[k] its
 * weight. Internally the entries are kept grouped by their first node.
 */
public class Network implements Cloneable
{
	protected int nNodes;
	protected int[] firstNeighborIndex; // neighbors of node i are at firstNeighborIndex[i] .. firstNeighborIndex[i + 1] - 1
	protected int[] neighbor;
	protected double[] edgeWeight;

	/**
	 * @param edges int[2][m]; each undirected edge appears twice, once in each direction
	 */
	public Network(int nNodes, int[][] edges, double[] edgeWeights)
	{
		this.nNodes = nNodes;
		int m = edgeWeights.length;
		firstNeighborIndex = new int[nNodes + 1];
		for (int k = 0; k < m; k++)
			firstNeighborIndex[edges[0][k] + 1]++;
		for (int i = 0; i < nNodes; i++)
			firstNeighborIndex[i + 1] += firstNeighborIndex[i];
		neighbor = new int[m];
		edgeWeight = new double[m];
		int[] next = Arrays.copyOf(firstNeighborIndex, nNodes);
		for (int k = 0; k < m; k++)
		{
			int j = next[edges[0][k]]++;
			neighbor[j] = edges[1][k];
			edgeWeight[j] = edgeWeights[k];
		}
	}

	@Override
	public Network clone()
	{
		try
		{
			Network clone = (Network)super.clone();
			clone.firstNeighborIndex = firstNeighborIndex.clone();
			clone.neighbor = neighbor.clone();
			clone.edgeWeight = edgeWeight.clone();
			return clone;
		}
		catch (CloneNotSupportedException e)
		{
			return null;
		}
	}

	public int getNNodes()
	{
		return nNodes;
	}

	/**
	 * Returns the number of undirected edges.
	 */
	public int getNEdges()
	{
		return neighbor.length / 2;
	}

	/**
	 * Returns int[2][2 * getNEdges()], both directions of every edge, grouped by first node.
	 */
	public int[][] getEdges()
	{
		int[][] edges = new int[2][neighbor.length];
		for (int i = 0; i < nNodes; i++)
			for (int k = firstNeighborIndex[i]; k < firstNeighborIndex[i + 1]; k++)
			{
				edges[0][k] = i;
				edges[1][k] = neighbor[k];
			}
		return edges;
	}

	public double[] getEdgeWeights()
	{
		return edgeWeight.clone();
	}

	public int getNNeighbors(int node)
	{
		return firstNeighborIndex[node + 1] - firstNeighborIndex[node];
	}

	public int[] getNeighbors(int node)
	{
		return Arrays.copyOfRange(neighbor, firstNeighborIndex[node], firstNeighborIndex[node + 1]);
	}

	public double[] getEdgeWeights(int node)
	{
		return Arrays.copyOfRange(edgeWeight, firstNeighborIndex[node], firstNeighborIndex[node + 1]);
	}

	public double[] getTotalEdgeWeightPerNode()
	{
		double[] totalEdgeWeight = new double[nNodes];
		for (int i = 0; i < nNodes; i++)
			for (int k = firstNeighborIndex[i]; k < firstNeighborIndex[i + 1]; k++)
				totalEdgeWeight[i] += edgeWeight[k];
		return totalEdgeWeight;
	}

	/**
	 * Returns the total weight of the undirected edges.
	 */
	public double getTotalEdgeWeight()
	{
		double totalEdgeWeight = 0;
		for (double w : edgeWeight)
			totalEdgeWeight += w;
		return totalEdgeWeight / 2;
	}

	/**
	 * Returns a network on the nodes of the given cluster, numbered in their present order.
	 */
	public Network createSubnetwork(Clustering clustering, int cluster)
	{
		int[] newIndex = new int[nNodes];
		int nNewNodes = 0;
		for (int i = 0; i < nNodes; i++)
			newIndex[i] = (clustering.getCluster(i) == cluster) ? nNewNodes++ : -1;
		int m = 0;
		for (int i = 0; i < nNodes; i++)
			for (int k = firstNeighborIndex[i]; k < firstNeighborIndex[i + 1]; k++)
				if ((newIndex[i] >= 0) && (newIndex[neighbor[k]] >= 0))
					m++;
		int[][] edges = new int[2][m];
		double[] weights = new double[m];
		m = 0;
		for (int i = 0; i < nNodes; i++)
			for (int k = firstNeighborIndex[i]; k < firstNeighborIndex[i + 1]; k++)
				if ((newIndex[i] >= 0) && (newIndex[neighbor[k]] >= 0))
				{
					edges[0][m] = newIndex[i];
					edges[1][m] = newIndex[neighbor[k]];
					weights[m] = edgeWeight[k];
					m++;
				}
		return new Network(nNewNodes, edges, weights);
	}

	/**
	 * Keeps the maxNEdges strongest edges; edges of equal weight at the cut-off are chosen at
	 * random. Returns this network itself if it has no more edges than that.
	 */
	public Network createPrunedNetwork(int maxNEdges, Random random)
	{
		int nEdges = getNEdges();
		if (nEdges <= maxNEdges)
			return this;

		// One entry per undirected edge (first node below second), in random order so that the
		// stable sort below breaks ties at random.
		Integer[] order = new Integer[nEdges];
		int e = 0;
		for (int i = 0; i < nNodes; i++)
			for (int k = firstNeighborIndex[i]; k < firstNeighborIndex[i + 1]; k++)
				if (i < neighbor[k])
					order[e++] = k;
		for (int i = nEdges - 1; i > 0; i--)
		{
			int j = random.nextInt(i + 1);
			Integer t = order[i];
			order[i] = order[j];
			order[j] = t;
		}
		Arrays.sort(order, (k1, k2) -> Double.compare(edgeWeight[k2], edgeWeight[k1]));

		boolean[] keep = new boolean[neighbor.length];
		for (int i = 0; i < maxNEdges; i++)
			keep[order[i]] = true;
		int[][] edges = new int[2][2 * maxNEdges];
		double[] weights = new double[2 * maxNEdges];
		int m = 0;
		for (int i = 0; i < nNodes; i++)
			for (int k = firstNeighborIndex[i]; k < firstNeighborIndex[i + 1]; k++)
				if (keep[k])
				{
					edges[0][m] = i;
					edges[1][m] = neighbor[k];
					weights[m] = edgeWeight[k];
					edges[0][m + 1] = neighbor[k];
					edges[1][m + 1] = i;
					weights[m + 1] = edgeWeight[k];
					m += 2;
				}
		return new Network(nNodes, edges, weights);
	}
}
