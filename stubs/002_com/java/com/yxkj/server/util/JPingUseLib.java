/*
 * Stand-in for the native (JNI) ping library that JPing uses when the system property useJni is
 * true: measures the round trip with InetAddress.isReachable (ICMP echo when allowed, else TCP
 * port 7).
 */
package com.yxkj.server.util;

import java.net.InetAddress;

public class JPingUseLib {

    private JPingUseLib() {
    }

    /**
     * @param timeout milliseconds, 0 for 1000
     * @return the round-trip time in milliseconds, or -1 when the host doesn't answer
     */
    public static int doPing(String host, int timeout, boolean isBroadcast) {
        try {
            long start = System.currentTimeMillis();
            if (InetAddress.getByName(host).isReachable(timeout > 0 ? timeout : 1000)) {
                return (int) (System.currentTimeMillis() - start);
            }
        } catch (Exception e) {
        }
        return -1;
    }
}
