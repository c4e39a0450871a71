/*
 * Menu action labelled "About". It builds one AboutDialog owned by the given window when
 * constructed, and shows it centred on that owner each time it fires.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JFrame;

import com.fenbetix.util.SizedBlankIcon;

/** About action */
class ShowAboutDialogAction extends AbstractAction
{
    private AboutDialog dialog = null;
    public ShowAboutDialogAction(Window frame)
    {
        super("About");
        boolean suppressed = Features.isSuppressed();
        putValue(SMALL_ICON, new SizedBlankIcon(16, 16));
        // The owner must be a JFrame or a JDialog; any other Window fails the JDialog cast with a
        // ClassCastException.
        if (frame instanceof JFrame)
        {
            dialog = new AboutDialog((JFrame)frame);
            if (!suppressed)
                return;
        }
        dialog = new AboutDialog((JDialog)frame);
    }

    public void actionPerformed(ActionEvent evt)
    {
        dialog.setLocationRelativeTo(dialog.getOwner());
        dialog.setVisible(true);
    }
}
