/*
 * A serializable reply, tagged with a numeric id and its probe, that carries a status string and
 * an arbitrary data payload.
 */
package com.bratavik.server.msp;

import java.io.Serializable;

public class Result implements Serializable{
    private double _id;
    private long _probeID;
    private String _status;
    private Object _data;
    /**
     * Static, so it is shared by every Result and is not written out when an instance is
     * serialized. The static block sets it only when it is still null, and setKey replaces it for
     * all instances.
     */
    private static String key;
    static{
        if(Result.getKey() == null)  Result.setKey( "DnQ4Fc");
    }
    public Result(double id,long probeID){
        _id = id;
        _probeID = probeID;
    }

	public String getStatus(){
		return _status;
	}

	public void setStatus(String status){
		_status = status;
	}

	public Object getData(){
		return _data;
	}

	public void setData(Object data){
		_data = data;
	}

	public double getId(){
		return _id;
	}
    public long getProbeID() {
        return _probeID;
    }
    public static void setKey(String key) {
        Result.key = key;
    }
    public static String getKey() {
        return Result.key;
    }
}
