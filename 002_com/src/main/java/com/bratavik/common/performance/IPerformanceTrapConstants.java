/*
 * Defines the constants of a performance trap: dotted trap identifiers built from one enterprise
 * prefix, identifiers for twelve trap variables, codes for the kind of trap, and the position of
 * each variable. Interface fields are implicitly public, static and final.
 */
package com.bratavik.common.performance;

import java.io.Serializable;

/**
 * This class represents the constants relative to performance trap.
 */
public interface IPerformanceTrapConstants extends Serializable {
    /**
     * Each specific code is 1000 plus the matching kind code below, so REARM_SPECIFIC 1000 pairs
     * with REARM 0 and ERROR_SPECIFIC 1002 pairs with ERROR_OCCURRED 2.
     */
    static final int REARM_SPECIFIC = 1000;
    static final int ARM_SPECIFIC = 1001;
    static final int ERROR_SPECIFIC = 1002;

    static final String ENTERPRISE_ALARM = ".1.3.6.1.4.1.15145.100";
    /**
     * A trap identifier is the prefix, then ".0.", then the specific code; for example,
     * REARM_ALARM ends in ".0.1000".
     */
    static final String REARM_ALARM = ENTERPRISE_ALARM + ".0." +
            REARM_SPECIFIC;
    static final String ARM_ALARM = ENTERPRISE_ALARM + ".0." +
            ARM_SPECIFIC;
    static final String ERROR_ALARM = ENTERPRISE_ALARM + ".0." +
            ERROR_SPECIFIC;
    /**
     * Variable identifiers run from .20.0 to .31.0, and each index below is its sub-identifier
     * minus 20. For example, SCHEDULE_ID at .20.0 pairs with index 0 and ERROR_MESSAGE at .31.0
     * pairs with index 11.
     */
    static final String SCHEDULE_ID = ENTERPRISE_ALARM + ".20.0";
    static final String SCHEDULE_NAME = ENTERPRISE_ALARM + ".21.0";
    static final String HOST = ENTERPRISE_ALARM + ".22.0";
    static final String RESULT_TYPE = ENTERPRISE_ALARM + ".23.0";
    static final String IS_REARM = ENTERPRISE_ALARM + ".24.0";
    static final String SEVERITY = ENTERPRISE_ALARM + ".25.0";
    static final String THRESHOLD_TYPE = ENTERPRISE_ALARM + ".26.0";
    static final String FIXED_THRESHOLD = ENTERPRISE_ALARM + ".27.0";
    static final String CURRENT_VALUE = ENTERPRISE_ALARM + ".28.0";
    static final String STATISTICAL_THRESHOLD = ENTERPRISE_ALARM + ".29.0";
    static final String CURRENT_STATISTICAL_VALUE = ENTERPRISE_ALARM + ".30.0";
    static final String ERROR_MESSAGE = ENTERPRISE_ALARM + ".31.0";

    /**
     * UNKNOWN is -1, which lies outside the kind codes 0 to 2.
     */
    public static final int UNKNOWN = -1;
    public static final int REARM = 0;
    public static final int ARM = 1;
    public static final int ERROR_OCCURRED = 2;
    public static final int SCHEDULE_ID_INDEX = 0;
    public static final int SCHEDULE_NAME_INDEX = 1;
    public static final int HOST_INDEX = 2;
    public static final int RESULT_TYPE_INDEX = 3;
    public static final int IS_REARM_INDEX = 4;
    public static final int SEVERITY_INDEX = 5;
    public static final int THRESHOLD_TYPE_INDEX = 6;
    public static final int FIXED_THRESHOLD_INDEX = 7;
    public static final int CURRENT_VALUE_INDEX = 8;
    public static final int STATISTICAL_THRESHOLD_INDEX = 9;
    public static final int CURRENT_STATISTICAL_VALUE_INDEX = 10;
    public static final int ERROR_MESSAGE_INDEX = 11;
}
