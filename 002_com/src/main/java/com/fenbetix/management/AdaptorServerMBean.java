package com.fenbetix.management;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Management interface of {@link AdaptorServer}.
 */

public interface AdaptorServerMBean extends ServiceMBean {
    /**
     * Local machine host name, which can differ from the address the adaptor is bound to. May
     * throw if the local host cannot be resolved.
     */
    String getHost() throws UnknownHostException;

    /**
     * @return the TCP/UDP port
     */
    int getPort();

    /**
     * @return AdaptorServer name. For example: snmp
     */
    String getProtocol();

    /**
     * @return ServerSocket
     */
    Object getServerSocket();

    /**
     * @return AdaptorServer Uptime
     */
    long getUptime();

    /**
     * Return the amount of active client connections
     *
     * @return amount of active client connections
     */
    int getActiveClientCount();

    /**
     * Sets the maximum amount of client connections
     *
     * @param maxConnections Amount of connections
     */
    void setMaxConnections(int maxConnections);

    /**
     * Set the usable port for this AdaptorServerMBean
     *
     * @param port Number of port
     */
    void setPort(int port);

    /**
     * Set InetAddress usable by this AdaptorServerMBean
     *
     * @param address InetAddress
     */
    void setIpAddress(InetAddress address);
}
