/*
 * Device bean for a host, reporting the literal "Host" role and the "host" element name.
 */
package com.bratavik.common.model;

public class Host extends DeviceBean{
    public static final String[] DEDICATED = new String[] {"Host"};
    public Host(){
    }
    public String[] getDedicated(){
        return DEDICATED;
    }
    public String getLzxElementName(){
        return "host";
    }
}
