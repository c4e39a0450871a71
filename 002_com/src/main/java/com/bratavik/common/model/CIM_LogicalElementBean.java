/*
 * Declares no members; CIM_EnabledLogicalElementBean and CIM_JobBean extend it to share the
 * inherited element properties.
 */
package com.bratavik.common.model;

public interface CIM_LogicalElementBean extends CIM_ManagedSystemElementBean {

  /* No properties */
}
