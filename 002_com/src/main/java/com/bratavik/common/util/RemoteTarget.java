/*
 * Serializable holder for a callback client, a host name and a probe ID. Java serialization also
 * writes the non-transient _client, so the object set there must be serializable for a
 * RemoteTarget to be sent.
 */
package com.bratavik.common.util;

import com.bratavik.common.util.callback.ICallbackClient;

import java.io.Serializable;

public class RemoteTarget implements Serializable {
    private ICallbackClient _client;
    private String _host;
    private long _probeID;

    public ICallbackClient getClient() {
        return _client;
    }

    public void setClient(ICallbackClient client) {
        this._client = client;
    }

    public String getHost() {
        return _host;
    }

    public void setHost(String host) {
        _host = host;
    }

    public long getProbeID() {
        return _probeID;
    }

    public void setProbeID(long id) {
        _probeID = id;
    }
}
