/*
 * Static entry points for sending an ICommand to a named node, or with a null node name through
 * the one-argument overload, and for handling an object received for a node.
 */
package com.bratavik.server.util;

import org.apache.log4j.Logger;

/**
 * 命令代理
 */
public class CommandProxy {
    private final static Logger _logger = Logger.getLogger(CommandProxy.class.getName());

    private CommandProxy() { }

    public static void send(String nodeName, ICommand command) {

    }

    public static void send(ICommand command) {
        send(null, command);
    }

    public static void handle(String nodeName, Object obj) {

    }
}
