package com.bratavik.common.model;

/**
 * Root of this bean hierarchy below CIMBean. Every subinterface inherits Caption, Description and
 * ElementName.
 */
public interface CIM_ManagedElementBean extends CIMBean {

    /**
     * Gets the value of property Caption.<p>
     * 
     * @return Caption value.
     * @throws Exception
     */
    public String getCaption() throws Exception;

    /**
     * Sets the value of property Caption.<p>
     * 
     * @param newCaption value given to Caption.
     * @throws Exception
     */
    public void setCaption(String newCaption) throws Exception;

    /**
     * Gets the value of property Description.<p>
     * 
     * @return Description value.
     * @throws Exception
     */
    public String getDescription() throws Exception;

    /**
     * Sets the value of property Description.<p>
     * 
     * @param newDescription value given to Description.
     * @throws Exception
     */
    public void setDescription(String newDescription) throws Exception;

    /**
     * Gets the value of property ElementName.<p>
     * 
     * @return ElementName value.
     * @throws Exception
     */
    public String getElementName() throws Exception;

    /**
     * Sets the value of property ElementName.<p>
     * 
     * @param newElementName value given to ElementName.
     * @throws Exception
     */
    public void setElementName(String newElementName) throws Exception;
}
