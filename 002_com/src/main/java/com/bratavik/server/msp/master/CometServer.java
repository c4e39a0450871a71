package com.bratavik.server.msp.master;

import com.bratavik.common.msp.Authentication;
import com.bratavik.common.msp.Probe;
import com.bratavik.common.msp.Response;
import com.bratavik.common.msp.Serializer;
import com.bratavik.common.util.AppUtil;
import com.bratavik.server.msp.AuthenticationDao;
import com.bratavik.server.msp.ProbeDao;
import com.bratavik.server.msp.util.Call;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.log4j.Logger;

/**
 * The master's endpoint for probes, on an SSL port with the key of server.keystore. A probe's
 * CometClient logs in with "GET /server/msp/master/Comet?username=...&password=...&probeID=..."
 * and keeps the connection: the master answers with a session ID and the probe's registration,
 * then writes commands and echoes to it. A probe's calls (Call.invoke) come as
 * "POST /msp/ssl/do?session=..." followed by the call, and get its response back. A login that no
 * authentication accepts, or a call without a live session, gets Call.INVALID_SESSION.
 */
public class CometServer extends Thread {

	private static final Logger _logger = Logger.getLogger(CometServer.class.getName());

	public static final String COMET_PATH = "/server/msp/master/Comet";

	public static final String CALL_PATH = "/msp/ssl/do";

	public static final String KEYSTORE = "deploy/jbossweb-tomcat50.sar/conf/server.keystore";

	private ServerSocket _serverSocket;

	private ProbeCallHandler _handler = new ProbeCallHandler();

	public CometServer(int port) throws Exception {
		super("CometServer");
		setDaemon(true);
		KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
		InputStream in = new FileInputStream(AppUtil.getAppServerHomeDirectory() + KEYSTORE);
		try {
			keyStore.load(in, "changeit".toCharArray());
		} finally {
			in.close();
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, "changeit".toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		_serverSocket = context.getServerSocketFactory().createServerSocket(port);
	}

	public void run() {
		while (!_serverSocket.isClosed()) {
			try {
				final Socket socket = _serverSocket.accept();
				new Thread("CometConnection") {
					public void run() {
						serve(socket);
					}
				}.start();
			} catch (IOException e) {
				_logger.debug("", e);
			}
		}
	}

	public void close() throws IOException {
		_serverSocket.close();
	}

	private void serve(Socket socket) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			Writer out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
			String request = in.readLine();
			if (request != null && request.startsWith("GET " + COMET_PATH + "?")) {
				comet(socket, in, out, parseQuery(request));
			} else if (request != null && request.startsWith("POST " + CALL_PATH + "?")) {
				call(in, out, parseQuery(request));
			}
		} catch (Exception e) {
			_logger.debug("", e);
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				_logger.debug("", e);
			}
		}
	}

	/**
	 * Registers the probe (a new ID when it has none or one this master does not know from the
	 * same register time) and holds the connection until the probe closes it.
	 */
	private void comet(Socket socket, BufferedReader in, Writer out, Map query) throws Exception {
		String ip = socket.getInetAddress().getHostAddress();
		if (!authenticate((String) query.get("username"), (String) query.get("password"), ip)) {
			_logger.info("Probe login refused from " + ip);
			out.write(Call.INVALID_SESSION + "\n");
			out.flush();
			return;
		}
		long probeID = Long.parseLong((String) query.get("probeID"));
		long registerTime = Long.parseLong((String) query.get("registerTime"));
		Probe probe = probeID < Probe.ID_RANGE ? null : ProbeDao.getInstance().getProbe((int) probeID);
		if (probe == null || probe.getTime() != registerTime) {
			probe = new Probe(ProbeDao.getInstance().generateID(), (String) query.get("probeName"));
			probe.setTime(System.currentTimeMillis());
		}
		probe.setIp(ip);
		if (probe.getId() < Probe.ID_RANGE || !ProbeDao.getInstance().store(probe)) {
			out.write(Call.INVALID_SESSION + "\n");
			out.flush();
			return;
		}
		ProbeSpace space = new ProbeSpace(probe, socket);
		space.setSessionID(UUID.randomUUID().toString());
		synchronized (space) {
			out.write(space.getSessionID() + "\n");
			Serializer.INSTANCE.write(out, probe);
			ProbeManager.INSTANCE.addProbe(space);
		}
		try {
			while (in.read() != -1) {
			}
		} finally {
			ProbeManager.INSTANCE.removeProbe(space);
		}
	}

	private void call(BufferedReader in, Writer out, Map query) throws Exception {
		ProbeSpace space = findSpace((String) query.get("session"));
		Call call = (Call) Serializer.INSTANCE.read(in);
		if (space == null) {
			out.write(Call.INVALID_SESSION + "\n");
			out.flush();
			return;
		}
		Response response = new Response();
		try {
			response.setValue(_handler.getClass().getMethod(call.getMethodName(), call.getParameterTypes())
					.invoke(_handler, call.getParameters()));
			response.setSucessful(true);
		} catch (InvocationTargetException e) {
			_logger.error(call.getMethodName(), e.getCause());
		} catch (NoSuchMethodException e) {
			_logger.error(call.getMethodName(), e);
		}
		Serializer.INSTANCE.write(out, response);
	}

	private ProbeSpace findSpace(String sessionID) {
		for (Iterator i = ProbeManager.INSTANCE.getActiveProbes().iterator(); i.hasNext();) {
			ProbeSpace space = ProbeManager.INSTANCE.getProbeSpace(((Probe) i.next()).getId());
			if (space != null && space.getSessionID().equals(sessionID)) {
				return space;
			}
		}
		return null;
	}

	/**
	 * True when one authentication accepts the login, by its mode: username and password from one
	 * of its IPs, username and password alone, or one of its IPs alone.
	 */
	static boolean authenticate(String username, String password, String ip) {
		List authentications = AuthenticationDao.getAllAuthentications();
		for (int i = 0; authentications != null && i < authentications.size(); i++) {
			Authentication auth = (Authentication) authentications.get(i);
			boolean user = auth.getUsername().equals(username) && auth.getPassword().equals(password);
			boolean fromIp = auth.getIpList().contains(ip);
			if (auth.getMode() == Authentication.USERNAME_PASSWORD_IP ? user && fromIp
					: auth.getMode() == Authentication.USERNAME_PASSWORD ? user : fromIp) {
				return true;
			}
		}
		return false;
	}

	private static Map parseQuery(String request) throws IOException {
		Map query = new Hashtable();
		String[] pairs = request.substring(request.indexOf('?') + 1).split("&");
		for (int i = 0; i < pairs.length; i++) {
			int index = pairs[i].indexOf('=');
			if (index > 0) {
				query.put(pairs[i].substring(0, index), URLDecoder.decode(pairs[i].substring(index + 1), "UTF-8"));
			}
		}
		return query;
	}
}
