package com.bratavik.server.util.web;

import org.dom4j.Element;

/**
 * Helpers of the monitor descriptors (NodeDesc) read from the monitor XML.
 */
public class MonitorWebAdaptor {

    private static int[] cachedIds;

    private MonitorWebAdaptor() {
    }

    public static int[] getCachedIds() {
        return cachedIds;
    }

    /**
     * The element's opening tag, matching NodeDesc's closing tag: an element named "item" gives
     * "&lt;item&gt;".
     */
    public static String getToken(Element e) {
        return "<" + e.getName() + ">";
    }
}
