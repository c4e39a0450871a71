package com.bratavik.common.model;

import javax.wbem.cim.CIMDateTime;
import javax.wbem.cim.CIMException;
import javax.wbem.cim.UnsignedInt32;

/**
 * Bean view of an element that can be enabled, disabled and moved between states. Enumerated
 * properties are handled as their display strings, not as numeric codes, and the setters for them
 * throw CIMException.
 */
public interface CIM_EnabledLogicalElementBean extends CIM_LogicalElementBean {

    /**
     * Each constant is built with new String, so it is a distinct object from an equal literal.
     * Compare values with equals, never with ==.
     */
    public static final String ENABLEDSTATEVALUE_UNKNOWN = new String("Unknown");
    public static final String ENABLEDSTATEVALUE_OTHER = new String("Other");
    /**
     * The enabled-state, requested-state and default lists share some labels such as "Enabled" and
     * "Disabled". Those constants are still separate objects, so an identity check against the
     * wrong list's constant fails.
     */
    public static final String ENABLEDSTATEVALUE_ENABLED = new String("Enabled");
    public static final String ENABLEDSTATEVALUE_DISABLED = new String("Disabled");
    public static final String ENABLEDSTATEVALUE_SHUTTING_DOWN = new String("Shutting Down");
    public static final String ENABLEDSTATEVALUE_NOT_APPLICABLE = new String("Not Applicable");
    public static final String ENABLEDSTATEVALUE_ENABLED_BUT_OFFLINE = new String("Enabled but Offline");
    public static final String ENABLEDSTATEVALUE_IN_TEST = new String("In Test");
    public static final String ENABLEDSTATEVALUE_DEFERRED = new String("Deferred");
    public static final String ENABLEDSTATEVALUE_QUIESCE = new String("Quiesce");
    public static final String ENABLEDSTATEVALUE_STARTING = new String("Starting");
    /**
     * The two reserved labels name whole ranges of codes rather than single states. A value read
     * back as one of them says only which range the code fell in.
     */
    public static final String ENABLEDSTATEVALUE_DMTF_RESERVED = new String("DMTF Reserved");
    public static final String ENABLEDSTATEVALUE_VENDOR_RESERVED = new String("Vendor Reserved");
    /**
     * Requested-state labels differ from enabled-state labels in places: "Shut Down" against
     * "Shutting Down", and "Offline" against "Enabled but Offline". One list cannot stand in for
     * the other.
     */
    public static final String REQUESTEDSTATEVALUE_ENABLED = new String("Enabled");
    public static final String REQUESTEDSTATEVALUE_DISABLED = new String("Disabled");
    public static final String REQUESTEDSTATEVALUE_SHUT_DOWN = new String("Shut Down");
    public static final String REQUESTEDSTATEVALUE_NO_CHANGE = new String("No Change");
    public static final String REQUESTEDSTATEVALUE_OFFLINE = new String("Offline");
    public static final String REQUESTEDSTATEVALUE_TEST = new String("Test");
    public static final String REQUESTEDSTATEVALUE_DEFERRED = new String("Deferred");
    public static final String REQUESTEDSTATEVALUE_QUIESCE = new String("Quiesce");
    public static final String REQUESTEDSTATEVALUE_REBOOT = new String("Reboot");
    public static final String REQUESTEDSTATEVALUE_RESET = new String("Reset");
    public static final String REQUESTEDSTATEVALUE_DMTF_RESERVED = new String("DMTF Reserved");
    public static final String REQUESTEDSTATEVALUE_VENDOR_RESERVED = new String("Vendor Reserved");
    /**
     * EnabledDefault has "No Default", which is not in either state list. Code reusing the
     * enabled-state list for this property would reject it.
     */
    public static final String ENABLEDDEFAULTVALUE_ENABLED = new String("Enabled");
    public static final String ENABLEDDEFAULTVALUE_DISABLED = new String("Disabled");
    public static final String ENABLEDDEFAULTVALUE_NOT_APPLICABLE = new String("Not Applicable");
    public static final String ENABLEDDEFAULTVALUE_ENABLED_BUT_OFFLINE = new String("Enabled but Offline");
    public static final String ENABLEDDEFAULTVALUE_NO_DEFAULT = new String("No Default");
    public static final String ENABLEDDEFAULTVALUE_DMTF_RESERVED = new String("DMTF Reserved");
    public static final String ENABLEDDEFAULTVALUE_VENDOR_RESERVED = new String("Vendor Reserved");

    /**
     * Gets the value of property EnabledState.<p>
     * 
     * @return EnabledState value.
     * @throws Exception
     */
    public String getEnabledState() throws Exception;

    /**
     * Sets the value of property EnabledState.<p>
     * 
     * @param newEnabledState value given to EnabledState.
     * @throws CIMException
     */
    public void setEnabledState(String newEnabledState) throws CIMException;

    /**
     * Returns the possible enumerated values of property EnabledState.<p>
     * 
     * @return array of possible values.
     */
    public String[] getEnabledStateValues();

    /**
     * Gets the value of property OtherEnabledState.<p>
     * 
     * @return OtherEnabledState value.
     * @throws Exception
     */
    public String getOtherEnabledState() throws Exception;

    /**
     * Sets the value of property OtherEnabledState.<p>
     * 
     * @param newOtherEnabledState value given to OtherEnabledState.
     * @throws Exception
     */
    public void setOtherEnabledState(String newOtherEnabledState) throws Exception;

    /**
     * Gets the value of property RequestedState.<p>
     * 
     * @return RequestedState value.
     * @throws Exception
     */
    public String getRequestedState() throws Exception;

    /**
     * Sets the value of property RequestedState.<p>
     * 
     * @param newRequestedState value given to RequestedState.
     * @throws CIMException
     */
    public void setRequestedState(String newRequestedState) throws CIMException;

    /**
     * Returns the possible enumerated values of property RequestedState.<p>
     * 
     * @return array of possible values.
     */
    public String[] getRequestedStateValues();

    /**
     * Gets the value of property EnabledDefault.<p>
     * 
     * @return EnabledDefault value.
     * @throws Exception
     */
    public String getEnabledDefault() throws Exception;

    /**
     * Sets the value of property EnabledDefault.<p>
     * 
     * @param newEnabledDefault value given to EnabledDefault.
     * @throws CIMException
     */
    public void setEnabledDefault(String newEnabledDefault) throws CIMException;

    /**
     * Returns the possible enumerated values of property EnabledDefault.<p>
     * 
     * @return array of possible values.
     */
    public String[] getEnabledDefaultValues();

    /**
     * Gets the value of property TimeOfLastStateChange.<p>
     * 
     * @return TimeOfLastStateChange value.
     * @throws Exception
     */
    public CIMDateTime getTimeOfLastStateChange() throws Exception;

    /**
     * Sets the value of property TimeOfLastStateChange.<p>
     * 
     * @param newTimeOfLastStateChange value given to TimeOfLastStateChange.
     * @throws Exception
     */
    public void setTimeOfLastStateChange(CIMDateTime newTimeOfLastStateChange) throws Exception;

    /* Method Operations */
    public static final String REQUESTSTATECHANGE_REQUESTEDSTATEVALUE_ENABLED = new String("Enabled");
    /**
     * These are the values the RequestStateChange parameter takes. The list has "Defer" where the
     * RequestedState property has "Deferred", and it has no "No Change". Use
     * getRequestStateChange_RequestedStateValues for the parameter, not getRequestedStateValues.
     */
    public static final String REQUESTSTATECHANGE_REQUESTEDSTATEVALUE_DISABLED = new String("Disabled");
    public static final String REQUESTSTATECHANGE_REQUESTEDSTATEVALUE_SHUT_DOWN = new String("Shut Down");
    public static final String REQUESTSTATECHANGE_REQUESTEDSTATEVALUE_OFFLINE = new String("Offline");
    public static final String REQUESTSTATECHANGE_REQUESTEDSTATEVALUE_TEST = new String("Test");
    public static final String REQUESTSTATECHANGE_REQUESTEDSTATEVALUE_DEFER = new String("Defer");
    public static final String REQUESTSTATECHANGE_REQUESTEDSTATEVALUE_QUIESCE = new String("Quiesce");
    public static final String REQUESTSTATECHANGE_REQUESTEDSTATEVALUE_REBOOT = new String("Reboot");
    public static final String REQUESTSTATECHANGE_REQUESTEDSTATEVALUE_RESET = new String("Reset");
    public static final String REQUESTSTATECHANGE_REQUESTEDSTATEVALUE_DMTF_RESERVED = new String("DMTF Reserved");
    public static final String REQUESTSTATECHANGE_REQUESTEDSTATEVALUE_VENDOR_RESERVED = new String("Vendor Reserved");

    /**
     * Returns the possible enumerated values of property RequestedState as a parameter to the function: RequestStateChange.<p>
     * 
     * @return array of possible values.
     */
    public String[] getRequestStateChange_RequestedStateValues();

    /**
     * Method for the operation: RequestStateChange.<p>
     * 
     * The purpose of this method is to initiate a state change
     * of the element.  In addition to the RequestedState
     * parameter, TimeoutPeriod may also be specified to indicate the
     * period of time the caller is willing to wait for the state
     * change completion.  The method would return after this period,
     * even if the state change is not complete.  When an invocation
     * returns, property values in this instance, and any associated
     * ElementCapabilities instances, should be checked to determine
     * the updated state of the element.  The TimeoutPeriod
     * parameter is not a qualified value - 0 or null values will
     * indicate that the method is to return immediately.
     * 
     * @param RequestedState (in uint16) the new state requested for the element.
     * 
     * @param Job (out CIM_ConcreteJob) job providing control and status for the state change.
     * 
     * @param TimeoutPeriod (in datetime) the maximum amount of time the client expects the transition to take, specified as an interval.
     * 
     * @param outParameters (out CIM_EnabledLogicalElement_RequestStateChangeOutput[]) receives the output parameters of the call.
     * 
     * @return (out uint32) The return value indicates success, failure, duplicate request, or unsupported status.
     * 
     * @throws Exception
     */
    public UnsignedInt32 RequestStateChange(String RequestedState, com.bratavik.common.model.CIM_ConcreteJobBean Job, CIMDateTime TimeoutPeriod, CIM_EnabledLogicalElement_RequestStateChangeOutput[] outParameters)
            throws Exception, CIMException;

}
