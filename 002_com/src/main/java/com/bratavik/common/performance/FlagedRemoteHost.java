package com.bratavik.common.performance;

/**
 * This class represents relative protocol host configurator.
 */
public class FlagedRemoteHost extends RemoteHost {

    /**
     * Both fields start unset: false and null.
     */
    private boolean _isUsed;
    private String _protocolName;

    public void setProtocolName(String name) {
        _protocolName = name;
    }

    public String getProtocolName() {
        return _protocolName;
    }

    /**
     * Set the used flag.
     * @param status Whether it is used.
     */
    public void setUsed(boolean status) {
        _isUsed = status;
    }

    /**
     * Whether the used flag is set.
     * @return The status of used.
     */
    public boolean isUsed() {
        return _isUsed;
    }
}
