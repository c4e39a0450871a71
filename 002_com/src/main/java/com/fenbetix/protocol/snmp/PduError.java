package com.fenbetix.protocol.snmp;

/**
 * The error status of a SNMP packet.
 */
public class PduError implements java.io.Serializable
{ 
    /** 
     * Represents "no error" status. 
     */
    public static final PduError NO_ERROR = new PduError();
    
    /**
     * Represents represents a malformed packet which is to be discarded.
     */
    public static final PduError REJECT_PACKET = new PduError(-1, 0);
    
    int errorStatus;
    int errorIndex;
    
    /** 
     * Error status that marks a failed authentication.
     */
    public static final int AUTH_FAILED = -2; 

    /**
     * Constructor
     */
    public PduError(){
        errorStatus = 0;
        errorIndex = 0;
    }
   
    /**
     * Constructor
     * 
     * @param errorStatus errorStatus
     * @param errorIndex errorIndex     
     */
    public PduError(int errorStatus, int errorIndex)
    {
        this.errorStatus = errorStatus;
        this.errorIndex = errorIndex;
    }

    /**
     * Check if the authentication is failed or not.
     */
    public boolean isAuthFailed(){
        return this.errorStatus == AUTH_FAILED;
    }
    
    /**
     * Set the status as authentication failed
     */
    public void setAuthFailed(){
        this.errorStatus = AUTH_FAILED;
    }

    /**
     * Set the error status.
     * 
     * @param errorStatus the error status.
     */
    public void setErrorStatus(int errorStatus)
    {
        this.errorStatus = errorStatus;
    }

    /**
     * Get the error status.
     * 
     * @return the error status.
     */
    public int getErrorStatus()
    {
        return errorStatus;
    }

    /**
     * Set the index of the packet that has the error.
     * 
     * @param errorIndex the index of the packet that has the error.
     */
    public void setErrorIndex(int errorIndex)
    {
        this.errorIndex = errorIndex;
    }

    /**
     * Get the index of the packet that has the error.
     * 
     * @return the index of the packet that has the error.
     */
    public int getErrorIndex()
    {
        return errorIndex;
    }

    /**
     * Check if the status is error free.
     * 
     * @return <code>true</code> if there is no error.
     */
    public boolean isErrorFree()
    {
        // Both status and index must be zero; a zero status with a nonzero index still counts as
        // an error.
        return errorIndex == 0 && errorStatus == 0;
    }

    /**
     * Return the object in string format.
     * 
     * @return the object in string format.
     */
    public String toString()
    {
        return "ErrorStatus=" + errorStatus + ", errorIndex=" + errorIndex;
    }
}
