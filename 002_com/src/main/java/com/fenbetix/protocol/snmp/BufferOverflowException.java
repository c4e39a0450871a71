package com.fenbetix.protocol.snmp;

/**
 * Buffer Overflow Exception. Thrown when a VarBind is too large to encoded that
 * the encoding result may overwrite others.
 * 
 * @see SnmpException
 */
public class BufferOverflowException extends SnmpException {
    public BufferOverflowException() {
        // Keeps the message fixed so callers always get a non-null reason.
        super("Buffer Overflow");
    }

    public BufferOverflowException(String s) {
        super(s);
    }
}
