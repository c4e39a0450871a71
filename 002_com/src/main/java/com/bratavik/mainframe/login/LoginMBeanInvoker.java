/*
 * Forwards login, user, permission, license and organization requests to one remote management
 * bean through an RMI adaptor, addressing it by the object name built once in the static
 * initializer. Most remote-call methods first call checkServer, which looks up the shared adaptor
 * and caches it on first success. They then pack the arguments and their type names into parallel
 * arrays for a reflective invoke call. Failures are logged and turned into a per-method fallback
 * value rather than thrown. login is the one exception: it uses an adaptor the caller passes in
 * and lets errors propagate.
 */
package com.bratavik.mainframe.login;

import com.bratavik.common.graph.GraphID;
import com.bratavik.common.login.Organization;
import com.bratavik.common.login.ResponseUserManage;
import com.bratavik.common.login.User;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.callback.ICallbackClient;
import com.bratavik.mainframe.util.JNDIClient;
import com.bratavik.mainframe.util.RMIAdaptor;
import com.bratavik.server.util.MBeanUtil;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Properties;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.ObjectName;
import javax.management.ReflectionException;

import org.apache.log4j.Logger;

public class LoginMBeanInvoker
{
   private static final Logger _logger;
   
   /**
    * Shared cached adaptor, null until checkServer succeeds. insertOrgViewRelation and
    * hasValidLicense read it without calling checkServer, so they only reach the server after some
    * earlier call has filled it.
    */
   private static RMIAdaptor _adaptor;

   /**
    * Target of every invoke in this class; getObjectName hands the same instance to callers.
    */
   private static final ObjectName OBJECT_NAME;
   
   /**
    * Read only by hasValidLicense, which treats a null array like an unreachable server.
    */
   private static int[] flags;
   
   static
   {
      _logger = Logger.getLogger(LoginMBeanInvoker.class.getName());
      // Starts the flags as a three-element array of zeros, so hasValidLicense sees a non-null
      // array unless setFlags(null) is called later.
      setFlags(new int[3]);
      
      OBJECT_NAME = MBeanUtil.create("nMaster:service=Login");
   }
   
   public static String getCustomerName()
   {
      
      return null;
   }
   
   public static void setCustomerName(String customerName)
   {
   
   }
   
   public static String getCustomerID()
   {
      
      return null;
   }
   
   public static long getProbeID()
   {
      return -1;
   }

   public static boolean isMspEdition() {
      return false;
      
   }
   
   public static boolean isMaster()
   {
      
      return true;
   }

   public static void setFlags(int[] f)
   {
      flags = f;
   }
   
   public static int[] getFlags()
   {
      return flags;
   }

   /**
    * Returns whether an adaptor is available, performing the lookup only while none is cached.
    * Once the field is set it is never cleared, so later calls skip the lookup. A failed lookup
    * leaves it null, and the next call tries again.
    */
   public static boolean checkServer()
   {
      if (_adaptor == null)
      {
         try 
         {
            _adaptor = JNDIClient.getSingletonRMIAdaptor();
         }
         catch (Exception e)
         {
            // The lookup failure is logged and swallowed, so callers see only the false return.
            _logger.error("isServerReachable", e);
         }
      }

      return (_adaptor != null);
   }
   
   /**
    * Unlike the other remote methods, this uses the adaptor passed in rather than the cached one
    * and does not call checkServer. Any JMX or RMI failure propagates to the caller instead of
    * becoming a fallback value.
    */
   public static RmiResponse login(String username, String password, RMIAdaptor adaptor)
      throws ReflectionException, 
             RemoteException,
             InstanceNotFoundException,
             MBeanException
   {
      Object[] args = new Object[] { username, password };
      // The type names come from the arguments' runtime classes, so both are "java.lang.String". A
      // null username or password throws NullPointerException here, before any remote call.
      String[] types = new String[]
      { 
         username.getClass().getName(), 
         password.getClass().getName()
      };
      RmiResponse result;
      result = (RmiResponse) adaptor.invoke(OBJECT_NAME, "login", args, types);

      return result; 
   }
   
   /**
    * Does not call checkServer. If the cached adaptor is still null, the resulting
    * NullPointerException is caught and false is returned. A null reply also fails unboxing and
    * ends up as false.
    */
   public static boolean insertOrgViewRelation(List orgNames, String viewName)
   {
      Object[] args = new Object[] { orgNames, viewName };
      // Declares the List interface as the parameter type, whatever list implementation the caller
      // passes.
      String[] types = new String[]
      { 
         List.class.getName(), 
         String.class.getName()
      };
      boolean ok = false;
      try
      {
         ok = (Boolean)_adaptor.invoke(OBJECT_NAME, "insertOrgViewRelation", args, types);
      }
      catch (Exception e)
      {
         ok = false;
         LoginMBeanInvoker._logger.error("insertOrgViewRelation", e);
      }
      return ok;
   }     

   /**
    * Result codes: 0 when the server answers true, -1 when it answers false, -3 when the server is
    * unreachable or the invoke fails. A null reply fails unboxing inside the try and so also
    * yields -3.
    */
   public static int addClient(ICallbackClient client)
   {
      boolean isReached = checkServer();
      if (!isReached) return -3;
      int result = 0;
      Object[] args = new Object[]
      {
         client
      };
      String[] types = new String[]
      {
         ICallbackClient.class.getName()
      };
      try
      {
         if (!(Boolean)_adaptor.invoke(OBJECT_NAME, "addClient", args, types))
         {
            result = -1;
         }
      }
      catch (Exception e)
      {
         _logger.error("addClient", e);
         result = -3;
      }
      return result;
   }

   /**
    * Returns null both when the server is unreachable and when the call fails, so callers cannot
    * tell the two cases apart.
    */
   public static List getAllUsers()
   {
      boolean isReached = checkServer();
      if (!isReached) return null;
      List result = null;
      try
      {
         result = (List)_adaptor.invoke(OBJECT_NAME, "getAllUsers", null, null);
      }
      catch (Exception e)
      {
         _logger.error("getAllUsers", e);
      }
      return result;
   }
   
   /**
    * Both an unreachable server and a failed invoke produce a new ResponseUserManage(3, false).
    */
   public static ResponseUserManage addUser(User user)
   {
      boolean isReached = checkServer();
      if (!isReached) return (new ResponseUserManage(3,false));
      Object[] args = new Object[]
      {
         user
      };
      // The signature uses the user's runtime class name, so passing a subclass of User sends that
      // subclass's name rather than User's.
      String[] types = new String[]
      {
         user.getClass().getName(),
      };
      ResponseUserManage result;
      try
      {
         result = (ResponseUserManage)_adaptor.invoke(OBJECT_NAME, "addUser", args, types);
      }
      catch (Exception e)
      {
         result = new ResponseUserManage(3,false);
         _logger.error("addUser", e);
      }
      return result;
   }
   
   /**
    * Same fallback as addUser. A null username throws NullPointerException while the type array is
    * built, outside the try.
    */
   public static ResponseUserManage deleteUser(String username)
   {
      boolean isReached = checkServer();
      if (!isReached) return (new ResponseUserManage(3,false));
      Object[] args = new Object[]
      {
         username
      };
      String[] types = new String[]
      {
         username.getClass().getName()
      };
      ResponseUserManage result ;
      try
      {
         result = (ResponseUserManage)_adaptor.invoke(OBJECT_NAME, "deleteUser", args, types);
      }
      catch (Exception e)
      {
         result = new ResponseUserManage(3,false);
         _logger.error("deleteUser", e);
      }
      return result;
   }

   /**
    * Mirrors addUser, including the runtime-class signature and the (3, false) fallback.
    */
   public static ResponseUserManage modifyUserInfo(User user)
   {
      boolean isReached = checkServer();
      if (!isReached) return (new ResponseUserManage(3,false));
      Object[] args = new Object[]
      {
         user
      };
      String[] types = new String[]
      {
         user.getClass().getName()
      };
      ResponseUserManage result;
      try
      {
         result = (ResponseUserManage)_adaptor.invoke(OBJECT_NAME, "modifyUserInfo", args, types);
      }
      catch (Exception e)
      {
         result = new ResponseUserManage(3,false);
         _logger.error("modifyUserInfo", e);
      }
      return result;
   }
   
   /**
    * The initial true is always overwritten: by the server's answer, or by false when the invoke
    * throws. A null reply fails unboxing and is caught, giving false. A null password throws at
    * the type array, before the try.
    */
   public static boolean changePassword(String oldPassword, String newPassword)
   { 
      boolean isReached = checkServer();
      if (!isReached) return false;
      boolean result = true;
      Object[] args = new Object[]
      {
         oldPassword, newPassword
      }; 
      String[] types = new String[]
      {
         oldPassword.getClass().getName(), newPassword.getClass().getName()
      };
      try
      {
         result = (Boolean)_adaptor.invoke(OBJECT_NAME, "changePassword", args, types);
      }
      catch (Exception e)
      {
         result = false;
         _logger.error("changePassword", e);
      }
      return result;
   }

   public static String getImplementationVersion()
   {
      boolean isReached = checkServer();
      if (!isReached) return null;
      
      String result = null;
      try
      {
         result = (String)_adaptor.invoke(OBJECT_NAME, "getImplementationVersion", null, null);
      }
      catch (Exception e)
      {
         _logger.error("getImplementationVersion", e);
      }
      return result;
   }
   
   /**
    * Passes the server's byte array reply through unchanged; null means unreachable or failed.
    */
   public static byte[] getJarFile(String fileName)
   {
      boolean isReached = checkServer();
      if (!isReached) return null;
      byte[] result = null;
      Object[] args = new Object[]
      {
         fileName
      };
      String[] types = new String[]
      {
         fileName.getClass().getName()
      };
      try
      {
         result = (byte[])_adaptor.invoke(OBJECT_NAME, "getJarFile", args, types);
      }
      catch (Exception e)
      {
         _logger.error("getJarFile", e);
      }
      return result;
   }

   /**
    * The reply is cast straight to a two-dimensional array; a reply of any other type raises
    * ClassCastException, which is logged and returns null.
    */
   public static Object[][] getPermissions()
   {
      boolean isReached = checkServer();
      if (!isReached) return null;
      Object[][] result = null;
      try
      {
         result = (Object[][])_adaptor.invoke(OBJECT_NAME, "getPermissions", null, null);
      }
      catch (Exception e)
      {
         _logger.error("getPermissions", e);
      }
      return result;
   }

   /**
    * For an Object[][] argument, getClass().getName() yields "[[Ljava.lang.Object;", which is the
    * type name sent in the signature. A null rows throws before the try.
    */
   public static boolean savePermissions(Object[][] rows)
   {
      boolean isReached = checkServer();
      if (!isReached) return false;
      boolean result = true;
      Object[] args = new Object[]
      {
         rows
      };
      String[] types = new String[]
      {
         rows.getClass().getName()
      };
      try
      {
         result = (Boolean)_adaptor.invoke(OBJECT_NAME, "savePermissions", args, types);
      }
      catch (Exception e)
      {
         result = false;
         _logger.error("savePermissions", e);
      }
      return result;
   }

   /**
    * The administrator, operator and observer getters share one pattern: no arguments, null on an
    * unreachable server or a failure.
    */
   public static Object[] getAdministratorPermissions()
   {
      boolean isReached = checkServer();
      if (!isReached) return null;
      Object[] result = null;
      try
      {
         result = (Object[])_adaptor.invoke(OBJECT_NAME, "getAdministratorPermissions", null, null);
      }
      catch (Exception e)
      {
         _logger.error("getAdministratorPermissions", e);
      }
      return result;
   }
   
   public static Object[] getOperatorPermissions()
   {
      boolean isReached = checkServer();
      if (!isReached) return null;
      Object[] result = null;
      try
      {
         result = (Object[])_adaptor.invoke(OBJECT_NAME, "getOperatorPermissions", null, null);
      }
      catch (Exception e)
      {
         _logger.error("getOperatorPermissions", e);
      }
      return result;
   }
   
   public static Object[] getObserverPermissions()
   {
      boolean isReached = checkServer();
      if (!isReached) return null;
      Object[] result = null;
      try
      {
         result = (Object[])_adaptor.invoke(OBJECT_NAME, "getObserverPermissions", null, null);
      }
      catch (Exception e)
      {
         _logger.error("getObserverPermissions", e);
      }
      return result;
   }

   /**
    * Skips checkServer and relies on the cached adaptor. The invoke runs before the flags check,
    * so with null flags the remote call still happens but its result is discarded. Only a present
    * adaptor together with non-null flags returns the server's integer; every other path yields
    * -1.
    */
   public static int hasValidLicense()
   {
      int result;

      int[] f = getFlags();

      try
      {
         if (_adaptor != null)
         {
            result = (Integer) _adaptor.invoke(OBJECT_NAME, "hasValidLicense", null, null);

            if (f != null)
            {
               return result;
            }
         }

         // no adaptor (or no flags): treated as an unreachable server
         throw new RemoteException();
      }
      catch (Exception e)
      {
         result = -1;
         LoginMBeanInvoker._logger.error("hasValidLicense", e);
      }
      return result;
   }
   
   /**
    * Returns the server's integer, or -3 when the server is unreachable or the call fails,
    * including a null reply that fails unboxing.
    */
   public static int applyLicense(String licenseKey)
   {
      boolean isReached = checkServer();
      if (!isReached) return -3;
      int result = 0;
      Object[] args = new Object[]
      {
         licenseKey
      };
      String[] types = new String[]
      {
         String.class.getName()
      };
      try
      {
         result = (Integer)_adaptor.invoke(OBJECT_NAME, "applyLicense", args, types);
      }
      catch (Exception e)
      {
         result = -3;
         LoginMBeanInvoker._logger.error("applyLicense", e);
      }
      return result;
   }
   
   /**
    * Null on an unreachable server or a failure; otherwise the server's Properties object.
    */
   public static Properties getLicenseInfo()
   {
      boolean isReached = checkServer();
      if (!isReached) return null;
      Properties result = null;
      try
      {
         result = (Properties)_adaptor.invoke(OBJECT_NAME, "getLicenseInfo", null, null);
      }
      catch (Exception e)
      {
         _logger.error("getLicenseInfo", e);
      }
      return result;
   }
   
   /**
    * The signature is taken from the argument's runtime class, so a null usernameOld throws
    * NullPointerException before the try.
    */
   public static String getLicense(String usernameOld)
   {
      boolean isReached = checkServer();
      if (!isReached) return null;
      Object[] args = new Object[]
      {
         usernameOld
      };
      String[] types = new String[]
      {
    		  usernameOld.getClass().getName()
      };
      String result = null;
      try
      {
         result = (String)_adaptor.invoke(OBJECT_NAME, "getLicense", args, types);
      }
      catch (Exception e)
      {
         _logger.error("getLicense", e);
      }
      return result;      
   }

   /**
    * This method and the organization and view methods below log the exception's own message as
    * the log text, not the method name.
    */
   public static RmiResponse getOrganizations()
   {
      if (!checkServer()) return null;
      RmiResponse ret = null;
      try
      {
         ret = (RmiResponse)_adaptor.invoke(OBJECT_NAME, "getOrganizations", null, null);
      }
      catch (Exception e)
      {
         _logger.error(e.getMessage(), e);
      }
      return ret;
   }
   
   /**
    * Holding the reply in a Boolean lets a null answer be mapped to false on the next line instead
    * of failing on unboxing.
    */
   public static boolean addOrganization(Organization org)
   {
      if (!checkServer()) return false;
      Object[] args = new Object[] { org };
      String[] types = new String[] { Organization.class.getName() };
      Boolean ret = false;
      try
      {
         ret = (Boolean)_adaptor.invoke(OBJECT_NAME, "addOrganization", args, types);
         if (ret == null) ret = false;
      }
      catch (Exception e)
      {
         _logger.error(e.getMessage(), e);
      }
      return ret;
   }
   
   /**
    * Same null-to-false handling as addOrganization.
    */
   public static boolean removeOrganization(Organization org)
   {
      if (!checkServer()) return false;
      Object[] args = new Object[] { org };
      String[] types = new String[] { Organization.class.getName() };
      Boolean ret = false;
      try
      {
         ret = (Boolean)_adaptor.invoke(OBJECT_NAME, "removeOrganization", args, types);
         if (ret == null) ret = false;
      }
      catch (Exception e)
      {
         _logger.error(e.getMessage(), e);
      }
      return ret;
   }
   
   /**
    * Same null-to-false handling as addOrganization.
    */
   public static boolean modifyOrganization(Organization org)
   {
      if (!checkServer()) return false;
      Object[] args = new Object[] { org };
      String[] types = new String[] { Organization.class.getName() };
      Boolean ret = false;
      try
      {
         ret = (Boolean)_adaptor.invoke(OBJECT_NAME, "modifyOrganization", args, types);
         if (ret == null) ret = false;
      }
      catch (Exception e)
      {
         _logger.error(e.getMessage(), e);
      }
      return ret;
   }
   
   /**
    * Declares String explicitly, so a null username still yields a valid signature here.
    */
   public static List getOrgNamesByUsername(String username)
   {
      if (!checkServer()) return null;
      List ret = null;
      Object[] args = new Object[] { username };
      String[] types = new String[] { String.class.getName() };
      try
      {
         ret = (List)_adaptor.invoke(OBJECT_NAME, "getOrgNamesByUsername", args, types);
      }
      catch (Exception e)
      {
         _logger.error(e.getMessage(), e);
      }
      return ret;
   }
   
   public static List getViewNamesByOrgName(String orgName)
   {
      if (!checkServer()) return null;
      List ret = null;
      Object[] args = new Object[] { orgName };
      String[] types = new String[] { String.class.getName() };
      try
      {
         ret = (List)_adaptor.invoke(OBJECT_NAME, "getViewNamesByOrgName", args, types);
      }
      catch (Exception e)
      {
         _logger.error(e.getMessage(), e);
      }
      return ret;
   }
   
   /**
    * The boolean argument is boxed into the args array, but its type name is "boolean" from
    * Boolean.TYPE. This selects an operation whose parameter is the primitive type.
    */
   public static List getViewsByUser(String username, boolean userViews)
   {
      if (!checkServer()) return null;
      List ret = null;
      Object[] args = new Object[] { username, userViews };
      String[] types = new String[] { String.class.getName(), Boolean.TYPE.getName() };
      try
      {
         ret = (List)_adaptor.invoke(OBJECT_NAME, "getViewsByUser", args, types);
      }
      catch (Exception e)
      {
         _logger.error(e.getMessage(), e);
      }
      return ret;
   }
   
   /**
    * Defaults to true rather than false: an unreachable server, a failed invoke, or a null reply
    * (which fails unboxing and is caught) all return true.
    */
   public static boolean hasGraphView(GraphID graphId)
   {
      if (!checkServer()) return true;
      boolean ret = true;
      Object[] args = new Object[] { graphId };
      String[] types = new String[] { GraphID.class.getName() };
      try
      {
         ret = (Boolean)_adaptor.invoke(OBJECT_NAME, "hasGraphView", args, types);
      }
      catch (Exception e)
      {
         _logger.error(e.getMessage(), e);
      }
      return ret;
   }
   
   /**
    * Triggers the lookup if needed and returns the shared cached adaptor, or null when none could
    * be obtained.
    */
   public static RMIAdaptor getRMIAdaptor()
   {
      boolean isReached = checkServer();
      if (!isReached) return null;
      RMIAdaptor result = null;
      result = _adaptor;
      return result;
   }
   
   public static ObjectName getObjectName()
   {
      return OBJECT_NAME;
   }
}
