/*
 * Serializable request for WebImpl.saveView. The action and the XML text are given at
 * construction, and the action has no setter. The GraphID is read only for the saveNode action.
 */
package com.bratavik.server.web;

import com.bratavik.common.graph.GraphID;

import java.io.Serializable;

public class SaveViewOption implements Serializable {
	private GraphID _graphID;
	private String _data;
	private String _action;
	
	public SaveViewOption (String action, String data) {
		_action = action;
		_data = data;
	}
	
	public GraphID getGraphID() {
		return _graphID;
	}
	public void setGraphID(GraphID id) {
		_graphID = id;
	}
	
	public String getData () {
		return _data;
	}
	public void setData (String data) {
		_data = data;
	}
	
	public String getAction () {
		return _action;
	}

}
