package com.bratavik.mainframe.update;

import com.bratavik.mainframe.util.JNDIClient;
import com.bratavik.mainframe.util.RMIAdaptor;
import com.bratavik.server.util.MBeanUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.management.ObjectName;

import org.apache.log4j.Logger;

/**
 * Static entry point for calls on the server's UpdateSystem MBean. Failures are logged and give
 * null, false or an empty answer.
 */
public class UpdateSystemMBeanInvoker {
    private static final Logger _logger = Logger.getLogger(UpdateSystemMBeanInvoker.class.getName());

    private static final ObjectName OBJECT_NAME = MBeanUtil.create("nMaster:service=UpdateSystem");

    private UpdateSystemMBeanInvoker() {
    }

    private static Object invoke(String method, Object[] params, String[] types) {
        try {
            RMIAdaptor adaptor = JNDIClient.getSingletonRMIAdaptor();
            return adaptor.invoke(OBJECT_NAME, method, params, types);
        } catch (Exception e) {
            _logger.error(method, e);
            return null;
        }
    }

    public static Date getServerPatchDate() {
        return (Date) invoke("getPatchDate", null, null);
    }

    public static float getServerCurrentVersion() {
        Object version = invoke("getCurrentVersion", null, null);
        return version == null ? 0 : ((Float) version).floatValue();
    }

    public static List getInvalidFilesName() {
        return (List) invoke("getInvalidFilesName", null, null);
    }

    public static Object[] getClientFilesName() {
        return (Object[]) invoke("getClientFilesName", null, null);
    }

    public static Object[] getCommonFilesName() {
        return (Object[]) invoke("getCommonFilesName", null, null);
    }

    public static byte[] getClientFile(String fileName) {
        return (byte[]) invoke("getClientFile", new Object[]{fileName}, new String[]{String.class.getName()});
    }

    public static byte[] getCommonFile(String fileName) {
        return (byte[]) invoke("getCommonFile", new Object[]{fileName}, new String[]{String.class.getName()});
    }

    /**
     * Uploads the patch to the server, which installs it; true when the server reports success.
     */
    public static boolean updateAllServers(byte[] patchData) {
        return Boolean.TRUE.equals(invoke("updateServer", new Object[]{patchData},
                new String[]{byte[].class.getName()}));
    }

    /**
     * No list of the server's replaced files reaches the client (updateServer restores them itself
     * when it fails), so an empty one is passed.
     */
    public static void resumeServersFiles() {
        invoke("resumeFiles", new Object[]{new ArrayList()}, new String[]{List.class.getName()});
    }

    public static void updateAllServersSuccess(boolean isRestart) {
        invoke("updateSuccess", new Object[]{Boolean.valueOf(isRestart), new ArrayList()},
                new String[]{Boolean.class.getName(), List.class.getName()});
    }
}
