package com.bratavik.common.model;

import javax.wbem.cim.CIMException;

/**
 * Power and wake-up values are strings drawn from the constant lists below. The setters for them
 * throw CIMException.
 */
public interface CIM_UnitaryComputerSystemBean extends CIM_ComputerSystemBean {

    /**
     * Several power-saving states share the "Power Save - " prefix. Match the full label rather
     * than a prefix, since "Power Save - Unknown" and "Unknown" are different values.
     */
    public static final String POWERSTATEVALUE_UNKNOWN = new String("Unknown");
    public static final String POWERSTATEVALUE_FULL_POWER = new String("Full Power");
    public static final String POWERSTATEVALUE_POWER_SAVE_LOW_POWER_MODE = new String("Power Save - Low Power Mode");
    public static final String POWERSTATEVALUE_POWER_SAVE_STANDBY = new String("Power Save - Standby");
    public static final String POWERSTATEVALUE_POWER_SAVE_UNKNOWN = new String("Power Save - Unknown");
    public static final String POWERSTATEVALUE_POWER_CYCLE = new String("Power Cycle");
    public static final String POWERSTATEVALUE_POWER_OFF = new String("Power Off");
    public static final String POWERSTATEVALUE_POWER_SAVE_WARNING = new String("Power Save - Warning");
    public static final String POWERSTATEVALUE_POWER_SAVE_HIBERNATE = new String("Power Save - Hibernate");
    public static final String POWERSTATEVALUE_POWER_SAVE_SOFT_OFF = new String("Power Save - Soft Off");
    /**
     * WakeUpType lists "Reserved" first, ahead of "Other" and "Unknown". Code that derives a value
     * from its position in this list must count it.
     */
    public static final String WAKEUPTYPEVALUE_RESERVED = new String("Reserved");
    public static final String WAKEUPTYPEVALUE_OTHER = new String("Other");
    public static final String WAKEUPTYPEVALUE_UNKNOWN = new String("Unknown");
    public static final String WAKEUPTYPEVALUE_APM_TIMER = new String("APM Timer");
    public static final String WAKEUPTYPEVALUE_MODEM_RING = new String("Modem Ring");
    public static final String WAKEUPTYPEVALUE_LAN_REMOTE = new String("LAN Remote");
    public static final String WAKEUPTYPEVALUE_POWER_SWITCH = new String("Power Switch");
    /**
     * The trailing # is part of the label, so it has to be kept when comparing.
     */
    public static final String WAKEUPTYPEVALUE_PCI_PME = new String("PCI PME#");
    public static final String WAKEUPTYPEVALUE_A_C_POWER_RESTORED = new String("A/C Power Restored");

    /**
     * Gets the value of property InitialLoadInfo.<p>
     * 
     * @return InitialLoadInfo value.
     * @throws Exception
     */
    public String[] getInitialLoadInfo() throws Exception;

    /**
     * Sets the value of property InitialLoadInfo.<p>
     * 
     * @param newInitialLoadInfo value given to InitialLoadInfo.
     * @throws Exception
     */
    public void setInitialLoadInfo(String[] newInitialLoadInfo) throws Exception;

    /**
     * Gets the value of property LastLoadInfo.<p>
     * 
     * @return LastLoadInfo value.
     * @throws Exception
     */
    public String getLastLoadInfo() throws Exception;

    /**
     * Sets the value of property LastLoadInfo.<p>
     * 
     * @param newLastLoadInfo value given to LastLoadInfo.
     * @throws Exception
     */
    public void setLastLoadInfo(String newLastLoadInfo) throws Exception;

    /**
     * Gets the value of property PowerManagementSupported.<p>
     * 
     * @return PowerManagementSupported value.
     * @throws Exception
     */
    public Boolean getPowerManagementSupported() throws Exception;

    /**
     * Sets the value of property PowerManagementSupported.<p>
     * 
     * @param newPowerManagementSupported value given to PowerManagementSupported.
     * @throws Exception
     */
    public void setPowerManagementSupported(Boolean newPowerManagementSupported) throws Exception;

    /**
     * Gets the value of property PowerState.<p>
     * 
     * @return PowerState value.
     * @throws Exception
     */
    public String getPowerState() throws Exception;

    /**
     * Sets the value of property PowerState.<p>
     * 
     * @param newPowerState value given to PowerState.
     * @throws CIMException
     */
    public void setPowerState(String newPowerState) throws CIMException;

    /**
     * Returns the possible enumerated values of property PowerState.<p>
     * 
     * @return array of possible values.
     */
    public String[] getPowerStateValues();

    /**
     * Gets the value of property WakeUpType.<p>
     * 
     * @return WakeUpType value.
     * @throws Exception
     */
    public String getWakeUpType() throws Exception;

    /**
     * Sets the value of property WakeUpType.<p>
     * 
     * @param newWakeUpType value given to WakeUpType.
     * @throws CIMException
     */
    public void setWakeUpType(String newWakeUpType) throws CIMException;

    /**
     * Returns the possible enumerated values of property WakeUpType.<p>
     * 
     * @return array of possible values.
     */
    public String[] getWakeUpTypeValues();
}
