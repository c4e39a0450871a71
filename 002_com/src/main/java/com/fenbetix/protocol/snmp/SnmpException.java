package com.fenbetix.protocol.snmp;

/**
 * SnmpException is generated when exception is encountered when processing
 * snmp-related classes.
 * 
 */
public class SnmpException extends Exception {

    public SnmpException() {
        super();
    }

    public SnmpException(String s) {
        // The exception carries only a message and no wrapped cause.
        super(s);
    }
}
