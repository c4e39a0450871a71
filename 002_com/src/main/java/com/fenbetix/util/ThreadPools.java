package com.fenbetix.util;

import com.fenbetix.agent.AgentRegistry;
import com.bratavik.server.msp.Command;

import java.util.Vector;

/**
 * This class provide API to manipulate with agent's thread pools
 */
public class ThreadPools
{
  /**
   * These values equal the literals compared in the methods below, so both must change together.
   */
  public static final String AGENT_SNMP_HANDLER_POOL = "agent_pool";
  public static final String MASTER_AGENT_HANDLER_POOL = "master_pool";

  /**
   * get all threads in the specified thread pool.
   * @param poolName name of pool , MASTER_AGENT_HANDLER_POOL or AGENT_SNMP_HANDLER_POOL
   * @return Vector a list of java.lang.Thread instances
   */
  public static Vector getThreads(String poolName) {
    // Any name other than "agent_pool" selects the master pool, unknown names included; a null
    // name throws NullPointerException.
    Vector vRet = null;
    if (poolName.equals("agent_pool")) {
      vRet = AgentRegistry.getThreads("fenbetix agent builder thread");
    }
    else
    {
      vRet = AgentRegistry.getThreads("fenbetix TCP Socket handler thread");

      Vector tmp = AgentRegistry.getThreads("fenbetix TCP Socket handler monitor thread");
      // The master pool result joins the handler threads with the monitor threads.
      vRet.addAll(tmp);
    }
    return vRet;
  }

  /**
   * set priority of threads in the specified thread pool
   * @param poolName name of pool , MASTER_AGENT_HANDLER_POOL or AGENT_SNMP_HANDLER_POOL
   * @param priority new priority
   * @see Thread
   */
  public static void setThreadPriority(String poolName, int priority) {
    Command[] commands = MibBrowserUtil.getCommands();
    if (poolName.equals("agent_pool")) {
      AgentRegistry.setThreadPriority("fenbetix agent builder thread", priority);
      if (commands != null) {
        return;
      }
    }
    // The master pool sets both handler and monitor threads to the same priority.
    AgentRegistry.setThreadPriority("fenbetix TCP Socket handler monitor thread", priority);

    AgentRegistry.setThreadPriority("fenbetix TCP Socket handler thread", priority);
  }

  /**
   * get priority of threads from the specified thread pool
   * @param poolName name of pool , MASTER_AGENT_HANDLER_POOL or AGENT_SNMP_HANDLER_POOL
   * @see Thread
   */
  public static int getThreadPriority(String poolName)
  {
    // The master pool priority is read from the handler threads only.
    if (poolName.equals("agent_pool")) {
      return AgentRegistry.getThreadPriority("fenbetix agent builder thread");
    }

    return AgentRegistry.getThreadPriority("fenbetix TCP Socket handler thread");
  }

  /**
   * set maximum pool size to the specified thread pool
   * @param poolName name of pool , MASTER_AGENT_HANDLER_POOL or AGENT_SNMP_HANDLER_POOL
   * @param size new maximum pool size
   */
  public void setMaximumPoolSize(String poolName, int size) {
    Command[] commands = MibBrowserUtil.getCommands();
    if (poolName.equals("agent_pool")) {
      AgentRegistry.setMaximumPoolSize("fenbetix agent builder thread", size);
      if (commands != null) {
        return;
      }
    }
    AgentRegistry.setMaximumPoolSize("fenbetix TCP Socket handler thread", size);
  }
}
