/*
 * Holds the localized labels used by report charts. They are loaded from a NetBeans resource
 * bundle next to this class, and each constant is resolved once during class initialisation.
 */
package com.bratavik.server.reportschedule;

import java.util.ResourceBundle;

import org.openide.util.NbBundle;

public class ReportBundle implements java.io.Serializable
{
    /**
     * Must stay above the constants: static fields initialise in textual order, and with a null
     * bundle every getString would catch the resulting exception and fall back to its key.
     */
    private static ResourceBundle _bundle = NbBundle.getBundle(ReportBundle.class);
    public static final String RESPONSE = getString ("response");
    public static final String NORESPONSE = getString ("no_response");
    public static final String NOTAVAILABLE = getString ("notavailable");
    public static final String UNAVAILABLE = getString ("unavailable");
    public static final String NORMAL = getString ("normal");
    public static final String MONITORNAME = getString ("monitor_name");
    public static final String CURRENTVALUE = getString ("current_value");
    public static final String HARDDISK = getString ("hard_disk");
    public static final String MEMORY = getString ("memory");
    public static final String FREE = getString ("free");
    public static final String USED = getString ("used");
    public static final String GOOD = getString ("good");
    public static final String ALARM = getString ("alarm");    
    public static final String TIME = getString ("time");
    
    /**
     * A missing key, or any other lookup failure, returns the key itself; for example, an absent
     * "alarm" entry yields the text "alarm".
     */
    public static String getString(String key) 
    {
        try 
        {
            return _bundle.getString (key);
        } 
        catch (Exception e) 
        {
            return key;
        }
    }
}
