/*
 * Models a layer 2 link between two node beans, with getters and setters for each end. It never
 * reports an error. Two links are equal when they join the same pair of beans in either direction.
 */
package com.bratavik.common.model;

public class Layer2Connection extends NetworkConnection {
	
	private NetworkNodeBean _sourceBean;
	private NetworkNodeBean _targetBean;
	public Layer2Connection (NetworkNodeBean sourceBean,NetworkNodeBean targetBean) {
		_sourceBean=sourceBean;
		_targetBean=targetBean;
		}
	public NetworkNodeBean getSourceBean(){
		return _sourceBean;
	}
	public void setSourceBean(NetworkNodeBean sourceBean){
		_sourceBean=sourceBean;
	}
	public NetworkNodeBean getTargetBean(){
		return _targetBean;
	}
	public void setTargetBean(NetworkNodeBean targetBean){
		_targetBean=targetBean;
	}
	/**
	 * @return always false for a layer 2 connection.
	 */
	@Override
	public boolean isError() {
		return false;
	}
	/**
	 * Equal two connection by source and target.
	 */
	 @Override
	 public boolean equals(Object other){
	      if (other == null) return false;
	      // Only objects of exactly the same class can match, so subclasses never equal this
	      // class.
	      if (other.getClass() != this.getClass()) return false;
	      Layer2Connection connection = (Layer2Connection) other;
	      if (this == other) return true;
	      
	      NetworkNodeBean otherSourceBean = connection.getSourceBean();
	      NetworkNodeBean otherTargetBean = connection.getTargetBean();
	      // Endpoints are matched by reference identity, not equals(), and direction is ignored: a
	      // link from A to B equals one from B to A.
	      if (otherSourceBean == this._sourceBean && otherTargetBean==this._targetBean) {
	        return true;
	      } else if (otherSourceBean == this._targetBean && otherTargetBean==this._sourceBean) {
	        return true;
	      } else {
	        return false;
	      }
	  }
}
