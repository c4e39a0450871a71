package com.bratavik.common.model;

import javax.wbem.cim.CIMDateTime;
import javax.wbem.cim.CIMException;

/**
 * Adds install date, name and status properties to every managed system element. OperationalStatus
 * and Status each use their own fixed label list.
 */
public interface CIM_ManagedSystemElementBean extends CIM_ManagedElementBean {

    /**
     * Value indicating the current status of the element.
     *     
     */
    public static final String OPERATIONALSTATUSVALUE_UNKNOWN = new String("Unknown");
    /**
     * Value indicating the current status of the element.
     * 1 means that the element's status is known but does not
     *       fit into any of the defined categories.
     *     
     */
    public static final String OPERATIONALSTATUSVALUE_OTHER = new String("Other");
    /**
     * Value indicating the current status of the element.
     * 2 indicates that the element is functioning
     *       normally.
     *     
     */
    public static final String OPERATIONALSTATUSVALUE_OK = new String("OK");
    /**
     * Value indicating the current status of the element.
     * 3 indicates that the functionality of the element
     *       has degraded in some manner.
     *     
     */
    public static final String OPERATIONALSTATUSVALUE_DEGRADED = new String("Degraded");
    /**
     * Value indicating the current status of the element.
     * 4 indicates that the element is under
     *       marked stress.
     *     
     */
    public static final String OPERATIONALSTATUSVALUE_STRESSED = new String("Stressed");
    /**
     * Value indicating the current status of the element.
     * 5 indicates that the element is predicting
     *       the occurrence of a failure.
     *     
     */
    public static final String OPERATIONALSTATUSVALUE_PREDICTIVE_FAILURE = new String("Predictive Failure");
    /**
     * Value indicating the current status of the element.
     * 6 indicates that the element is already in an
     *       error state.     
     *     
     */
    public static final String OPERATIONALSTATUSVALUE_ERROR = new String("Error");
    /**
     * Value indicating the current status of the element.
     * 7 indicates that the element is already in an
     *       error state, and the problem is not recoverable.
     *     
     */
    public static final String OPERATIONALSTATUSVALUE_NON_RECOVERABLE_ERROR = new String("Non-Recoverable Error");
    /**
     * Value indicating the current status of the element.
     * 8 indicates that the element is starting.
     *     
     */
    public static final String OPERATIONALSTATUSVALUE_STARTING = new String("Starting");
    /**
     * Value indicating the current status of the element.
     * 9 indicates that the element is stopping.
     *     
     */
    public static final String OPERATIONALSTATUSVALUE_STOPPING = new String("Stopping");
    /**
     * Value indicating the current status of the element.
     * 10 indicates that the element has been halted.     
     *     
     */
    public static final String OPERATIONALSTATUSVALUE_STOPPED = new String("Stopped");
    /**
     * Value indicating the current status of the element.
     * 11 indicates that the element is performing maintenance.     
     *     
     */
    public static final String OPERATIONALSTATUSVALUE_IN_SERVICE = new String("In Service");
    /**
     * Value indicating the current status of the element.
     * 12 indicates that the element is not in contact with
     *       the management system.     
     *     
     */
    public static final String OPERATIONALSTATUSVALUE_NO_CONTACT = new String("No Contact");
    /**
     * Value indicating the current status of the element.
     * 13 indicates that contact with the element
     *       was previously established but has been lost now.     
     *     
     */
    public static final String OPERATIONALSTATUSVALUE_LOST_COMMUNICATION = new String("Lost Communication");
    /**
     * Value indicating the current status of the element.
     * 14 indicates that the element has been aborted.
     *     
     */
    public static final String OPERATIONALSTATUSVALUE_ABORTED = new String("Aborted");
    /**
     * Value indicating the current status of the element.
     * 15 indicates that the element is in a
     *       quiescent or relaxed state.     
     *     
     */
    public static final String OPERATIONALSTATUSVALUE_DORMANT = new String("Dormant");
    /**
     * Value indicating the current status of the element.
     * 16 indicates that the element is not functioning due
     *       to a supporting or underlying element which is in error.     
     *     
     */
    public static final String OPERATIONALSTATUSVALUE_SUPPORTING_ENTITY_IN_ERROR = new String("Supporting Entity in Error");
    /**
     * Value indicating the current status of the element.
     * 17 indicates that the element has completed its task.
     *     
     */
    public static final String OPERATIONALSTATUSVALUE_COMPLETED = new String("Completed");
    /**
     * Value indicating the current status of the element.
     * 18 indicates the element is in a power mode.
     *     
     */
    public static final String OPERATIONALSTATUSVALUE_POWER_MODE = new String("Power Mode");
    /**
     * Value indicating the current status of the element.
     *     
     */
    public static final String OPERATIONALSTATUSVALUE_DMTF_RESERVED = new String("DMTF Reserved");
    /**
     * Value indicating the current status of the element.
     *     
     */
    public static final String OPERATIONALSTATUSVALUE_VENDOR_RESERVED = new String("Vendor Reserved");
    /**
     * A string indicating the current status of the element.
     *     
     */
    public static final String STATUSVALUE_OK = new String("OK");
    /**
     * A string indicating the current status of the element.
     *     
     */
    public static final String STATUSVALUE_ERROR = new String("Error");
    /**
     * A string indicating the current status of the element.
     *     
     */
    public static final String STATUSVALUE_DEGRADED = new String("Degraded");
    /**
     * A string indicating the current status of the element.
     *     
     */
    public static final String STATUSVALUE_UNKNOWN = new String("Unknown");
    /**
     * A string indicating the current status of the element.
     *     
     */
    public static final String STATUSVALUE_PRED_FAIL = new String("Pred Fail");
    /**
     * A string indicating the current status of the element.
     *     
     */
    public static final String STATUSVALUE_STARTING = new String("Starting");
    /**
     * A string indicating the current status of the element.
     *     
     */
    public static final String STATUSVALUE_STOPPING = new String("Stopping");
    /**
     * A string indicating the current status of the element.
     *     
     */
    public static final String STATUSVALUE_SERVICE = new String("Service");
    /**
     * A string indicating the current status of the element.
     *     
     */
    public static final String STATUSVALUE_STRESSED = new String("Stressed");
    /**
     * A string indicating the current status of the element.
     *     
     */
    public static final String STATUSVALUE_NONRECOVER = new String("NonRecover");
    /**
     * A string indicating the current status of the element.
     *     
     */
    public static final String STATUSVALUE_NO_CONTACT = new String("No Contact");
    /**
     * A string indicating the current status of the element.
     *     
     */
    public static final String STATUSVALUE_LOST_COMM = new String("Lost Comm");
    /**
     * A string indicating the current status of the element.
     *     
     */
    public static final String STATUSVALUE_STOPPED = new String("Stopped");

    /**
     * Gets the value of property InstallDate.<p> 
     * 
     *       A datetime value indicating when the object was installed.
     * 
     * @return InstallDate value.
     * @throws Exception
     */
    public CIMDateTime getInstallDate() throws Exception;

    /**
     * Sets the value of property InstallDate.<p> 
     * 
     *       A datetime value indicating when the object was installed.
     * 
     * @param newInstallDate value given to InstallDate.
     * @throws Exception
     */
    public void setInstallDate(CIMDateTime newInstallDate) throws Exception;

    /**
     * Gets the value of property Name.<p> 
     * 
     *       The Name property defines the label by which the object is 
     *       known.
     *     
     * @return Name value.
     * @throws Exception
     */
    public String getName() throws Exception;

    /**
     * Sets the value of property Name.<p> 
     * 
     *       The Name property defines the label by which the object is 
     *       known.
     *     
     * @param newName value given to Name.
     * @throws Exception
     */
    public void setName(String newName) throws Exception;

    /**
     * Gets the value of property OperationalStatus.<p> 
     *       
     *       Indicates the current status(es) of the element.
     *     
     * @return OperationalStatus value.
     * @throws Exception
     */
    public String[] getOperationalStatus() throws Exception;

    /**
     * Sets the value of property OperationalStatus.<p> 
     *       
     *       Indicates the current status(es) of the element.
     *     
     * @param newOperationalStatus value given to OperationalStatus.
     * @throws CIMException
     */
    public void setOperationalStatus(String[] newOperationalStatus) throws CIMException;

    /**
     * Returns the possible enumerated values of property OperationalStatus.<p> 
     * 
     * @return array of possible values.
     */
    public String[] getOperationalStatusValues();

    /**
     * Gets the value of property StatusDescriptions.<p> 
     * 
     *       Strings describing the various OperationalStatus array 
     *       values.
     *     
     * @return StatusDescriptions value.
     * @throws Exception
     */
    public String[] getStatusDescriptions() throws Exception;

    /**
     * Sets the value of property StatusDescriptions.<p> 
     * 
     *       Strings describing the various OperationalStatus array 
     *       values.
     *     
     * @param newStatusDescriptions value given to StatusDescriptions.
     * @throws Exception
     */
    public void setStatusDescriptions(String[] newStatusDescriptions) throws Exception;

    /**
     * Gets the value of property Status.<p> 
     * 
     *       A string indicating the current status of the element.
     *     
     * @return Status value.
     * @throws Exception
     */
    public String getStatus() throws Exception;

    /**
     * Sets the value of property Status.<p> 
     * 
     *       A string indicating the current status of the element.
     *     
     * @param newStatus value given to Status.
     * @throws CIMException
     */
    public void setStatus(String newStatus) throws CIMException;

    /**
     * Returns the possible enumerated values of property Status.<p> 
     * 
     * @return array of possible values.
     */
    public String[] getStatusValues();
}
