/*
 * Device bean for bridges: its dedicated types are the single entry Bridge, and its element name
 * is bridge.
 */
package com.bratavik.common.model;

public class Bridge extends DeviceBean
    {
    public static final String[] DEDICATED = { "Bridge" };

    @Override
    public String[] getDedicated()
        {
        return DEDICATED;
        }

    @Override
    public String getLzxElementName()
        {
        return "bridge";
        }

    }
