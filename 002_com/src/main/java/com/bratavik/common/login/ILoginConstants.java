/*
 * Shared constants for login and licensing: two message texts, integer result codes where zero
 * means success and each failure is a distinct negative value, and the string keys that name
 * license fields.
 */
package com.bratavik.common.login;

import java.io.Serializable;

public interface ILoginConstants extends Serializable {
    public static final String MSG_TOO_MANY_USERS = "Too many user";

    public static final String MSG_LICENSE_EXPIRED = "Expired";

    /**
     * Result codes for a login or license-apply step: OK is 0 and every failure is negative.
     */
    public static final int OK = 0;
    public static final int INVALID_LICENSE = -1;
    public static final int SQL_ERROR = -2;
    public static final int INVOKE_ERROR = -3;
    public static final int CANNOT_APPLY_LICENSE = -4;
    /**
     * String keys that name the individual license fields.
     */
    public static final String LICENSE_NODES = "nodes";
    public static final String LICENSE_MONITORS = "monitors";
    public static final String LICENSE_USERS = "users";
    public static final String LICENSE_SERVER_NAMES = "serverNames";
    public static final String LICENSE_IS_EVAL = "isEval";
    public static final String LICENSE_EXPIRE = "expire";
    public static final String LICENSE_LICENSEE = "licensee";
    public static final String LICENSE_VERSION = "version";
    public static final String LICENSE_TIME_EXTENSION = "extension";
    public static final String LICENSE_IS_FREE = "isFree";
    public static final String LICENSE_CHECK_SERVER_NAME = "checkServerName";
    public static final String LICENSE_IS_MSP = "isMsp";
    public static final String LICENSE_PROBE_COUNT = "probeCount";

    /**
     * License check results reuse the numbers -1 to -4 from the codes above with other meanings,
     * so a code must be read against the set it came from.
     */
    public static final int LICENSE_NO_ERR = 0;
    public static final int LICENSE_ERR = -1;
    public static final int LICENSE_ERR_EXPIRED = -2;
    public static final int LICENSE_ERR_NO_LICENSE = -3;
    public static final int LICENSE_ERR_SERVER_NAME_NOT_MATCH = -4;
}
