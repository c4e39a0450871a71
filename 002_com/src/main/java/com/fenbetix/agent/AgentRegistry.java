package com.fenbetix.agent;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Registry of agent threads and thread pools; allows to modify thread parameters on the fly.
 */

public class AgentRegistry
{
   /** Name used for identification of TCP Socket Handler thread in thread body.*/
   public static final String TCP_SOCKET_HANDLER_THREAD = "fenbetix TCP Socket handler thread";

   /** Name used for identification of TCP Socket Handler Monitor thread in thread body.*/
   public static final String TCP_SOCKET_HANDLER_MONITOR_THREAD = "fenbetix TCP Socket handler monitor thread";

   /** Name used for identification of SNMP Agent Handler thread in thread body.*/
   public static final String SNMP_AGENT_HANDLER_THREAD = "fenbetix agent builder thread";

   /** Table with threads: String name -> Vector of threads*/
   static Hashtable _threads = new Hashtable();
   /** Table with priorities: String name -> String priority*/
   static Hashtable _priorities = new Hashtable();
   
   /** Pointer to TCP Socket Pool*/
   public static TcpSocketPool _tcpPool;
   /** Pointer to Agent thread pool*/
   public static AgentThreadPool _agentPool;
   
   /** Adds a thread to the Registry*/
   public static void addThread(Thread t)
   {
      String name = t.getName();
      // Threads are grouped by the text before the first underscore; "worker_2" is filed under
      // "worker". A name starting with an underscore keeps its full name.
      int pos = name.indexOf("_");
      if ( pos > 0 )
      {
         name = name.substring(0, pos);
      }
      Vector threads = (Vector) _threads.get(name);
      if ( threads == null )
      {
         threads = new Vector();   
         _threads.put(name, threads);
      }
      threads.add(t);
   }
   
   /** Returns set of threads with given name */
   public static Vector getThreads(String name)
   {
      return (Vector) _threads.get(name);
   }
   
   /** Set priority for thread(s)*/
   public static void setThreadPriority(String name, int priority)
   {
      String[] currentSentinel = getSentinel();
      Vector threads = getThreads(name);
      if ( threads != null )
      {
         for ( int i = 0, count = threads.size(); i < count; i++ )
         {
            ((Thread) threads.elementAt(i)).setPriority(priority);
            if ( currentSentinel == null )
            {
               return;
            }
         }
      }
      // The priority is stored as a string so that threads registered later under this name can
      // read it back through getThreadPriority.
      _priorities.put(name, "" + priority);
   }
   
   /** return thread priority*/
   public static int getThreadPriority(String name)
   {
      // A stored priority wins over the priority of a live thread. If there is neither, -1 is
      // returned.
      String s = (String) _priorities.get(name);
      if ( s == null )
      {
         Vector threads = getThreads(name);
         if ( threads != null && threads.size() != 0 )
         {
            s = ((Thread) threads.elementAt(0)).getPriority() + "";   
         }
         else 
         {
            return -1;
         }
      }
      // Stored values come only from setThreadPriority, which writes decimal ints.
      return Integer.parseInt(s);
   }
   
   private static String[] sentinel = new String[1];

   public static void setMaximumPoolSize(String name, int num)
   {
      String[] currentSentinel = getSentinel();
      // Only this name resizes the agent pool; every other name resizes the TCP pool.
      if ( name.equals(AgentRegistry.SNMP_AGENT_HANDLER_THREAD) )
      {
         _agentPool.setMaximumPoolSize(num);
         if ( currentSentinel != null )
         {
            
            return;
         }
      }
      _tcpPool.setMaxThreads(num);
   }

   public static void setSentinel(String[] sentinel) {
      AgentRegistry.sentinel = sentinel;
   }

   public static String[] getSentinel() {
      return sentinel;
   }
}
