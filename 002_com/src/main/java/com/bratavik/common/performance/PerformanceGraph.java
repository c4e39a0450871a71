/*
 * Holds a schedule id together with lists of hosts and result types, where each ResultType pairs
 * an int type with a standard-deviation flag; the lists are filled through the constructor or the
 * add methods and returned directly by the getters.
 */
package com.bratavik.common.performance;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PerformanceGraph implements Serializable {
    /**
     * -1 remains the schedule id until the full constructor or setScheduleId supplies one.
     */
    private int _id=-1;

    private List _hosts =new ArrayList(); 
    private List _resultTypes =new ArrayList();

    public PerformanceGraph() {
    }

    /**
     * Copies the elements of both collections into this graph's own lists; a null collection
     * throws.
     */
    public PerformanceGraph(final int id, final Collection hosts, final Collection resultTypes) {
        _id=id;
        _hosts.addAll(hosts);
        _resultTypes.addAll(resultTypes);
    }


    public int getScheduleId() {
        return _id;
    }

    /**
     * Returns the live list, so changes made by the caller show in this graph.
     */
    public List getHosts() {
        return _hosts;
    }

    public List getResultTypes() {
        return _resultTypes;
    }

    public void setScheduleId(int scheduleId) {
        _id = scheduleId;
    }

    public void addAllHosts(Collection hosts) {
       _hosts.addAll(hosts);
    }

    public void addHost(MonitorHost host) {
       _hosts.add(host);
    }

    public void addAllResultTypes(Collection resultTypes) {
        _resultTypes.addAll(resultTypes);
    }

    public void addResultType(int type, boolean hasStddev) {
        _resultTypes.add(new ResultType(type, hasStddev));
    }

    /**
     * A result type and whether it carries a standard deviation.
     */
    public static class ResultType implements Serializable {

        int _type; 
        boolean _hasStddev; 

        public ResultType(int type, boolean hasStddev) {
           _type=type;
           _hasStddev=hasStddev;
        }

        public boolean hasStddev() {
            return _hasStddev;
        }

        public int getResultType() {
            return _type;
        }
    }
}
