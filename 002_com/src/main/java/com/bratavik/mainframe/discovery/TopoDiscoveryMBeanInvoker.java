/*
 * Static client-side wrapper for the remote management bean named "nMaster:service=TopoDiscovery".
 * Each method packs its arguments into a value array and their type names into a parallel array.
 * It then calls RMIAdaptor.invoke with the bean's operation name and casts the reply. The adaptor
 * and ObjectName are shared static state set up in the static block, and checkServer retries that
 * setup when the adaptor is null. Methods declared to throw Exception pass remote failures to the
 * caller. The view, node, customer and flag methods catch, log and return a fallback value
 * instead.
 */
package com.bratavik.mainframe.discovery;

import com.bratavik.common.discovery.DiscoveryOptionsData;
import com.bratavik.common.discovery.MediationData;
import com.bratavik.common.discovery.NodeOption;
import com.bratavik.common.discovery.StatisticData;
import com.bratavik.common.discovery.VlanData;
import com.bratavik.common.graph.GrantedView;
import com.bratavik.common.graph.GraphID;
import com.bratavik.common.graph.IconJarData;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.callback.ICallbackClient;
import com.bratavik.mainframe.util.JNDIClient;
import com.bratavik.mainframe.util.RMIAdaptor;

import java.util.List;
import java.util.Map;

import javax.management.ObjectName;

import org.apache.log4j.Logger;

public class TopoDiscoveryMBeanInvoker
{
   private static final Logger _logger = Logger.getLogger( com.bratavik.mainframe.discovery.TopoDiscoveryMBeanInvoker.class.getName() );
   /**
    * Shared by every call and null until a lookup succeeds; most operation methods use it without
    * checking.
    */
   private static RMIAdaptor _adaptor = null;
   private static ObjectName _objectName = null;
   /**
    * Failure here is only logged, so class loading never fails and the fields stay null for
    * checkServer to retry.
    */
   static
   {
      try
      {
         _adaptor = JNDIClient.getSingletonRMIAdaptor();
         _objectName = new ObjectName( "nMaster:service=TopoDiscovery" );
      }
      catch (Exception ex)
      {
         _logger.error( ex );
      }
   }
   
   private TopoDiscoveryMBeanInvoker()
   {
   }
   
   /**
    * Does nothing once an adaptor exists, and creates the ObjectName only if it is still missing.
    * A failed lookup is logged and leaves the fields unchanged, so the two getters below can still
    * return null.
    */
   public static void checkServer()
   {
      if (_adaptor == null)
      {
         try
         {
            _adaptor = JNDIClient.getSingletonRMIAdaptor();
            if (_objectName == null)
            {
               _objectName = new ObjectName( "nMaster:service=TopoDiscovery" );
            }
         }
         catch (Exception e)
         {
            _logger.error( "isServerReachable", e );
         }
      }
   }
   
   /**
    * Only these two getters trigger the retry in checkServer; the operation methods read the
    * fields as they are.
    */
   public static ObjectName getObjectName()
   {
      checkServer();
      return _objectName;
   }
   
   public static RMIAdaptor getRMIAdaptor()
   {
      checkServer();
      return _adaptor;
   }
   
   /**
    * Passes the callback client with its interface name as the declared parameter type and returns
    * the server's RmiResponse unchanged.
    */
   public static RmiResponse discovery( ICallbackClient client ) throws Exception
   {
      String[] paramTypes = { ICallbackClient.class.getName() };
      Object[] params = { client };
      
      RmiResponse object = (RmiResponse)_adaptor.invoke( _objectName, "discovery", params, paramTypes );
      return object;
   }
   
   /**
    * Operations without arguments pass null for both the value array and the type-name array.
    */
   public static String getServerTopoTimeStamp() throws Exception
   {
      return (String)_adaptor.invoke( _objectName, "getServerTopoTimeStamp", null, null );
   }
   
   /**
    * Reports false when no adaptor is available, so an unreachable server reads as "no change";
    * otherwise the remote Boolean reply decides.
    */
   public static boolean graphDataChanged( String oldTimeStamp ) throws Exception
   {
      String[] paramTypes = { String.class.getName() };
      Object[] params = { oldTimeStamp };
      if ( _adaptor == null)
      {
         return false;
      }
      final Boolean isNewData = 
         (Boolean)_adaptor.invoke( _objectName, "graphDataChanged", params, paramTypes );
      if ( !isNewData.booleanValue() )
      {
         return false;
      }
      return true;
   }
   
   /**
    * Returns null instead of calling when no adaptor is available, unlike most other methods here.
    */
   public static IconJarData getIconJarData( String jarName ) throws Exception
   {
      String[] paramTypes = { String.class.getName() };
      Object[] params = { jarName };
      if ( _adaptor != null ) 
      {
         return (IconJarData)_adaptor.invoke( 
              _objectName, "getIconJarData", params, paramTypes );
      }
      else
      {
         return null;
      }
   }
   
   public static void addIconFiles( Map icons ) throws Exception
   {
      String[] paramTypes = { Map.class.getName() };
      Object[] params = { icons };
      _adaptor.invoke( _objectName, "addIconFiles", params, paramTypes );
   }
   
   /**
    * The method name, its parameter classes and its argument values are forwarded together as four
    * arguments. The type name for the method name is taken from its runtime class, which is
    * String.
    */
   public static void notifyAllClients( ICallbackClient productClient, 
                                 String methodName, Class[] paramTypes, Object[] params ) 
   throws Exception
   {
      String[] invokeTypes = { 
         ICallbackClient.class.getName(), 
         methodName.getClass().getName(),
         Class[].class.getName(), 
         Object[].class.getName() 
      };
      Object[] invokeParams = 
         { productClient, methodName, paramTypes, params };
      _adaptor.invoke( _objectName, "notifyAllClients", invokeParams, invokeTypes );
   }
   
   public static void stopDiscovery() throws Exception
   {
      _adaptor.invoke( _objectName, "stopDiscovery", 
                                   null, null );
   }
   
   /**
    * The remote reply is cast to Boolean and unboxed to give the result.
    */
   public static boolean saveDiscoveryOptions( DiscoveryOptionsData discoveryOptionsData ) 
   throws Exception
   {
      String[] paramTypes = { DiscoveryOptionsData.class.getName() };
      Object[] params = { discoveryOptionsData };
      Boolean state = 
         (Boolean)_adaptor.invoke( _objectName, 
                                      "saveDiscoveryOptions", params, paramTypes );
      return state.booleanValue();
   }
   
   public static DiscoveryOptionsData getDiscoveryOptionsData() throws Exception
   {
      return (DiscoveryOptionsData)_adaptor.invoke( _objectName, 
                                                       "getDiscoveryOptionsData", 
                                                       null, null );
   }
   
   public static VlanData getVlanData() throws Exception
   {
      return (VlanData)_adaptor.invoke( _objectName, 
                                           "getVlanData", null, null );
   }
   
   public static StatisticData getStatisticData() throws Exception
   {
      return (StatisticData)_adaptor.invoke( _objectName, 
                                                "getStatisticData", null, null );
   }
   
   public static StatisticData getLastStatisticData() throws Exception
   {
      return (StatisticData)_adaptor.invoke( _objectName, 
                                                "getLastStatisticData", null, null );
   }
   
   public static List getMediation() throws Exception
   {
      return (List)_adaptor.invoke( _objectName, "getMediation", null, null );
   }
   
   public static List getOldMediation() throws Exception
   {
      return (List)_adaptor.invoke( _objectName, "getOldMediation", null, null );
   }
   
   /**
    * The remote reply is expected to be an Integer and is unboxed to int.
    */
   public static int getOldMediationLength() throws Exception
   {
      return ( (Integer)_adaptor.invoke( _objectName, "getOldMediationLength", null, null )).intValue();
   }
   
   public static boolean addMediation( MediationData mediationData ) throws Exception
   {
      // The type name comes from the argument's runtime class, so a subclass instance sends the
      // subclass name, and a null argument throws NullPointerException before any remote call.
      String[] paramTypes = { mediationData.getClass().getName() };
      Object[] params = { mediationData };
      Boolean state = 
         (Boolean)_adaptor.invoke( _objectName, "addMediation", params, paramTypes );
      return state.booleanValue();
   }
   
   public static boolean deleteMediation( String mediationName, String ipAddr ) throws Exception
   {
      // Both type names are read from the arguments themselves, so neither argument may be null.
      String[] paramTypes = { mediationName.getClass().getName(), 
                              ipAddr.getClass().getName() };
      Object[] params = { mediationName, ipAddr };
      Boolean state = 
         (Boolean)_adaptor.invoke( _objectName, "deleteMediation", params, paramTypes );
      return state.booleanValue();
   }
   
   public static boolean modifyMediation( MediationData mediationData ) throws Exception
   {
      String[] paramTypes = { mediationData.getClass().getName() };
      Object[] params = { mediationData };
      Boolean state = 
         (Boolean)_adaptor.invoke( _objectName, "modifyMediation", params, paramTypes );
      return state.booleanValue();
   }
   
   /**
    * Calls the same remote operation name as the no-argument getMediation, but with a two-String
    * signature, and returns a single entry instead of a List.
    */
   public static MediationData getMediation( String mediationName, String ipAddr ) 
   throws Exception
   {
      String[] paramTypes = { mediationName.getClass().getName(), 
                              ipAddr.getClass().getName() };
      Object[] params = { mediationName, ipAddr };
      MediationData mediationData = 
         (MediationData)_adaptor.invoke( _objectName, "getMediation", 
                                              params, paramTypes );
      return mediationData;
   }
   
   /**
    * Any failure is logged and turned into a null result, so callers must handle null as well as
    * an empty list.
    */
   public static List getAllViewIDs()
   {
      List l = null;
      try
      {
         l = (List)_adaptor.invoke( _objectName, "getAllViewIDs", 
                                    null, null );
      }
      catch (Exception e)
      {
      	_logger.error( e.getMessage(), e );
      }
      return l;
   }
   
   /**
    * Same handling as getAllViewIDs: failures give null.
    */
   public static List getAllGrantedViews()
   {
      List l = null;
      try
      {
         l = (List)_adaptor.invoke( _objectName, "getAllGrantedViews", 
                    null, null );
      }
      catch (Exception e)
      {
      	_logger.error( e.getMessage(), e );
      }
      return l;
   }
   
   /**
    * A failed call is logged and reported as false, the same as a remote refusal.
    */
   public static boolean deleteView( GraphID cgi )
   {
      String[] paramTypes = { GraphID.class.getName() };
      Object[] params = { cgi };
      
      try
      {
         Boolean b = (Boolean)_adaptor.invoke( 
                                _objectName, "deleteView", params, paramTypes );
         return b.booleanValue();
      }
      catch (Exception e)
      {
      	_logger.error( e.getMessage(), e );
         return false;
      }
   }
   
   public static boolean deleteByViewID( String id )
   {
      String[] paramTypes = { String.class.getName() };
      Object[] params = { id };
      
      try
      {
         Boolean b = (Boolean)_adaptor.invoke( 
                                _objectName, "deleteByViewID", params, paramTypes );
         return b.booleanValue();
      }
      catch (Exception e)
      {
      	_logger.error( e.getMessage(), e );
         return false;
      }
   }
   
   /**
    * The reply is kept in b and unboxed after the try block; a failed call returns false before
    * that point.
    */
   public static boolean modifyGrantedView( GrantedView gv )
   {
      Boolean b = null;
      String[] paramTypes = { GrantedView.class.getName() };
      Object[] params = { gv };
      
      try
      {
         b = (Boolean)_adaptor.invoke( 
                                _objectName, "modifyGrantedView", params, paramTypes );
      }
      catch (Exception e)
      {
      	_logger.error( e.getMessage(), e );
         return false;
      }
      return b.booleanValue();
   }
   
   /**
    * Returns null when the remote call fails.
    */
   public static List scanServices( NetworkNodeBean node )
   {
      String[] paramTypes = { NetworkNodeBean.class.getName() };
      Object[] params = { node };
      
      try
      {
         return (List)_adaptor.invoke( 
                                _objectName, "scanServices", params, paramTypes );
      }
      catch (Exception e)
      {
      	_logger.error( e.getMessage(), e );
         return null;
      }
   }
   
   /**
    * Falls back to true on failure, so a failed query is treated as needing confirmation.
    */
   public static boolean shouldConfirmFirstDiscovery()
   {
      try
      {
         Boolean confirm = (Boolean) _adaptor.invoke( 
                                _objectName, "shouldConfirmFirstDiscovery", null, null );
         return confirm.booleanValue();
      }
      catch (Exception e)
      {
      	_logger.error( e.getMessage(), e );
         return true;
      }
   }
   
   public static void setDiscovered( boolean discovered )
   {
      // The declared type is the primitive name "boolean" from Boolean.TYPE, while the value
      // travels boxed as a Boolean.
      String[] paramTypes = { Boolean.TYPE.getName() };
      Object[] params = { Boolean.valueOf( discovered ) };
      try
      {
         _adaptor.invoke( 
                                _objectName, "setDiscovered", params, paramTypes );
      }
      catch (Exception e)
      {
      	_logger.error( e.getMessage(), e );
      }
   }
   
   /**
    * Returns null when the remote call fails.
    */
   public static List getCustomerIDs()
   {
      try
      {
         return (List) _adaptor.invoke( 
                                _objectName, "getCustomerIDs", null, null );
      }
      catch (Exception e)
      {
      	_logger.error( e.getMessage(), e );
         return null;
      }
   }
   
   /**
    * Failures are logged and reported as false, the same as an unsuccessful update; the
    * Boolean reply is auto-unboxed.
    */
   public static boolean updateNode( NodeOption nodeOption )
   {
      String[] paramTypes = { NodeOption.class.getName() };
      Object[] params = { nodeOption };
      
      try
      {
         return (Boolean)_adaptor.invoke( 
                                _objectName, "updateNode", params, paramTypes );
      }
      catch (Exception e)
      {
      	_logger.error( e.getMessage(), e );
         return false;
      }
   }
   
   public static void setTopoBaseline() throws Exception
   {
      _adaptor.invoke( _objectName, "setTopoBaseline", 
                                   null, null );
   }
   
   /**
    * Returns the server's RmiResponse without inspecting it; remote failures propagate to the
    * caller.
    */
   public static RmiResponse compareTopology() throws Exception
   {
      RmiResponse object = (RmiResponse)_adaptor.invoke( 
                                _objectName, "compareTopology", 
                                null, null );
      return object;
   }
}
