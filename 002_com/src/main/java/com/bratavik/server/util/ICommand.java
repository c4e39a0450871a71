/*
 * Serializable command whose performCommand receives a node name, which may be null.
 */
package com.bratavik.server.util;

import java.io.Serializable;

public interface ICommand extends Serializable {

    public abstract void performCommand(String nodeName);
}
