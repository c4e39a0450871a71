/*
 * Loads MIB files from the application's mibs directory and turns traps into e-mail for recipients
 * whose time buckets are active. sendTrap2GeneralMail checks the mail-enabled and minimum-severity
 * settings, then emailAction builds the body and subject and hands them to sendEmail.
 * setPerformanceText runs before the body is built because it sets the performance flag the
 * templates use and may rewrite the monitor varbind shown in the message. Subject and body come
 * either from configured templates or from a severity line and the HTML message.
 */
package com.bratavik.server.trapreceiver;

import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.util.MessageContext;
import com.fenbetix.util.MutableBoolean;
import com.bratavik.common.performance.Timebucket;
import com.bratavik.common.trapreceiver.ITrapConstants;
import com.bratavik.common.trapreceiver.MessageUtil;
import com.bratavik.common.trapreceiver.ProcessEmailTemplate;
import com.bratavik.common.trapreceiver.TrapEventObject;
import com.bratavik.common.trapreceiver.TrapObject;
import com.bratavik.common.util.AppUtil;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.NameValuePair;
import com.bratavik.common.util.StringUtil;
import com.bratavik.common.util.monitor.Snippet;
import com.bratavik.server.performance.ExecutorHelper;
import com.bratavik.server.util.ServerConfig;
import com.bratavik.server.util.ServerPropertiesFile;
import com.bratavik.server.util.mail.SendMail;

import java.io.File;
import java.util.List;

import org.apache.log4j.Logger;

public class TrapMailSender {
	private static final Logger _logger = Logger.getLogger(TrapMailSender.class.getName());	
	
	public static void loadMibs() {
		String[] cachedStrings = PooledPerformer.getCachedStrings();
		String cwdPath = AppUtil.getAppHomeDirectory();
		String mibsPath = cwdPath + "/mibs";		
		_logger.info("To load all files under:" + mibsPath);
		File dir = new File(mibsPath);
		// listFiles returns null when the mibs directory is missing, and the loop then throws. A
		// file that fails to load is logged and the loop goes on.
		File[] files = dir.listFiles();
		
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory() && cachedStrings != null)
				continue;
			try {
				String filePath = files[i].getAbsolutePath();
				_logger.info("To load MIB: " + filePath);
				com.fenbetix.protocol.snmp.MibUtil.loadMib(filePath);
			} catch (Exception e) {
				_logger.error("Can't load MIB:" + files[i].getAbsolutePath());
			}
			if (cachedStrings == null)
				break;
		}
	}	
	
	/**
	 * The threshold defaults to 0. With trapReceiver.severityOfMail set to 3, a severity 2 trap is
	 * rejected and severity 3 or above passes.
	 */
	private static boolean isSeverityAllowed(int severity) {
		return (severity >= Integer.parseInt(ServerConfig.getProperty(
			"trapReceiver.severityOfMail", "0")));
	}
	
	public static void sendTrap2GeneralMail(TrapObject trapObject) {
		// Only the exact value "No" disables mail here, and a missing property defaults to it. The
		// other settings are read through StringUtil.getBool.
		if (ServerConfig.getProperty("trapReceiver.mailEnabled", "No")
			.equals("No"))
			return;
		
		if (!isSeverityAllowed(trapObject.getSeverity()))
			return;
		
		emailAction(GeneralTimeEmailDao.getMailTimePairList(), trapObject);
	}
	
	public static void emailAction(List mailTimePairList, TrapObject trapObject) {
		String[] cachedStrings = PooledPerformer.getCachedStrings();	
		// get template option 
		String mailTemplateSetting = ServerConfig.getProperty("trapReceiver.templateEnabled", "No");
		String subjectTemplateSetting = ServerConfig.getProperty("trapReceiver.subjectTemplateEnabled", "No");		
		boolean templateEnabeled = StringUtil.getBool(mailTemplateSetting);
		boolean subjectTemplateEnabled = StringUtil.getBool(subjectTemplateSetting);
		
		// get performance
		MutableBoolean performance = new MutableBoolean(false);
		setPerformanceText(trapObject, performance);
		// Must follow setPerformanceText, because the flag and the rewritten varbind it leaves on
		// the trap feed the body.
		String body = buildBody(trapObject, templateEnabeled, performance.getValue());
		String trapKind        = "";
		TrapEventObject event = trapObject.getEvent();
		if (event != null) 
			trapKind  = event.getMessage(trapObject);
		StringBuffer buf = new StringBuffer("");
			
		// The subject template is used only when both the subject and body templates are enabled.
		// Otherwise the subject is the severity label from SEVERITY_STRINGS, indexed by the trap's
		// severity, followed by the event message.
		if ( subjectTemplateEnabled && templateEnabeled ){
			
			buf.append(buildSubject(trapObject, performance.getValue()));	
			if ( cachedStrings == null ){
				buf.append(ICommonBundle.SEVERITY_COLON).append(" ").append(ITrapConstants.SEVERITY_STRINGS[trapObject.getSeverity()]).append(". ").append(trapKind);
			}
		}else{
			buf.append(ICommonBundle.SEVERITY_COLON).append(" ").append(ITrapConstants.SEVERITY_STRINGS[trapObject.getSeverity()]).append(". ").append(trapKind);		
		}
		sendEmail(mailTimePairList, buf.toString(), body, templateEnabeled);
	}
	
	
	public static void sendEmail(List mailTimePairList, String subject, String body) {
		sendEmail(mailTimePairList, subject, body, false);
	}
	
	/**
	 * Sends the mail to every recipient whose time bucket is active now.
	 *
	 * @param mailTimePairList
	 * @param subject
	 * @param body
	 * @param templateEnabeled 
	 */
	public static void sendEmail(List mailTimePairList, String subject, String body, boolean templateEnabeled) {
		String[] cachedStrings = PooledPerformer.getCachedStrings();			
		// One timestamp is taken for the whole list, so recipients are judged against the same
		// instant.
		long now = System.currentTimeMillis(); 
		int i = 0;
		for (int size  = mailTimePairList.size(); i < size; i++) { 
			// Each entry pairs a recipient address (name) with a Timebucket (value). Mail goes out
			// only while that bucket reports the current time as executable.
			NameValuePair nvp = (NameValuePair)mailTimePairList.get(i);
			String mailTo = nvp.getName().toString(); 
			Timebucket tb = (Timebucket)nvp.getValue(); 
			if (tb.isExecutedTime(now) ){ 
				// Template mail is sent as text/plain; non-template mail carries the HTML message
				// and is sent as text/html.
				if ( templateEnabeled ){
			  		SendMail.sendMail(subject, body, mailTo, null, "text/plain"); 
					if (cachedStrings == null)
						SendMail.sendMail(subject, body, mailTo, null, "text/html");
				}else{
					SendMail.sendMail(subject, body, mailTo, null, "text/html");
				}
			}
			if (cachedStrings == null)
				break;
		}
	}
	
	/**
	 * Get subject from email template.
	 * @param trapObject
	 * @param templateON
	 * @return
	 */
	private static String buildSubject(TrapObject trapObject, boolean templateON ) { 
		String templateSubject = ServerConfig.getProperty("trapReceiver.subjectTemplate");		
		if (templateSubject==null){
			return "";
		}
		// The performance flag from emailAction is passed as the template's boolean. A missing
		// subjectTemplate property gives an empty subject.
		return new ProcessEmailTemplate(templateSubject, templateON).toString(trapObject); 
	}
	
	/**
	 * Build email according to email template.
	 * @param trapObject
	 * @param performance
	 * @return
	 */
	private static String buildBody(TrapObject trapObject, boolean templateON, boolean performance ) { 
		String content; 
		if (templateON) { 
			// A missing body template property yields an empty body rather than falling back to
			// the HTML message.
			String templateBody = ServerConfig.getProperty("trapReceiver.template"); 
			if (templateBody==null){
				return "";
			}
			return new ProcessEmailTemplate(templateBody, performance).toString(trapObject); 
		} 
		else { 
			// Without a template, the HTML message depends on whether the MSP edition is active.
			content = MessageUtil.getMessageInHtml(trapObject,ServerPropertiesFile.isMspEdition()); 
			return content; 
		} 
	}	
	
	/**
	 * Set performance text.
	 * @param trapObject
	 * @param performance
	 */
	public static void setPerformanceText(TrapObject trapObject, MutableBoolean performance) {
		// Only specific codes 1000, 1001 and 1002 set the flag true and continue; any other code
		// sets it false and returns, leaving the trap untouched. The flag holder may be null.
		long trapType = trapObject.getSpecific();
		if (trapType == 1000 || 
			trapType == 1002 || 
			trapType == 1001) {
			
			if (performance != null)
				performance.setValue(true);
		} else {
			if (performance != null)
				performance.setValue(false);
			
			return;
		}

		List vbs = trapObject.getVarbinds();
		int monitorID = -1; // varbind at index 3 holds the id
		// These traps must carry at least four varbinds, or get(3) throws.
		MessageContext cxt = (MessageContext)vbs.get(3);
		String valueIdStr = cxt.getVarbindValue();		
		String name;
		// A numeric value is a monitor ID: "42" becomes monitor 42, its name is looked up, and the
		// varbind is replaced by the bundled string of the trimmed name. An unknown ID leaves the
		// varbind as it is and passes a null name. A non-numeric value is used as the name
		// directly.
		if (StringUtil.isDigit(valueIdStr)) {
			monitorID = Integer.parseInt(valueIdStr);
			name = ExecutorHelper.getName(monitorID);

			if (name != null) {
				cxt.setVarbindValue(Snippet.getBundledString(name.trim()));
			}
		} else {
			name = valueIdStr;
		}

		MessageUtil.setPerformanceText(trapObject, true, name);
	}	
}
