package com.lanvonix.networkanalysis;

import java.util.Arrays;

/**
 * Assigns each node of a network to a cluster numbered from 0. A new clustering puts every node
 * in cluster 0; the number of clusters is one more than the highest cluster number in use.
 */
public class Clustering
{
	protected int nNodes;
	protected int nClusters;
	protected int[] cluster;

	public Clustering(int nNodes)
	{
		this.nNodes = nNodes;
		cluster = new int[nNodes];
		nClusters = (nNodes > 0) ? 1 : 0;
	}

	public Clustering(int[] cluster)
	{
		nNodes = cluster.length;
		this.cluster = cluster.clone();
		nClusters = 0;
		for (int c : cluster)
			nClusters = Math.max(nClusters, c + 1);
	}

	public int getNNodes()
	{
		return nNodes;
	}

	public int getNClusters()
	{
		return nClusters;
	}

	public int getCluster(int node)
	{
		return cluster[node];
	}

	public int[] getClusters()
	{
		return cluster.clone();
	}

	public void setCluster(int node, int cluster)
	{
		this.cluster[node] = cluster;
		nClusters = Math.max(nClusters, cluster + 1);
	}

	public int[] getNNodesPerCluster()
	{
		int[] nNodesPerCluster = new int[nClusters];
		for (int c : cluster)
			nNodesPerCluster[c]++;
		return nNodesPerCluster;
	}

	/**
	 * Renumbers the clusters from large to small (ties by present number) and drops the numbers
	 * no node uses.
	 */
	public void orderClustersByNNodes()
	{
		int[] nNodesPerCluster = getNNodesPerCluster();
		Integer[] order = new Integer[nClusters];
		for (int c = 0; c < nClusters; c++)
			order[c] = c;
		Arrays.sort(order, (c1, c2) -> (nNodesPerCluster[c2] != nNodesPerCluster[c1]) ? nNodesPerCluster[c2] - nNodesPerCluster[c1] : c1 - c2);
		int[] newCluster = new int[nClusters];
		int n = 0;
		for (int c = 0; c < nClusters; c++)
		{
			newCluster[order[c]] = c;
			if (nNodesPerCluster[order[c]] > 0)
				n = c + 1;
		}
		for (int i = 0; i < nNodes; i++)
			cluster[i] = newCluster[cluster[i]];
		nClusters = n;
	}
}
