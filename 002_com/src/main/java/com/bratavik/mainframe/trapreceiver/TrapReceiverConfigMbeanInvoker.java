/*
 * Static client for remote trap receiver configuration. A static initializer looks up one
 * RMIAdaptor and the TrapReceiverConfig ObjectName. Each method then forwards to RMIAdaptor.invoke
 * with an operation name, arguments and a matching signature array. If the lookup fails, the error
 * is logged and the fields stay null, so later calls fail; getGeneralMailTimePairList and
 * mailSetting catch that and return null, while the other methods pass exceptions to the caller.
 */
package com.bratavik.mainframe.trapreceiver;

import com.bratavik.common.util.RmiResponse;
import com.bratavik.mainframe.util.JNDIClient;
import com.bratavik.mainframe.util.RMIAdaptor;

import java.util.List;

import javax.management.ObjectName;

import org.apache.log4j.Logger;

public class TrapReceiverConfigMbeanInvoker {
    private static final Logger _logger = Logger.getLogger(TrapReceiverConfigMbeanInvoker.class.getName());

    private static ObjectName _objectName;
    private static RMIAdaptor _rmiAdaptor;

    static {
        try {
            _rmiAdaptor = JNDIClient.getSingletonRMIAdaptor();
            _objectName = new ObjectName("nMaster:service=TrapReceiverConfig");
        } catch (Exception e) {
            _logger.error(e);
        }
    }

    public static List getGeneralMailTimePairList(){
        List timePairList = null;

        try {
            timePairList = (List)_rmiAdaptor.invoke(_objectName, "getGeneralMailTimePairList", null, null);
        } catch (Exception ex) {
            _logger.error("getGeneralMailTimePairList");
        }

        return timePairList;
    }

    public static RmiResponse mailSetting(List timePairList, String user, String password) {
        RmiResponse rt = null;

        // Signature entries are class names in the same order as argObjs, so the remote side can
        // pick the matching operation.
        String[] paramTypes = new String[] { List.class.getName(),
                                             String.class.getName(),
                                             String.class.getName()};
        Object[] argObjs = new Object[] { timePairList, user, password};
        try {
              rt = (RmiResponse)_rmiAdaptor.invoke(_objectName, "mailSetting", argObjs, paramTypes);
        } catch (Exception ex) {
            _logger.error("mailSetting", ex);
        }

        return rt;
    }

    /**
     * Operations with no parameters pass null for both the argument and signature arrays.
     */
    public static RmiResponse loadDefaultActions() throws Exception {
        return (RmiResponse)_rmiAdaptor.invoke(_objectName, "loadDefaultActions", null, null);
    }

    public static RmiResponse saveAsDefaultActions(String s) throws Exception{
        String[] paramTypes = new String[] {String.class.getName()};
        Object[] argObjs = new Object[] { s };
        return (RmiResponse)_rmiAdaptor.invoke(_objectName, "saveAsDefaultActions", argObjs, paramTypes);
    }

    public static RmiResponse testActions(String s, boolean isTesting) throws Exception {
        // "boolean" names the primitive type, so the autoboxed Boolean in argObjs matches an
        // operation declared with a primitive boolean parameter.
        String[] paramTypes = new String[] {String.class.getName(), "boolean"};
        Object[] argObjs = new Object[] { s, isTesting };
        return (RmiResponse)_rmiAdaptor.invoke(_objectName, "testActions", argObjs, paramTypes);
    }

    public static boolean shouldConfigSMTPServer() throws Exception {
        // The reply is cast and unboxed, so a null or non-Boolean reply raises an exception here.
        return ((Boolean)_rmiAdaptor.invoke(_objectName, "getShouldConfigSMTPServer", null, null)).booleanValue();
    }

    public static void setShouldConfigSMTPServer(boolean isConfiged) throws Exception{
        String[] paramTypes = new String[] {"boolean"};
        Object[] argObjs = new Object[] { isConfiged };
        _rmiAdaptor.invoke(_objectName, "setShouldConfigSMTPServer", argObjs, paramTypes);
    }
}
