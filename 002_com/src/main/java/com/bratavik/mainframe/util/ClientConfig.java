package com.bratavik.mainframe.util;

import com.bratavik.common.util.AppUtil;

import java.io.File;
import java.util.Properties;

/**
 * Client settings kept in the client's config.properties, the same file the login dialog keeps
 * the last login and server in. Every call reads the file again, so values written elsewhere
 * (login dialog, window size on exit) are kept.
 */
public final class ClientConfig {

    private static final String CONFIG_FILE = AppUtil.getClientConfigDirectory() + "config.properties";

    private ClientConfig() {
    }

    private static Properties load() {
        Properties props = null;
        if (new File(CONFIG_FILE).exists()) {
            props = AppUtil.readPropertiesFile(CONFIG_FILE);
        }
        return props != null ? props : new Properties();
    }

    public static synchronized String getProperty(String key) {
        return load().getProperty(key);
    }

    public static synchronized void setProperty(String key, String value) {
        Properties props = load();
        props.setProperty(key, value);
        AppUtil.savePropertiesFile(CONFIG_FILE, props);
    }

    /**
     * A missing or non-numeric value reads as 0.
     */
    public static long getLongValue(String key) {
        try {
            return Long.parseLong(getProperty(key).trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
