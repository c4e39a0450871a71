package com.bratavik.common.model;

/**
 * CreationClassName is declared again here with the same signature as in
 * CIM_ServiceAccessPointBean. An implementation of both types needs only one method.
 */
public interface CIM_SystemBean extends CIM_EnabledLogicalElementBean {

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

    /**
     * Gets the value of property NameFormat.<p>
     * 
     *       A free-form string defining the format of the Name property.
     *     
     * 
     * @return NameFormat value.
     * @throws Exception
     */
    public String getNameFormat() throws Exception;

    /**
     * Sets the value of property NameFormat.<p>
     * 
     *       A free-form string defining the format of the Name property.
     *     
     * 
     * @param newNameFormat value given to NameFormat.
     * @throws Exception
     */
    public void setNameFormat(String newNameFormat) throws Exception;

    /**
     * Gets the value of property PrimaryOwnerName.<p>
     * 
     *       The name of the primary system owner.
     *     
     * 
     * @return PrimaryOwnerName value.
     * @throws Exception
     */
    public String getPrimaryOwnerName() throws Exception;

    /**
     * Sets the value of property PrimaryOwnerName.<p>
     * 
     *       The name of the primary system owner.
     *     
     * 
     * @param newPrimaryOwnerName value given to PrimaryOwnerName.
     * @throws Exception
     */
    public void setPrimaryOwnerName(String newPrimaryOwnerName) throws Exception;

    /**
     * Gets the value of property PrimaryOwnerContact.<p>
     * 
     *       The contact information for the primary system owner.
     *     
     * 
     * @return PrimaryOwnerContact value.
     * @throws Exception
     */
    public String getPrimaryOwnerContact() throws Exception;

    /**
     * Sets the value of property PrimaryOwnerContact.<p>
     * 
     *       The contact information for the primary system owner.
     *     
     * 
     * @param newPrimaryOwnerContact value given to PrimaryOwnerContact.
     * @throws Exception
     */
    public void setPrimaryOwnerContact(String newPrimaryOwnerContact) throws Exception;

    /**
     * Gets the value of property Roles.<p>
     * 
     *       An array of strings identifying the various roles of an element.
     *     
     * 
     * @return Roles value.
     * @throws Exception
     */
    public String[] getRoles() throws Exception;

    /**
     * Sets the value of property Roles.<p>
     * 
     *       An array of strings identifying the various roles of an element.
     *     
     * 
     * @param newRoles value given to Roles.
     * @throws Exception
     */
    public void setRoles(String[] newRoles) throws Exception;
}
