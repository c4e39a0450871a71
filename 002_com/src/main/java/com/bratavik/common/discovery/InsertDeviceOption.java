/*
 * Adds what is needed to insert a device on top of InsertOption's placement data: the read
 * community to query it with, its device type, its node id, and whether its other interfaces are
 * detected. Each field is null or false until its setter runs.
 */
package com.bratavik.common.discovery;

public class InsertDeviceOption extends InsertOption {
	private boolean _detectOtherInterfaces;
	private ReadCommunity _readCommunity;
	private String _deviceType;
	private String _nodeID;
			
	public boolean isDetectOtherInterfaces() {
		return _detectOtherInterfaces;
	}
	public void setDetectOtherInterfaces(boolean detectOtherInterfaces) {
		_detectOtherInterfaces = detectOtherInterfaces;
	}
	
	public ReadCommunity getReadCommunity() {
		return _readCommunity;
	}
	public void setReadCommunity(ReadCommunity readCommunity) {
		_readCommunity = readCommunity;
	}
	
	public String getDeviceType() {
		return _deviceType;
	}
	public void setDeviceType(String type) {
		_deviceType = type;
	}
	
	public String getNodeID() {
		return _nodeID;
	}
	public void setNodeID(String nodeID) {
		_nodeID = nodeID;
	}
	
}
