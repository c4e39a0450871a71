package com.bratavik.server.util;

/**
 * Management interface with no operations.
 */
public interface TomcatServiceMBean {
}
