/*
 * Serializable bean for placing an item in a graph: its IP, name, icon, graph type, GraphID and
 * x/y position. There is no constructor logic or checking, so each field stays null or zero until
 * its setter runs.
 */
package com.bratavik.common.discovery;

import com.bratavik.common.graph.GraphID;

import java.io.Serializable;

public class InsertOption implements Serializable {
	private String _ip;
	private String _name;
	private String _icon;
	private String _graphType;
	private GraphID _graphID;
	/**
	 * Position of the item in the graph, 0.0 on both axes until set.
	 */
	private double _x;
	private double _y;
	
	public String getIp() {
		return _ip;
	}
	public void setIp(String ip) {
		_ip = ip;
	}
	public String getName() {
		return _name;
	}
	public void setName(String name) {
		_name = name;
	}
	public String getIcon() {
		return _icon;
	}
	public void setIcon(String icon) {
		_icon = icon;
	}
	public String getGraphType() {
		return _graphType;
	}
	public void setGraphType(String graphType) {
		_graphType = graphType;
	}
	public GraphID getGraphID() {
		return _graphID;
	}
	public void setGraphID(GraphID grpahID) {
		_graphID = grpahID;
	}
	public double getX() {
		return _x;
	}
	public void setX(double x) {
		_x = x;
	}
	public double getY() {
		return _y;
	}
	public void setY(double y) {
		_y = y;
	}		

}
