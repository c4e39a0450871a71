package com.bratavik.common.performance;

/**
 * This class represents getting Host attribute from Email Monitor.
 */
public class EmailHost implements IProtocolHost {
    public EmailHost() {
    }

    /**
     * Retrieve host attribute in Email Monitor.
     * @param param Protocol parameter
     * @param id The id that can be ignored.
     * @return The parameter at index 1, or at index 15
     * if the mode is RECEIVE_ONLY.
     */
    public String getHost(QueryParameter param,long id) {
        // The mode is read from index 0 and compared ignoring case. The parameter needs at least
        // 16 entries in receive-only mode and at least 2 otherwise.
        if (param.get(0).toString().equalsIgnoreCase("RECEIVE_ONLY")) {
            return param.get(15).toString();
        } else {
            return param.get(1).toString();
        }
    }
}
