package com.bratavik.server.msp.probe;

import com.bratavik.common.msp.Probe;
import com.bratavik.common.msp.Serializer;
import com.bratavik.common.util.AppUtil;
import com.bratavik.server.msp.Command;
import com.bratavik.server.msp.util.Call;
import com.bratavik.server.util.BootFinder;
import com.bratavik.server.util.ServerConfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.URLEncoder;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.log4j.Logger;

/**
 * client which initiates comet connects.
 */
public class CometClient implements Serializable {

    /**
     * log4j logger.
     */
    private static final Logger _logger = Logger.getLogger(CometClient.class.getName());

    /**
     * host name or ip of the server where comet server lied in.
     */
    private String _server;

    /**
     * port number comet server listened.
     */
    private int _port;

    /**
     * client status.
     */
    private String _status;

    /**
     * socket for ssl connnection.
     */
    private SSLSocket _socket;

    /**
     * url which identifies the servlet will take the client call.
     */
    private String _urlOffset;

    /**
     * life indicator used for comet mechanizim.
     */
    private int _life = 3;

    /**
     * session the master gave the last comet connection.
     */
    private static String _sessionID;

    static {
        // System properties are set once when the class loads and affect every SSL socket in the
        // JVM that uses the default factory, not only this client.
        System.setProperty("javax.net.ssl.trustStore", AppUtil.getAppHomeDirectory() + "/server/default/deploy/jbossweb-tomcat50.sar/conf/server.keystore");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
    }

    /**
     * constructor.
     *
     * @param server    hostname or ip address.
     * @param port      port number.
     * @param urlOffset servlet url offset.
     */
    public CometClient(String server, int port, String urlOffset) {
        // No connection is opened here; connect does that, and a null or empty server makes
        // connect return without doing anything.
        _server = server;
        _port = port;
        _urlOffset = urlOffset;
    }

    /**
     * get local host address.
     *
     * @return host inet address
     */
    public static InetAddress getLocalAddress() {
        try {
            // Any failure, including a bad bind address, is logged at info level and turns into a
            // null result rather than an exception.
            return InetAddress.getByName(BootFinder.getLocalBindAddress());
        } catch (Exception e) {
            _logger.info("", e);
            return null;
        }
    }

    /**
     * method which initiates connection to server side.
     *
     * @param username     username used to login.
     * @param password     password used to login.
     * @param probeId      probe id.
     * @param probeName    probe name.
     * @param registerTime true to add the import flag to the request.
     */
    public void connect(String username, String password, long probeId, String probeName, boolean registerTime) {
        Command[] commands = ProbeMSP.getCommands();

        try {
            _logger.debug("server = " + _server);
            _logger.debug("port = " + _port);

            // Checked before any socket work, so an unset server quietly skips the connection with
            // no log beyond the debug lines.
            if (_server == null || _server.length() == 0) return;

            SSLSocketFactory sslsocketfactory = (SSLSocketFactory) SSLSocketFactory.getDefault();

            // getLocalAddress returns null on failure, in which case the socket is created without
            // a specific local binding.
            InetAddress inetAddress = getLocalAddress();
            if (inetAddress != null && inetAddress.isLoopbackAddress()) {
                // With a loopback bind address the socket is first opened without a local binding.
                _socket = (SSLSocket) sslsocketfactory.createSocket(_server, _port);
                // without commands the socket is bound to the local address as well
                if (commands == null) {
                    // This opens a second socket and replaces the first in _socket without closing
                    // it, so the earlier one stays open until it is collected.
                    _socket = (SSLSocket) sslsocketfactory.createSocket(_server, _port, getLocalAddress(), 0);
                }
            } else {
                // Binding to the configured local address with port 0 lets the system choose an
                // ephemeral source port.
                _socket = (SSLSocket) sslsocketfactory.createSocket(_server, _port, getLocalAddress(), 0);
            }

            OutputStream os = _socket.getOutputStream();
            // The writer uses the platform default charset, the request text itself being already
            // URL-encoded; the master writes its replies in UTF-8.
            OutputStreamWriter osw = new OutputStreamWriter(os);
            BufferedWriter bw = new BufferedWriter(osw);

            InputStreamReader isr = new InputStreamReader(_socket.getInputStream(), "UTF-8");
            BufferedReader br = new BufferedReader(isr);

            // The request is sent in full and flushed before any response is read, because the
            // server only answers after the blank-line terminator.
            bw.write(buildRequest(_urlOffset, username, password, probeId, probeName, registerTime));
            bw.flush();
            readResponse(br);
        } catch (UnknownHostException e) {
            // SocketException is a subclass of IOException, so it has to be caught first to be
            // logged as a plain disconnect instead of an error.
            _logger.info("unknown host. ");
        } catch (SocketException e) {
            _logger.info("comet client disconnected. ");
        } catch (IOException e) {
            _logger.error("", e);
        }
    }

    /**
     * build the client call request.
     *
     * @param urlOffset    url which specified the servlet to be called.
     * @param username     login name used.
     * @param password     login password.
     * @param probeId      probe id.
     * @param probeName    probe name.
     * @param registerTime true to add the import flag to the request.
     * @return the request string which will be sent to server.
     * @throws java.io.UnsupportedEncodingException throws when char encoding is not correct.
     */
    private String buildRequest(String urlOffset, String username, String password, long probeId, String probeName, boolean registerTime) throws UnsupportedEncodingException {
        StringBuffer sb = new StringBuffer();
        // The line carries no HTTP version and ends with "\n\n" rather than CRLF pairs, so the
        // server side must accept this bare form.
        sb.append("GET ");
        sb.append(urlOffset);
        // URLEncoder throws NullPointerException on null, so username, password and probeName must
        // all be non-null.
        sb.append("?username=").append(urlEncode(username));
        sb.append("&password=").append(urlEncode(password));
        sb.append("&probeID=").append(probeId);
        sb.append("&probeName=").append(urlEncode(probeName));
        sb.append("&registerTime=").append(ServerConfig.getRegisterTime());
        // The value is sent with literal double quotes, for example import="true", and these are
        // not URL-encoded.
        if (registerTime) sb.append("&import=\"true\"");
        sb.append("\n\n");
        return sb.toString();
    }

    /**
     * encodes url to make it readable by server-side.
     *
     * @param queryString string needs to be encoded
     * @return encoded string
     * @throws java.io.UnsupportedEncodingException on char encoding problems
     */
    private String urlEncode(String queryString) throws UnsupportedEncodingException {
        // For example "a b&c" becomes "a+b%26c"; spaces are encoded as '+' as in form encoding.
        return URLEncoder.encode(queryString, "UTF-8");
    }

    /**
     * reads the response from server side: the session ID (or Call.INVALID_SESSION when the master
     * refuses the login), this probe's registration, then echoes and commands until the master
     * closes the connection. Each command runs on its own thread and answers through
     * ProbeAction.response.
     *
     * @param br reader to read response from server side.
     * @throws java.io.IOException on read problems
     */
    private void readResponse(BufferedReader br) throws IOException {
        String sessionID = br.readLine();
        if (sessionID == null || Call.INVALID_SESSION.equals(sessionID)) {
            _status = "refused";
            _logger.info("the master refused this probe. ");
            return;
        }
        try {
            Probe probe = (Probe) Serializer.INSTANCE.read(br);
            if (probe.getId() != ServerConfig.getProbeID()) {
                ServerConfig.setProbeID(probe.getId());
                ServerConfig.setRegisterTime(probe.getTime());
            }
            _sessionID = sessionID;
            _status = "connected";
            for (Object message; (message = Serializer.INSTANCE.read(br)) != null; ) {
                if (Probe.ECHO.equals(message)) {
                    resetLife();
                } else if (message instanceof Command) {
                    final Command command = (Command) message;
                    new Thread() {
                        public void run() {
                            new ProbeAction().response(command.execute());
                        }
                    }.start();
                }
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            _logger.error("", e);
        } finally {
            _status = "disconnected";
        }
    }

    /**
     * the session of the current comet connection, sent with every call to the master.
     */
    public static String getSessionID() {
        return _sessionID;
    }

    /**
     * get client status.
     *
     * @return client status.
     */
    public String getStatus() {
        return _status;
    }

    /**
     * disconnect server by closing socket.
     */
    public void disconnect() {
        // Safe to call before connect or more than once; a close failure is logged and not
        // rethrown.
        if (_socket != null) {
            try {
                _socket.close();
            } catch (IOException e) {
                _logger.error("", e);
            }
        }
    }

    /**
     * comet logic reset health indicator. make the client configured to 3.
     */
    public void resetLife() {
        // Restores the full count of 3, so three decreaseLife calls in a row without a reset make
        // isDead true.
        _life = 3;
    }

    /**
     * comet logic reduce one health indicator level.
     */
    public void decreaseLife() {
        // No lower bound, so _life can go below zero; isDead treats every value of zero or less as
        // dead.
        _life--;
    }

    /**
     * comet logic says if the client is dead.
     */
    public boolean isDead() {
        return _life <= 0;
    }
}
