package com.bratavik.common.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import org.apache.log4j.Logger;

/**
 * Finds this machine's IPv4 address: the address of the interface the default route leaves by,
 * read from the kernel's routing table (/proc/net/route) where there is one, else of the first
 * interface that is up and not a loopback, else the loopback address.
 */
public class ParseRoute {
    private static final Logger _logger = Logger.getLogger(ParseRoute.class.getName());
    private static final String ROUTE_TABLE = "/proc/net/route";
    private static final ParseRoute INSTANCE = new ParseRoute();

    private ParseRoute() {
    }

    public static ParseRoute getInstance() {
        return INSTANCE;
    }

    public String getLocalIPAddress() {
        String routeInterface = getDefaultRouteInterface();
        String address = getAddress(routeInterface);
        if (address == null && routeInterface != null) {
            address = getAddress(null);
        }
        return address != null ? address : InetAddress.getLoopbackAddress().getHostAddress();
    }

    /**
     * The first IPv4 address of an interface that is up and not a loopback, of the named
     * interface only when a name is given; null when there is none.
     */
    private String getAddress(String interfaceName) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()
                        || (interfaceName != null && !interfaceName.equals(ni.getName()))) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            _logger.warn("getLocalIPAddress", e);
        }
        return null;
    }

    /**
     * The interface of the route to destination 0.0.0.0 with mask 0, or null.
     */
    private String getDefaultRouteInterface() {
        try (BufferedReader reader = new BufferedReader(new FileReader(ROUTE_TABLE))) {
            String line = reader.readLine();
            while ((line = reader.readLine()) != null) {
                String[] fields = line.trim().split("\\s+");
                if (fields.length > 7 && "00000000".equals(fields[1]) && "00000000".equals(fields[7])) {
                    return fields[0];
                }
            }
        } catch (Exception e) {
            // no routing table to read on this system
        }
        return null;
    }
}
