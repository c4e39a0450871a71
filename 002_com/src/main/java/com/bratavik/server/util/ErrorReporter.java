/*
 * Serializable error reporter shared through the static INSTANCE; LOG holds the server log path,
 * the application server home directory plus "/log/server.log".
 */
package com.bratavik.server.util;

import com.bratavik.common.util.AppUtil;

import java.io.IOException;
import java.io.Serializable;

/**
 * 错误报告者
 */
public class ErrorReporter implements Serializable {

    private static final String LOG = AppUtil.getAppServerHomeDirectory() + "/log/server.log";

    public static ErrorReporter INSTANCE = new ErrorReporter();

    public void reportError(String error) throws IOException {

    }
}
