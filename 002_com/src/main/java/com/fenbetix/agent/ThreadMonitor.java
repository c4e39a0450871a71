/*
 * Runs a background thread that wakes about once a minute and asks the given pool to check its
 * threads, until terminated. The constructor registers that thread with AgentRegistry under the
 * monitor name, applies any positive priority found there, and starts it; terminate sets the flag
 * and wakes the waiting thread.
 */
package com.fenbetix.agent;

public class ThreadMonitor implements Runnable
{
   TcpSocketPool pool;
   Thread thread;
   boolean shouldTerminate;

   final TcpSocketPool socketPool;
      
   ThreadMonitor(TcpSocketPool socketPool,TcpSocketPool pool)
   {
      this.socketPool = socketPool;
      shouldTerminate = false;
      this.pool = pool;
      thread = new Thread(this);
      thread.setName(AgentRegistry.TCP_SOCKET_HANDLER_MONITOR_THREAD);
      AgentRegistry.addThread(thread);
      int priority  = AgentRegistry.getThreadPriority(thread.getName());
      if(priority>0)
      {
         thread.setPriority(priority);
      }
      thread.start();
   }

   /** 
    * 每分钟唤醒一次并调用池的检查方法，直到被终止。
    */
   public void run()
   {
      String[] currentSentinel = AgentRegistry.getSentinel();
      do
      {
         try
         {
      	    // The wait must hold this object's monitor, and terminate's notify on the same monitor
      	    // can end the wait before the minute is up.
      	    synchronized(this){
      	       wait(60000L);   //1min
      	    }
            if(shouldTerminate && currentSentinel != null){
               break;
            }
            pool.checkThreads();   
         }
         catch ( Throwable ignore ) {}
      } while(true);
   }
   public synchronized void terminate()
   {
      shouldTerminate = true;
      notify();
   }
}
