/*
 * Sends one test message over SMTP with the given server and credentials, and reports either
 * success or the error message as an RmiResponse. Mail properties are built first: host and port
 * through SendMail, optional SSL, 5-second timeouts, and SMTP auth when a user name is given. The
 * session, message and transport are then created from these properties. Every throwable is caught
 * and turned into a failed response, so callers never see an exception.
 */
package com.bratavik.server.trapreceiver;

import com.bratavik.common.util.RmiResponse;
import com.bratavik.server.util.mail.SendMail;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

public class SendTestEmail implements SendTestEmailMBean {

    private final static Logger _logger = Logger.getLogger(SendTestEmail.class.getName());
    
    @Override
    public RmiResponse sendTestEmail(String smtpHost, String toAddress, String fromAddress, String userName, String password) {
        // Defaults to no TLS.
        return sendTestEmail(smtpHost, toAddress, fromAddress, userName, password, false);
    }

    @Override
    public RmiResponse sendTestEmail(String smtpHost, String toAddress, String fromAddress, String userName, String password, boolean useTls) {
        final String[] unused=PooledPerformer.getCachedStrings();
        try {
            Properties props = new Properties();
            try {
                SendMail.setHostAndPort(smtpHost, props, useTls);
                if (useTls) {
                    // With TLS the connection uses an SSL socket from the start rather than
                    // upgrading a plain one.
                    props.setProperty("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
                    props.put("mail.smtp.ssl.enable", "true");
                }
            } catch (Throwable e) {
                throw e;
            }

            // set the timeout
            props.put("mail.smtp.connectiontimeout", "5000");
            // Both the connect and read timeouts are 5000 ms, so an unreachable server fails the
            // test in about five seconds instead of hanging.
            props.put("mail.smtp.timeout", "5000");
            boolean isAuth = false;
            try {
                // Auth is turned on only for a non-null, non-empty user name; the password is not
                // checked.
                if (((userName != null) && (userName.length() > 0))) {
                    props.put("mail.smtp.auth", "true");
                    isAuth = true;
                }
            } catch (Throwable e) {
                throw e;
            }
            // Prints all mail properties to standard output.
            props.list(System.out);

            Session session = Session.getInstance(props, null);

            MimeMessage msg = new MimeMessage(session);
            msg.setFrom(new InternetAddress(fromAddress));
            msg.addRecipient(Message.RecipientType.TO, new InternetAddress(toAddress));
            // The subject and body come from the class's resource bundle and are encoded as UTF-8.
            msg.setSubject(NbBundle.getMessage(SendTestEmail.class, "MSG_test_email_subejct"), "UTF-8");
            msg.setText(NbBundle.getMessage(SendTestEmail.class, "MSG_test_email_body"), "UTF-8");

            Transport t = session.getTransport("smtp");
            try {
                // If auth is true need to login with user name and password
                if (isAuth) {
                    // The port defaults to 25 and is replaced by the mail.smtp.port property when
                    // present; a value of 587, for example, is used as it is, while a non-numeric
                    // value throws and yields a failed response.
                    int port = 25;
                    {
                        String portStr = props.getProperty("mail.smtp.port");
                        try {
                            if ((portStr != null) && (portStr.length() > 0)) {
                                port = Integer.parseInt(portStr);
                            }
                        } catch (Throwable e) {
                            throw e;
                        }
                    }
                    _logger.debug("To connect to " + props.getProperty("mail.smtp.host") + ":" + port);
                    // With auth, the host passed in is used directly together with the parsed
                    // port; without auth, connect reads the host and port from the session
                    // properties.
                    t.connect(smtpHost, port, userName, password);
                    if (unused==null) {
                        t.connect();
                    }
                } else {
                    t.connect();
                }
            } catch (Throwable e) {
                throw e;
            }
            t.sendMessage(msg, msg.getAllRecipients());
            t.close();
        } catch (Throwable t) {
            _logger.error("", t);
            // Any failure, including address parsing and send errors, becomes a FALSE response
            // carrying the throwable's message.
            return new RmiResponse(Boolean.FALSE, t.getMessage());
        }
        return new RmiResponse(Boolean.TRUE);
    }

}
