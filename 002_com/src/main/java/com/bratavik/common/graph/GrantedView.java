/*
 * Serializable record pairing a view, named by an ID string or by a GraphID, with its list of
 * organizations, plus lists of deleted and inserted organizations that only the setters fill.
 */
package com.bratavik.common.graph;

import java.io.Serializable;
import java.util.List;

public class GrantedView implements Serializable {
	private String _viewID;
	private GraphID _viewGrahId;
	private List _orgs;
	private List _deletedOrgs;
	private List _insertedOrgs;

	/**
	 * The view ID is the graph's name, so graphID must not be null.
	 */
	public GrantedView(GraphID graphID, List orgs) {
		_viewGrahId = graphID;
		_orgs = orgs;
		this._viewID = _viewGrahId.getGraphName();
	}
	/**
	 * A view built this way has no GraphID, and getViewGrahId returns null.
	 */
	public GrantedView(String viewID, List orgs) {
		_viewID = viewID;
		_orgs = orgs;
	}

	public String getViewID(){
		return _viewID;
	}

	public List getOrgs(){
		return _orgs;
	}

	public List getDeletedOrgs(){
		return _deletedOrgs;
	}

	public void setDeletedOrgs(List organizations){
		_deletedOrgs = organizations;
	}

	public List getInsertedOrgs(){
		return _insertedOrgs;
	}

	public void setInsertedOrgs(List organizations){
		_insertedOrgs = organizations;
	}

	public String toString(){
		return _viewID;
	}
	public GraphID getViewGrahId() {
		return _viewGrahId;
	}
}
