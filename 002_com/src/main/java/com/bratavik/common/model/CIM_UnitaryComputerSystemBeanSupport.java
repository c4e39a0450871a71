/*
 * Gives a stub implementation of the unitary computer system bean in which every instance getter
 * returns a fixed empty value and every setter discards its argument. Strings come back as "",
 * arrays as EMPTY_STRING_ARRAY, the power-management flag as Boolean.FALSE, and dates and method
 * results as null. It also defines string constants for device roles and a static Command array.
 * That array starts out null and is shared with ClassMap.getType, which reads it to decide how far
 * its lookup scans.
 */
package com.bratavik.common.model;

import com.bratavik.server.msp.Command;

import javax.wbem.cim.CIMDateTime;
import javax.wbem.cim.CIMException;
import javax.wbem.cim.UnsignedInt32;

/**
 * Nothing here stores instance state, so a setX followed by getX never returns the value that was
 * set.
 */
public class CIM_UnitaryComputerSystemBeanSupport
    implements CIM_UnitaryComputerSystemBean {

    /**
     * Customer.DEDICATED repeats the literal "Probe" instead of referring to this constant, so
     * changing one does not change the other.
     */
    public static final String DEDICATEDVALUE_CUSTOMER = "Probe";
    /**
     * Host, Subnet, Server, Printer and Bridge are the same strings that ClassMap uses as its type
     * keys.
     */
    public static final String DEDICATEDVALUE_HOST = "Host";
    public static final String DEDICATEDVALUE_SUBNET = "Subnet";
    public static final String DEDICATEDVALUE_SERVER = "Server";
    public static final String DEDICATEDVALUE_PRINTER = "Printer";
    public static final String DEDICATEDVALUE_BRIDGE = "Bridge";
    /**
     * Holds the twenty-one role values from the interface followed by "Host" last, twenty-two
     * entries in all; the other constants declared above are not in it, and getDedicatedValues
     * does not return it.
     */
    protected static final String[] DEDICATED_VALUE_ARR = new String[] {
        CIM_UnitaryComputerSystemBeanSupport.DEDICATEDVALUE_NOT_DEDICATED,
        CIM_UnitaryComputerSystemBeanSupport.DEDICATEDVALUE_UNKNOWN,
        CIM_UnitaryComputerSystemBeanSupport.DEDICATEDVALUE_OTHER,
        CIM_UnitaryComputerSystemBeanSupport.DEDICATEDVALUE_STORAGE,
        CIM_UnitaryComputerSystemBeanSupport.DEDICATEDVALUE_ROUTER,
        CIM_UnitaryComputerSystemBeanSupport.DEDICATEDVALUE_SWITCH,
        CIM_UnitaryComputerSystemBeanSupport.DEDICATEDVALUE_LAYER_3_SWITCH,
        CIM_UnitaryComputerSystemBeanSupport.
        DEDICATEDVALUE_CENTRAL_OFFICE_SWITCH,
        CIM_UnitaryComputerSystemBeanSupport.DEDICATEDVALUE_HUB,
        CIM_UnitaryComputerSystemBeanSupport.DEDICATEDVALUE_ACCESS_SERVER,
        CIM_UnitaryComputerSystemBeanSupport.DEDICATEDVALUE_FIREWALL,
        CIM_UnitaryComputerSystemBeanSupport.DEDICATEDVALUE_PRINT,
        CIM_UnitaryComputerSystemBeanSupport.DEDICATEDVALUE_I_O,
        CIM_UnitaryComputerSystemBeanSupport.DEDICATEDVALUE_WEB_CACHING,
        CIM_UnitaryComputerSystemBeanSupport.DEDICATEDVALUE_MANAGEMENT,
        CIM_UnitaryComputerSystemBeanSupport.DEDICATEDVALUE_BLOCK_SERVER,
        CIM_UnitaryComputerSystemBeanSupport.DEDICATEDVALUE_FILE_SERVER,
        CIM_UnitaryComputerSystemBeanSupport.DEDICATEDVALUE_MOBILE_USER_DEVICE,
        CIM_UnitaryComputerSystemBeanSupport.DEDICATEDVALUE_REPEATER,
        CIM_UnitaryComputerSystemBeanSupport.DEDICATEDVALUE_BRIDGE_EXTENDER,
        CIM_UnitaryComputerSystemBeanSupport.DEDICATEDVALUE_GATEWAY,
        DEDICATEDVALUE_HOST};

    /**
     * Static, so one array is seen by every instance and by ClassMap.getType.
     */
    private static Command[] commands;

    static {
        // Sets the array to null explicitly, which leaves getType scanning every map entry until
        // some caller stores a non-null array.
        CIM_UnitaryComputerSystemBeanSupport.setCommands(null);
    }

    public String[] getInitialLoadInfo() throws Exception {
        return EMPTY_STRING_ARRAY;
    }

    public void setInitialLoadInfo(String[] newValue) throws Exception {

    }

    public String getLastLoadInfo() throws Exception {
        return "";
    }

    public void setLastLoadInfo(String newValue) throws Exception {

    }

    /**
     * Returns Boolean.FALSE rather than null, so callers can unbox the result without a null
     * check.
     */
    public Boolean getPowerManagementSupported() throws Exception {
        return Boolean.FALSE;
    }

    public void setPowerManagementSupported(Boolean newValue) throws Exception {

    }

    public String getPowerState() throws Exception {
        return "";
    }

    public void setPowerState(String newValue) throws CIMException {

    }

    /**
     * All the ...Values methods return an empty list, so a caller that builds a choice list from
     * them gets no options.
     */
    public String[] getPowerStateValues() {
        return EMPTY_STRING_ARRAY;
    }

    public String getWakeUpType() throws Exception {
        return "";
    }

    public void setWakeUpType(String newValue) throws CIMException {

    }

    public String[] getWakeUpTypeValues() {
        return EMPTY_STRING_ARRAY;
    }

    public String[] getOtherIdentifyingInfo() throws Exception {
        return EMPTY_STRING_ARRAY;
    }

    public void setOtherIdentifyingInfo(String[] newValue) throws Exception {

    }

    public String[] getIdentifyingDescriptions() throws Exception {
        return EMPTY_STRING_ARRAY;
    }

    public void setIdentifyingDescriptions(String[] newValue) throws Exception {

    }

    /**
     * Returns no roles at all; the model classes that define their own getDedicated return
     * one-element arrays instead.
     */
    public String[] getDedicated() throws Exception {
        return EMPTY_STRING_ARRAY;
    }

    public void setDedicated(String[] newValue) throws CIMException {

    }

    public String[] getDedicatedValues() {
        return EMPTY_STRING_ARRAY;
    }

    public String[] getOtherDedicatedDescriptions() throws Exception {
        return EMPTY_STRING_ARRAY;
    }

    public void setOtherDedicatedDescriptions(String[] newValue) throws
        Exception {

    }

    public String getResetCapability() throws Exception {
        return "";
    }

    public void setResetCapability(String newValue) throws CIMException {

    }

    public String[] getResetCapabilityValues() {
        return EMPTY_STRING_ARRAY;
    }

    public String[] getPowerManagementCapabilities() throws Exception {
        return EMPTY_STRING_ARRAY;
    }

    public void setPowerManagementCapabilities(String[] newValue) throws
        CIMException {

    }

    public String[] getPowerManagementCapabilitiesValues() {
        return EMPTY_STRING_ARRAY;
    }

    public String[] getSetPowerState_PowerStateValues() {
        return EMPTY_STRING_ARRAY;
    }

    /**
     * Ignores both arguments and returns null rather than a status code, so callers must
     * null-check the result before reading it.
     */
    public UnsignedInt32 SetPowerState(String
                                       PowerState,
                                       CIMDateTime Time) throws Exception,
        CIMException {
        return null;
    }

    public String getCreationClassName() throws Exception {
        return "";
    }

    public void setCreationClassName(String newValue) throws Exception {

    }

    public String getNameFormat() throws Exception {
        return "";
    }

    public void setNameFormat(String newValue) throws Exception {

    }

    public String getPrimaryOwnerName() throws Exception {
        return "";
    }

    public void setPrimaryOwnerName(String newValue) throws Exception {

    }

    public String getPrimaryOwnerContact() throws Exception {
        return "";
    }

    public void setPrimaryOwnerContact(String newValue) throws Exception {

    }

    public String[] getRoles() throws Exception {
        return EMPTY_STRING_ARRAY;
    }

    public void setRoles(String[] newValue) throws Exception {

    }

    public String getEnabledState() throws Exception {
        return "";
    }

    public void setEnabledState(String newValue) throws CIMException {

    }

    public String[] getEnabledStateValues() {
        return EMPTY_STRING_ARRAY;
    }

    public String getOtherEnabledState() throws Exception {
        return "";
    }

    public void setOtherEnabledState(String newValue) throws Exception {

    }

    public String getRequestedState() throws Exception {
        return "";
    }

    public void setRequestedState(String newValue) throws CIMException {

    }

    public String[] getRequestedStateValues() {
        return EMPTY_STRING_ARRAY;
    }

    public String getEnabledDefault() throws Exception {
        return "";
    }

    public void setEnabledDefault(String newValue) throws CIMException {

    }

    public String[] getEnabledDefaultValues() {
        return EMPTY_STRING_ARRAY;
    }

    /**
     * Dates come back as null, not as an empty CIMDateTime.
     */
    public CIMDateTime getTimeOfLastStateChange() throws Exception {
        return null;
    }

    public void setTimeOfLastStateChange(CIMDateTime newValue) throws Exception {

    }

    public String[] getRequestStateChange_RequestedStateValues() {
        return EMPTY_STRING_ARRAY;
    }

    /**
     * Returns null and leaves the caller's result array unchanged, so any output slot the caller
     * expects stays as it was passed in.
     */
    public UnsignedInt32 RequestStateChange(String RequestedState,
                                            CIM_ConcreteJobBean Job,
                                            CIMDateTime TimeoutPeriod,
                                            CIM_EnabledLogicalElement_RequestStateChangeOutput[] result
                                            ) throws
        Exception, CIMException {
        return null;
    }

    /**
     * Null, like the other date getters.
     */
    public CIMDateTime getInstallDate() throws Exception {
        return null;
    }

    public void setInstallDate(CIMDateTime newValue) throws Exception {

    }

    public String getName() throws Exception {
        return "";
    }

    public void setName(String newValue) throws Exception {

    }

    public String[] getOperationalStatus() throws Exception {
        return EMPTY_STRING_ARRAY;
    }

    public void setOperationalStatus(String[] newValue) throws CIMException {

    }

    public String[] getOperationalStatusValues() {
        return EMPTY_STRING_ARRAY;
    }

    public String[] getStatusDescriptions() throws Exception {
        return EMPTY_STRING_ARRAY;
    }

    public void setStatusDescriptions(String[] newValue) throws Exception {

    }

    public String getStatus() throws Exception {
        return "";
    }

    public void setStatus(String newValue) throws CIMException {
    }

    public String[] getStatusValues() {
        return EMPTY_STRING_ARRAY;
    }

    public String getCaption() throws Exception {
        return "";
    }

    public void setCaption(String newValue) throws Exception {

    }

    public String getDescription() throws Exception {
        return "";
    }

    public void setDescription(String newValue) throws Exception {

    }

    public String getElementName() throws Exception {
        return "";
    }

    public void setElementName(String newValue) throws Exception {

    }

    /**
     * @param commands The commands to set.
     */
    public static void setCommands(Command[] commands) {
        // Replaces the shared array for every reader; a non-null value makes ClassMap.getType stop
        // after checking the first map entry.
        CIM_UnitaryComputerSystemBeanSupport.commands = commands;
    }

    /**
     * @return Returns the commands.
     */
    public static Command[] getCommands() {
        // Returns the stored reference itself, so changes a caller makes to the array are seen by
        // every other reader.
        return commands;
    }

}
