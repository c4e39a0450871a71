/*
 * Empty management interface that ServerLicense implements, so it can be exposed as an MBean.
 */
package com.bratavik.server.util;

public interface ServerLicenseMBean {
}
