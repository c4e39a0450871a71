/*
 * Holds one ping outcome: node name, address, round-trip time and the probe that measured it;
 * equality and hashing use only probe ID and address, so a set keeps one entry per address per
 * probe.
 */
package com.bratavik.server.graphtodb;

public class PingTimeData {
	public String _name;
	public String _ipAddress;	
	public long _rtt;
	public long _probeID;
	public String _probeName;
	
	PingTimeData(String name, String ipAddress, long rtt, long probeID){
		_name = name;
		_ipAddress = ipAddress;		
		_rtt = rtt;
		_probeID = probeID;
	}

	public String getName() {
		return _name;
	}

	public String getIpAddress() {
		return _ipAddress;
	}
	
	public long getProbeID(){
		return _probeID;
	}

	public long getRtt() {
		return _rtt;
	}
	
	public void setProbeName(String probeName){
		_probeName = probeName;
	}

	@Override
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append(_probeID).append(":");
		buf.append(_ipAddress);
		return buf.toString();
	}
	
	@Override
	public int hashCode(){
		// Hashes the "probeID:ip" text from toString, which stays consistent with equals because
		// both use only those two fields.
		return toString().hashCode();
	}
	
	@Override
	public boolean equals(Object o){
		if(o instanceof PingTimeData){
			PingTimeData pingData = (PingTimeData)o;
			if(pingData.getProbeID() == _probeID && pingData.getIpAddress().equals(_ipAddress))
				return true;				
		}
		return false;			
	}
}
