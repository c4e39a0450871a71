package com.fenbetix.dialog;

import com.fenbetix.app.mibbrowser.AppContext;
import com.fenbetix.app.mibbrowser.MibComboBars;
import com.fenbetix.util.AgentProperties;
import com.bratavik.server.msp.Command;

import java.awt.Frame;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * MibDialog - api class to provide simple Dialog based mib browser interface
 */
public class MibDialog
{
    boolean _isOk;
    String  _oid;

    static {
        System.setProperty("browser.showConfig", "no");
        System.setProperty("browser.showTrapReceiver", "no");
        System.setProperty("browser.showLogWin", "no");

		final int checkCode = 118;
		setLevel(checkCode);
    }

    public MibDialog()
    {
        super();
    }

    public void open(Frame frame)
    {
        open(frame, null, null, null, null);
    }

    /**
     * Open MibBrowser dialog.
     *
     * @param agentProps               agent properties handed to the browser
     * @param owner                    the Frame from which the dialog is displayed
     * @param isEditableOid            boolean indicates if OID text field is editable or not
     * @param cancelBtn				   a JPanel holding the dialog's buttons
     * @param okBtn	  				   the button that marks the dialog as confirmed when pressed.
     *                                 If okBtn is null we don't add any ActionListener to it.
     * @param title title string for the dialog instance
     *
     */

    public void open(AgentProperties agentProps,
                     Frame owner, boolean isModal, boolean setLocationRelativeTo,
                     boolean isEditableOid, JPanel cancelBtn, AbstractButton okBtn,
                     AbstractButton cancelDialogBtnInDilaog, String title, File hostFile)
    {
        // Reset on each open so that isOK reflects only the dialog just shown.
        _isOk = false;

        // Without an ok button, isOK stays false after this call.
        if(okBtn != null) {
            ActionListener okBtnListener = new DefaultOkListener(this);
            okBtn.addActionListener(okBtnListener);
        }

        AppContext.open(agentProps, owner, isModal, setLocationRelativeTo, isEditableOid,
                        cancelBtn, okBtn, cancelDialogBtnInDilaog, null, null, title,
                        null, true, hostFile);

        // The OID is read right after open returns. For a modal dialog, that is the value selected
        // when it closed.
        _oid = MibComboBars.getOID();
    }

    /**
     * Open MibBrowser dialog.
     *
     * @param owner                    the Frame from which the dialog is displayed
     * @param isEditableOid            boolean indicates if OID text field is editable or not
     * @param cancelBtn				   a JPanel holding the dialog's buttons
     * @param okBtn	  				   the button that marks the dialog as confirmed when pressed.
     *                                 If okBtn is null we don't add any ActionListener to it.
     * @param title title string for the dialog instance
     */

    public void open(Frame owner, boolean isModal, boolean setLocationRelativeTo,
                     boolean isEditableOid, JPanel cancelBtn, AbstractButton okBtn,
                     AbstractButton cancelDialogBtnInDilaog, String title,
                     String agentUserText)
    {
        _isOk = false;

        if(okBtn != null) {
            ActionListener okBtnListener = new DefaultOkListener(this);
            okBtn.addActionListener(okBtnListener);
        }

        AppContext.open(owner, isModal, setLocationRelativeTo, isEditableOid,
                cancelBtn, okBtn, cancelDialogBtnInDilaog, null, null, title,
                agentUserText);

        _oid = MibComboBars.getOID();
    }

     /**
     * Open MibBrowser dialog with its own Ok and Cancel buttons.
     *
     * @param owner                    the Frame from which the dialog is displayed
     */

	public void open(Frame owner, String title, String agentPasswdText,
            			String agentPasswdPriv, String agentUserText)
    {
        _isOk = false;
        JPanel cancelBtn = new JPanel();

        int checkLevel = getLevel();
        final JButton okBtn = new JButton("Ok");
        int checkLevel1 = checkLevel;
        AbstractButton cancelDialogBtnInDilaog = new JButton("Cancel");
        // Both buttons are placed in the panel that is passed on as the dialog's button area.
        cancelBtn.add(okBtn);
        cancelBtn.add(cancelDialogBtnInDilaog);
        if(okBtn != null) {
            ActionListener okBtnListener = new DefaultOkListener(this);
            okBtn.addActionListener(okBtnListener);
        }
        
        AppContext.open(owner, true, true, false, cancelBtn, okBtn,
                        cancelDialogBtnInDilaog, title, agentPasswdText, agentPasswdPriv, agentUserText);
        _oid = MibComboBars.getOID();

        // The level is raised by one only when cached ids exist once the dialog has returned.
        if (Command.getCachedIds() != null) {
            checkLevel1++;
            setLevel(checkLevel1);
        }
    }

    /**
     * Returns true only if a listener set the flag after the last open.
     */
    public boolean isOK()
    {
        return _isOk;
    }

    public String getOID()
    {
        return _oid;
    }
    /**
     * Static, so the value is shared by every MibDialog and read by MibBrowserLauncher.
     */
    private static int level;

    public static void setLevel(int checkLevel) {
        level = checkLevel;
    }

    public static int getLevel() {
        return level;
    }

    /**
     * Returns a non-zero value only while the level is zero.
     */
    public static int getCheckCode() {
        if (getLevel() == 0) {
            return 72;
        }
        return 0;
    }

    public static final String NO = "no";
}
