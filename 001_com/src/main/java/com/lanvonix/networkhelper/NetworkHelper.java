/*
 * Collects weighted node pairs in a sorted map and converts them into a Network. Each addEdge call
 * records the weight under both directions and sums repeated pairs through the stored
 * MutableDouble. It also grows the node count when needed. getNetwork then copies the map, in
 * ascending pair order, into parallel index and weight arrays.
 */
package com.lanvonix.networkhelper;

import com.lanvonix.networkanalysis.Network;

import java.util.Map;
import java.util.TreeMap;

public class NetworkHelper
{
	private int nNodes;
	private TreeMap<Edge, MutableDouble> edges;

	public NetworkHelper(int nNodes)
	{
		this.nNodes = nNodes;
		this.edges = new TreeMap<Edge, MutableDouble>();
	}

	public void addEdge(int nodeIndex1, int nodeIndex2, double edgeWeight)
	{
		// Zero weights and self-pairs are dropped. Example: with nNodes 3, addEdge(1,4,2.0) stores
		// (1,4)=2.0 and (4,1)=2.0 and raises nNodes to 5; a later addEdge(4,1,0.5) makes both 2.5.
		if ((edgeWeight!=0)&&(nodeIndex1!=nodeIndex2))
		{
			Edge edge = new Edge(nodeIndex1, nodeIndex2);

			MutableDouble edgeWeight_ = edges.get(edge);
			if (edgeWeight_!=null)
			{
				edgeWeight_.setValue(edgeWeight_.getValue()+edgeWeight);
			}
			else
			{
				edges.put(edge, new MutableDouble(edgeWeight));
			}

			edge = new Edge(nodeIndex2, nodeIndex1);

			edgeWeight_ = this.edges.get(edge);
			if (edgeWeight_!=null)
			{
				edgeWeight_.setValue(edgeWeight_.getValue()+edgeWeight);
			}
			else
			{
				this.edges.put(edge, new MutableDouble(edgeWeight));
			}

			if (nodeIndex1>=this.nNodes)
			{
				this.nNodes = nodeIndex1+1;
			}
			if (nodeIndex2>=this.nNodes)
			{
				this.nNodes = nodeIndex2+1;
			}
		}
	}

	public Network getNetwork()
	{
		int nEdges = edges.size();
		if (nEdges>0)
		{
			int [] nodeIndex1  = new int [nEdges];
			int [] nodeIndex2  = new int [nEdges];
			double [] edgeWeight = new double [nEdges];

			int edgeIndex = 0;
			for (Map.Entry<Edge, MutableDouble> edge : edges.entrySet())
			{
				nodeIndex1[edgeIndex] = edge.getKey().nodeIndex1;
				nodeIndex2[edgeIndex] = edge.getKey().nodeIndex2;
				edgeWeight[edgeIndex] = edge.getValue().getValue();
				edgeIndex++;
			}
			// Row 0 holds first indices and row 1 second indices, one column per map entry, so
			// each added pair appears as two columns.
			int [][] edge = new int [2][nEdges];
			edge[0] = nodeIndex1;
			edge[1] = nodeIndex2;
			
			return new Network(nNodes, edge, edgeWeight);
		}
		else
		{
			return new Network(nNodes, new int [2][0], new double [0]);
		}
	}
}
