/*
 * Declares an empty serializable class with no fields or methods.
 */
package com.bratavik.mainframe.performance;

import java.io.Serializable;

public class ConciseWMIMonitorFactory implements Serializable {

}
