/*
 * Serializable holder for one link request: the target graph plus the ID and IP address of each
 * endpoint. WebImpl.insertLink uses all five values. WebImpl.insertLayer2Links reads only the two
 * IDs and the GraphID of the first entry. Every field starts as null until its setter is called.
 */
package com.bratavik.server.web;

import com.bratavik.common.graph.GraphID;

import java.io.Serializable;

public class InsertLinkOption implements Serializable {
	private GraphID _graphID;
	private String _sourceID;
	private String _sourceIP;
	private String _targetID;
	private String _targetIP;
	
	public GraphID getGraphID() {
		return _graphID;
	}
	public void setGraphID(GraphID id) {
		this._graphID = id;
	}
	
	public String getSourceID () {
		return _sourceID;
	}

	public void setSourceID (String id) {
		this._sourceID = id;
	}

	public String getSourceIP () {
		return _sourceIP;
	}

	public void setSourceIP (String ip) {
		this._sourceIP = ip;
	}

	public String getTargetID () {
		return _targetID;
	}

	public void setTargetID (String id) {
		this._targetID = id;
	}

	public String getTargetIP () {
		return _targetIP;
	}

	public void setTargetIP (String ip) {
		this._targetIP = ip;
	}
}
