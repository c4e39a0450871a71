package com.lanvonix.vos;

import com.lanvonix.networkanalysis.Clustering;
import com.lanvonix.networkanalysis.Network;

import java.util.Arrays;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * VOS clustering: maximizes the sum over clusters of the internal link weight less resolution
 * times the product of the node weights within the cluster. With LinLog/modularity normalization
 * the link weights are the raw weights and a node weighs its total link weight (this is
 * modularity with a resolution); otherwise the links carry their association strengths and every
 * node weighs 1. Each random start runs the local-moving-and-aggregation heuristic in a random
 * node order; the best start is kept.
 */
public class VOSClustering
{
	private int nNodes;
	private int[][] neighbors;
	private double[][] weights;
	private double[] nodeWeight;
	private double resolution; // per pair of unit node weights
	private VOSClusteringParameters parameters;
	private Random random;

	private int[] bestCluster;
	private double bestQuality = Double.NEGATIVE_INFINITY;

	public VOSClustering(Network network, VOSClusteringParameters parameters, boolean useLinLogModularityNormalization)
	{
		this.parameters = parameters;
		random = new Random(parameters.getRandomSeed());
		nNodes = network.getNNodes();
		double[] totalWeight = network.getTotalEdgeWeightPerNode();
		double totalEdgeWeight = network.getTotalEdgeWeight();
		neighbors = new int[nNodes][];
		weights = new double[nNodes][];
		nodeWeight = new double[nNodes];
		for (int i = 0; i < nNodes; i++)
		{
			neighbors[i] = network.getNeighbors(i);
			weights[i] = network.getEdgeWeights(i);
			if (useLinLogModularityNormalization)
				nodeWeight[i] = totalWeight[i];
			else
			{
				nodeWeight[i] = 1;
				for (int k = 0; k < neighbors[i].length; k++)
					weights[i][k] *= 2 * totalEdgeWeight / (totalWeight[i] * totalWeight[neighbors[i][k]]);
			}
		}
		resolution = useLinLogModularityNormalization ? parameters.getResolution() / (2 * totalEdgeWeight) : parameters.getResolution();
	}

	public void performRandomStart()
	{
		int[] cluster = new int[nNodes];
		for (int i = 0; i < nNodes; i++)
			cluster[i] = i;

		// Local moving on the present (aggregated) network, then aggregation, until no node moves.
		int[][] nbrs = neighbors;
		double[][] wts = weights;
		double[] nw = nodeWeight;
		while (true)
		{
			int n = nw.length;
			int[] c = moveNodes(nbrs, wts, nw);
			int nClusters = 0;
			for (int x : c)
				nClusters = Math.max(nClusters, x + 1);
			if (nClusters == n)
				break;
			for (int i = 0; i < nNodes; i++)
				cluster[i] = c[cluster[i]];

			double[] newNodeWeight = new double[nClusters];
			double[][] w = new double[nClusters][];
			TreeMap<Integer, Double>[] links = new TreeMap[nClusters];
			for (int a = 0; a < nClusters; a++)
				links[a] = new TreeMap<Integer, Double>();
			for (int i = 0; i < n; i++)
			{
				newNodeWeight[c[i]] += nw[i];
				for (int k = 0; k < nbrs[i].length; k++)
					if (c[i] != c[nbrs[i][k]])
						links[c[i]].merge(c[nbrs[i][k]], wts[i][k], Double::sum);
			}
			int[][] newNbrs = new int[nClusters][];
			for (int a = 0; a < nClusters; a++)
			{
				newNbrs[a] = new int[links[a].size()];
				w[a] = new double[links[a].size()];
				int k = 0;
				for (Map.Entry<Integer, Double> e : links[a].entrySet())
				{
					newNbrs[a][k] = e.getKey();
					w[a][k++] = e.getValue();
				}
			}
			nbrs = newNbrs;
			wts = w;
			nw = newNodeWeight;
		}

		double quality = calcQuality(cluster);
		if ((bestCluster == null) || (quality > bestQuality))
		{
			bestCluster = cluster;
			bestQuality = quality;
		}
	}

	/**
	 * Merges each cluster smaller than the minimum cluster size into the cluster it is most
	 * strongly linked to (smallest clusters first), then numbers the clusters from large to small.
	 */
	public void performPostProcessing()
	{
		int minClusterSize = parameters.getMinClusterSize();
		if (parameters.getMergeSmallClusters() && (minClusterSize > 1))
		{
			boolean[] unlinked = new boolean[nNodes];
			while (true)
			{
				int[] size = new int[nNodes];
				for (int c : bestCluster)
					size[c]++;
				int smallest = -1;
				for (int c = 0; c < nNodes; c++)
					if ((size[c] > 0) && (size[c] < minClusterSize) && !unlinked[c] && ((smallest < 0) || (size[c] < size[smallest])))
						smallest = c;
				if (smallest < 0)
					break;
				double[] linkWeight = new double[nNodes];
				for (int i = 0; i < nNodes; i++)
					if (bestCluster[i] == smallest)
						for (int k = 0; k < neighbors[i].length; k++)
							linkWeight[bestCluster[neighbors[i][k]]] += weights[i][k];
				int target = -1;
				for (int c = 0; c < nNodes; c++)
					if ((c != smallest) && (linkWeight[c] > 0) && ((target < 0) || (linkWeight[c] > linkWeight[target])))
						target = c;
				if (target < 0)
				{
					unlinked[smallest] = true; // not linked to any other cluster
					continue;
				}
				for (int i = 0; i < nNodes; i++)
					if (bestCluster[i] == smallest)
						bestCluster[i] = target;
			}
		}
		Clustering clustering = new Clustering(bestCluster);
		clustering.orderClustersByNNodes();
		bestCluster = clustering.getClusters();
	}

	public Clustering getClustering()
	{
		return new Clustering(bestCluster);
	}

	/**
	 * Returns the value of the maximized function for the best random start.
	 */
	public double getQuality()
	{
		return bestQuality;
	}

	/**
	 * Moves single nodes to the cluster that gains most until no move helps; returns the clusters
	 * numbered from 0.
	 */
	private int[] moveNodes(int[][] nbrs, double[][] wts, double[] nw)
	{
		int n = nw.length;
		int[] cluster = new int[n];
		double[] clusterWeight = new double[n];
		int[] nNodesPerCluster = new int[n];
		for (int i = 0; i < n; i++)
		{
			cluster[i] = i;
			clusterWeight[i] = nw[i];
			nNodesPerCluster[i] = 1;
		}
		int[] order = new int[n];
		for (int i = 0; i < n; i++)
			order[i] = i;
		for (int i = n - 1; i > 0; i--)
		{
			int j = random.nextInt(i + 1);
			int t = order[i];
			order[i] = order[j];
			order[j] = t;
		}
		double[] linkWeightToCluster = new double[n];
		int[] emptyClusters = new int[n];
		int nEmptyClusters = 0;
		boolean moved = true;
		while (moved)
		{
			moved = false;
			for (int i : order)
			{
				int current = cluster[i];
				for (int k = 0; k < nbrs[i].length; k++)
					linkWeightToCluster[cluster[nbrs[i][k]]] += wts[i][k];
				clusterWeight[current] -= nw[i];
				nNodesPerCluster[current]--;

				int best = current;
				double bestGain = linkWeightToCluster[current] - nw[i] * clusterWeight[current] * resolution;
				for (int k = 0; k < nbrs[i].length; k++)
				{
					int c = cluster[nbrs[i][k]];
					double gain = linkWeightToCluster[c] - nw[i] * clusterWeight[c] * resolution;
					if (gain > bestGain + 1e-12)
					{
						best = c;
						bestGain = gain;
					}
				}
				// An empty cluster gains 0, so being alone beats a negative gain.
				if (bestGain < -1e-12)
					best = (nNodesPerCluster[current] == 0) ? current : emptyClusters[--nEmptyClusters];
				for (int k = 0; k < nbrs[i].length; k++)
					linkWeightToCluster[cluster[nbrs[i][k]]] = 0;
				linkWeightToCluster[current] = 0;
				if ((best != current) && (nNodesPerCluster[current] == 0))
					emptyClusters[nEmptyClusters++] = current;

				cluster[i] = best;
				clusterWeight[best] += nw[i];
				nNodesPerCluster[best]++;
				if (best != current)
					moved = true;
			}
		}
		int[] newNumber = new int[n];
		Arrays.fill(newNumber, -1);
		int nClusters = 0;
		for (int i = 0; i < n; i++)
		{
			if (newNumber[cluster[i]] < 0)
				newNumber[cluster[i]] = nClusters++;
			cluster[i] = newNumber[cluster[i]];
		}
		return cluster;
	}

	private double calcQuality(int[] cluster)
	{
		double quality = 0;
		double[] clusterWeight = new double[nNodes];
		for (int i = 0; i < nNodes; i++)
		{
			clusterWeight[cluster[i]] += nodeWeight[i];
			for (int k = 0; k < neighbors[i].length; k++)
				if (cluster[neighbors[i][k]] == cluster[i])
					quality += weights[i][k] / 2;
		}
		for (double w : clusterWeight)
			quality -= resolution * w * w / 2;
		return quality;
	}
}
