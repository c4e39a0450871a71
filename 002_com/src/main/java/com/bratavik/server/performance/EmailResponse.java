/*
 * Holds the outcome of one email operation: a success flag, an id, whether the failure was an
 * authentication error, and an optional message. The three-argument constructor leaves the message
 * null.
 */
package com.bratavik.server.performance;

class EmailResponse
{
    boolean _isOk;
    String _id;
    boolean _isAuthError;
    String _msg; 
    
    public EmailResponse(boolean isOk, String id, boolean isAuthError)
    {
        this(isOk, id, isAuthError, null);
    }
    
    public EmailResponse(boolean isOk, String id, boolean isAuthError, String msg)
    {
        this._isOk = isOk;
        this._id = id;
        this._isAuthError = isAuthError;
        this._msg = msg;
    }
}
