/*
 * Host handler for URL monitoring: it adds default parameters only to a schedule that has none,
 * and reduces a URL string to its host.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.QueryParameter;

import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JTextField;

public class UrlHostHandler implements HostHandler {

    public void setSchedule(final Monitor schedule, JTextField hostList, int remoteProtocol) {
        QueryParameter parameters = schedule.getQueryParameters();
        // Parameters a schedule already has are never replaced.
        if (null == parameters || 0 == parameters.size()) {
            // The schedule has no parameters yet, so we must add them.
            UrlAction.setScheduleParameter(schedule, hostList, remoteProtocol);
        }
    }

    public String processHost(String host) {
        return getHostFromUrl(host);
    }

    public static String getHostFromUrl(String urlString) {
        URI uri = null;
        try {
            uri = new URI(urlString);
        } catch (URISyntaxException ex) {
            return urlString;
        }
        return uri.getHost();
    }
}
