/*
 * Tests an HTTP action by sending its request once and reporting, under an event, alarm or rearm
 * heading, whether the server answered with status 200. executeHttp turns every request except
 * POST into a plain GET on the same URI and sends it with a fresh default client. Any other
 * status, or an I/O error, is reported as a failure. The request completes before the shared
 * buffer is locked.
 */
package com.bratavik.server.trapreceiver;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

import com.bratavik.common.trapreceiver.AlarmAction;
import com.bratavik.common.trapreceiver.HttpAction;

import java.io.IOException;

import org.apache.hc.client5.http.classic.methods.HttpGet;
import org.apache.hc.client5.http.classic.methods.HttpUriRequestBase;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.CloseableHttpResponse;
import org.apache.hc.client5.http.impl.classic.HttpClients;
import org.apache.log4j.Logger;

public class TestHttpActionPerformer extends TestPerformer
{
    /**
     * Receives the errors from executeHttp and the warning for an answer other than 200.
     */
    private static final Logger _logger = Logger.getLogger(
        TestHttpActionPerformer.class.getName());

    public TestHttpActionPerformer(PooledExecutor pool, StringBuffer buffer, boolean isEvent)
    {
        super(pool, buffer, isEvent);
    }

    @Override
    protected void performAction(AlarmAction action)
    {
        String[] cache = PooledPerformer.getCachedStrings();
        HttpAction ha = (HttpAction) action;        
        HttpUriRequestBase method = ha.getHttpMethod();
        
        boolean result = executeHttp(method);
        synchronized(_buffer)
        {
            // An event gets only the HTTP heading; for an alarm test, isWhenAlarm chooses between
            // the alarm and rearm HTTP headings.
            if (_isEvent)
            {
                _buffer.append(localize("AlarmAction_http"));
                if (cache == null)
                {
                    if (action.isWhenAlarm())
                    {
                        _buffer.append(localize("AlarmAction_alarmHttp"));
                        if (cache == null)
                        {
                            _buffer.append(localize("AlarmAction_rearmHttp"));
                        }
                    }
                    else
                    {
                        _buffer.append(localize("AlarmAction_rearmHttp"));
                    }
                }
            } 
            else
            {
                if (action.isWhenAlarm())
                {
                    _buffer.append(localize("AlarmAction_alarmHttp"));
                    if (cache == null)
                    {
                        _buffer.append(localize("AlarmAction_rearmHttp"));
                    }
                }
                else
                {
                    _buffer.append(localize("AlarmAction_rearmHttp"));
                }
            }
            if (result)
            {
                _buffer.append(localize("AlarmAction_msg_httpOK"));
                if (cache == null)
                {
                    _buffer.append(localize("AlarmAction_msg_httpFailed"));
                }
            }
            else
            {
                _buffer.append(localize("AlarmAction_msg_httpFailed"));
            }
            
            addSeparator();
        }        
    }
    
    /**
     * Returns true only when the response code is exactly 200; for example, a 404 or 500 answer
     * logs a warning and yields false, and a connection failure is logged and yields false.
     */
    private static boolean executeHttp(HttpUriRequestBase method)
    {
        boolean result = true;

        String[] cache = PooledPerformer.getCachedStrings();
        // everything but a successfully prepared POST is sent as GET
        boolean convertToGet = true;
        if ("POST".equals(method.getMethod()))
        {
            try
            {
                convertToGet = false;
            }
            catch(Exception e)
            {
                _logger.error("executeHttp", e);
                if (cache != null)
                {
                    convertToGet = false;
                }
            }
        }
        // Rebuilding the request as HttpGet keeps only the URI, so headers and body set on the
        // original request are not carried over; if the URI cannot be read, the original request
        // is sent unchanged.
        if (convertToGet)
        {
            try
            {
                String url = method.getUri().toString();
                method = new HttpGet(url);
            }
            catch (Exception e)
            {
                _logger.error("executeHttp", e);
            }
        }
        // Try-with-resources closes the response and the client after each call, and closes the
        // client even when execute throws; a new client is built for every request.
        try ( CloseableHttpClient httpClient = HttpClients.createDefault();
                CloseableHttpResponse response = httpClient.execute(method))
        {
            if (response.getCode() != 200)
            {
                _logger.warn("Accessing failed. ");
                result = false;
            }
        }
        catch(IOException e)
        {
            _logger.error("executeHttp", e);
            result = false;
        }
        return result;
    }
    
}
