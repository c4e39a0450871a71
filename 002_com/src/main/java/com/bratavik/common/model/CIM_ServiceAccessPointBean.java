package com.bratavik.common.model;

/**
 * A ServiceAccessPoint represents an access-point used 
 * by various services.
 * 
 *         
 */
public interface CIM_ServiceAccessPointBean extends CIM_EnabledLogicalElementBean {

    /**
     * Gets the value of property SystemCreationClassName.<p>
     * 
     *       The CreationClassName of the scoping system.
     *     
     * 
     * @return SystemCreationClassName value.
     * @throws Exception
     */
    public String getSystemCreationClassName() throws Exception;

    /**
     * Sets the value of property SystemCreationClassName.<p>
     * 
     *       The CreationClassName of the scoping system.
     *     
     * 
     * @param newSystemCreationClassName value given to SystemCreationClassName.
     * @throws Exception
     */
    public void setSystemCreationClassName(String newSystemCreationClassName) throws Exception;

    /**
     * Gets the value of property SystemName.<p>
     * 
     *       The scoping System's Name.
     *     
     * 
     * @return SystemName value.
     * @throws Exception
     */
    public String getSystemName() throws Exception;

    /**
     * Sets the value of property SystemName.<p>
     * 
     *       The scoping System's Name.
     *     
     * 
     * @param newSystemName value given to SystemName.
     * @throws Exception
     */
    public void setSystemName(String newSystemName) throws Exception;

    /**
     * Gets the value of property CreationClassName.<p>
     * 
     *       The CreationClassName indicates the name of the class or 
     *       the subclass used in the creation of an instance.
     *     
     * 
     * @return CreationClassName value.
     * @throws Exception
     */
    public String getCreationClassName() throws Exception;

    /**
     * Sets the value of property CreationClassName.<p>
     * 
     *       The CreationClassName indicates the name of the class or 
     *       the subclass used in the creation of an instance.
     *     
     * 
     * @param newCreationClassName value given to CreationClassName.
     * @throws Exception
     */
    public void setCreationClassName(String newCreationClassName) throws Exception;
}
