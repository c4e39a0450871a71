/*
 * Gathers client details into a Properties object for a license request: mode, product name,
 * client ID, user name, version, OS name, time zone and long-term valid days. Each detail after
 * the product name is added only when its string is non-empty. The client ID is built once from
 * user.name and the MAC address and then cached in a static field.
 */
package com.fenbetix.app.mibbrowser.floatinglicense;

import com.fenbetix.util.HexUtil;

import java.util.Properties;
import java.util.TimeZone;

/**
 * <p>
 * Description: 这个类主要构造License申请的参数,获得一些客户端的系统信息
 * </p>
 */

public class ClientInfo {

    /**
     * Null until the first getClientID call, then reused for the rest of the process.
     */
    private static String _clientID = null;

    public static void makeParameter(Properties parameters, int license_request_mode) {
        // Stored as a decimal string, e.g. mode 2 becomes "2".
        parameters.put("mode", license_request_mode + "");
        parameters.put("productName", "MIBBrowser");
        String clientID = ClientInfo.getClientID();
        String machineName = ClientInfo.getMachineName();
        String version = ClientInfo.getVersion();
        String platform = ClientInfo.getPlatform();
        String timeZone = ClientInfo.getTimeZone();
        String longValidDays = LicenseManager.getLongValidDays();

        // Empty values are left out rather than sent as empty keys; the client ID always contains
        // "@", so it is never empty.
        if (clientID.length() > 0) {
            parameters.put("clientID", clientID);
        }
        if (machineName.length() > 0) {
            parameters.put("machineName", machineName);
        }
        if (version.length() > 0) {
            parameters.put("version", version);
        }
        if (platform.length() > 0) {
            parameters.put("platform", platform);
        }
        if (timeZone.length() > 0) {
            parameters.put("timeZone", timeZone);
        }
        if (longValidDays.length() > 0) {
            parameters.put("longValidDays", longValidDays);
        }
    }

    // 返回该客户端版本
    public static String getVersion() {
        // Parses "10.0" and truncates it to an int, so this always returns "10".
        return ((int) Float.parseFloat("10.0")) + "";
    }

    // 返回时区
    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    // 返回操作系统的名称
    public static String getPlatform() {
        if (System.getProperty("os.name") != null) {
            return System.getProperty("os.name");
        }
        return "";
    }

    // 返回用户名
    public static String getMachineName() {
        // Returns the OS user name, which makeParameter sends under the key "machineName".
        if (System.getProperty("user.name") != null) {
            return System.getProperty("user.name");
        }
        return "";
    }

    // 获得客户端ID
    public static String getClientID() {
        if (_clientID == null) {
            // A null user.name is concatenated as the text "null".
            _clientID = System.getProperty("user.name") + "@" + getMac();
        }
        return _clientID;
    }

    // 获得Mac地址
    public static String getMac() {
        return HexUtil.getMacAddress();
    }
}
