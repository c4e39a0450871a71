/*
 * Holds an ordered pair of node indices and sorts pairs by the first index, then by the second, so
 * (1,5) comes before (2,0).
 */
package com.lanvonix.networkhelper;

public class Edge implements Comparable<Edge>
{
	protected int nodeIndex1;
	protected int nodeIndex2;
	
	public Edge(int nodeIndex1, int nodeIndex2)
	{
		this.nodeIndex1 = nodeIndex1;
		this.nodeIndex2 = nodeIndex2;
	}

	public int compareTo(Edge anotherEdge) {
		if (nodeIndex1>anotherEdge.nodeIndex1)
		{
			return 1;
		}
		if (nodeIndex1<anotherEdge.nodeIndex1)
		{
			return -1;
		}
		if (nodeIndex2>anotherEdge.nodeIndex2)
		{
			return 1;
		}
		if (nodeIndex2<anotherEdge.nodeIndex2)
		{
			return -1;
		}
		return 0;
	}
}
