/*
 * Alarm action wrapping an Apache HttpClient request object, with a static helper that turns a
 * request into its URI text and GET and POST name constants.
 */
package com.bratavik.common.trapreceiver;

import org.apache.hc.client5.http.classic.methods.HttpUriRequestBase;
import org.apache.log4j.Logger;

public class HttpAction extends AlarmAction {
	private static Logger _logger = Logger.getLogger(HttpAction.class.getName());
    public static final String GET = "GET";
    public static final String POST = "POST";

    private HttpUriRequestBase _httpMethod;

    public HttpAction(HttpUriRequestBase method, boolean alarm) {
        super(alarm);
        _httpMethod = method;
    }

    /**
     * Returns null, after logging, when the request's URI cannot be built, e.g. from malformed URI
     * syntax; a null method also ends in null through the catch.
     */
    public static String toString(HttpUriRequestBase method) {
        String result = null;
        try {
            result = method.getUri().toString();
        } catch (Exception ignore) {
            _logger.error("", ignore);
        }
        return result;
    }

    public HttpUriRequestBase getHttpMethod() {
        return _httpMethod;
    }

    public void setHttpMethod(HttpUriRequestBase method) {
        _httpMethod = method;
    }
}
