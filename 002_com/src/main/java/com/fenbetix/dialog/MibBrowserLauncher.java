package com.fenbetix.dialog;

import com.fenbetix.app.mibbrowser.AppContext;
import com.bratavik.server.msp.Command;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Singleton that opens the MIB browser as a dialog, or moves the browser's
 * content into a panel that can be embedded elsewhere.
 */

public class MibBrowserLauncher
{
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static MibBrowserLauncher _instance = new MibBrowserLauncher();

    private MibBrowserLauncher() {}

    public static MibBrowserLauncher getInstance()
    {
        return _instance;
    }

    /**
     * Opens the browser dialog directly; every argument is passed through to AppContext.open.
     */
    public void open(Frame owner, boolean keepConfigurationChanges, boolean isModal,
                     boolean isEditableOid, JPanel buttonPanel, String ipAddress,
                     String port, String tabId, String initialOid, File hostFile)
    {
        AppContext.open(null, owner, isModal, keepConfigurationChanges, isEditableOid,
                        buttonPanel, null, null, ipAddress, port, tabId, initialOid,
                        true, hostFile);
    }

    /**
     * Opens the MIB browser without showing it and returns a panel that holds the
     * content of its dialog.
     *
     * @param keepConfigurationChanges when true, the dialog's menu bar is added to the panel too
     * @param isEditableOid            boolean indicates if OID text field is editable or not
     * @return JPanel which contains all the content of the dialog
     */

    public JPanel open(boolean keepConfigurationChanges, boolean isEditableOid,
                       String ipAddress, String port, String tabId, String initialOid,
                       File hostFile)
    {
        int checkLevel = MibDialog.getLevel();
        // The browser is built against a hidden shared frame and is never shown, so that its
        // content pane can be taken over.
        AppContext.open(null, EMPTY_FRAME,
                        false, keepConfigurationChanges, isEditableOid,
                        null, null, null, ipAddress, port, tabId, initialOid,
                        true, hostFile);

        JDialog dialog = AppContext.getDialog();
        // The cast assumes the dialog's content pane is a JPanel.
        JPanel contentPanel = (JPanel)dialog.getContentPane();

        int checkLevel1 = checkLevel;
        JPanel jPanel = new JPanel();
        jPanel.setLayout(new BorderLayout());
        // The content pane is added to the new panel before it is removed from the dialog, so the
        // caller receives the live components.
        jPanel.add(contentPanel, "Center");
        if (keepConfigurationChanges)
            jPanel.add(dialog.getJMenuBar(), BorderLayout.NORTH);
        dialog.remove(contentPanel);
        // The dialog is only hidden here; close() is still needed to shut the browser down.
        dialog.setVisible(false);

        if (checkLevel1 == 0)
        {
                Command.setCachedIds(new int[2]);
        }


        return jPanel;
    }

    /**
     * A single frame shared by every embedded open call; it is never made visible by this class.
     */
    public static final Frame EMPTY_FRAME = new JFrame();

    /**
     * Exits the browser context, whether it was opened as a dialog or as a panel.
     */
    public void close()
    {
        AppContext.exit();
    }
}
