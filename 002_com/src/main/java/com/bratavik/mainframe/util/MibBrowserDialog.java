/*
 * Wraps the static AppContext.open calls so a caller can open the browser either with defaults or
 * with every option. Only the five-argument open builds its own OK and Cancel buttons in a message
 * pane, hands them to AppContext.open and records the outcome afterwards. isOK and getOID just
 * report what that call stored. The two long overloads pass their arguments straight through and
 * leave _isOk and _oid as they were, so after one of them the getters return the values of an
 * earlier call, or false and null.
 */
package com.bratavik.mainframe.util;

import com.fenbetix.app.mibbrowser.AppContext;
import com.fenbetix.app.mibbrowser.MibComboBars;
import com.fenbetix.util.AgentProperties;
import com.bratavik.common.util.ICommonBundle;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Opens a dialog through AppContext. It records whether OK was pressed and the OID that
 * MibComboBars holds afterwards.
 */
public class MibBrowserDialog {

    /**
     * Reset to false at the start of each five-argument open and set to true only by that call's
     * OK button listener.
     */
    boolean _isOk;

    /**
     * Null until the five-argument open has run at least once.
     */
    String _oid;

    public static final String NO = "no";

    static {
        // Set when this class loads, so they are in place before any open call reaches AppContext.
        System.setProperty("browser.showConfig", NO);
        System.setProperty("browser.showTrapReceiver", NO);
        System.setProperty("browser.showLogWin", NO);
    }

    /**
     * Delegates to the five-argument open with all four help page names null, so the result is
     * recorded.
     */
    public void open(Frame frame) {
        open(frame, null, null, null, null);
    }

    /**
     * The only overload that takes AgentProperties and allowResolveIp; both go to AppContext
     * unchanged.
     */
    public void open(AgentProperties p, Frame frame, boolean load, boolean submit, boolean always, JPanel messagePane, AbstractButton okButton, AbstractButton closeButton,
                     String helpPageBase,
                     String helpPageResmgr,
                     String helpPageVariableTabName,
                     String helpPageTrapTabName, boolean allowResolveIp) {
        AppContext.open(p, frame, load, submit, always, messagePane, okButton, closeButton, helpPageBase, helpPageResmgr, helpPageVariableTabName, helpPageTrapTabName, allowResolveIp);
    }

    public void open(Frame frame, boolean load, boolean submit, boolean always, JPanel messagePane, AbstractButton okButton, AbstractButton closeButton,
                     String helpPageBase,
                     String helpPageResmgr,
                     String helpPageVariableTabName,
                     String helpPageTrapTabName) {
        AppContext.open(frame, load, submit, always, messagePane, okButton, closeButton, helpPageBase, helpPageResmgr, helpPageVariableTabName, helpPageTrapTabName);
    }

    public void open(Frame frame, String helpPageBase,
                     String helpPageResmgr,
                     String helpPageVariableTabName,
                     String helpPageTrapTabName) {
        _isOk = false;
        JPanel messagePane = new JPanel();
        final JButton okButton = new JButton(ICommonBundle.OK);
        JButton closeButton = new JButton(ICommonBundle.CANCEL);
        messagePane.add(okButton);
        messagePane.add(closeButton);
        if (okButton != null) {
            // The listener only sets the flag, and the Cancel button gets no listener here, so
            // pressing Cancel leaves _isOk false from the reset above.
            okButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    _isOk = true;
                }
            });
        }
        // Opens with load and submit true and the third flag false, passing the pane that holds
        // both buttons.
        AppContext.open(frame, true, true, false, messagePane, okButton, closeButton, helpPageBase, helpPageResmgr, helpPageVariableTabName, helpPageTrapTabName);
        // Read right after AppContext.open returns, whether OK or cancel was chosen. Check isOK() before
        // relying on getOID().
        _oid = MibComboBars.getOID();
    }

    public boolean isOK() {
        return _isOk;
    }

    public String getOID() {
        return _oid;
    }
}
