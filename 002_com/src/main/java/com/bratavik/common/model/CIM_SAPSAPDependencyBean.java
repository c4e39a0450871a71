/*
 * Declares no members of its own, so implementers get only what CIM_DependencyBean requires.
 */
package com.bratavik.common.model;

public interface CIM_SAPSAPDependencyBean extends CIM_DependencyBean {

  /* No properties */
}
