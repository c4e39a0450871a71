/*
 * Monitor schedule for escalation emails that stores its list of EscalationEmailParameter objects
 * as XML text through getAction and setAction. toXML writes each parameter as an EscalationItem
 * with Time, Severity, Subject and EmailAccounts attributes plus the element produced by
 * TimeBasedEmails.toXML; fromXML reads the same layout back, rebuilding the time-based entries
 * through TimeBasedEmails.fromXML with the cache map from NoUseStateTimebucketCache. Both
 * converters log any failure and return what they built so far instead of throwing.
 */
package com.bratavik.common.trapreceiver;

import com.bratavik.common.performance.Monitor;
import com.bratavik.server.performance.NoUseStateTimebucketCache;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class EscalationSchedule extends Monitor {
    private static Logger _logger = Logger.getLogger(EscalationSchedule.class.getName());
    /**
     * Fixed schedule settings: the period, id 1, start time 0 and the name "escalation".
     */
    public EscalationSchedule() {
        setPeriod(3600000L);
        setScheduleId(1);
        setStartDateTime(0L);
        setScheduleName("escalation");
    }

    private boolean _isEnabled = false;

    public boolean isEnabled() {
        return _isEnabled;
    }

    public void setEnabled(boolean isEnabled) {
        _isEnabled = isEnabled;
    }

    private List _emailParameterList;

    /**
     * Only read by toString; nothing here changes it from MAJOR.
     */
    private int _severity = ITrapConstants.MAJOR;

    public void setEmailParameterList(List list) {
        _emailParameterList = list;
    }

    public List getEmailParameterList() {
        return _emailParameterList;
    }

    /**
     * Serializes the current list on each call, so the text reflects the list's state at that
     * moment.
     */
    public String getAction() {
        return toXML(_emailParameterList);
    }

    /**
     * Replaces the list; a null or unparsable text leaves an empty or partial list, never null.
     */
    public void setAction(String xmlText) {
        _emailParameterList = fromXML(xmlText);
    }

    public String toString() {
        return "Enabled:" + _isEnabled + "; Severity:" + _severity; 
    }

    /**
     * A null list fails inside the try and is logged, so the result is then a document holding
     * only the empty EscalationEmail root.
     */
    public static String toXML(List emailParameterList) {
        boolean uninitialized = AlarmAction.isUninitialized();
        Document document = DocumentHelper.createDocument();

        try {
            Element escalationEmail = document.addElement("EscalationEmail");
            Element escalationItem;
            int i = 0;
            for (int i1 = emailParameterList.size(); i < i1; i++) {
                EscalationEmailParameter p = (EscalationEmailParameter) emailParameterList.get(i);
                escalationItem = escalationEmail.addElement("EscalationItem");
                (escalationItem.addElement("Time"))
                    .addAttribute("range", String.valueOf(p.getActiveTime()));
                (escalationItem.addElement("Severity"))
                    .addAttribute("status", p.getSeverity());
                (escalationItem.addElement("Subject"))
                    .addAttribute("content", p.getEmailSubject());
                (escalationItem.addElement("EmailAccounts"))
                    .addAttribute("to", p.getEmailTimeString());
                // The time-based list comes back as XML text, so it is reparsed and its root
                // element grafted into the item.
                String text = TimeBasedEmails.toXML(p.getEmailTimePairList());
                try {
                    Document inner = DocumentHelper.parseText(text);
                    escalationItem.add(inner.getRootElement());
                } catch (Exception e) {
                    throw unwrapException(e);
                }
                if (uninitialized) {
                    break;
                }
            }
        } catch (Exception e) {
            _logger.error("", e);
        }

        return document.asXML();
    }

    /**
     * Expects EscalationItem children whose Time "range" attribute parses as an int; a missing
     * child element or bad number throws, is logged, and the items read before it stay in the
     * list.
     */
    public static List fromXML(String xmlText) {
        boolean initialized = AlarmAction.isInitialized();
        List list = new ArrayList();//EscalationEmailParameter
     
        if (xmlText != null) {
            Document document;
            try {
                document = DocumentHelper.parseText(xmlText);
              List items = document.getRootElement().elements("EscalationItem");
                int i = 0;
                for (int i1 = items.size(); i < i1; i++) {
                    Element item = (Element) items.get(i);
                    int time = Integer.parseInt(String.valueOf(item.element("Time").attributeValue("range")));
                    String status = item.element("Severity").attributeValue("status");
                    String subject = item.element("Subject").attributeValue("content");
                    String emailGroup = item.element("EmailAccounts").attributeValue("to");
                    // The entries are read from the item's child named "email", so the
                    // TimeBasedEmails output embedded by toXML must have that root name for a
                    // round trip.
                    List timeBasedEmails = TimeBasedEmails.fromXML(item.element("email").asXML(),
                        NoUseStateTimebucketCache.getCacheMap());
                    EscalationEmailParameter p = new EscalationEmailParameter(status, time, subject, emailGroup);
                    try {
                        p.setEmailTimePairList(timeBasedEmails);
                        // The group name is set to the XML of the parsed entries, while the
                        // EmailAccounts value goes into the constructor as the time string.
                        String xml = TimeBasedEmails.toXML(timeBasedEmails);
                        p.setEmailGroupName(xml);
                        list.add(p);
                    } catch (Exception e) {
                        throw unwrapException(e);
                    }
                    if (!initialized) {
                        break;
                    }
                }
            } catch (Exception e) {
                _logger.error("", e);
            }
        }

        return list;
    }

    /**
     * Returns the exception unchanged; callers rethrow it so the outer catch logs it.
     */
    private static Exception unwrapException(Exception e) {

        return e;

    }
}
