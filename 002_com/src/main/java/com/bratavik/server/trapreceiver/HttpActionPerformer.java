/*
 * Sends the HTTP request configured in an alarm action on a pool thread, after filling trap values
 * into it. performAction takes the action's request and passes it, with the trap held by
 * RealPerformer, to sendHttpRequest. That method rewrites the request, opens a fresh default
 * client, executes it and judges the reply by its status code. Exceptions raised while rewriting
 * or sending are logged rather than thrown.
 */
package com.bratavik.server.trapreceiver;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

import com.bratavik.common.trapreceiver.AlarmAction;
import com.bratavik.common.trapreceiver.HttpAction;
import com.bratavik.common.trapreceiver.MessageHelper;
import com.bratavik.common.trapreceiver.TrapObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.hc.client5.http.classic.methods.HttpGet;
import org.apache.hc.client5.http.classic.methods.HttpPost;
import org.apache.hc.client5.http.classic.methods.HttpUriRequestBase;
import org.apache.hc.client5.http.entity.UrlEncodedFormEntity;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.CloseableHttpResponse;
import org.apache.hc.client5.http.impl.classic.HttpClients;
import org.apache.hc.core5.http.HttpEntity;
import org.apache.hc.core5.http.NameValuePair;
import org.apache.hc.core5.http.io.entity.EntityUtils;
import org.apache.hc.core5.http.message.BasicNameValuePair;
import org.apache.log4j.Logger;

public class HttpActionPerformer extends RealPerformer {

    private final static Logger _logger = Logger.getLogger(HttpActionPerformer.class.getName());

    public HttpActionPerformer(PooledExecutor pool, TrapObject trap) {
        super(pool, trap);
    }

    @Override
    protected void performAction(AlarmAction action) {
        // The cast requires every action given to this performer to be an HttpAction; any other
        // type fails with ClassCastException on the pool thread.
        HttpUriRequestBase m = ((HttpAction) action).getHttpMethod();
        sendHttpRequest(m, _trap);
    }

    /**
     * Expands trap placeholders in the request and sends it.
     * Non-POST requests are re-sent as GET.
     *
     * @return false if the request failed or did not answer with status 200
     */
    private static boolean sendHttpRequest(HttpUriRequestBase m, TrapObject trap) {
        String[] unused=PooledPerformer.getCachedStrings();
        boolean result = true;
        try {
            if ("POST".equals(m.getMethod()) == true) {
                try {
                    String originalPath = m.getPath();
                    // MessageHelper expands trap placeholders; only the path is rewritten here, so
                    // the host and scheme stay as configured.
                    String newPath = (new MessageHelper(originalPath)).toString(trap);
                    m.setPath(newPath);

                    // A request whose method is POST but which is not an HttpPost throws
                    // ClassCastException here; the catch below logs it and the request is still
                    // sent with its expanded path.
                    HttpPost post = (HttpPost) m;
                    HttpEntity en = post.getEntity();

                    List<NameValuePair> list = null;
                    try {
                        // If the body cannot be read as form pairs, list stays null and the
                        // original body is sent unchanged.
                        list = EntityUtils.parse(en);
                    } catch (IOException e) {
                    }

                    if (list != null) {
                        ArrayList<BasicNameValuePair> lstParm = new ArrayList<BasicNameValuePair>();
                        // Both the name and the value of each pair are expanded, and the rebuilt
                        // list replaces the body as a URL-encoded form.
                        for (int i = 0; i < list.size(); i++) {
                            String lo = new MessageHelper(list.get(i).getName()).toString(trap);
                            String ro = new MessageHelper(list.get(i).getValue()).toString(trap);
                            lstParm.add(new BasicNameValuePair(lo, ro));
                        }
                        post.setEntity(new UrlEncodedFormEntity(lstParm));
                    }
                } catch (Exception e) {
                    // Failures while rewriting are only logged; execution goes on with whatever
                    // changes were made before the failure.
                    _logger.error("executeHttp", e);
                }

            } else {
                try {
                    // For any other method the whole URI, query included, is expanded and a new
                    // HttpGet is built from it, so a PUT, for example, is sent as a GET without
                    // the original's headers or body.
                    String strUri = m.getUri().toString();
                    strUri = (new MessageHelper(strUri)).toString(trap);
                    m = new HttpGet(strUri);
                } catch (Exception e) {
                    // If expansion fails, m still holds the original request and it is sent as
                    // configured.
                    _logger.error("executeHttp", e);
                }
            }

            // A new default client is created and closed for each request, so no connections are
            // kept between alarms.
            try (final CloseableHttpClient httpClient = HttpClients.createDefault()) {
                try (final CloseableHttpResponse response = httpClient.execute(m);) {
                    // Only exactly 200 counts as success; for example, a 201, a 204 or any
                    // redirect code that reaches here is logged and gives false.
                    if (response.getCode() != 200) {
                        _logger.warn("Access " + m.getUri().toString() + " failed. ");
                        result = false;
                    }
                } catch (IOException e) {
                    // IOExceptions go to the outer catch, which logs them and returns false.
                    throw e;
                }
            } catch (IOException e) {
                throw e;
            }
        } catch (Exception ex) {
            _logger.error(ex);
            result = false;
        }
        return result;
    }
}
