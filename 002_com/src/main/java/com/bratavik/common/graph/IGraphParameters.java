/*
 * Shared constants for graph models: element and root names used in the graph XML, one-letter
 * graph type codes (the master graph model reports GRAPH_TYPE_MASTER), schedule run/stop flags,
 * severity levels from normal 1 to critical 3, and two fixed master GraphIDs.
 */
package com.bratavik.common.graph;

import org.openide.util.NbBundle;

public interface IGraphParameters {

    /**
     * Read from the label_topo_view key of this package's resource bundle when the interface is
     * first initialized, so its text comes from the localized bundle.
     */
    final String TOPOLOGY_VIEW = NbBundle.getMessage(IGraphParameters.class,
            "label_topo_view");

    final String VIEW = "view";

    final String NODES = "nodes";
    /** The NODE constant */
    final String NODE = " node";

    final String MASTER = "master";

    final String BEANS = "beans";

    final String CUSTOMER = "customer";

    final String CUSTOMERS = "customers";

    final String GRAPH_TYPE_MASTER = "m";

    final String GRAPH_TYPE_CUSTOMER = "c";

    final String GRAPH_TYPE_SUBNET = "s";

    final String GRAPH_TYPE_VIEW = "v";

    final String DATA_TYPE_BEAN = "b";

    /**
     * 图应该被run。
     * 
     */
    final int GRAPHSCHEDULERUN = 1;

    /**
     * 图应该被停止。
     * 
     */
    final int GRAPHSCHEDULESTOP = 0;

    final String EMPTY_STRING = "";

    /** The IPSEPARATOR constant */
    String IPSEPARATOR = ".";

    /**
     * master master
     */
    final GraphID MASTER_MASTER = new GraphID(MASTER, MASTER);

    /**
     * master customers
     */
    final GraphID MASTER_CUSTOMERS = new GraphID(MASTER, CUSTOMERS);

    /**
     * 节点异常等级
     **/
    final int SEVERITY_NORMAL = 1;

    final int SEVERITY_MINOR = 2;

    final int SEVERITY_CRITICAL = 3;
}
