package com.lanvonix.vos;

/**
 * Parameters of the VOS layout technique. The attraction must exceed the repulsion.
 */
public class VOSLayoutParameters
{
	public static final int DEFAULT_ATTRACTION = 2;
	public static final int DEFAULT_REPULSION = 1;
	public static final int DEFAULT_N_RANDOM_STARTS = 1;
	public static final int DEFAULT_MAX_N_ITERATIONS = 1000;
	public static final long DEFAULT_RANDOM_SEED = 0;

	private int attraction = DEFAULT_ATTRACTION;
	private int repulsion = DEFAULT_REPULSION;
	private int nRandomStarts = DEFAULT_N_RANDOM_STARTS;
	private int maxNIterations = DEFAULT_MAX_N_ITERATIONS;
	private long randomSeed = DEFAULT_RANDOM_SEED;

	public int getAttraction() { return attraction; }
	public void setAttraction(int attraction) { this.attraction = attraction; }
	public int getRepulsion() { return repulsion; }
	public void setRepulsion(int repulsion) { this.repulsion = repulsion; }
	public int getNRandomStarts() { return nRandomStarts; }
	public void setNRandomStarts(int nRandomStarts) { this.nRandomStarts = nRandomStarts; }
	public int getMaxNIterations() { return maxNIterations; }
	public void setMaxNIterations(int maxNIterations) { this.maxNIterations = maxNIterations; }
	public long getRandomSeed() { return randomSeed; }
	public void setRandomSeed(long randomSeed) { this.randomSeed = randomSeed; }
}
