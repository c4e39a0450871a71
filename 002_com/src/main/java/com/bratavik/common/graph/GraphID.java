/*
 * Key naming a graph by customer ID and graph name. The constructor and both setters reject null,
 * so equals, hashCode and toString never see a null field.
 */
package com.bratavik.common.graph;

import java.io.Serializable;

public class GraphID implements Serializable{
	public static final long serialVersionUID = 8949123927L;

	private String _customerID;
	private String _graphName;

	public GraphID(String customerID, String graphName) {
		if (null == customerID || null == graphName){
			throw new IllegalArgumentException("Parameters should not be null.");
		}

		_customerID = customerID;
		_graphName = graphName;
	}

	public String getCustomerID(){
		return _customerID;
	}
	public void setCustomerID(String cutomerID){
		if (null == cutomerID){
			throw new IllegalArgumentException("Parameters should not be null.");
		}

		this._customerID = cutomerID;
	}

	public String getGraphName(){
		return _graphName;
	}
	public void setGraphName(String graphName){
		if (null == graphName){
			throw new IllegalArgumentException("Parameters should not be null.");
		}

		this._graphName = graphName;
	}

	public boolean equals(Object object){
		if (null == object){
			return false;
		}

		// The class must match exactly, so an instance of a subclass never equals a GraphID.
		if (object.getClass() == GraphID.class){
			GraphID toCompare = (GraphID) object;

			if (!_customerID.equals(toCompare.getCustomerID())){
				return false;
			}

			if (!_graphName.equals(toCompare.getGraphName())){
				return false;
			}

			return true;
		}

		return false;
	}

	public int hashCode(){
		// Hashes the joined string, so equal IDs hash alike, and ("ab","c") collides with
		// ("a","bc") though they are not equal. The setters change this hash, so an ID must not be
		// changed while it is a map key.
		return (_customerID + _graphName).hashCode();
	}

	public String toString(){
		return _customerID + ":" + _graphName;
	}
}
