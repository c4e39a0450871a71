package com.fenbetix.app.mibbrowser;

import com.fenbetix.app.mibbrowser.watch.CipherFactory;
import com.fenbetix.app.mibbrowser.watch.WatchItemStore;
import com.fenbetix.util.Log;
import com.fenbetix.util.MailUtil;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends mail through the SMTP server of the watch settings (ButtonDialogPanel), or through the
 * second server when the first one fails.
 */
public class MailSender {
	static final String[] PREFIXES = { "smtp.", "smtp2." };

	/** Sends to a comma separated list of addresses; the result holds Boolean.TRUE or the error. */
	public static ResultHolder sendMail(String subject, String body, String to, String[] cc, String contentType) {
		return sendMails(subject, body, MailUtil.mergeEmailAddress(to), cc, contentType);
	}

	public static ResultHolder sendMails(String subject, String body, String[] to, String[] cc, String contentType) {
		Properties settings = WatchItemStore.getProperties();
		String error = "SMTP server is not configured.";
		for (int i = 0; i < PREFIXES.length; i++) {
			String host = settings.getProperty(PREFIXES[i] + "server", "").trim();
			if (host.length() == 0)
				continue;
			try {
				send(settings, PREFIXES[i], subject, body, to, cc, contentType);
				return new ResultHolder(Boolean.TRUE);
			} catch (Exception e) {
				Log.error("Email couldn't be sent through " + host, e);
				error = "Email couldn't be sent through " + host + ": " + e.getMessage();
			}
		}
		return new ResultHolder(Boolean.FALSE, error);
	}

	private static void send(Properties settings, String prefix, String subject, String body, String[] to, String[] cc,
			String contentType) throws Exception {
		Properties props = new Properties();
		props.put("mail.smtp.host", settings.getProperty(prefix + "server").trim());
		props.put("mail.smtp.port", settings.getProperty(prefix + "port", "25").trim());
		props.put("mail.smtp.ssl.enable", settings.getProperty(prefix + "ssl", "false"));
		props.put("mail.smtp.starttls.enable", settings.getProperty(prefix + "starttls", "false"));
		props.put("mail.smtp.connectiontimeout", "30000");
		props.put("mail.smtp.timeout", "30000");
		String user = settings.getProperty(prefix + "user", "").trim();
		props.put("mail.smtp.auth", String.valueOf(user.length() > 0));
		MimeMessage msg = new MimeMessage(Session.getInstance(props));
		msg.setFrom(new InternetAddress(settings.getProperty(prefix + "from", "mibbrowser@localhost")));
		for (int i = 0; i < to.length; i++)
			msg.addRecipient(Message.RecipientType.TO, new InternetAddress(to[i]));
		for (int i = 0; cc != null && i < cc.length; i++)
			msg.addRecipient(Message.RecipientType.CC, new InternetAddress(cc[i]));
		msg.setSubject(subject);
		msg.setContent(body, contentType + "; charset=UTF-8");
		if (user.length() > 0)
			Transport.send(msg, user,
					CipherFactory.getAesCipherInstance().decrypt(settings.getProperty(prefix + "password", "")));
		else
			Transport.send(msg);
	}
}
