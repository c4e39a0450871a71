/*
 * Declares read access to a schedule id and its performance list.
 */
package com.bratavik.common.performance;

import java.io.Serializable;
import java.util.List;

public interface IGraphQueryInfo extends Serializable {
    public int getScheduleID();

    public List getSinglePerformanceList();

}
