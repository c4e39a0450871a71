package com.fenbetix.app.mibbrowser.device;

import java.io.Serializable;

/**
 * One row of the installed software tab, holding the values as text exactly as read from the
 * table.
 */
public class InstalledSoftwareInfo implements Serializable
{
    private String _index;
    private String _name;
    private String _type;
    private String _date;

    /**
     * @return the _index
     */
    public String getIndex() {
    	return _index;
    }
    
    /**
     * @param index the _index to set
     */
    public void setIndex(String index) {
    	_index = index;
    }
    
    /**
     * @return the _name
     */
    public String getName() {
    	return _name;
    }
    
    /**
     * @param name the _name to set
     */
    public void setName(String name) {
    	_name = name;
    }
    
    /**
     * @return the _type
     */
    public String getType() {
    	return _type;
    }
    
    /**
     * @param type the _type to set
     */
    public void setType(String type) {
    	_type = type;
    }

    /**
     * @return the _date
     */
    public String getDate() {
    	return _date;
    }
    
    /**
     * @param date the _date to set
     */
    public void setDate(String date) {
    	_date = date;
    }
}
