package com.bratavik.common.performance;

/**
 * This class represents the dependency element in Monitor.xsd.
 *
 * @see Monitor
 */
public class Dependency extends ProtocolQuery {
  /**
   * A value of -1 means no direct dependency has been set.
   */
  public static final int DEFAULT_DEPENDENCY_ID = -1;
  /**
   * The direct dependency.
   */
  private int direct = DEFAULT_DEPENDENCY_ID;
  /**
   * The Monitor name of the direction dependency.
   */
  private String directDependencyName;
  /**
   * The status of dependency.
   */
  private boolean isOk;

  /**
   * Set direct dependency id.
   *
   * @param id The id of the direct dependency.
   */
  public void setDirectDependency(int id) {
    // Any int is accepted here; no check is made against DEFAULT_DEPENDENCY_ID.
    this.direct = id;
  }

  /**
   * Retrieve the direct dependency id.
   *
   * @return The id of the dependency.
   */
  public int getDirectDependency() {
    return direct;
  }

  /**
   * Set dependency status.
   *
   * @param status The status of dependency.
   */
  public void setConditionOk(boolean status) {
    this.isOk = status;
  }

  /**
   * Retrieve the dependency status.
   *
   * @return The status of dependency.
   */
  public boolean isConditionOk() {
    return isOk;
  }

  /**
   * Set direct dependency Monitor name.
   *
   * @param name The Monitor name.
   */
  public void setDirectDependencyName(String name) {
    // The name is stored apart from the id, and nothing here keeps the two in step.
    directDependencyName = name;
  }

  /**
   * Retrieve the Monitor name of direct dependency.
   *
   * @return The Monitor name of direct dependency.
   */
  public String getDirectDependencyName() {
    return directDependencyName;
  }
}
