/*
 * Serializable holder for one stored graph: its GraphID, content string, type, timestamp, and a
 * list of sub-graphs that only the setter fills.
 */
package com.bratavik.common.graph;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;

public class GraphData implements Serializable{
	private GraphID _graphID;
	private String _content;
	private String _type;
	private Timestamp _timestamp;
	private List _subGraphs;

	public GraphData(GraphID graphID, String content, String type, Timestamp timestamp) {
		_graphID = graphID;
		_content = content;
		_type = type;
		_timestamp = timestamp;
	}

	public GraphID getGraphID(){
		return _graphID;
	}

	public String getContent(){
		return _content;
	}

	public String getType(){
		return _type;
	}

	public Timestamp getTimestamp(){
		return _timestamp;
	}

	/**
	 * Needs a non-null GraphID; the text is customerID:graphName from GraphID.toString.
	 */
	public String toString(){
		return _graphID.toString();
	}

	public List getSubGraphs() {
		return _subGraphs;
	}
	public void setSubGraphs(List graphs) {
		_subGraphs = graphs;
	}
}
