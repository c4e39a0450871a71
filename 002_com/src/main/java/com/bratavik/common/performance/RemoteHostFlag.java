/*
 * Holds a host class name and a remote flag, both set by the constructor and read through two
 * getters.
 */
package com.bratavik.common.performance;

class RemoteHostFlag {

    String  _hostClass;
    boolean _isRemote;

    public RemoteHostFlag(String hostClass, boolean isRemote) {
        _hostClass = hostClass;
        _isRemote = isRemote;
    }

    public String getHostClass() {
        return _hostClass;
    }

    public boolean isRemote() {
        return _isRemote;
    }

}
