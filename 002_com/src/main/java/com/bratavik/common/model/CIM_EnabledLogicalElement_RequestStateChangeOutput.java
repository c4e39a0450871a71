package com.bratavik.common.model;

/**
 * Holds the output parameters of RequestStateChange, since the method itself returns only the
 * uint32 status code.
 */
public interface CIM_EnabledLogicalElement_RequestStateChangeOutput {

    /**
     * Gets the associated Job.
     * 
     * @return the associated Job.
     */
    public CIM_ConcreteJobBean getJob();
}
