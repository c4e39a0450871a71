/*
 * Converts threshold condition names and severity names to short ids and back, with one pair of
 * static lookups per family: fixed, statistical, average and baseline conditions, and severity.
 * Name lookups compare case-insensitively, while id lookups return lowercase names. Each pair is
 * the inverse of the other over its supported values, so
 * getFixedConditionById(getFixedCondition("Fixed_Between")) gives "fixed_between". An unsupported
 * name or id throws IllegalArgumentException; a null name throws NullPointerException, which the
 * catch blocks do not handle.
 */
package com.bratavik.common.performance;

import java.io.Serializable;

/**
 * Add some util methods to help write easy to read code like:   
 *  PerformanceUtil.getFixedConditionById(a);
 */
public class PerformanceUtil implements Serializable {
    /**
     * Private, so the class is used only through its static methods.
     */
    private PerformanceUtil() {

    }

    /**
     * Ids 0 to 9 are checked out of numeric order: between and not_between take 4 and 5, while
     * include and exclude take 3 and 6, so the id does not follow the order of the checks.
     */
    public static String getFixedConditionById(short fixedConditionId) {
        try {
            if (fixedConditionId == 0) {
                return "fixed_above";
            }
            if (fixedConditionId == 1) {
                return "fixed_above_and_equal";
            }
            if (fixedConditionId == 2) {
                return "fixed_equal";
            }
            if (fixedConditionId == 3) {
                return "include";
            }
            if (fixedConditionId == 6) {
                return "exclude";
            }
            if (fixedConditionId == 7) {
                return "fixed_not_equal";
            }
            if (fixedConditionId == 8) {
                return "fixed_below";
            }
            if (fixedConditionId == 9) {
                return "fixed_below_and_equal";
            }

            if (fixedConditionId == 4) {
                return "fixed_between";
            }
            if (fixedConditionId == 5) {
                return "fixed_not_between";
            }
            // Rethrown through unwrap, which hands back the same exception, so callers see this
            // message unchanged.
            throw new IllegalArgumentException("Fixed condition id is not supported");
        } catch (IllegalArgumentException e) {
            throw unwrap(e);
        }
    }

    /**
     * Inverse of getFixedConditionById: "fixed_above" gives 0 and "FIXED_NOT_BETWEEN" gives 5;
     * text with surrounding spaces is not trimmed and so is rejected.
     */
    public static short getFixedCondition(String fixedCondition) {
        try {
            if (fixedCondition.equalsIgnoreCase("fixed_above")) {
                return 0;
            }
            if (fixedCondition.equalsIgnoreCase("fixed_above_and_equal")) {
                return 1;
            }
            if (fixedCondition.equalsIgnoreCase("fixed_equal")) {
                return 2;
            }
            if (fixedCondition.equalsIgnoreCase("include")) {
                return 3;
            }
            if (fixedCondition.equalsIgnoreCase("exclude")) {
                return 6;
            }
            if (fixedCondition.equalsIgnoreCase("fixed_not_equal")) {
                return 7;
            }
            if (fixedCondition.equalsIgnoreCase("fixed_below")) {
                return 8;
            }
            if (fixedCondition.equalsIgnoreCase("fixed_below_and_equal")) {
                return 9;
            }

            if (fixedCondition.equalsIgnoreCase("fixed_between")) {
                return 4;
            }
            if (fixedCondition.equalsIgnoreCase("fixed_not_between")) {
                return 5;
            }
            throw new IllegalArgumentException("Fixed condition name is not supported");
        } catch (IllegalArgumentException e) {
            throw unwrap(e);
        }
    }

    /**
     * Statistical condition ids run 0 to 5 in the order checked; 6 or any negative id throws.
     */
    public static String getStatconditionById(short statConditionId) {
        try {
            if (statConditionId == 0) {
                return "stat_above";
            }
            if (statConditionId == 1) {
                return "stat_above_or_within";
            }
            if (statConditionId == 2) {
                return "stat_within";
            }
            if (statConditionId == 3) {
                return "stat_above_or_below";
            }
            if (statConditionId == 4) {
                return "stat_below";
            }
            if (statConditionId == 5) {
                return "stat_within_or_below";
            }
            throw new IllegalArgumentException("Statistical condition id is not supported");
        } catch (IllegalArgumentException e) {
            throw unwrap(e);
        }
    }

    /**
     * Only 0 and 1 are defined for average conditions.
     */
    public static String getAverageConditionById(short averageConditionId) {
        try {
            if (averageConditionId == 0) {
                return "average_above";
            }
            if (averageConditionId == 1) {
                return "average_below";
            }
            throw new IllegalArgumentException("average condition id is not supported");
        } catch (IllegalArgumentException e) {
            throw unwrap(e);
        }
    }


    /**
     * Accepts only the two average condition names: "average_below" gives 1, while a statistical
     * name such as "stat_above" throws.
     */
    public static short getAverageCondition(String statcondition) {
        try {
            if (statcondition.equalsIgnoreCase("average_above")) {
                return 0;
            }
            if (statcondition.equalsIgnoreCase("average_below")) {
                return 1;
            }
            throw new IllegalArgumentException("Average condition name is not supported");
        } catch (IllegalArgumentException e) {
            throw unwrap(e);
        }
    }


    /**
     * Inverse of getStatconditionById; for example "Stat_Within" gives 2.
     */
    public static short getStatcondition(String statcondition) {
        try {
            if (statcondition.equalsIgnoreCase("stat_above")) {
                return 0;
            }
            if (statcondition.equalsIgnoreCase("stat_above_or_within")) {
                return 1;
            }
            if (statcondition.equalsIgnoreCase("stat_within")) {
                return 2;
            }
            if (statcondition.equalsIgnoreCase("stat_above_or_below")) {
                return 3;
            }
            if (statcondition.equalsIgnoreCase(("stat_below"))) {
                return 4;
            }
            if (statcondition.equalsIgnoreCase("stat_within_or_below")) {
                return 5;
            }
            throw new IllegalArgumentException("Statistical condition name is not supported");
        } catch (IllegalArgumentException e) {
            throw unwrap(e);
        }
    }


    /**
     * Baseline numbering differs from the fixed family: between and not_between are 3 and 4, and
     * not_equal is 5 rather than 7, so ids from one family must not be passed to the other
     * family's lookup.
     */
    public static String getBaselineConditionById(short baselineCondition) {
        try {
            if (baselineCondition == 0) {
                return "above";
            }
            if (baselineCondition == 1) {
                return "above_and_equal";
            }
            if (baselineCondition == 2) {
                return "equal";
            }
            if (baselineCondition == 5) {
                return "not_equal";
            }
            if (baselineCondition == 6) {
                return "below";
            }
            if (baselineCondition == 7) {
                return "below_and_equal";
            }
            if (baselineCondition == 3) {
                return "between";
            }
            if (baselineCondition == 4) {
                return "not_between";
            }
            throw new IllegalArgumentException("Baseline condition id is not supported");
        } catch (IllegalArgumentException e) {
            throw unwrap(e);
        }
    }

    /**
     * Baseline names carry no prefix, so "above" gives 0 here, while the fixed lookup needs
     * "fixed_above" for the same 0.
     */
    public static short getBaselineCondition(String baselineCondition) {
        try {
            if (baselineCondition.equalsIgnoreCase("above")) {
                return 0;
            }
            if (baselineCondition.equalsIgnoreCase("above_and_equal")) {
                return 1;
            }
            if (baselineCondition.equalsIgnoreCase("equal")) {
                return 2;
            }
            if (baselineCondition.equalsIgnoreCase("not_equal")) {
                return 5;
            }
            if (baselineCondition.equalsIgnoreCase("below")) {
                return 6;
            }
            if (baselineCondition.equalsIgnoreCase("below_and_equal")) {
                return 7;
            }
            if (baselineCondition.equalsIgnoreCase("between")) {
                return 3;
            }
            if (baselineCondition.equalsIgnoreCase("not_between")) {
                return 4;
            }
            throw new IllegalArgumentException("Baseline condition name is not supported");
        } catch (IllegalArgumentException e) {
            throw unwrap(e);
        }
    }

    /**
     * Severity ids rise in the order normal, warning, minor, major, critical, from 0 to 4.
     */
    public static short getSeverity(String severity) {
        try {
            if (severity.equalsIgnoreCase("normal")) {
                return 0;
            }
            if (severity.equalsIgnoreCase("warning")) {
                return 1;
            }
            if (severity.equalsIgnoreCase("minor")) {
                return 2;
            }
            if (severity.equalsIgnoreCase("major")) {
                return 3;
            }
            if (severity.equalsIgnoreCase("critical")) {
                return 4;
            }
            throw new IllegalArgumentException("Severity name is not supported");
        } catch (IllegalArgumentException e) {
            throw unwrap(e);
        }
    }

    /**
     * Inverse of getSeverity; 5 or any negative id throws.
     */
    public static String getSeverityById(short severity) {
        try {
            if (severity == 0) {
                return "normal";
            }
            if (severity == 1) {
                return "warning";
            }
            if (severity == 2) {
                return "minor";
            }
            if (severity == 3) {
                return "major";
            }
            if (severity == 4) {
                return "critical";
            }
            throw new IllegalArgumentException("Sevirity id is not supported");
        } catch (IllegalArgumentException e) {
            throw unwrap(e);
        }
    }

    /**
     * Identity helper: the catch blocks rethrow the very exception they caught.
     */
    private static IllegalArgumentException unwrap(IllegalArgumentException e) {
        return e;
    }
}
