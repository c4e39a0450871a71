/*
 * Device bean for a hub, reporting the hub role and the "hub" element name.
 */
package com.bratavik.common.model;

public class Hub extends DeviceBean {
    public static final String[] DEDICATED = new String[] {DEDICATEDVALUE_HUB};
    public Hub(){
    }

    public String[] getDedicated(){
        return DEDICATED;
    }
    public String getLzxElementName(){
        return "hub";
    }
}
