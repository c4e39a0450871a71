package com.bratavik.server.util.mail;

import com.bratavik.common.util.RmiResponse;
import com.bratavik.server.trapreceiver.SmtpConfig;

import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.log4j.Logger;

/**
 * Sends the server's mails through the SMTP server set in the properties (SmtpConfig: host[:port],
 * from, user, password, ssl, starttls); when that fails, through the secondary one if it is set.
 */
public class SendMail {
    private static final Logger _logger = Logger.getLogger(SendMail.class.getName());

    private static int[] ids;

    /** the sessions of the primary and the secondary server, built on first use */
    private static Session[] _sessions = new Session[2];

    private SendMail() {
    }

    public static int[] getIds() {
        return ids;
    }

    /**
     * Drops the sessions, so the next mail reads the SMTP settings again.
     */
    public static synchronized void resetSession() {
        _sessions = new Session[2];
    }

    /**
     * Sets mail.smtp.host and, for "host:port", mail.smtp.port; without a port javax.mail takes 25, or
     * 465 once the caller enables SSL for useTls.
     */
    public static void setHostAndPort(String smtpHost, Properties props, boolean useTls) {
        String host = smtpHost.trim();
        int i = host.lastIndexOf(':');
        if (i > 0 && host.indexOf(':') == i) {
            props.setProperty("mail.smtp.port", host.substring(i + 1));
            host = host.substring(0, i);
        }
        props.setProperty("mail.smtp.host", host);
    }

    /**
     * @param to one address or several separated by commas
     * @param attachment a PDF attached to the mail, or null
     * @param mimeType the body's type, text/plain or text/html
     */
    public static RmiResponse sendMail(String subject, String body, String to, byte[] attachment,
            String mimeType) {
        return sendMails(subject, body, new String[] { to }, attachment, mimeType);
    }

    public static RmiResponse sendMails(String subject, String body, String[] to, byte[] attachment,
            String mimeType) {
        String error = "SMTP server is not configured";
        for (int i = 0; i < 2; i++) {
            String[] config = i == 0 ? SmtpConfig.getSMTPConfig() : new SmtpConfig().getConfigSecondary();
            if (config == null || config[0] == null || config[0].trim().length() == 0) {
                continue;
            }
            try {
                Session session = getSession(i, config);
                MimeMessage msg = new MimeMessage(session);
                msg.setFrom(new InternetAddress(config[1]));
                for (int j = 0; j < to.length; j++) {
                    msg.addRecipients(Message.RecipientType.TO, InternetAddress.parse(to[j]));
                }
                msg.setSubject(subject, "UTF-8");
                String type = mimeType + "; charset=UTF-8";
                if (attachment == null) {
                    msg.setContent(body, type);
                } else {
                    MimeBodyPart text = new MimeBodyPart();
                    text.setContent(body, type);
                    MimeBodyPart file = new MimeBodyPart();
                    file.setDataHandler(new DataHandler(new ByteArrayDataSource(attachment, "application/pdf")));
                    file.setFileName("report.pdf");
                    Multipart parts = new MimeMultipart();
                    parts.addBodyPart(text);
                    parts.addBodyPart(file);
                    msg.setContent(parts);
                }
                Transport.send(msg);
                return new RmiResponse(Boolean.TRUE);
            } catch (Exception e) {
                _logger.error("Cannot send mail through " + config[0], e);
                error = e.getMessage();
            }
        }
        return new RmiResponse(Boolean.FALSE, error);
    }

    public static boolean sendTestEmail(String[] recipients) {
        RmiResponse response = sendMails("Test e-mail", "This is a test e-mail from the monitor server.",
                recipients, null, "text/plain");
        return Boolean.TRUE.equals(response.getValue());
    }

    private static synchronized Session getSession(int index, final String[] config) {
        if (_sessions[index] == null) {
            Properties props = new Properties();
            setHostAndPort(config[0], props, "yes".equals(config[4]));
            props.put("mail.smtp.connectiontimeout", "10000");
            props.put("mail.smtp.timeout", "10000");
            if ("yes".equals(config[4])) {
                props.put("mail.smtp.ssl.enable", "true");
            }
            if ("yes".equals(config[5])) {
                props.put("mail.smtp.starttls.enable", "true");
            }
            Authenticator auth = null;
            if (config[2] != null && config[2].length() > 0) {
                props.put("mail.smtp.auth", "true");
                auth = new Authenticator() {
                    @Override
                    protected PasswordAuthentication getPasswordAuthentication() {
                        return new PasswordAuthentication(config[2], config[3]);
                    }
                };
            }
            _sessions[index] = Session.getInstance(props, auth);
        }
        return _sessions[index];
    }
}
