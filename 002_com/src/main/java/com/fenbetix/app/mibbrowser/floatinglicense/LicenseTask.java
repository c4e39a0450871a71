/*
 * Runs as a timer task whose name selects the work: a renew request for "renewLicenseTask" or a
 * long-term status query for "searchLicenseStatusTask". Names are compared ignoring case, and any
 * other name does nothing.
 */
package com.fenbetix.app.mibbrowser.floatinglicense;

import java.util.TimerTask;

/**
 * <p>
 * Title: TimerTask 的实现类
 * </p>
 */

public class LicenseTask extends TimerTask {

    private String _taskName;

    public LicenseTask(String task_name) {
        _taskName = task_name;
    }

    @Override
    public void run() {
        if ("renewLicenseTask".equalsIgnoreCase(_taskName)) {
             LicenseManager.requestLicense(LicenseRequestMode.RENEW_CURRENT_LICENSE);
        }
        if ("searchLicenseStatusTask".equalsIgnoreCase(_taskName)) {
             LicenseManager.requestLicense(LicenseRequestMode.ASK_LONG_TERM_LICENSE_STATE);
        }
    }
}
