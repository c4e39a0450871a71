/*
 * Device bean for printers that reports the dedicated value "Printer" and the element name
 * "printer".
 */
package com.bratavik.common.model;

public class Printer extends DeviceBean {
    public static final String [] DEDICATED = {"Printer"};

    public String[] getDedicated() {
        return DEDICATED;
    }

    public String getLzxElementName() {
        return "printer";
    }
}
