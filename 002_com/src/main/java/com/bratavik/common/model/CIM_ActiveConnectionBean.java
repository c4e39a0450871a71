/*
 * Bean interface for a CIM active connection, with the allowed traffic type strings as constants
 * and accessors for the traffic type, the other-traffic description and the unidirectional flag.
 */
package com.bratavik.common.model;

public interface CIM_ActiveConnectionBean extends CIM_SAPSAPDependencyBean {
    /**
     * Each constant is built with new String, so it is a separate object from an equal literal;
     * compare with equals, not ==.
     */
    public final String TRAFFICTYPEVALUE_UNKNOWN = new String("Unknown");
    public final String TRAFFICTYPEVALUE_OTHER = new String("Other");
    public final String TRAFFICTYPEVALUE_UNICAST = new String("Unicast");
    public final String TRAFFICTYPEVALUE_BROADCAST = new String("Broadcast");
    public final String TRAFFICTYPEVALUE_MULTICAST = new String("Multicast");
    public final String TRAFFICTYPEVALUE_ANYCAST = new String("Anycast");
    
    // Property Accessor Methods;
    public String getTrafficType() throws Exception;
    /**
     * Unlike the other setters here, setTrafficType declares CIMException.
     */
    public void setTrafficType(String value) throws javax.wbem.cim.CIMException;
    public String [] getTrafficTypeValues();
    public String getOtherTrafficDescription() throws Exception;
    public void setOtherTrafficDescription(String value) throws Exception;
    public Boolean getIsUnidirectional() throws Exception;
    public void setIsUnidirectional(Boolean value) throws Exception;
}
