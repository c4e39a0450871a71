/*
 * Builds placeholder EthernetInterface objects. The first three factory methods fill a missing IP
 * or MAC from one static counter, which is read and incremented under the SYN lock so concurrent
 * callers get distinct numbers. The subnet variant uses no counter and takes the subnet's own
 * address instead.
 */
package com.bratavik.common.util;

import com.bratavik.common.model.EthernetInterface;
import com.bratavik.common.model.NetworkInterface;
import com.bratavik.common.model.Subnet;

import java.io.Serializable;

public class VirtulInterfaceUtil implements Serializable
{
    private static int count = 0;
    private static Object SYN = new Object();

    public VirtulInterfaceUtil()
    {
    }

    public static NetworkInterface getVirtulInterface()
    {
        int index;
        synchronized(SYN)
        {
            // On a freshly loaded class, the first getVirtulInterface call gets 0, giving IP
            // "0.0.0.0.0" and MAC "0000000", and the next call gets 1. Past Integer.MAX_VALUE the
            // counter wraps to negative numbers.
            index = count++;
        }
        return new EthernetInterface((new StringBuilder("0.0.0.0.")).append(index).toString(), (new StringBuilder("000000")).append(index).toString(), -1);
    }

    public static NetworkInterface getVirtulInterfaceByMac(String s)
    {
        int index;
        synchronized(SYN)
        {
            index = count++;
        }
        return new EthernetInterface((new StringBuilder("0.0.0.0.")).append(index).toString(), s, -1);
    }

    public static NetworkInterface getVirtulInterfaceByIp(String s)
    {
        int index;
        synchronized(SYN)
        {
            index = count++;
        }
        return new EthernetInterface(s, (new StringBuilder("000000")).append(index).toString(), -1);
    }

    public static NetworkInterface getVirtulSubnetInterface(Subnet subnet)
    {
        EthernetInterface ethernetinterface = new EthernetInterface(subnet, subnet.getIpAddress());
        // Sets Integer.MIN_VALUE here, rather than the -1 passed by the other factory methods.
        ethernetinterface.setIfIndex(-2147483648);
        return ethernetinterface;
    }
}
