/*
 * Fallback device bean with the unknown role; ClassMap returns it for any unrecognised type name.
 */
package com.bratavik.common.model;

public class GenericNode extends DeviceBean{
    public static final String[] DEDICATED = new String[]{DEDICATEDVALUE_UNKNOWN};
    public GenericNode(){
    }
    public String[] getDedicated(){
        return DEDICATED;
    }

    public String getLzxElementName(){
        return "generic";
    }
}
