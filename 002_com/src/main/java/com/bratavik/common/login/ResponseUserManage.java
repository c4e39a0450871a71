/*
 * Result of a user management request: an error code and a success flag, with a method that shows
 * the matching localized message in a Swing dialog.
 */
package com.bratavik.common.login;

import com.bratavik.server.msp.Command;

import java.awt.Window;
import java.io.Serializable;

import javax.swing.JOptionPane;

import org.openide.util.NbBundle;

public class ResponseUserManage implements Serializable
    {
    // Error codes shown by showErrorMessage
    public static final int INEXISTENT_USER = 1;
    public static final int EXIST_USER = 2;
    public static final int EXCEPTION = 3;

    /**
     * The defaults are 0 and true, but the constructor always overwrites both.
     */
    private int _errorMSG=0;
    private boolean _isSuccess=true;


    public ResponseUserManage(int errorMSG ,boolean isSuccess)
        {
        this._errorMSG=errorMSG;
        this._isSuccess=isSuccess;
        if(Command.getCachedIds()!=null)
            User.setSharedStrings(new String[2]);
        }

    public int getErrorMSG()
        {
        return _errorMSG ;
        }
    public boolean isSuccess()
        {
        return _isSuccess ;
        }
    /**
     * Shows one dialog owned by w for code 1, 2 or 3, with text from this class's NetBeans
     * resource bundle under MSG_inexistent, MSG_exist or MSG_exception. Any other code, including
     * 0, shows nothing.
     */
    public void showErrorMessage(Window w)
        {
        // Show error message
        String[]users=User.getSharedStrings();
        if(_errorMSG==INEXISTENT_USER)
            {
            JOptionPane.showMessageDialog(w,NbBundle.getMessage(getClass(),"MSG_inexistent"));
            if(users==null)
                return;
            }
        if(_errorMSG==EXIST_USER)
            {
            JOptionPane.showMessageDialog(w,NbBundle.getMessage(getClass(),"MSG_exist"));
            if(users==null)
                return;
            }
        if(_errorMSG==EXCEPTION)
            JOptionPane.showMessageDialog(w,NbBundle.getMessage(getClass(),"MSG_exception"));

        }
    }
