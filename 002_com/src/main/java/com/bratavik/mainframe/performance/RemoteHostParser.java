/*
 * Turns a remote host described in XML into a stored host id, and formats hosts as short labels.
 * getHostId reads Field elements into a RemoteHost, asks ClientProxy for the known hosts of the
 * protocol, reuses a matching id found by PerformanceUIUtil, and stores a new host only when none
 * matches.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.performance.RemoteHost;
import com.bratavik.common.performance.TargetFactory;
import com.bratavik.common.util.TextProcessor;
import com.bratavik.mainframe.msp.ClientProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Element;

public class RemoteHostParser
{
    private static final Logger _logger = Logger.getLogger(RemoteHostParser.class.getName());

    public static Long getHostId(int protocol, Element e)
    {
        long hid = -1;
        RemoteHost host = TargetFactory.getRemoteHost();
        host.setProtocol(protocol);
        // The element must have a RemoteHost child; dom4j returns null otherwise and the following
        // call fails.
        Element eRemoteHost = e.element("RemoteHost");
        List fields = eRemoteHost.elements("Field");
        int size = fields.size();
        Element ele;
        String key;
        String value;

        Map map = new HashMap();

        for (int i = 0; i < size; i++)
        {
            ele = (Element) fields.get(i);
            key = ele.attributeValue("name");
            value = ele.attributeValue("value");

            // Only name and user are set on the host before matching; the full field map is added
            // later, just for a new host.
            if ("host_name".equals(key))
                host.setHostName(value);
            else if ("user_name".equals(key)
                    || "security_principal".equals(key))
                host.setUser(value);

            // Password and credential fields are decoded by TextProcessor before going into the
            // map; a repeated field name keeps its last value.
            if ("password".equals(key)
                    || "confirm_password".equals(key)
                    || "security_credentials".equals(key)
                    || "confirm_security_credentials".equals(key))
                value = TextProcessor.decodeFromBase64Format(value, "PASSWORD_KEY_PLACEHOLDER");

            map.put(key, value);
        }

        List list = new ArrayList();
        try
        {
            list = ClientProxy.getInstance().getRemoteHosts(protocol);
        }
        catch (Exception ex)
        {
            _logger.error("getRemoteHosts", ex);
        }
        hid = PerformanceUIUtil.getHostId(list, host);
        // When storing fails the error is logged and -1 is returned.
        if (hid == -1)
        {
            host.putAll(map);
            try
            {
                hid = ClientProxy.getInstance().storeRemoteHost(host);
            }
            catch (Exception ex)
            {
                _logger.error("store remote host", ex);
            }
        }
        return Long.valueOf(hid);
    }

    public static String getHostToken(RemoteHost rh)
    {
        // Gives "name(user)", e.g. host db1 and user admin give "db1(admin)".
        StringBuffer buf = new StringBuffer();
        buf.append(rh.getHostName()).append("(").append(rh.getUser()).append(")");
        return buf.toString();
    }
}
