package com.bratavik.mainframe.performance;

/**
 * Interface for a component that includes id/name
 * pair and can compare to any other comparable id/name pair
 */
public interface ComparableIdNameCell
        extends IdNameCell, Comparable {
}
