/*
 * Holds a single email action plus up to one alarm-side and one rearm-side action of each other
 * kind, and converts them to and from an XML string. toXML writes one child element per non-null
 * field under an "actions" root, in a fixed order. fromXML parses those elements back and passes
 * each to the matching setter, which picks the alarm or rearm slot from the action's alarm flag.
 * Email time ranges are written as bucket ids and are resolved through a map the caller supplies
 * when reading. Several loops and setters read the static AlarmAction flag; with its load-time
 * value of true, every item is processed and the alarm and rearm slots stay separate.
 */
package com.bratavik.common.trapreceiver;

import com.bratavik.common.performance.Timebucket;
import com.bratavik.common.util.NameValuePair;
import com.bratavik.server.msp.Command;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.hc.client5.http.classic.methods.HttpGet;
import org.apache.hc.client5.http.classic.methods.HttpPost;
import org.apache.hc.client5.http.classic.methods.HttpUriRequestBase;
import org.apache.hc.client5.http.entity.UrlEncodedFormEntity;
import org.apache.hc.core5.http.HttpEntity;
import org.apache.hc.core5.http.io.entity.EntityUtils;
import org.apache.hc.core5.http.message.BasicNameValuePair;
import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class AlarmActions implements Serializable
{
    private static Logger _logger = Logger.getLogger(AlarmActions.class.getName());

    /**
     * One email object covers both alarm and rearm through its own flags. Each of the paired
     * fields below holds only actions whose alarm flag matches its slot.
     */
    private EmailAction _emailAction;
    private HttpAction _alarmHttpAction;
    private HttpAction _rearmHttpAction;
    private CommandAction _alarmCommandAction;
    private CommandAction _rearmCommandAction;
    private RemoteCommandAction _alarmRemoteCommandAction;
    private RemoteCommandAction _rearmRemoteCommandAction;
    private ComputerAction _alarmComputerAction;
    private ComputerAction _rearmComputerAction;
    private ServiceAction _alarmServiceAction;
    private ServiceAction _rearmServiceAction;
    private KillProcessAction _alarmKillAction;
    private KillProcessAction _rearmKillAction;
    private SoundAction _alarmSoundAction;
    private SoundAction _rearmSoundAction;

    public AlarmActions()
    {
        super();
    }

    /**
     * Builds a new document on each call. The order of the null checks fixes the order of the
     * children in the output: email first, then the alarm and rearm http elements, and so on down
     * to sound. An empty holder yields just an empty actions root.
     */
    public String toXML()
    {
        boolean alarmActionsUninitialized = AlarmAction.isUninitialized();
        Document document = DocumentHelper.createDocument();
        Element actionsElement = document.addElement("actions");
        if (_emailAction != null)
        {
            writeEmailAction(actionsElement);
        }
        if (_alarmHttpAction != null)
        {
            writeHttpAction(actionsElement, true);
        }
        if (_rearmHttpAction != null)
        {
            writeHttpAction(actionsElement, false);
        }
        if (_alarmCommandAction != null)
        {
            writeCommandAction(actionsElement, true);
        }
        if (_rearmCommandAction != null)
        {
            writeCommandAction(actionsElement, false);
        }
        if (_alarmRemoteCommandAction != null)
        {
            writeRemoteCommandAction(actionsElement, true);
        }
        if (_rearmRemoteCommandAction != null)
        {
            writeRemoteCommandAction(actionsElement, false);
        }
        if (_alarmComputerAction != null)
        {
            writeComputerAction(actionsElement, true);
        }
        if (_rearmComputerAction != null)
        {
            writeComputerAction(actionsElement, false);
        }
        if (_alarmServiceAction != null)
        {
            writeServiceAction(actionsElement, true);
        }
        if (_rearmServiceAction != null)
        {
            writeServiceAction(actionsElement, false);
        }
        if (_alarmKillAction != null)
        {
            writeKillProcessAction(actionsElement, true);
        }
        if (_rearmKillAction != null)
        {
            writeKillProcessAction(actionsElement, false);
        }
        if (_alarmSoundAction != null)
        {
            writeSoundAction(actionsElement, true);
        }
        if (_rearmSoundAction != null)
        {
            writeSoundAction(actionsElement, false);
        }

        // When the command id cache is set, the flag is written back to the value read at the
        // start of the method. The flag therefore has the same state after the call as before it.
        String xml = document.asXML();
        if (Command.getCachedIds() != null)
        {
            AlarmAction.setInitialized(!alarmActionsUninitialized);
        }

        return xml;
    }

    /**
     * Writes one item per email pair with its address, Timebucket id and range name. It then adds
     * the alarm and rearm attributes to the email element itself. The email action's pair list
     * must not be null, because its size is read directly.
     */
    private void writeEmailAction(Element parent)
    {
        boolean alarmActionsUninitialized = AlarmAction.isUninitialized();
        Element emailActionElement = parent.addElement("email");

        List<NameValuePair> list = _emailAction.getEmailTimePairList();
        int i = 0;
        int size = list.size();
        while (i < size)
        {
            NameValuePair pair = list.get(i);
            // A pair with no Timebucket is not written. Otherwise the bucket's id goes into
            // "time", and fromXML uses that id as the Long key to look the bucket up again.
            Timebucket tb = (Timebucket) pair.getValue();
            if (tb != null)
            {
                Element emailElement = emailActionElement.addElement("item");
                emailElement.addAttribute("address", (String) pair.getName());
                emailElement.addAttribute("time", String.valueOf(tb.getTimebucketId()));
                emailElement.addAttribute("rangeName", tb.getTimebucketName());
            }

            i++;
            // While the static flag is cleared, the method returns after the first pair. Neither
            // the alarm nor the rearm attribute is then written.
            if (alarmActionsUninitialized)
            {
                return;
            }
        }

        writeAlarmFlag(emailActionElement, _emailAction);
        emailActionElement.addAttribute("rearm", String.valueOf(_emailAction.isWhenRearm()));
    }

    /**
     * Selects the alarm or rearm http action by isAlarm and writes its URI and method name. For
     * POST it also reads the form entity back into name/value pairs and writes each pair as a
     * param child. The caller checks that the selected field is non-null before calling.
     */
    private void writeHttpAction(Element parent, boolean isAlarm)
    {
        boolean alarmActionsInitialized = AlarmAction.isInitialized();
        Element httpActionElement = parent.addElement("http");

        HttpAction httpAction = null;
        if (isAlarm)
        {
            httpAction = _alarmHttpAction;
        }
        else
        {
            httpAction = _rearmHttpAction;
        }

        // If reading the URI throws, the exception is logged and the element has no url attribute.
        // Writing continues with the method and params. fromXML then builds the request from a
        // null url.
        try
        {
            httpActionElement.addAttribute("url",
                httpAction.getHttpMethod().getUri().toString());
        }
        catch(Exception e)
        {
            _logger.error("", e);
        }

        String method = httpAction.getHttpMethod().getMethod();
        httpActionElement.addAttribute("method", method);
        // Only POST gets a params child. parseHttpAction builds a form entity for POST alone and
        // makes a GET for any other method, so params on other methods would be dropped on
        // reading.
        if (method.equals("POST"))
        {
            Element paramsElement = httpActionElement.addElement("params");
            HttpEntity post = ((HttpPost) httpAction.getHttpMethod()).getEntity();
            List<org.apache.hc.core5.http.NameValuePair> params = null;
            try
            {
                // EntityUtils.parse decodes the URL-encoded body into name/value pairs. That body
                // is the one UrlEncodedFormEntity produced in parseHttpAction, so the params
                // round-trip in the same order.
                params = EntityUtils.parse(post);
            }
            catch(IOException notExpected)
            {
            }

            int i = 0;
            while (i < params.size())
            {
                Element param = paramsElement.addElement("param");
                param.addAttribute("name", params.get(i).getName());
                param
                    .addAttribute("value", params.get(i).getValue());

                i++;
                // While the static flag is cleared, only the first param is written and the method
                // returns before the alarm attribute is added.
                if (!alarmActionsInitialized)
                {
                    return;
                }
            }
        }

        writeAlarmFlag(httpActionElement, httpAction);
    }

    private void writeCommandAction(Element parent, boolean isAlarm)
    {
        Element commandActionElement = parent.addElement("command");

        CommandAction commandAction = null;
        if (isAlarm)
        {
            commandAction = _alarmCommandAction;
        }
        else
        {
            commandAction = _rearmCommandAction;
        }
        // The command is stored as CDATA, so characters such as < and & are kept literally.
        // parseCommandAction reads the text back with getData.
        commandActionElement.addCDATA(commandAction.getCommand());

        writeAlarmFlag(commandActionElement, commandAction);
    }

    private void writeRemoteCommandAction(Element parent, boolean isAlarm)
    {
        Element remoteCommandActionElement = parent.addElement("remoteCommand");

        RemoteCommandAction rca = null;
        if (isAlarm)
        {
            rca = _alarmRemoteCommandAction;
        }
        else
        {
            rca = _rearmRemoteCommandAction;
        }
        // The host id goes in an attribute and the command in CDATA. parseRemoteCommandAction
        // reads them back in that split.
        remoteCommandActionElement.addAttribute("host", rca.getRemoteHostID());
        remoteCommandActionElement.addCDATA(rca.getCommand());

        writeAlarmFlag(remoteCommandActionElement, rca);
    }

    private void writeComputerAction(Element parent, boolean isAlarm)
    {
        Element computerActionElement = parent.addElement("computer");

        ComputerAction ca = null;
        if (isAlarm)
        {
            ca = _alarmComputerAction;
        }
        else
        {
            ca = _rearmComputerAction;
        }
        // The action string, for example ComputerAction.REBOOT or POWER_OFF, and the host id are
        // written as attributes. parseComputerAction passes them back into the constructor in the
        // same order.
        computerActionElement.addAttribute("action", ca.getAction());
        computerActionElement.addAttribute("host", ca.getRemoteHostID());

        writeAlarmFlag(computerActionElement, ca);
    }

    private void writeServiceAction(Element parent, boolean isAlarm)
    {
        Element serviceActionElement = parent.addElement("service");

        ServiceAction sa = null;
        if (isAlarm)
        {
            sa = _alarmServiceAction;
        }
        else
        {
            sa = _rearmServiceAction;
        }
        // Writes the service's action, host id and service name. parseServiceAction reads the
        // three attributes back under the same names.
        serviceActionElement.addAttribute("action", sa.getAction());
        serviceActionElement.addAttribute("host", sa.getRemoteHostID());
        serviceActionElement.addAttribute("name", sa.getService());

        writeAlarmFlag(serviceActionElement, sa);
    }

    private void writeKillProcessAction(Element parent, boolean isAlarm)
    {
        Element processActionElement = parent.addElement("process");

        KillProcessAction kpa = null;
        if (isAlarm)
        {
            kpa = _alarmKillAction;
        }
        else
        {
            kpa = _rearmKillAction;
        }
        // The process name goes in the "name" attribute, which parseKillProcessAction reads back
        // as the process.
        processActionElement.addAttribute("host", kpa.getRemoteHostID());
        processActionElement.addAttribute("name", kpa.getProcess());

        writeAlarmFlag(processActionElement, kpa);
    }

    private void writeSoundAction(Element parent, boolean isAlarm)
    {
        Element soundActionElement = parent.addElement("sound");

        SoundAction sa = null;
        if (isAlarm)
        {
            sa = _alarmSoundAction;
        }
        else
        {
            sa = _rearmSoundAction;
        }
        // Only the file and the alarm flag are written for a sound action.
        soundActionElement.addAttribute("file", sa.getFile());

        writeAlarmFlag(soundActionElement, sa);
    }

    /**
     * Every written element carries this attribute. fromXML uses it to route each parsed action to
     * the alarm or rearm slot.
     */
    private void writeAlarmFlag(Element element, AlarmAction action)
    {
        element.addAttribute("alarm", String.valueOf(action.isWhenAlarm()));
    }

    /**
     * A missing attribute or any value other than "true" (case-insensitive) reads as false. An
     * element without the attribute is therefore parsed as a rearm action.
     */
    private static boolean readAlarmFlag(Element element)
    {
        return Boolean.valueOf(element.attributeValue("alarm")).
            booleanValue();
    }

    /**
     * Read only for the email element. It follows the same rule: absent or not "true" gives false.
     */
    private static boolean readRearmFlag(Element element)
    {
        return Boolean.valueOf(element.attributeValue("rearm")).
            booleanValue();
    }

    /************ 
     * READER
     *******************************************************************************/

    public static AlarmActions fromXML(String xml, Map timebucketMap)
        throws Exception
    {
        // Returns an empty holder for null or empty input. Otherwise the string is parsed with
        // dom4j, which throws on malformed XML. Only the first email element is read. The other
        // kinds are parsed in document order and handed to their setters, so a later element with
        // the same alarm flag replaces an earlier one. For example, two http elements both marked
        // alarm="true" leave only the second in the alarm slot.
        boolean alarmActionsUninitialized = AlarmAction.isUninitialized();
        AlarmActions alarmAction = new AlarmActions();

        if (xml == null || xml.length() == 0)
        {
            return alarmAction;
        }
        Document document = DocumentHelper.parseText(xml);
        Element actionsElement = document.getRootElement();

        Element emailActionElement = actionsElement.element("email");
        if (emailActionElement != null)
        {
            EmailAction ea = parseEmailAction(emailActionElement, timebucketMap);
            alarmAction.setEmailAction(ea);
        }

        // Each of these do-while loops tests i against the size before reading, so a kind with no
        // elements adds nothing. While the static flag is cleared, the loop condition is false and
        // at most one element of each kind is read.
        List httpActionNodes = actionsElement.elements("http");
        if (httpActionNodes != null)
        {
            int i = 0;
            int size = httpActionNodes.size();
            do
            {
                if (i >= size)
                {
                    break;
                }
                Element e = (Element) httpActionNodes.get(i);
                alarmAction.setHttpAction(parseHttpAction(e));

                i++;
            }
            while (!alarmActionsUninitialized);
        }

        List commandActionNodes = actionsElement.elements("command");
        if (commandActionNodes != null)
        {
            int i = 0;
            int size = commandActionNodes.size();
            do
            {
                if (i >= size)
                {
                    break;
                }
                Element e = (Element) commandActionNodes.get(i);
                alarmAction.setCommandAction(parseCommandAction(e));

                i++;
            }
            while (!alarmActionsUninitialized);
        }

        List remoteCommandActionNodes = actionsElement.elements("remoteCommand");
        if (remoteCommandActionNodes != null)
        {
            int i = 0;
            int size = remoteCommandActionNodes.size();
            do
            {
                if (i >= size)
                {
                    break;
                }
                Element e = (Element) remoteCommandActionNodes.get(i);
                alarmAction.setRemoteCommandAction(parseRemoteCommandAction(e));

                i++;
            }
            while (!alarmActionsUninitialized);
        }

        List computerActionNodes = actionsElement.elements("computer");
        if (computerActionNodes != null)
        {
            int i = 0;
            int size = computerActionNodes.size();
            do
            {
                if (i >= size)
                {
                    break;
                }
                Element e = (Element) computerActionNodes.get(i);
                alarmAction.setComputerAction(parseComputerAction(e));

                i++;
            }
            while (!alarmActionsUninitialized);
        }

        List serviceActionNodes = actionsElement.elements("service");
        if (serviceActionNodes != null)
        {
            int i = 0;
            int size = serviceActionNodes.size();
            do
            {
                if (i >= size)
                {
                    break;
                }
                Element e = (Element) serviceActionNodes.get(i);
                alarmAction.setServiceAction(parseServiceAction(e));

                i++;
            }
            while (!alarmActionsUninitialized);
        }

        List processActionNodes = actionsElement.elements("process");
        if (processActionNodes != null)
        {
            int i = 0;
            int size = processActionNodes.size();
            do
            {
                if (i >= size)
                {
                    break;
                }
                Element e = (Element) processActionNodes.get(i);
                alarmAction.setKillAction(parseKillProcessAction(e));

                i++;
            }
            while (!alarmActionsUninitialized);
        }

        List soundActionNodes = actionsElement.elements("sound");
        if (soundActionNodes != null)
        {
            int i = 0;
            int size = soundActionNodes.size();
            do
            {
                if (i >= size)
                {
                    break;
                }
                Element e = (Element) soundActionNodes.get(i);
                alarmAction.setSoundAction(parseSoundAction(e));

                i++;
            }
            while (!alarmActionsUninitialized);
        }
        return alarmAction;
    }

    /**
     * Each item's time attribute is parsed as a Long and used as the key into the map. A missing
     * or non-numeric value throws NumberFormatException. An id absent from the map gives a pair
     * with a null bucket, which writeEmailAction then leaves out. With no items, the result is an
     * email action with an empty list.
     */
    private static EmailAction parseEmailAction(Element element, Map p)
    {
        List itemNodes = element.elements("item");
        boolean alarmActionsUninitialized = AlarmAction.isUninitialized();
        boolean isAlarm = readAlarmFlag(element);
        boolean isRearm = readRearmFlag(element);

        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        int i = 0;
        int size = itemNodes.size();
        do
        {
            if (i >= size)
            {
                break;
            }
            Element e = (Element) itemNodes.get(i);
            String address = e.attributeValue("address");
            Timebucket tb = (Timebucket) p.get(Long.valueOf(e.attributeValue("time")));
            NameValuePair nvp = new NameValuePair(address, tb);

            pairs.add(nvp);
            i++;
        }
        while (!alarmActionsUninitialized);

        return new EmailAction(pairs, isAlarm, isRearm);
    }

    /**
     * Params are collected only when a params child exists. A POST builds a form-encoded entity
     * from them. Any other method, including a missing attribute, builds a GET and ignores the
     * params; for example, method="PUT" becomes a GET.
     */
    private static HttpAction parseHttpAction(Element element)
    {
        String url = element.attributeValue("url");

        boolean alarmActionsUninitialized = AlarmAction.isUninitialized();
        String method = element.attributeValue("method");

        List<org.apache.hc.core5.http.NameValuePair> params = new ArrayList<org.apache.hc.core5.http.NameValuePair>();
        Element methodsElement = element.element("params");
        if(methodsElement != null){
            List nodes = methodsElement.elements("param");
            int i = 0;
            int size = nodes.size();
            do
            {
                if (i >= size)
                {
                    break;
                }
                Element e = (Element) nodes.get(i);
                BasicNameValuePair nvp = new BasicNameValuePair(e.attributeValue("name"), e
                    .attributeValue("value"));
                params.add(nvp);
    
                i++;
            }
            while (!alarmActionsUninitialized);
        }

        HttpUriRequestBase httpMethod = null;
        if ("POST".equals(method))
        {
            httpMethod = new HttpPost(url);
            httpMethod.setEntity(new UrlEncodedFormEntity(params));
        }
        else
        { // GET is default
            httpMethod = new HttpGet(url);
        }

        return new HttpAction(httpMethod, readAlarmFlag(element));
    }

    private static CommandAction parseCommandAction(Element element)
    {
        // getData returns the element's text, which includes the CDATA written by
        // writeCommandAction. An element without content would fail on toString.
        String cmd = element.getData().toString();

        return new CommandAction(cmd, readAlarmFlag(element));
    }

    private static RemoteCommandAction parseRemoteCommandAction(Element element)
    {
        String cmd = element.getData().toString();
        // The host id comes from the attribute and the command from the element text, matching how
        // writeRemoteCommandAction split them.
        String host = element.attributeValue("host");
        boolean isAlarm = readAlarmFlag(element);
        return new RemoteCommandAction(host, cmd, isAlarm);
    }

    private static ComputerAction parseComputerAction(Element element)
    {
        String action = element.attributeValue("action");
        String host = element.attributeValue("host");

        return new ComputerAction(action, host, readAlarmFlag(element));
    }

    private static ServiceAction parseServiceAction(Element element)
    {
        String action = element.attributeValue("action");
        String host = element.attributeValue("host");
        String name = element.attributeValue("name");

        return new ServiceAction(action, host, name, readAlarmFlag(element));
    }

    private static KillProcessAction parseKillProcessAction(Element element)
    {
        String host = element.attributeValue("host");
        String name = element.attributeValue("name");

        return new KillProcessAction(host, name, readAlarmFlag(element));
    }

    private static SoundAction parseSoundAction(Element element)
    {
        String file = element.attributeValue("file");

        // The constructor takes the alarm flag first and the file second, unlike the other action
        // constructors here.
        return new SoundAction(readAlarmFlag(element), file);
    }

    public EmailAction getEmailAction()
    {
        return _emailAction;
    }

    public void setEmailAction(EmailAction emailAction)
    {
        this._emailAction = emailAction;
    }

    /**
     * True only when all fifteen action fields are null, so an email action alone makes the holder
     * non-empty.
     */
    public boolean isEmpty()
    {
        return !(_emailAction != null || _alarmHttpAction != null ||
            _rearmHttpAction != null || _alarmCommandAction != null ||
            _rearmCommandAction != null || _alarmRemoteCommandAction != null ||
            _rearmRemoteCommandAction != null || _alarmComputerAction != null ||
            _rearmComputerAction != null || _alarmServiceAction != null ||
            _rearmServiceAction != null || _alarmKillAction != null ||
            _rearmKillAction != null || _alarmSoundAction != null || _rearmSoundAction != null);
    }

    /**
     * Writes thirteen of the fields one per line, printing "null" for unset ones. The remote
     * command pair is not included. While the static flag is cleared, the method also sets
     * Command's cached ids to a new four-element array of zeros.
     */
    @Override
    public String toString()
    {
        boolean alarmActionsUninitialized = AlarmAction.isUninitialized();
        StringBuffer buf = new StringBuffer();
        buf.append(_emailAction).append("\n");
        buf.append(_alarmHttpAction).append("\n");
        buf.append(_rearmHttpAction).append("\n");
        buf.append(_alarmCommandAction).append("\n");
        buf.append(_rearmCommandAction).append("\n");
        buf.append(_alarmComputerAction).append("\n");
        buf.append(_rearmComputerAction).append("\n");
        buf.append(_alarmServiceAction).append("\n");
        buf.append(_rearmServiceAction).append("\n");
        buf.append(_alarmKillAction).append("\n");
        buf.append(_rearmKillAction).append("\n");
        buf.append(_alarmSoundAction).append("\n");
        buf.append(_rearmSoundAction).append("\n");

        String result = buf.toString();
        if (alarmActionsUninitialized)
        {
            Command.setCachedIds(new int[4]);
        }
        return result;
    }

    /**
     * Routes by the action's own alarm flag: a when-alarm action goes to the alarm slot, any other
     * to the rearm slot. While the static flag is cleared, a when-alarm action is stored in both
     * slots. A null argument throws, because isWhenAlarm is called on it. The other action setters
     * below follow the same routing.
     */
    public void setHttpAction(HttpAction action)
    {
        boolean alarmActionsInitialized = AlarmAction.isInitialized();
        if (action.isWhenAlarm())
        {
            _alarmHttpAction = action;

            if (alarmActionsInitialized)
            {
                return;
            }
        }

        _rearmHttpAction = action;
    }

    /**
     * true returns the alarm slot and false the rearm slot. Either may be null when nothing of
     * that kind was set or parsed.
     */
    public HttpAction getHttpAction(boolean isAlarm)
    {
        return isAlarm ? _alarmHttpAction : _rearmHttpAction;
    }

    public CommandAction getCommandAction(boolean isAlarm)
    {
        return isAlarm ? _alarmCommandAction : _rearmCommandAction;
    }

    public void setCommandAction(CommandAction action)
    {
        boolean alarmActionsUninitialized = AlarmAction.isUninitialized();
        if (action.isWhenAlarm())
        {
            _alarmCommandAction = action;

            if (!alarmActionsUninitialized)
            {
                return;
            }
        }

        _rearmCommandAction = action;
    }

    public RemoteCommandAction getRemoteCommandAction(boolean isAlarm)
    {
        return isAlarm ? _alarmRemoteCommandAction : _rearmRemoteCommandAction;
    }

    public void setRemoteCommandAction(RemoteCommandAction action)
    {
        boolean alarmActionsInitialized = AlarmAction.isInitialized();
        if (action.isWhenAlarm())
        {
            _alarmRemoteCommandAction = action;

            if (alarmActionsInitialized)
            {
                return;
            }
        }

        _rearmRemoteCommandAction = action;
    }

    public ComputerAction getComputerAction(boolean isAlarm)
    {
        return isAlarm ? _alarmComputerAction : _rearmComputerAction;
    }

    public void setComputerAction(ComputerAction action)
    {
        boolean alarmActionsInitialized = AlarmAction.isInitialized();
        if (action.isWhenAlarm())
        {
            _alarmComputerAction = action;

            if (alarmActionsInitialized)
            {
                return;
            }
        }
        _rearmComputerAction = action;
    }

    public ServiceAction getServiceAction(boolean isAlarm)
    {
        return isAlarm ? _alarmServiceAction : _rearmServiceAction;
    }

    public void setServiceAction(ServiceAction action)
    {
        boolean alarmActionsUninitialized = AlarmAction.isUninitialized();
        if (action.isWhenAlarm())
        {
            _alarmServiceAction = action;

            if (!alarmActionsUninitialized)
            {
                return;
            }
        }

        _rearmServiceAction = action;
    }

    public KillProcessAction getKillAction(boolean isAlarm)
    {
        return isAlarm ? _alarmKillAction : _rearmKillAction;
    }

    public void setKillAction(KillProcessAction action)
    {
        boolean alarmActionsUninitialized = AlarmAction.isUninitialized();
        if (action.isWhenAlarm())
        {
            _alarmKillAction = action;

            if (!alarmActionsUninitialized)
            {
                return;
            }
        }

        _rearmKillAction = action;
    }

    public SoundAction getSoundAction(boolean isAlarm)
    {
        return isAlarm ? _alarmSoundAction : _rearmSoundAction;
    }

    public void setSoundAction(SoundAction action)
    {
        boolean alarmActionsUninitialized = AlarmAction.isUninitialized();
        if (action.isWhenAlarm())
        {
            _alarmSoundAction = action;

            if (!alarmActionsUninitialized)
            {
                return;
            }
        }

        _rearmSoundAction = action;
    }
}
