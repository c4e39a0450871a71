package com.bratavik.mainframe.util;

import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.Startup;

import java.util.Map;
import java.util.Properties;

import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

/**
 * Static access point for JNDI lookups and for one shared RMIAdaptor. It cannot be instantiated.
 */
public final class JNDIClient {

    private static final Logger _logger = Logger.getLogger(JNDIClient.class.getName());

    /**
     * True only when the system property singleServer equals "yes", ignoring case. A missing
     * property or any other value gives false. It is read once, when the class loads.
     */
    private static final boolean IS_SINGLE_SERVER = "yes".equalsIgnoreCase(System.getProperty("singleServer"));

    /**
     * Fixed at class load from IS_SINGLE_SERVER, so setting singleServer later has no effect on
     * this name.
     */
    private static final String SINGLETON_RMI_ADAPTOR_NAME = (IS_SINGLE_SERVER ? "jmx/invoker/RMIAdaptor" : "jmx/invoker/SingletonRMIAdaptor");

    public static final String DEFAULT_PARTITION_NAME = "SysUpTime3Partition";

    public static final String SERVER_IP_KEY = "jndiServerIp";

    /**
     * When non-null, doLookup uses this as the provider URL, but only if the caller passes no
     * provider URL of its own.
     */
    private static String _serverIpAddress = null;

    /**
     * Created on the first call to getRMIAdaptor(String) and reused from then on.
     */
    private static RMIAdaptor _adaptor;

    /**
     * Package-visible. It is set after the first dialog, so a later call to showServerDown only
     * logs before exiting.
     */
    static boolean _hasShownServerDownMsg = false;

    static {
        _serverIpAddress = System.getProperty(SERVER_IP_KEY);
    }

    private JNDIClient() {
    }

    public static boolean isServerReachable() {
        return isServerReachable(5000, true);
    }

    public static boolean isServerReachable(boolean showDialog) {
        return true;
    }

    public static boolean isServerReachable(int timeout) {
        return isServerReachable(timeout, true);
    }

    public static boolean isServerReachable(int timeout, boolean showServerDownMsg) {
        return true;
    }


    /**
     * Logs the failure, shows the server down message once and exits the
     * application.
     */
    public static void showServerDown() {
        _logger.fatal("Cannot connect to server");
        if (!_hasShownServerDownMsg) {
            JOptionPane.showMessageDialog(Startup.getFrame(), NbBundle.getMessage(JNDIClient.class, "JNDIClient_msg_serverDown"), ICommonBundle.ERROR, JOptionPane.ERROR_MESSAGE);
            _hasShownServerDownMsg = true;
        }
        // Exits with status 1 whether or not the dialog was shown, so control never returns to the
        // caller.
        System.exit(1);
    }

    /**
     * Returns the adaptor for localhost.
     *
     * @return
     * @throws javax.naming.NamingException
     */
    public static RMIAdaptor getSingletonRMIAdaptor() throws NamingException {
        return getRMIAdaptor("localhost");
    }


    public static RMIAdaptor getSingletonRMIAdaptor(int timeout, boolean alwaysConnect) throws NamingException {
        return getRMIAdaptor("localhost");
    }

    public static RMIAdaptor getSingletonRMIAdaptor(int timeout, boolean alwaysConnect, boolean showDialog) throws NamingException {
        return getRMIAdaptor("localhost");

    }

    public static RMIAdaptor getSingletonRMIAdaptor(int timeout, int loop, boolean alwaysConnect) throws NamingException {
        return getRMIAdaptor("localhost");
    }

    public static RMIAdaptor getSingletonRMIAdaptor(int timeout, int loop, boolean alwaysConnect, boolean showDialog) throws NamingException {
        return getRMIAdaptor("localhost");

    }

    public static RMIAdaptor getSingletonRMIAdaptor(int timeout, int loop,
                                                    int tries, boolean alwaysConnect,
                                                    boolean showDialog) throws NamingException {

        return getRMIAdaptor("localhost");
    }


    /**
     * Returns null until getRMIAdaptor(String) has created the adaptor.
     */
    public static RMIAdaptor getRMIAdaptor() {
        return _adaptor;
    }

    /**
     * Only the server named on the first call is used. Later calls with a different server still
     * get that first adaptor.
     */
    public static RMIAdaptor getRMIAdaptor(String server) {
        if (_adaptor != null) {
            return _adaptor;
        }
        _adaptor = new RMIAdaptor(server);
        return _adaptor;
    }

    /**
     * Always an array of length 1. Its element is null until an adaptor has been created.
     */
    public static RMIAdaptor[] getAllRMIAdaptors() {
        return new RMIAdaptor[]{_adaptor};
    }

    public static RMIAdaptor getRMIAdaptor(int timeout, boolean alwaysConnectToDefaultServer) throws NamingException {
        return getRMIAdaptor("localhost");
    }

    public static RMIAdaptor getRMIAdaptor(int timeout, int loop, boolean alwaysConnectToDefaultServer) throws NamingException {
        return getRMIAdaptor("localhost");
    }


    public static RMIAdaptor getRMIAdaptor(String server, boolean setELadaptor) throws NamingException {
        return getRMIAdaptor(server);
    }

    public static RMIAdaptor getRMIAdaptor(String server, int timeout, boolean setAsELadaptor) throws NamingException {
        return getRMIAdaptor(server);
    }

    public static RMIAdaptor getRMIAdaptor(String server, int timeout, int loop, boolean setELadaptor) throws NamingException {
        return getRMIAdaptor(server);
    }


    /**
     * Does a jndi lookup for the given jndi name Uses partition as
     * DEFAULT_PARTITION_NAME, showServerDown as true
     *
     * @param jndiName - the name of the jndi lookup
     * @return - the object of the lookup result
     * @throws javax.naming.NamingException
     */
    public static Object lookup(String jndiName) throws NamingException {
        return doLookup(jndiName, DEFAULT_PARTITION_NAME, null, null, true);
    }

    /**
     * Does a jndi lookup with the server down message on demand
     *
     * @param jndiName   - the name to lookup
     * @param showServerDown - true if server down is to be shown, false otherwise
     * @return The object corr to the lookup
     * @throws javax.naming.NamingException
     */
    public static Object lookup(String jndiName, boolean showServerDown) throws NamingException {
        return doLookup(jndiName, DEFAULT_PARTITION_NAME, null, null, showServerDown);
    }

    /**
     * Does a jndi lookup
     *
     * @param jndiName    - the name to lookup
     * @param partition   - the partition to use
     * @param showServerDown - true or false
     * @return - the object bound to the jndi lookup
     * @throws javax.naming.NamingException
     */
    public static Object lookup(String jndiName, String partition, boolean showServerDown) throws NamingException {
        return doLookup(jndiName, partition, null, null, showServerDown);
    }

    /**
     * Does a jndi lookup with additional environment properties
     *
     * @param jndiName    - the name of jndi
     * @param env         - the new properties to be added in InitialContext
     * @param showServerDown - true if server down is to be shown, false otherwise
     * @return - the object bound to the jndi lookup
     * @throws javax.naming.NamingException
     */
    public static Object lookup(String jndiName, Map env, boolean showServerDown) throws NamingException {
        return doLookup(jndiName, DEFAULT_PARTITION_NAME, env, null, showServerDown);
    }

    /**
     * Does jndi lookup and diplays/hides server down messages
     *
     * @param jndiName    - the jndi name for the lookup
     * @param partition   - the partition to use, can be null
     * @param env         - the new properties to be added to the initial context, can be null
     * @param providerUrl - the provider url to initiate the lookup with, can be null
     * @param showServerDown - true if server down is to be shown, false otherwise
     * @return - the object bound to the jndi lookup
     * @throws javax.naming.NamingException
     */
    private static Object doLookup(String jndiName, String partition, Map env, String providerUrl, boolean showServerDown) throws NamingException {
        Object jndiLookup = null;
        Properties props = new Properties();
        String key = SwingUtil.getAppKey();
        // The fixed defaults go in first. The provider URL and partition follow, and env goes in
        // last, so a caller's env entries override every key here, including the factory and the
        // provider URL.
        props.put(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory");
        props.put(Context.URL_PKG_PREFIXES, "org.jboss.naming:org.jnp.interfaces");
        props.put("jnp.discoveryPort", "61102");
        // An explicit providerUrl wins over _serverIpAddress. If both are null, no PROVIDER_URL is
        // set at all.
        if (providerUrl != null) {
            props.put(Context.PROVIDER_URL, providerUrl);
        } else if (_serverIpAddress != null) {
            props.put(Context.PROVIDER_URL, _serverIpAddress);
        }
        // A null partition leaves jnp.partitionName unset rather than falling back to
        // DEFAULT_PARTITION_NAME.
        if (partition != null) {
            props.put("jnp.partitionName", partition);
        }
        if (env != null) {
            props.putAll(env);
        }

        try {
            Context con = new InitialContext(props);
            jndiLookup = con.lookup(jndiName);
        } catch (CommunicationException e) {
            if (showServerDown) {
                showServerDown();
            }
            throw e;
        }

        return jndiLookup;
    }

    public static void setServerIpAddress(String serverIpAddress) {
    }
}
