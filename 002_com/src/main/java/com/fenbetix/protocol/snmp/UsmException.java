package com.fenbetix.protocol.snmp;

/**
 * A <code>UsmException</code> is an exception that occurs in User-based
 * Security Model. The <i>error code</i> identifies the exact cause of the
 * exception.
 * 
 */
public class UsmException extends Exception {
    /**
     * Stays -1 unless the two-argument constructor sets it.
     */
    int _errorCode = -1;

    /**
     * The user is not found in USM. A report-PDU needs to be sent to the
     * Command generator.
     */
    public static final int UNKNOWN_USER = 1001;

    /**
     * The received message failed authentication check.
     */
    public static final int AUTHENTICATION_FAILED = 1002;

    /**
     * The received message is out of the time windows. A report-PDU needs to be
     * sent to the command generator.
     */
    public static final int OUT_OF_TIME_WINDOWS = 1003;

    /**
     * The engine ID included in the received message is not the agent's engine
     * ID. A report-PDU needs to be sent to the command generator.
     */
    public static final int UNKNOWN_ENGINE_ID = 1004;

    /**
     * The received message is not using USM.
     */
    public static final int UNKNOWN_SECURITY_MODEL = 1005;

    /**
     * The privacy service's decrtpytion has encountered an error.
     */
    public static final int DECRYPTION_ERROR = 1006;

    /**
     * The message is contains unsupported security level.
     */
    public static final int UNSUPPORTED_SEC_LEVELS = 1007;

    /**
     * Constructor.
     */
    public UsmException() {
        super();
    }

    /**
     * Constructs a UsmException.
     * 
     * @param reason reason of this exception.
     */
    public UsmException(String reason) {
        super(reason);
    }

    /**
     * Constructs a UsmException.
     * 
     * @param reason exception reason.
     * @param errorCode reason code.
     */
    public UsmException(String reason, int errorCode) {
        super(reason);
        _errorCode = errorCode;
    }

    /**
     * Returns the error code of the exception.
     * 
     * @return the error code of the exception. If error code is not specified
     *         by users, <code>-1</code> is returned.
     */
    public int getErrorCode() {
        return _errorCode;
    }
}
