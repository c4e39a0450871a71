/*
 * Defines four integer row-status codes as constants that implementing classes inherit; it
 * declares no methods.
 */
package com.fenbetix.protocol.snmp;

/**
 * RowStatus value definition
 */
public interface RowStatus extends java.io.Serializable {
    final public static int VALID = 1;
    final public static int CREATE_REQUEST = 2;
    final public static int UNDER_CREATION = 3;
    final public static int INVALID = 4;
}
