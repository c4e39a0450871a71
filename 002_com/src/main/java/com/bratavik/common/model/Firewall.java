/*
 * Device bean for a firewall, reporting the firewall role and the "firewall" element name.
 */
package com.bratavik.common.model;

public class Firewall extends DeviceBean {
    public static final String[] DEDICATED = new String[]{DEDICATEDVALUE_FIREWALL};

    public String[] getDedicated(){
        return DEDICATED;
    }
    public String getLzxElementName(){
        return "firewall";
    }
}
