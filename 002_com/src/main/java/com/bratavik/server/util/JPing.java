/*
 * Measures the round-trip time to a host, returning -1 on bad input. The useJni system property,
 * read once at class load, chooses between a native library implementation and JPingUseSys, which
 * runs the operating system's ping command.
 */
package com.bratavik.server.util;

import com.bratavik.common.util.StringUtil;
import com.yxkj.server.util.JPingUseLib;

import org.apache.log4j.Logger;

public class JPing {

    private static boolean _isUsingJNI = StringUtil.getBool(System.getProperty("useJni"));

    private final static Logger _logger = Logger.getLogger(JPing.class.getName());

    static {
        _logger.info("Use JNI:" + _isUsingJNI);
    }

    private JPing() { }

    public static int getRtt(String host, int timeout, boolean isBroadcast) {

        // A null host or negative timeout returns -1 without pinging; a timeout of zero is passed
        // through, and JPingUseSys replaces it with its default.
        if ((host == null) || (timeout < 0)) {
            return -1;
        }

        if (_isUsingJNI) {
            return com.yxkj.server.util.JPingUseLib.doPing(host, timeout, isBroadcast);
        }

        return JPingUseSys.doPing(host, timeout, isBroadcast);
    }

    public static int getRtt(String host) {
        return getRtt(host, 0, false);
    }

    public static int getRtt(String host, int timeout) {
        return getRtt(host, timeout, false);
    }

    /**
     * 测试方法
     */
    public static void main(String[] args) {
        JPing.getRtt("fenbetix.com", 1000);
        JPing.getRtt("192.168.2.255", 1000);
    }
}
