package com.fenbetix.protocol.snmp;

import com.fenbetix.protocol.HostTarget;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * This class supports v3 engine management. It keeps the known engines and
 * the local USM users.
 * 
 */
public class SnmpEngineManager extends com.fenbetix.protocol.TransportSession {

    /**
     * Maps "host:port" to an engine. Only engines with a non-empty host and a positive port are
     * stored here.
     */
    Map _engineTable = new Hashtable();

    /**
     * Maps engine-ID keys built by engineIdKey to engines.
     */
    Map _engineIDTable = new Hashtable();

    /**
     * Maps keys built by userKey to SnmpUser objects.
     */
    Map _usmUserTable = new Hashtable();

    /**
     * whether engine discovery is in progress
     */
    boolean _inDiscovery = false;

    SnmpEngineManager(CommunityTarget target, int socketTimeout, InetAddress remoteHost, int remotePort)
            throws IOException {
        super(target, socketTimeout, remoteHost, remotePort);
    }

    SnmpEngineManager(int socketTimeout) throws SocketException {
        // socketTimeout is ignored, and 0 is passed to the superclass instead.
        super(0);
    }

    SnmpEngineManager() {
    }

    /**
     * finds SNMP Engine by host name and port specified. Returns null if the
     * host name is empty or the port is not positive.
     */
    public SnmpEngine lookupEngine(String hostname, int port) {
        if (hostname != null && hostname.length() != 0 && port > 0)
            return (SnmpEngine) _engineTable.get(engineKey(hostname, port));
        return null;
    }

    public SnmpEngine lookupEngine(HostTarget target) {
        return lookupEngine(target.getHost(), target.getPort());
    }

    /**
     * finds SNMP Engine by based on its engine-Id finds whether this engine
     * already known by this session
     */
    public SnmpEngine lookupEngine(byte[] engineID) {
        // Throws NullPointerException if engineID is null, because engineIdKey reads its length.
        return (SnmpEngine) _engineIDTable.get(engineIdKey(engineID));
    }

    /**
     * adds known engine to this session, by engine-id and, if host and port
     * are set, by host and port
     */
    public void addEngine(SnmpEngine engine) {
        String host = engine.getHost();
        int port = engine.getPort();
        if (host != null && host.length() > 0 && port > 0)
            _engineTable.put(engineKey(host, port), engine);
        // Every engine is indexed by ID. Adding one with the same ID replaces the earlier entry.
        _engineIDTable.put(engineIdKey(engine.getEngineID()), engine);
    }

    /**
     * adds the engine with specified engine-id to this session
     */
    public void addEngine(byte[] engineID) {
        // Creates an engine with no host, so this overload does not register it in _engineTable.
        _engineIDTable.put(engineIdKey(engineID), new SnmpEngine(engineID));
    }

    /**
     * deletes known engine with specified engine-id from this session
     */
    public SnmpEngine removeEngine(byte[] engineID) {
        // Removes the entry from _engineIDTable, and the engine's host:port entry in _engineTable
        // if that entry still maps to it.
        SnmpEngine engine = (SnmpEngine) _engineIDTable.remove(engineIdKey(engineID));
        if (engine != null)
            _engineTable.remove(engineKey(engine.getHost(), engine.getPort()), engine);
        return engine;
    }

    /**
     * deletes known engine with specified HostTarget object
     */
    public SnmpEngine removeEngine(HostTarget agent) {
        SnmpEngine engine = lookupEngine(agent);
        if (engine != null)
            removeEngine(engine);
        return engine;
    }

    /**
     * deletes known engine with specified host and port
     */
    public SnmpEngine removeEngine(String host, int port) {
        SnmpEngine engine = lookupEngine(host, port);
        if (engine != null)
            removeEngine(engine);
        return engine;
    }

    /**
     * deletes the engine from this session by its engine-id
     * 
     */
    public SnmpEngine removeEngine(SnmpEngine engine) {
        if (engine == null)
            return null;
        else
            return removeEngine(engine.getEngineID());
    }

    /**
     * removes user with specified userName and engine-id from local USM
     */
    public void removeUsmUser(String userName, byte[] agentEngineID) {
        _usmUserTable.remove(userKey(userName, agentEngineID));
    }

    /**
     * Locates a user with specified engine-wide unique user name and engine-id
     * in local USM.
     */
    protected SnmpUser findUser(String userName, byte[] agentEngineID) {
        String key = userKey(userName, agentEngineID);
        return (SnmpUser) _usmUserTable.get(key);
    }

    /**
     * Locates the first user with the specified user name, whatever its
     * engine-id.
     */
    SnmpUser findUserByPrefix(String userName) {
        // The colon in the prefix keeps "bob" from matching a user named "bobby". If several
        // engine IDs share the name, Hashtable iteration order decides which one is returned.
        String match = userName + ':';
        Iterator it = _usmUserTable.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            if (key.startsWith(match))
                return (SnmpUser) entry.getValue();
        }
        return null;

    }

    /**
     * Adds a USM user to local USM.
     */
    void addUser(SnmpUser user) {
        String key = userKey(user.getUserName(), user.getEngineID());
        _usmUserTable.put(key, user);
    }

    void configureUser(SnmpUser user, String authentication, String authPassphrase, int encryption,
            String privPassphrase) {
        user.setAuthProtocol(authentication);
        user.setAuthPassword(authPassphrase);
        user.setPrivPassword(privPassphrase);
        user.setPrivProtocol(encryption);

        user.updateKeys();
        // Keys and the security level are derived before the user is stored, so lookups never see
        // a half-configured user.
        user.setSecurityLevel(SnmpUser.computeSecurityLevel(authPassphrase, privPassphrase));
        addUser(user);
    }

    void configureUserKeys(SnmpUser user, String authentication, byte[] authKey, int encryption, byte[] privKey) {
        user.setAuthProtocol(authentication);
        user.setAuthKey(authKey);
        user.setPrivKey(privKey);
        user.setPrivProtocol(encryption);
        // The keys are taken as given, and the security level is left unchanged.
        addUser(user);
    }

    private static String engineIdKey(byte[] id) {
        StringBuffer buffer = new StringBuffer();
        int i = 0;
        do {
            if (i >= id.length)
                break;
            // Each byte is written as a signed decimal followed by '.'. For example, {1,-2} gives
            // "1.-2.", and an empty ID gives "".
            buffer.append(id[i]).append('.');
            i++;
        } while (true);
        return buffer.toString();
    }

    static String userKey(String userName, byte[] agentEngineID) {
        StringBuffer buffer = new StringBuffer(userName);
        buffer.append(':');
        for (int i = 0; i < agentEngineID.length; i++)
            buffer.append(agentEngineID[i]);
        return buffer.toString();
    }

    private static String engineKey(String hostname, int port) {
        return hostname + ":" + port;
    }

    @Override
    protected Object receive() throws IOException {
        // Receiving is not supported by this manager, and every call fails.
        throw new UnsupportedOperationException(
                "receiveObject() is not supported in SnmpTrapSender class");
    }
}
