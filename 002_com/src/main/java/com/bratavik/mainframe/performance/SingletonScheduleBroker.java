/*
 * A client-side facade for one remote MBean that manages schedules, groups, remote hosts, time
 * buckets, dependencies, default actions and the scheduled down time. Each server call packs its
 * arguments into an Object array plus a matching array of JMX signature type names, and invokes
 * the named operation through one RMIAdaptor obtained in a static initializer. Methods declaring
 * throws Exception pass failures on to the caller. The other server-calling methods catch every
 * Exception, log it, and return a fallback such as false, -1 or null.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.performance.Group;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.RemoteHost;
import com.bratavik.common.performance.ScheduledDownTime;
import com.bratavik.common.performance.TargetFactory;
import com.bratavik.common.performance.Timebucket;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.schedule.RealSchedule;
import com.bratavik.mainframe.util.JNDIClient;
import com.bratavik.mainframe.util.RMIAdaptor;
import com.bratavik.server.util.MBeanUtil;

import java.util.List;

import javax.management.ObjectName;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

public class SingletonScheduleBroker
{
  private static final Logger _logger = Logger.getLogger(SingletonScheduleBroker.class);
  /**
   * The MBean name that every call in this class targets.
   */
  private static final ObjectName SCHEDULE_OBJECT_NAME = MBeanUtil
    .create("nMaster:service=PMDBSingletonScheduleProvider");
  /**
   * Assigned only by the static block; if the lookup failed it stays null, and each invoke then
   * throws NullPointerException, which catching methods turn into their fallback and the rest pass
   * on.
   */
  private static RMIAdaptor _rmiAdaptor;
  
  static
  {
    try
    {
      // Runs once when the class is first initialized; only NamingException is caught here.
      _rmiAdaptor = JNDIClient.getSingletonRMIAdaptor(0, false ,false);
    }
    catch (NamingException e)
    {
      _logger.error(e);
    }
  }
  
  /**
   * add a bulk deal
   * 
   * @param add
   * @param update
   * @param delete
   * @param overrideSche
   * @throws Exception
   */
  public static boolean putScheduleBulk(List add,List update,List delete, List overrideSche)throws Exception
  {
  	// The four-list form of dealScheduleBulk, with overrideSche last; signature entries must name
  	// the server operation's parameter types in the same order as params.
  	Object[] params = { add,update,delete,overrideSche };
  	String[] signature = { "java.util.List", "java.util.List", "java.util.List","java.util.List" };
    // A null reply would throw NullPointerException on unboxing, which this method passes on to
    // the caller.
    return ((Boolean)_rmiAdaptor.invoke(SCHEDULE_OBJECT_NAME, "dealScheduleBulk", params,
        signature)).booleanValue(); 
  }
  
  /**
   * add many monitor
   * 
   * @param monitors
   */
	@SuppressWarnings("unchecked")
    public static List addMonitorBulk(List monitors) throws Exception
	{
		Object[] params = new Object[] {monitors};
	  String[] signature = new String[] { List.class.getName() };
	  // Returns whatever list the server replies with, without checking its element types.
	  List successList = (List) _rmiAdaptor.invoke(SCHEDULE_OBJECT_NAME, "addScheduleBulk",params,signature);
	  return successList;
	}
  
  /**
   * Add , update, delete
   * 
   * @param add
   * @param update
   * @param delete
   */
  public static boolean putScheduleBulk(List add, List update, List delete)throws Exception
  {
  	// Same operation name as the four-list overload, selected on the server by this shorter
  	// signature.
  	Object[] params = new Object[] {add,update,delete};
    String[] signature = new String[] { List.class.getName(),List.class.getName(),List.class.getName() };
    return ((Boolean) _rmiAdaptor.invoke(SCHEDULE_OBJECT_NAME, "dealScheduleBulk", params,
        signature)).booleanValue();
  }
  
  /**
   * Fetch the error message from the schedule provider
   */
  public static String getErrorMessage() throws Exception
  {
    // Null params and signature invoke an operation that takes no arguments.
    return (String) _rmiAdaptor.invoke(SCHEDULE_OBJECT_NAME, "getErrorMessage", null, null);
  }

  /**
   * Set suspended flag on a schedule
   * 
   * @param scheduleId
   * @param isSuspend
   * @param time
   */
  public static boolean setSuspended(int scheduleId, boolean isSuspend, long time)
  {
    boolean result = false;
    try
    {
      Object[] params = { Integer.valueOf(scheduleId), Boolean.valueOf(isSuspend) ,Long.valueOf(time)};
      // Primitive parameters are named by their primitive type names, matching the Integer,
      // Boolean and Long wrappers in params.
      String[] signature = { "int", "boolean" , "long"};
      result = ((Boolean) _rmiAdaptor.invoke(SCHEDULE_OBJECT_NAME, "setSuspended", params,
          signature)).booleanValue();
    }
    catch (Exception e)
    {
      _logger.error("Set suspended flag ", e);
    }
    return result;
  }
  
  /**
   * Return value is the modified Monitor if no error, otherwise Boolean false
   * 
   * @param monitor
   */
  public static Object modifySchedule(Monitor monitor) 
  {
  	// The fallback when the call fails or the reply is not a Monitor, so callers must test the
  	// result with instanceof.
  	Boolean falg = false;
    try
    {
      Object[] params = { monitor };
      // The signature names RealSchedule, so the operation is matched by that type rather than by
      // Monitor.
      String[] signature = { RealSchedule.class.getName() };
      RmiResponse response = (RmiResponse) _rmiAdaptor.invoke(SCHEDULE_OBJECT_NAME,
          "modifySchedule", params, signature);
      // Any value other than a Monitor, null included, yields the Boolean false fallback.
      if (!(response.getValue() instanceof Monitor))
        return falg;
      return response.getValue();
    }
    catch (Exception e)
    {
      _logger.error("Modify a monitor ", e);
    }
    return falg;
  }

  /**
   * modify schedule and remove schedule results
   * 
   * @param monitor
   */
  public static boolean modifyScheduleAndRemoveResult(Monitor monitor)
  {
    boolean result = false;
    try
    {
      Object[] params = { monitor };
      String[] signature = { Monitor.class.getName() };
      result = ((Boolean) _rmiAdaptor.invoke(SCHEDULE_OBJECT_NAME,
          "modifyScheduleAndRemoveResults", params, signature)).booleanValue();
    }
    catch (Exception e)
    {
      _logger.error("Modify a schedule ", e);
    }
    return result;
  }

  /**
   * Add a new schedule,return null if some error occurred otherwise return the object with a new
   * id.
   * 
   * @param monitor
   */
  public static Monitor addSchedule(Monitor monitor)
  {
   try
    {
      Object[] params = { monitor };
      String[] signature = { RealSchedule.class.getName() };
     // Another reply type causes a ClassCastException, which is caught so that null is returned.
     return  (Monitor) _rmiAdaptor.invoke(SCHEDULE_OBJECT_NAME, "addRealSchedule", params, signature); 
    }
    catch (Exception e)
    {
      _logger.error("Add a schedule ", e);
    }
    return null;
  }

  /**
   * remove a schedule with specified id
   * 
   * @param realId
   */
  public static boolean removeSchedule(int realId)
  {
    boolean result = false;
    try
    {
      Object[] params = { Integer.valueOf(realId) };
      String[] signature = { "int" };
      result = ((Boolean) _rmiAdaptor.invoke(SCHEDULE_OBJECT_NAME, "removeRealSchedule", params,
          signature)).booleanValue();
    }
    catch (Exception e)
    {
      _logger.error("Remove a schedule ", e);
    }
    return result;
  }

  /**
   * get the ids of the time buckets used by schedules, or null on error
   */
  @SuppressWarnings("unchecked")
  public static List getUsedTimebucketIdList()
  {
    List result = null;
    try
    {
      // Stays null when the call fails.
      result = (List) _rmiAdaptor.invoke(SCHEDULE_OBJECT_NAME, "getUsedTimebucketIdList", null, null);
    }
    catch (Exception e)
    {
      _logger.error(e);
    }
    return result;
  }

  /**
   * add ,update,delete time buckets
   * 
   * @param addBucket
   * @param updateBucket
   * @param deleteBucket
   */
  public static boolean putTimebucketBulk(List addBucket, List updateBucket, List deleteBucket)
  {
    boolean result = false;
    try
    {
      Object[] params = { addBucket,updateBucket, deleteBucket };
      String[] signature = {  "java.util.List", "java.util.List", "java.util.List" };
      result = ((Boolean) _rmiAdaptor.invoke(SCHEDULE_OBJECT_NAME, "dealTimebucketBulk", params,
          signature)).booleanValue();
    }
    catch (Exception e)
    {
      _logger.error(e);
    }
    return result;
  }

  /**
   * Add time bucket
   * 
   * @param timebucket
   */
  public static void addTimebucket(Timebucket timebucket)
  {
    try
    {
      Object[] params = { timebucket };
      String[] signature = { Timebucket.class.getName() };
      // The reply is ignored; a failure shows up only in the log.
      _rmiAdaptor.invoke(SCHEDULE_OBJECT_NAME, "addTimebucketData", params, signature);
    }
    catch (Exception e)
    {
      _logger.error("add timebucket", e);
    }
  }

  /**
   * Modify the name of a group
   * 
   * @param group
   */
  public static boolean modifyGroupName(Group group)
  {
    boolean result = false;
    try
    {
      Object[] params = { group };
      String[] signature = { Group.class.getName() };
      result = ((Boolean) _rmiAdaptor.invoke(SCHEDULE_OBJECT_NAME, "modifyGroupName", params,
          signature)).booleanValue();
    }
    catch (Exception e)
    {
      _logger.error("Modify group ", e);
    }
    return result;
  }

  /**
   * Modify monitors's group id
   * 
   * @param oldId
   * @param newId
   */
  public static boolean modifyMonitorGroupId(long oldId, long newId)
  {
    boolean result = false;
    try
    {
      // Both ids are boxed to Long and declared as long in the signature.
      Object[] params = { Long.valueOf(oldId), Long.valueOf(newId) };
      String[] signature = { "long", "long" };
      result = ((Boolean) _rmiAdaptor.invoke(SCHEDULE_OBJECT_NAME, "modifyMonitorGroupId", params,
          signature)).booleanValue();
    }
    catch (Exception e)
    {
      _logger.error("Modify group ", e);
    }
    return result;
  }

  /**
   * Remove a group,return the list sent back by the server or null on error
   * 
   * @param groupId
   */
  @SuppressWarnings("unchecked")
  public static List removeGroup(long groupId)
  {
    List list = null;
    try
    {
      Object[] params = { Long.valueOf(groupId) };
      String[] signature = { "long" };
      // The server's list is returned as is; null means the call failed.
      list = (List) _rmiAdaptor.invoke(SCHEDULE_OBJECT_NAME, "removeGroup", params, signature);
    }
    catch (Exception e)
    {
      _logger.error("Remove a group ", e);
    }
    return list;
  }

  /**
   * Remove schedules
   * 
   * @param list
   */
  public static boolean removeMonitors(List list)
  {
    boolean result = false;
    try
    {
      Object[] params = { list };
      String[] signature = { List.class.getName() };
      result = ((Boolean) _rmiAdaptor.invoke(SCHEDULE_OBJECT_NAME, "removeMonitors", params,
          signature)).booleanValue();
    }
    catch (Exception e)
    {
      _logger.error("Remove schedules ", e);
    }
    return result;
  }

  /**
   * Store groups
   * 
   * @param groupName
   */
  public static long storeGroup(String groupName)
  {
    long groupId = -1;
    try
    {
      // groupId is still -1 when the Group is built, so the group is sent with id -1; the server's
      // numeric reply, for example 42, becomes the result, and -1 remains if the call fails.
      groupId = ((Number) _rmiAdaptor.invoke(SCHEDULE_OBJECT_NAME, "storeGroup",
          new Object[] { TargetFactory.getGroup(groupId, groupName) },
          new String[] { Group.class.getName() })).longValue();
    }
    catch (Exception e)
    {
      _logger.error("Store group ", e);
    }
    return groupId;
  }
  
  public static long storeGroup(Group group)
  {
   	try
	  {		
	    Object[] params = { group };
	    String[] signature = { Group.class.getName()};
	    // Unlike the String overload, the caller supplies the Group, so its own id is sent.
	    return ((Number) _rmiAdaptor.invoke(SCHEDULE_OBJECT_NAME, "storeGroup",
	        params,signature)).longValue();
	  }
	  catch (Exception e)
	  {
	    _logger.error("store group error ", e);
	  }
	  // -1 marks failure, as in the other storing methods.
	  return -1; 
  }

  /**
   * store remote host Get id if remote host is stored successfully
   * 
   * @param host
   */
  public static long storeRemoteHost(RemoteHost host)
  {
    // Stays -1 on failure; otherwise it holds the server's numeric reply converted with longValue.
    long id = -1;
    try
    {
      Object[] params = { host };
      String[] signature = { RemoteHost.class.getName() };
      id = ((Number)_rmiAdaptor.invoke(SCHEDULE_OBJECT_NAME, "storeRemoteHost",
              params, signature)).longValue();
    }
    catch (Exception e)
    {
      _logger.error("Store remote host ", e);
    }
    return id;
  }

  /**
   * Modify a remote host
   * 
   * @param host
   */
  public static boolean modifyRemoteHost(RemoteHost host)
  {
    boolean flag = false;
    try
    {
      Object[] params = { host };
      String[] signature = { RemoteHost.class.getName() };
      flag = ((Boolean) _rmiAdaptor.invoke(SCHEDULE_OBJECT_NAME, "modifyRemoteHost", params,
          signature)).booleanValue();
    }
    catch (Exception e)
    {
      _logger.error("Modify remote host ", e);
    }
    return flag;
  }

  /**
   * Remove remote host
   * 
   * @param hostId
   */
  public static boolean removeRemoteHost(long hostId)
  {
    boolean result = false;
    try
    {
      Object[] params = { Long.valueOf(hostId) };
      String[] signature = { "long" };
      result = ((Boolean) _rmiAdaptor.invoke(SCHEDULE_OBJECT_NAME, "removeRemoteHost", params,
          signature)).booleanValue();
    }
    catch (Exception e)
    {
      _logger.error("Remove remote host ", e);
    }
    return result;
  }

  /**
   * Always reports that the monitor xml file is not modified
   */
  public static boolean isMonitorXMLModified()
  {
    // Makes no server call.
    return false;
  }

  public static boolean resetDependency(int id)
  {
    boolean result = false;
    try
    {
      Object[] params = { Integer.valueOf(id) };
      String[] signature = { "int" };
      // Both resetDependency overloads invoke the same operation name; the int signature here and
      // the List one below select which server method runs.
      result = ((Boolean) _rmiAdaptor.invoke(SCHEDULE_OBJECT_NAME, "resetDependency", params,
          signature)).booleanValue();
    }
    catch (Exception e)
    {
      _logger.error("Reset dependency ", e);
    }
    return result;
  }

  public static boolean resetDependency(List list)
  {
    boolean result = false;
    try
    {
      Object[] params = { list };
      String[] signature = { List.class.getName() };
      result = ((Boolean) _rmiAdaptor.invoke(SCHEDULE_OBJECT_NAME, "resetDependency", params,
          signature)).booleanValue();
    }
    catch (Exception e)
    {
      _logger.error("Reset dependencies ", e);
    }
    return result;
  }

  public static RmiResponse loadDefaultActions() throws Exception
  {
    // The response is passed back unexamined, and failures propagate to the caller.
    return (RmiResponse) _rmiAdaptor.invoke(SCHEDULE_OBJECT_NAME, "loadDefaultActions", null,
        null);
  }

  public static RmiResponse saveAsDefaultActions(String defaultActionXML) throws Exception
  {
    Object[] param = { defaultActionXML };
    String[] signature = new String[] { String.class.getName() };
    return (RmiResponse) _rmiAdaptor.invoke(SCHEDULE_OBJECT_NAME, "saveAsDefaultActions", param,
        signature);
  }

  public static boolean modifyDirectDependency(List dependency) throws Exception
  {
    String[] signature = { List.class.getName() };
    Object[] param = { dependency };
    // Throws on failure instead of returning false, unlike most boolean methods here.
    return ((Boolean) _rmiAdaptor.invoke(SCHEDULE_OBJECT_NAME, "modifyDirectDependency", param,
        signature)).booleanValue();

  }
  
  public static ScheduledDownTime getScheduledDownTime() throws Exception
  {
    // Cast directly from the reply, so the result is null if the server returns null.
    return (ScheduledDownTime) _rmiAdaptor.invoke(SCHEDULE_OBJECT_NAME, "getScheduledDownTime",
        null, null);
  }
  
  public static boolean updateScheduledDownTime(ScheduledDownTime schedule) throws Exception
  {
    Object[] param = { schedule };
    String[] signature = { ScheduledDownTime.class.getName() };
    // The server's Boolean reply is unboxed, and any exception reaches the caller.
    return ((Boolean) _rmiAdaptor.invoke(SCHEDULE_OBJECT_NAME, "updateScheduledDownTime", param,
        signature)).booleanValue();
  }
}
