package com.bratavik.server.util;

import org.apache.log4j.Logger;

/**
 * Command that calls a static method with the given arguments on nodes other than the local one,
 * so they apply a change made here.
 */
public class ClusterContentUpdater implements ICommand {
    private static final Logger _logger = Logger.getLogger(ClusterContentUpdater.class.getName());

    private String _className;

    private String _method;

    private Class[] _types;

    private Object[] _params;

    public ClusterContentUpdater(String className, String method, Class[] types, Object[] params) {
        _className = className;
        _method = method;
        _types = types;
        _params = params;
    }

    public void broadcastChanges() {
        CommandProxy.send(this);
    }

    /**
     * A null node or the local node make this a no-op.
     */
    public void performCommand(String nodeName) {
        if (nodeName == null || nodeName.equals(BootFinder.getLocalNodeName())) {
            return;
        }
        try {
            Class.forName(_className).getMethod(_method, _types).invoke(null, _params);
        } catch (Exception e) {
            _logger.error("performCommand " + _className + "." + _method, e);
        }
    }
}
