/*
 * Management interface for the SMTP settings: each save returns false when a property cannot be
 * written, and each getter returns host, sender, user, password, ssl and starttls, or null when no
 * host is set.
 */
package com.bratavik.server.trapreceiver;

public interface SmtpConfigMBean {
    public boolean saveConfig(String smtpHost, String smtpFrom, String smtpUser, String smtpPassword);
    public boolean saveConfig(String smtpHost, String smtpFrom, String smtpUser, String smtpPassword, boolean ssl, boolean starttls);

    public boolean saveConfigSecondary(String smtpHost, String smtpFrom, String smtpUser, String smtpPassword);
    public boolean saveConfigSecondary(String smtpHost, String smtpFrom, String smtpUser, String smtpPassword, boolean ssl, boolean starttls);

    public String[] getConfig();
    public String[] getConfigSecondary();
}
