/*
 * Reports the inherited busy-thread counter of the socket pool as its active thread count.
 */
package com.fenbetix.agent;

public class StatsTcpPool extends TcpSocketPool implements PoolStatistics
{
   
   public int getActiveThreadCount()
   {
      
      return currentThreadsBusy;
   }

}
