/*
 * Declares the two test-email operations, with and without a TLS flag, that SendTestEmail
 * implements; both return an RmiResponse.
 */
package com.bratavik.server.trapreceiver;

import com.bratavik.common.util.RmiResponse;

public interface SendTestEmailMBean {

    public RmiResponse sendTestEmail(String smtpHost, String toAddress, String fromAddress, String userName, String password);
    public RmiResponse sendTestEmail(String smtpHost, String toAddress, String fromAddress, String userName, String password, boolean useTls);    
}
