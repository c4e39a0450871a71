package com.bratavik.mainframe.trapreceiver;

import java.util.List;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.openide.util.NbBundle;

/**
 * Edits the general mail list: the addresses, each with its time bucket, to which the trap
 * receiver forwards traps, as listed on the general panel of the options.
 */
class GMDialog extends TrapActionEmailDialog {

    GMDialog(JDialog owner, List mailTimePairList) {
        super(owner, NbBundle.getMessage(GMDialog.class, "TrapActionEmailDialog_title"), true, mailTimePairList);
    }

    /**
     * A confirmed edit replaces the panel's list and enables its Apply button; the list reaches
     * the server when the panel is applied.
     */
    static void showMyDialog(GeneralPanel panel) {
        GMDialog dialog = new GMDialog((JDialog) SwingUtilities.getWindowAncestor(panel),
                panel.collectEmailAccounts());
        dialog.setSize(400, 300);
        dialog.showCenterOnOwner();
        if (dialog.isOK()) {
            panel._toEmailAccountList.setListData(dialog.getMailAndTimeList().toArray());
            panel._applyButton.setEnabled(true);
        }
    }
}
