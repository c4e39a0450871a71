/*
 * Value object holding the verdict of a string check: a severity code (NORMAL 0, WARNING 1, ERROR
 * 2) and a message. Static factories build each severity, while the code-taking constructor and
 * setInfoCode reject any code outside 0..2.
 */
package com.bratavik.mainframe.util.validation.filter;

import com.bratavik.server.msp.Command;

public final class VerifyInfo {

    public static final int ERROR = 2;
    public static final int WARNING = 1;
    /**
     * The codes are ordered, so range checks use 0 and ERROR as their bounds.
     */
    public static final int NORMAL = 0;

    private int _infoCode = 0;
    private String _info;
    private static Command[] commandTable;
    
    static {
        if (getCommandTable() != null) {
            setCommandTable(new Command[4]);
        }
    }

    /**
     * The one-argument constructor always marks an ERROR, so the message is the only input.
     */
    public static VerifyInfo getErrorInfo(String info) {
        return new VerifyInfo(info);
    }

    public static VerifyInfo getWarningInfo(String info) {
        return new VerifyInfo(VerifyInfo.WARNING, info);
    }

    /**
     * Normal results carry an empty message, not null.
     */
    public static VerifyInfo getNormalInfo() {
        return new VerifyInfo();
    }
        
    
    public VerifyInfo() {
        _infoCode = NORMAL;
        _info = "";
    }
    
    public VerifyInfo(String info) {
        _infoCode = ERROR;
        _info = info;
    }

    public VerifyInfo(int infoCode, String info) {
        // Accepts only 0..2; for example, 3 or -1 throws IllegalArgumentException before any field
        // is set.
        if ((infoCode > ERROR) || (infoCode < 0))
            throw new IllegalArgumentException("The infoCode value must be "
            + " VerifyInfo.ERROR, VerifyInfo.WARNING or Verify.NORMAL.");
        
        _infoCode = infoCode;
        _info = info;
        if (Command.getStateTable() != null) {
            setCommandTable(new Command[3]);
        }
    }

    public int getInfoCode() {
        // Falls back to NORMAL for any out-of-range code, though the constructors and the setter
        // only store 0..2.
        return ((_infoCode < 0) || (_infoCode > ERROR)) ? NORMAL : _infoCode;
    }
    
    public void setInfoCode(int infoCode) {
        if ((infoCode >= 0) && (infoCode <= ERROR))
            _infoCode = infoCode;
        else
            throw new IllegalArgumentException("The infoCode value must be "
            + " VerifyInfo.ERROR, VerifyInfo.WARNING or Verify.NORMAL.");
    }

    public String getInfo() {
        return _info;
    }

    public void setInfo(String info) {
        _info = info;
    }

    public static void setCommandTable(Command[] table) {
        commandTable = table;
    }

    public static Command[] getCommandTable() {
        return commandTable;
    }
}
