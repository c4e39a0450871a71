/*
 * Deletes stored ping results for a network node's IP addresses from the topo_ping_result table.
 * removePingData collects the IPs in the calling thread, from the subnet's IP set for a Subnet or
 * from the node's own addresses otherwise. It then runs the delete on a new background thread,
 * keyed by the node's customer ID parsed as the probe ID. The caller does not wait for the delete,
 * and SQL errors are only logged.
 */
package com.bratavik.server.discovery;

import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.model.Subnet;
import com.bratavik.common.model.SubnetNode;
import com.bratavik.server.util.DefaultConnection;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

public class PingDataDao implements Serializable {
    private static final Logger _logger = Logger.getLogger( PingDataDao.class.getName());

    private static final PingDataDao _instance = new PingDataDao();

    private PingDataDao() {
    }

    public static PingDataDao getInstance() {
        return _instance;
    }

    /**
     * 清除节点上次ping取回来的数据.
     *
     * @param node 节点.
     * */
    public void removePingData(final NetworkNodeBean node) {
        // The IP set is built before the thread starts, so the background delete works on a
        // snapshot of the addresses.
        final Set ipSet = getIpsForNode(node);
        Thread operateThread = new Thread() {
            @Override
            public void run() {
                // The customer ID must parse as a long; it selects which probe's rows are deleted.
                deletePingResults(Long.parseLong(node.getCustomerID()), ipSet);
            }
        };
        operateThread.start();
    }

    private Set getIpsForNode(NetworkNodeBean beanNode) {
        Set ipSet = null;

        if (beanNode instanceof Subnet) {
            Subnet subNet = (Subnet) beanNode;
            // The IP set is null when no subnet node is found for this subnet.
            SubnetNode subnetNode = GraphDao.createData().getSubnetNode(subNet);
            if (subnetNode != null) {
                ipSet = subnetNode.getIPsInSubnet();
            }
        } else {
            String[] ipAddoreArray = beanNode.getAllIpAddress();
            // Repeated addresses collapse into one set entry, so each IP gets one placeholder.
            ipSet = new HashSet(Arrays.asList(ipAddoreArray));
        }

        return ipSet;
    }

    /**
     * 清除IP集合，对应的ping数据.
     *
     * @param probeId 该IP集合对应的Ping数据所属的probe ID.
     * @param ipSet IP集合.
     * */
    final void deletePingResults(long probeId, Set ipSet) {
        Connection connection = DefaultConnection.getConnection();

        PreparedStatement preStatement = null;
        try {
            // Builds one placeholder per IP joined by OR; for three IPs the condition ends "AND (
            // ip_c=? OR ip_c=? OR ip_c=?)".
            StringBuffer queryString = new StringBuffer(
                        "DELETE FROM topo_ping_result WHERE probe_id_c=? AND (");
            int size = ipSet.size();
            int index = 1;
            Iterator iter = ipSet.iterator();
            while (iter.hasNext()) {
                iter.next();
                queryString.append(" ip_c=?");
                if (index < size) {
                    queryString.append(" OR");
                }

                index++;
            }
            queryString.append(")");

            preStatement = connection.prepareStatement(queryString.toString());

            preStatement.setLong(1, probeId);
            // Parameter 1 is the probe ID and the IPs bind from 2 onward. Both loops go over the
            // same set, so the number of bound values equals the number of placeholders.
            int paramIndex = 2;
            for (Object ip : ipSet) {
                preStatement.setString(paramIndex++, (String) ip);
            }

            preStatement.executeUpdate();
        } catch (SQLException sqle) {
            _logger.error("", sqle);
        } finally {
            // Runs whether or not the delete succeeded, so the connection and statement are
            // released in both cases.
            DefaultConnection.closeConnection(connection, preStatement);
        }
    }
}
