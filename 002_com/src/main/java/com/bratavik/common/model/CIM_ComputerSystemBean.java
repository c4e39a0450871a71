/*
 * Bean interface for a CIM computer system. It holds the strings each enumerated property may
 * take, getters and setters for identifying information, dedicated roles, reset capability and
 * power management capabilities, and a SetPowerState method. Each enumerated property has a Values
 * getter for its allowed strings, and its setter declares CIMException rather than plain
 * Exception.
 */
package com.bratavik.common.model;

public interface CIM_ComputerSystemBean extends CIM_SystemBean {
    
    /**
     * Allowed strings for the dedicated property; a system can carry several, since getDedicated
     * returns an array. Each is built with new String, so compare with equals, not ==.
     */
    public final String DEDICATEDVALUE_NOT_DEDICATED = new String("Not Dedicated");
    /**
     * The constant named UNKNOWN holds the text Generic, so compare against the constant rather
     * than the word Unknown.
     */
    public final String DEDICATEDVALUE_UNKNOWN = new String("Generic");
    public final String DEDICATEDVALUE_OTHER = new String("Other");
    public final String DEDICATEDVALUE_STORAGE = new String("Storage");
    public final String DEDICATEDVALUE_ROUTER = new String("Router");
    public final String DEDICATEDVALUE_SWITCH = new String("Switch");
    public final String DEDICATEDVALUE_LAYER_3_SWITCH = new String("Layer 3 Switch");
    public final String DEDICATEDVALUE_CENTRAL_OFFICE_SWITCH = new String("Central Office Switch");
    public final String DEDICATEDVALUE_HUB = new String("Hub");
    public final String DEDICATEDVALUE_ACCESS_SERVER = new String("Access Server");
    public final String DEDICATEDVALUE_FIREWALL = new String("Firewall");
    public final String DEDICATEDVALUE_PRINT = new String("Print");
    public final String DEDICATEDVALUE_I_O = new String("I/O");
    public final String DEDICATEDVALUE_WEB_CACHING = new String("Web Caching");
    public final String DEDICATEDVALUE_MANAGEMENT = new String("Management");
    public final String DEDICATEDVALUE_BLOCK_SERVER = new String("Block Server");
    public final String DEDICATEDVALUE_FILE_SERVER = new String("File Server");
    public final String DEDICATEDVALUE_MOBILE_USER_DEVICE = new String("Mobile User Device");
    public final String DEDICATEDVALUE_REPEATER = new String("Repeater");
    public final String DEDICATEDVALUE_BRIDGE_EXTENDER = new String("Bridge/Extender");
    public final String DEDICATEDVALUE_GATEWAY = new String("Gateway");
    /**
     * Allowed strings for the reset capability; a system has one value, as its getter returns a
     * single String.
     */
    public final String RESETCAPABILITYVALUE_OTHER = new String("Other");
    public final String RESETCAPABILITYVALUE_UNKNOWN = new String("Unknown");
    public final String RESETCAPABILITYVALUE_DISABLED = new String("Disabled");
    public final String RESETCAPABILITYVALUE_ENABLED = new String("Enabled");
    public final String RESETCAPABILITYVALUE_NOT_IMPLEMENTED = new String("Not Implemented");
    /**
     * Allowed strings for power management capabilities; several can apply at once, as the
     * property is an array.
     */
    public final String POWERMANAGEMENTCAPABILITIESVALUE_UNKNOWN = new String("Unknown");
    public final String POWERMANAGEMENTCAPABILITIESVALUE_NOT_SUPPORTED = new String("Not Supported");
    public final String POWERMANAGEMENTCAPABILITIESVALUE_DISABLED = new String("Disabled");
    public final String POWERMANAGEMENTCAPABILITIESVALUE_ENABLED = new String("Enabled");
    public final String POWERMANAGEMENTCAPABILITIESVALUE_POWER_SAVING_MODES_ENTERED_AUTOMATICALLY = new String("Power Saving Modes Entered Automatically");
    public final String POWERMANAGEMENTCAPABILITIESVALUE_POWER_STATE_SETTABLE = new String("Power State Settable");
    public final String POWERMANAGEMENTCAPABILITIESVALUE_POWER_CYCLING_SUPPORTED = new String("Power Cycling Supported");
    public final String POWERMANAGEMENTCAPABILITIESVALUE_TIMED_POWER_ON_SUPPORTED = new String("Timed Power On Supported");
    /**
     * Allowed power state arguments for SetPowerState, listed by
     * getSetPowerState_PowerStateValues.
     */
    public final String SETPOWERSTATE_POWERSTATEVALUE_FULL_POWER = new String("Full Power");
    public final String SETPOWERSTATE_POWERSTATEVALUE_POWER_SAVE_LOW_POWER_MODE = new String("Power Save - Low Power Mode");
    public final String SETPOWERSTATE_POWERSTATEVALUE_POWER_SAVE_STANDBY = new String("Power Save - Standby");
    public final String SETPOWERSTATE_POWERSTATEVALUE_POWER_SAVE_OTHER = new String("Power Save - Other");
    public final String SETPOWERSTATE_POWERSTATEVALUE_POWER_CYCLE = new String("Power Cycle");
    public final String SETPOWERSTATE_POWERSTATEVALUE_POWER_OFF = new String("Power Off");
    public final String SETPOWERSTATE_POWERSTATEVALUE_HIBERNATE = new String("Hibernate");
    public final String SETPOWERSTATE_POWERSTATEVALUE_SOFT_OFF = new String("Soft Off");
    
    // Property Accessor Methods;
    public String [] getOtherIdentifyingInfo() throws Exception;
    public void setOtherIdentifyingInfo(String [] value) throws Exception;
    public String [] getIdentifyingDescriptions() throws Exception;
    public void setIdentifyingDescriptions(String [] value) throws Exception;
    public String [] getDedicated() throws Exception;
    public void setDedicated(String [] value) throws javax.wbem.cim.CIMException;
    public String [] getDedicatedValues();
    public String [] getOtherDedicatedDescriptions() throws Exception;
    public void setOtherDedicatedDescriptions(String [] value) throws Exception;
    public String  getResetCapability() throws Exception;
    public void setResetCapability(String value) throws javax.wbem.cim.CIMException;
    public String [] getResetCapabilityValues();
    public String [] getPowerManagementCapabilities() throws Exception;
    public void setPowerManagementCapabilities(String [] value) throws javax.wbem.cim.CIMException;
    public String [] getPowerManagementCapabilitiesValues();
    
    // Method Accessor Methods;
    public  String [] getSetPowerState_PowerStateValues();
    
    /**
     * Requests a power state change, using one of the SetPowerState strings and a CIM date-time,
     * and returns a CIM unsigned 32-bit integer.
     */
    public  javax.wbem.cim.UnsignedInt32 SetPowerState( String powerState , javax.wbem.cim.CIMDateTime time) throws Exception, javax.wbem.cim.CIMException;
    
}
