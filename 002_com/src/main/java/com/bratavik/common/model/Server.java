/*
 * Host bean for servers that reports the dedicated value "Server" and the element name "server".
 */
package com.bratavik.common.model;

public class Server extends Host {
    public static final String [] DEDICATED = {"Server"};

    public String[] getDedicated() {
        return DEDICATED;
    }

    public String getLzxElementName() {
        return "server";
    }
}
