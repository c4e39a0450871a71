/*
 * Bean interface for a CIM concrete job. Constants give the allowed job state strings and the
 * requested states that RequestStateChange accepts. Accessors cover the instance id, job state and
 * two timestamps. The job state setter declares CIMException, and RequestStateChange returns a CIM
 * unsigned 32-bit integer.
 */
package com.bratavik.common.model;

/**
 * Indicates an individual and discrete unit of work that is performed, during which
 * an affiliated system and/or application is changed or transformed.
 *
 */
public interface CIM_ConcreteJobBean extends CIM_JobBean {
    
    /**
     * Allowed job state strings, each built with new String, so compare with equals, not ==.
     */
    public final String JOBSTATEVALUE_NEW = new String("New");
    public final String JOBSTATEVALUE_STARTING = new String("Starting");
    public final String JOBSTATEVALUE_RUNNING = new String("Running");
    public final String JOBSTATEVALUE_SUSPENDED = new String("Suspended");
    public final String JOBSTATEVALUE_SHUTTING_DOWN = new String("Shutting Down");
    public final String JOBSTATEVALUE_COMPLETED = new String("Completed");
    public final String JOBSTATEVALUE_TERMINATED = new String("Terminated");
    public final String JOBSTATEVALUE_KILLED = new String("Killed");
    public final String JOBSTATEVALUE_EXCEPTION = new String("Exception");
    public final String JOBSTATEVALUE_SERVICE = new String("Service");
    public final String JOBSTATEVALUE_DMTF_RESERVED = new String("DMTF Reserved");
    public final String JOBSTATEVALUE_VENDOR_RESERVED = new String("Vendor Reserved");
    /**
     * Allowed requestedState arguments for RequestStateChange; some strings such as Service also
     * occur among the job states, but the two sets are not the same.
     */
    public final String REQUESTSTATECHANGE_REQUESTEDSTATEVALUE_START = new String("Start");
    public final String REQUESTSTATECHANGE_REQUESTEDSTATEVALUE_SUSPEND = new String("Suspend");
    public final String REQUESTSTATECHANGE_REQUESTEDSTATEVALUE_TERMINATE = new String("Terminate");
    public final String REQUESTSTATECHANGE_REQUESTEDSTATEVALUE_KILL = new String("Kill");
    public final String REQUESTSTATECHANGE_REQUESTEDSTATEVALUE_SERVICE = new String("Service");
    public final String REQUESTSTATECHANGE_REQUESTEDSTATEVALUE_DMTF_RESERVED = new String("DMTF Reserved");
    public final String REQUESTSTATECHANGE_REQUESTEDSTATEVALUE_VENDOR_RESERVED = new String("Vendor Reserved");
    
    // Property Accessor Methods;
    public String getInstanceID() throws Exception;
    public void setInstanceID(String value) throws Exception;
    public String getJobState() throws Exception;
    public void setJobState(String value) throws javax.wbem.cim.CIMException;
    public String [] getJobStateValues();
    public javax.wbem.cim.CIMDateTime getTimeOfLastStateChange() throws Exception;
    public void setTimeOfLastStateChange(javax.wbem.cim.CIMDateTime value) throws Exception;
    public javax.wbem.cim.CIMDateTime getTimeBeforeRemoval() throws Exception;
    public void setTimeBeforeRemoval(javax.wbem.cim.CIMDateTime value) throws Exception;
    
    // Method Accessor Methods;
    public  String [] getRequestStateChange_RequestedStateValues();
    
    /**
     * Asks for a state change using one of the requested state strings, with a CIM date-time as
     * the timeout period.
     */
    public  javax.wbem.cim.UnsignedInt32 RequestStateChange( String requestedState , javax.wbem.cim.CIMDateTime timeoutPeriod) throws Exception, javax.wbem.cim.CIMException;
    
}
