/*
 * Base interface for the CIM model beans, holding a shared empty string and an empty string array.
 */
package com.bratavik.common.model;

import java.io.Serializable;

/** CIM Model interfaces **/
public interface CIMBean extends Serializable{
    
    public final static String EMPTY_STRING = "";
    public final static String [] EMPTY_STRING_ARRAY = new String [] {};
}
