package com.lanvonix.vos;

/**
 * Parameters of the VOS clustering technique. Clusters with fewer than minClusterSize items are
 * merged into the cluster they are most strongly linked to when mergeSmallClusters is set.
 */
public class VOSClusteringParameters
{
	public static final double DEFAULT_RESOLUTION = 1.0;
	public static final int DEFAULT_MIN_CLUSTER_SIZE = 1;
	public static final boolean DEFAULT_MERGE_SMALL_CLUSTERS = true;
	public static final int DEFAULT_N_RANDOM_STARTS = 10;
	public static final long DEFAULT_RANDOM_SEED = 0;

	private double resolution = DEFAULT_RESOLUTION;
	private int minClusterSize = DEFAULT_MIN_CLUSTER_SIZE;
	private boolean mergeSmallClusters = DEFAULT_MERGE_SMALL_CLUSTERS;
	private int nRandomStarts = DEFAULT_N_RANDOM_STARTS;
	private long randomSeed = DEFAULT_RANDOM_SEED;

	public double getResolution() { return resolution; }
	public void setResolution(double resolution) { this.resolution = resolution; }
	public int getMinClusterSize() { return minClusterSize; }
	public void setMinClusterSize(int minClusterSize) { this.minClusterSize = minClusterSize; }
	public boolean getMergeSmallClusters() { return mergeSmallClusters; }
	public void setMergeSmallClusters(boolean mergeSmallClusters) { this.mergeSmallClusters = mergeSmallClusters; }
	public int getNRandomStarts() { return nRandomStarts; }
	public void setNRandomStarts(int nRandomStarts) { this.nRandomStarts = nRandomStarts; }
	public long getRandomSeed() { return randomSeed; }
	public void setRandomSeed(long randomSeed) { this.randomSeed = randomSeed; }
}
