package com.bratavik.server.util;

/**
 * The server's questions to its licence server. No licence server and no licence exist here, so
 * every answer says so: no licence, no evaluation, no limits granted, and applying a licence is
 * refused.
 */
public class LicenseServerProxy {

    /** hasValidLicense: no licence is installed */
    public static final int NO_LICENSE = -4;

    /** applyLicense: the licence can't be verified */
    public static final int INVALID_LICENSE = -1;

    private LicenseServerProxy() {
    }

    /**
     * @return 0 for a valid licence, else an error code; always NO_LICENSE here
     */
    public static int hasValidLicense() {
        return NO_LICENSE;
    }

    public static boolean hasLicense() {
        return false;
    }

    public static boolean isEval() {
        return false;
    }

    /**
     * Without a licence only the free features are available.
     */
    public static boolean isFreeEdition() {
        return true;
    }

    /**
     * Whether the licence allows count items of the feature; nothing is allowed without one.
     */
    public static boolean isValid(String feature, int count) {
        return false;
    }

    public static boolean matchServerName(String serverName) {
        return false;
    }

    /**
     * @param license a licence file path or key; nothing can verify it here
     */
    public static int applyLicense(String license) {
        return INVALID_LICENSE;
    }

    /**
     * The server's version, as logged at start.
     */
    public static float getVersion() {
        return 7.0f;
    }
}
