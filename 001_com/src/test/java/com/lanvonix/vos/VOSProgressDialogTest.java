package com.lanvonix.vos;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvonix.VOSProgressDialog;
import com.lanvonix.networkanalysis.Layout;
import com.lanvonix.networkanalysis.Network;
import com.lanvonix.networkhelper.NetworkHelper;

import org.junit.jupiter.api.Test;

/**
 * Layout and clustering run as the start runs them, through the progress dialog. Needs a display.
 */
class VOSProgressDialogTest
{
	/**
	 * Two groups of four nodes, each fully linked, joined by one link between nodes 3 and 4.
	 */
	static Network twoGroups()
	{
		NetworkHelper networkHelper = new NetworkHelper(8);
		for (int g = 0; g < 8; g += 4)
			for (int i = g; i < g + 4; i++)
				for (int j = i + 1; j < g + 4; j++)
					networkHelper.addEdge(i, j, 1);
		networkHelper.addEdge(3, 4, 1);
		return networkHelper.getNetwork();
	}

	@Test
	void clustersTheNetworkWithTheGivenParameters() throws Throwable
	{
		VOSClusteringParameters parameters = new VOSClusteringParameters();
		assertArrayEquals(new int[] { 0, 0, 0, 0, 1, 1, 1, 1 }, cluster(parameters, false));
		assertArrayEquals(new int[] { 0, 0, 0, 0, 1, 1, 1, 1 }, cluster(parameters, true));

		parameters.setResolution(0.05);
		assertArrayEquals(new int[8], cluster(parameters, false));

		parameters.setResolution(3);
		assertArrayEquals(new int[] { 0, 1, 2, 3, 4, 5, 6, 7 }, cluster(parameters, false));
		parameters.setMinClusterSize(3); // small clusters merge into the ones they are linked to most
		assertArrayEquals(new int[] { 0, 0, 0, 0, 1, 1, 1, 1 }, cluster(parameters, false));
	}

	@Test
	void mergesSmallClustersAlsoWhenANodeHasNoLinks() throws Throwable
	{
		NetworkHelper networkHelper = new NetworkHelper(9); // node 0 has no links
		for (int g = 1; g < 9; g += 4)
			for (int i = g; i < g + 4; i++)
				for (int j = i + 1; j < g + 4; j++)
					networkHelper.addEdge(i, j, 1);
		networkHelper.addEdge(4, 5, 1);
		VOSClusteringParameters parameters = new VOSClusteringParameters();
		parameters.setResolution(3);
		parameters.setMinClusterSize(3);
		assertArrayEquals(new int[] { 2, 0, 0, 0, 0, 1, 1, 1, 1 },
				new VOSProgressDialog(null, 400).showClusteringDialog(networkHelper.getNetwork(), parameters, false).getClustering().getClusters());
	}

	@Test
	void laysOutTheNetworkWithGroupsApart() throws Throwable
	{
		VOSLayoutParameters parameters = new VOSLayoutParameters();
		parameters.setNRandomStarts(3);
		VOSLayout vosLayout = new VOSProgressDialog(null, 400).showLayoutDialog(twoGroups(), parameters);
		Layout layout = vosLayout.getLayout();

		double sumWithin = 0, sumBetween = 0, sum = 0;
		for (int i = 0; i < 8; i++)
			for (int j = 0; j < i; j++)
			{
				double d = Math.hypot(layout.getCoordinates(i)[0] - layout.getCoordinates(j)[0], layout.getCoordinates(i)[1] - layout.getCoordinates(j)[1]);
				sum += d;
				if (i / 4 == j / 4)
					sumWithin += d / 12;
				else
					sumBetween += d / 16;
			}
		assertEquals(1, sum / 28, 1e-9); // scaled to an average distance of 1
		assertTrue(sumBetween > 2 * sumWithin);
		// The widest spread lies along x, so the groups are apart in x.
		assertTrue(layout.getCoordinates(0)[0] * layout.getCoordinates(7)[0] < 0);
	}

	static int[] cluster(VOSClusteringParameters parameters, boolean useLinLogModularityNormalization) throws Throwable
	{
		return new VOSProgressDialog(null, 400).showClusteringDialog(twoGroups(), parameters, useLinLogModularityNormalization).getClustering().getClusters();
	}
}
