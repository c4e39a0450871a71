/*
 * Device bean for switches that reports its dedicated value constant and the element name
 * "switch".
 */
package com.bratavik.common.model;

public class Switch extends DeviceBean {
    public static final String [] DEDICATED = {DEDICATEDVALUE_SWITCH};

    public String[] getDedicated() {
        return DEDICATED;
    }

    public String getLzxElementName() {
        return "switch";
    }
}
