package com.bratavik.common.performance;

/**
 * This class represents getting host attribute from LDAP Monitor.
 */
public class LdapHost extends RemoteProtocolHost {
    public static final String LDAP = "LDAP";

    /**
     * The id is looked up once when the class loads.
     */
    public static final int LDAP_ID = MonitorHelper.getConstantId(LDAP);

    @Override
    protected int getProtocolId() {
        return LDAP_ID;
    }
}
