/*
 * Answers port performance queries. startExecuting reads port, timeout and payload from the query
 * parameters, turns a payload starting with 0x into raw bytes, and passes everything to
 * collectPortResults. That method sends the payload over TCP through probeTcp or over UDP through
 * probeUdp, stores the reply text as the PORT_CONTENT_MATCH value, and derives PORT_RESPONSE_TIME
 * from the wall-clock time around the probe. Each probe starts its result in state E and only
 * setReceivedString sets N. Every caught failure instead stores one of the ServerBundle error
 * codes and appends the exception to the inherited _errorbuf.
 */
package com.bratavik.server.performance;

import com.nornero.performance.IExecutorParameter;
import com.nornero.performance.IQueryExecutor;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.performance.ResultValue;
import com.bratavik.common.util.StringUtil;
import com.bratavik.server.util.ServerBundle;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class PortExecutor extends AbstractExecutor implements IQueryExecutor
{
    protected static Logger _logger = Logger.getLogger(PortExecutor.class.getName());
    
    /**
     * Error codes loaded once from ServerBundle; a failed probe stores one of these as its value
     * while its state stays E.
     */
    public static final long PORT_UNKNOWN_HOST = ServerBundle.getParsedMessage("PORT_UNKNOWN_HOST");
    public static final long PROTOCOL_ERROR = ServerBundle.getParsedMessage("PROTOCOL_ERROR");
    public static final long PORT_TIMEOUT = ServerBundle.getParsedMessage("PORT_TIMEOUT");
    public static final long PORT_IO_ERROR = ServerBundle.getParsedMessage("PORT_IO_ERROR");
    public static final long PORT_UNKNOWN_ERROR = ServerBundle.getParsedMessage("PORT_UNKNOWN_ERROR");

    public static int PORT_RESPONSE_TIME;
    public static int PORT_CONTENT_MATCH;

    /**
     * Ids this executor serves; left null, with both ids at 0, if the lookup in the static block
     * fails, which is only logged.
     */
    protected static int[] RESULT_TYPES_1;

    static {

        try {
            PORT_RESPONSE_TIME = ExecutorHelper.getId("PORT_RESPONSE_TIME");
            PORT_CONTENT_MATCH = ExecutorHelper.getId("PORT_CONTENT_MATCH");

            RESULT_TYPES_1 = new int[] { PORT_RESPONSE_TIME, PORT_CONTENT_MATCH };
        } catch (Exception ex) {
            _logger.error(ex);
        }

    }

    public PortExecutor()
    {
    }

    @Override
    public ResultValue[] startExecuting(IExecutorParameter p)
    {
        String hostName = p.getHostName();
        int newMode = ExecutorHelper.getModeCode();

        QueryParameter queryParam = p.getQueryParameter();

        // Unexpected result types are rejected with IllegalArgumentException
        int[] resultTypes = PerformanceServerUtil.getResultTypes(p.getResultTypeValues(  ));

        if (PerformanceServerUtil.isOurCategory(resultTypes, RESULT_TYPES_1)) {
            // Parameter layout is 0 port, 1 timeout, 2 payload, and, when the port is -1, 3 the
            // real port and 4 the protocol; each is parsed from its toString form, so a
            // non-numeric entry throws NumberFormatException.
            int port = Integer.parseInt(queryParam.get(0).toString());
            // 0 selects TCP, anything else UDP
            int protocol = 0;

            if (port == -1) {
                port = Integer.parseInt(queryParam.get(3).toString());
                protocol = Integer.parseInt(queryParam.get(4).toString());
            }

            int timeout = Integer.parseInt(queryParam.get(1)
                                                     .toString());

            String sendString = queryParam.get(2)
                                          .toString();

            byte[] send = null;
            String lowerSend = sendString.toLowerCase();

            // Hex payloads are detected after lowercasing, so 0X41 is accepted too; text payloads
            // keep their case through StringUtil.toBytes.
            if (lowerSend.startsWith("0x")) {
                String[] sendParts = StringUtil.tokenize(lowerSend, " ");
                int len = sendParts.length;

                send = new byte[len];

                String strTmp;

                // Tokens split on spaces are each parsed as base 16 with or without their own 0x,
                // so "0x41 42" yields bytes 0x41 and 0x42, and a value above 0xff keeps only its
                // low 8 bits in the cast; the loop runs only while the mode code is 0, otherwise
                // the array keeps its zero bytes.
                for (int m = 0, j = m; j < len && newMode == 0; m++, j = m) {
                    if (sendParts[j].startsWith("0x")) {
                        strTmp = sendParts[j].substring(2);
                    } else {
                        strTmp = sendParts[j];
                    }

                    send[j] = (byte) Integer.parseInt(strTmp, 16);
                }
            } else {
                send = StringUtil.toBytes(sendString);
            }

            return collectPortResults(hostName, port, timeout, send, protocol,
                                      resultTypes);
        } else {
            throw new IllegalArgumentException("No such result types " +
                                               Arrays.toString(resultTypes));
        }
    }

    private ResultValue[] collectPortResults(String hostName, int port,
                                             int timeOut, byte[] send,
                                             int protocol, int[] resultTypes)
    {
        // This reads ExecutorHelper.getMode rather than getModeCode, and the value only decides
        // the response-time state below.
        int newMode = ExecutorHelper.getMode();
        Map valueMap = new HashMap();

        ResultValue rv = null;
        // The start time is taken before the probe, so the measured time covers host lookup,
        // connecting, sending and reading the reply.
        long portTime = System.currentTimeMillis();

        if (protocol == 0) {
            rv = probeTcp(hostName, port, timeOut, send);
        } else {
            rv = probeUdp(hostName, port, timeOut, send);
        }

        rv.setResultType(PORT_CONTENT_MATCH);
        valueMap.put(new Integer(PORT_CONTENT_MATCH), rv);

        ResultValue timeRv = QueryFactory.createResultValueObject();

        timeRv.setResultType(PORT_RESPONSE_TIME);

        boolean normal = rv.isNormal();

        if (normal) {
            portTime = System.currentTimeMillis() - portTime;
            timeRv.setResultState("N");
            timeRv.setValue(portTime);
        }

        // When the probe failed, or the mode value is 0, this overrides the timing set above: the
        // state becomes E and the value is copied from the content result, which for a failed
        // probe is its error code such as PORT_TIMEOUT.
        if (!normal || newMode == 0) {
            // The response time takes the value of the content check
            timeRv.setResultState("E");
            timeRv.setValue(rv.getValue());
        }

        valueMap.put(new Integer(PORT_RESPONSE_TIME), timeRv);

        return PerformanceServerUtil.getResultValues(resultTypes, valueMap);
    }

    private ResultValue probeTcp(String hostName, int port, int timeOut,
                                 byte[] send)
    {
        int newMode = ExecutorHelper.getModeCode();

        Socket s = null;
        DataOutputStream os = null;

        ResultValue rv = QueryFactory.createResultValueObject();

        rv.setResultState("E");

        try {
            // The Socket constructor resolves and connects without the query timeout; setSoTimeout
            // then bounds only the read, whose expiry raises SocketTimeoutException.
            s = new Socket(hostName, port);
            s.setSoTimeout(timeOut);

            os = new DataOutputStream(s.getOutputStream());

            InputStream is = s.getInputStream();

            int read = 0;
            byte[] buffer = null;

            // An empty payload skips both write and read, leaving read at 0, so an empty reply
            // string is stored with state N.
            if (send.length > 0) {
                os.write(send);

                // Read content from socket to check port response
                buffer = new byte[2048];
                // A single read of up to 2048 bytes; any reply data beyond what this one call
                // returns is not examined.
                read = is.read(buffer);
            }

            // -1 means the peer closed the stream without data; with mode code 0 this returns
            // PORT_IO_ERROR, otherwise the negative count reaches setReceivedString, where new
            // String rejects it and the generic catch stores PORT_UNKNOWN_ERROR.
            if (read < 0) {
                rv.setValue(PORT_IO_ERROR);

                if (newMode == 0) {
                    return rv;
                }
            }

            if (buffer == null) {
                buffer = StringUtil.EMPTY_BYTES;
            }

            setReceivedString(rv, buffer, read);
        } catch (SocketTimeoutException ste) {
            // SocketTimeoutException is an IOException subclass, so its handler has to come ahead
            // of the IOException one.
            _logger.warn(ste);
            _errorbuf.append(ste);

            rv.setValue(PORT_TIMEOUT);

            return rv;
        } catch (UnknownHostException uhe) {
            _logger.warn(uhe);
            _errorbuf.append(uhe);

            rv.setValue(PORT_UNKNOWN_HOST);

            return rv;
        } catch (ConnectException ce) {
            // ConnectException is a SocketException subclass and must precede that handler; it is
            // recorded in _errorbuf but not logged.
            _errorbuf.append(ce);

            rv.setValue(PORT_IO_ERROR);

            return rv;
        } catch (SocketException se) {
            _logger.warn(se);
            _errorbuf.append(se);

            rv.setValue(PROTOCOL_ERROR);

            return rv;
        } catch (IOException ioe) {
            _logger.warn(ioe);
            _errorbuf.append(ioe);
            rv.setValue(PORT_IO_ERROR);

            return rv;
        } catch (Exception ex) {
            _logger.warn(ex);
            _errorbuf.append(ex);
            rv.setValue(PORT_UNKNOWN_ERROR);

            return rv;
        } finally {
            // This runs after every return in the handlers as well; close errors are ignored so
            // the stored result stays as set.
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    ;
                }
            }

            if (s != null) {
                try {
                    s.close();
                } catch (Exception e) {
                    ;
                }
            }
        }

        return rv;
    }

    private ResultValue probeUdp(String hostName, int port, int timeOut,
                                 byte[] send)
    {
        DatagramSocket ds = null;

        ResultValue rv = QueryFactory.createResultValueObject();

        rv.setResultState("E");

        try {
            ds = new DatagramSocket();
            // A timeout of 0 makes receive wait without limit under DatagramSocket rules.
            ds.setSoTimeout(timeOut);

            InetAddress ia = InetAddress.getByName(hostName);
            DatagramPacket dp = new DatagramPacket(send, send.length, ia, port);

            ds.send(dp);

            byte[] buffer = new byte[2048];
            DatagramPacket recv = new DatagramPacket(buffer, buffer.length);

            // The first datagram to arrive counts as the reply; one longer than 2048 bytes is
            // truncated to the buffer, and getLength gives the kept length.
            ds.receive(recv);

            int read = recv.getLength();
            setReceivedString(rv, recv.getData(), read);
        } catch (SocketTimeoutException ste) {
            _logger.warn(ste);
            _errorbuf.append(ste);

            rv.setValue(PORT_TIMEOUT);

            return rv;
        } catch (SocketException se) {
            // UnknownHostException from getByName is not a SocketException, so its handler below
            // is still reached.
            _logger.warn(se);
            _errorbuf.append(se);

            rv.setValue(PROTOCOL_ERROR);

            return rv;
        } catch (UnknownHostException uhe) {
            _logger.warn(uhe);
            _errorbuf.append(uhe);
            rv.setValue(PORT_UNKNOWN_HOST);

            return rv;
        } catch (IOException ioe) {
            _logger.warn(ioe);
            _errorbuf.append(ioe);
            rv.setValue(PORT_IO_ERROR);

            return rv;
        } catch (Exception ex) {
            _logger.warn(ex);
            _errorbuf.append(ex);
            rv.setValue(PORT_UNKNOWN_ERROR);

            return rv;
        } finally {
            if (ds != null) {
                try {
                    ds.close();
                } catch (Exception e) {
                    ;
                }
            }
        }

        return rv;
    }

    /**
     * Called only after a reply was read, and the only place a probe result becomes N; its checked
     * encoding exception falls into the callers' generic catch.
     */
    private void setReceivedString(ResultValue rv, byte[] buffer, int read)
        throws Exception
    {
        // ISO-8859-1 maps every byte to one character
        String recvString = new String(buffer, 0, read, "ISO-8859-1");
        rv.setValue(recvString);
        rv.setResultState("N");
    }
}
