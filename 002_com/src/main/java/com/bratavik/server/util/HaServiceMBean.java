/*
 * Standard MBean interface exposing a JNDI name and a partition name as read-write attributes;
 * either setter may throw NamingException.
 */
package com.bratavik.server.util;

import javax.naming.NamingException;

public interface HaServiceMBean {

    public String getJndiName();

    public void setJndiName(String jndiName) throws NamingException;

    public String getPartitionName();

    public void setPartitionName(String partitionName) throws NamingException;
}
