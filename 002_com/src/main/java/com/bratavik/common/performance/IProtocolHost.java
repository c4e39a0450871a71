package com.bratavik.common.performance;

/**
 * Protocol host configuration interface.
 */
public interface IProtocolHost {
    /**
     * Retrieve the host of a protocol query.
     * @param param Protocol parameter.
     * @param id An id, which implementations may ignore.
     * @return The host.
     */
    public String getHost(QueryParameter param,long id);
}
