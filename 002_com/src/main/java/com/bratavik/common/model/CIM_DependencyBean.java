/*
 * Bean interface for a CIM dependency: a pair of managed elements, the antecedent and the
 * dependent, each with a getter and a setter.
 */
package com.bratavik.common.model;

public interface CIM_DependencyBean extends CIMBean{
    
    // Property Accessor Methods;
    public CIM_ManagedElementBean getAntecedent() throws Exception;
    public void setAntecedent(CIM_ManagedElementBean value) throws Exception;
    public CIM_ManagedElementBean getDependent() throws Exception;
    public void setDependent(CIM_ManagedElementBean value) throws Exception;
}
