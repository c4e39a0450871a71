/*
 * Declares remote calls that run a query on a host, list databases, instances and services, and
 * read a service's state, each returning an RmiResponse.
 */
package com.bratavik.server.performance;

import com.bratavik.common.util.RmiResponse;

public interface MSSqlMBean {
    RmiResponse getExecResult(String query, String host, String user,
            String password, Long type);

    RmiResponse getDatabases(String host, Long type);

    RmiResponse getInstances(Long type);

    RmiResponse getServices(Long type);

    RmiResponse getServiceState(String query, Long type);

}
