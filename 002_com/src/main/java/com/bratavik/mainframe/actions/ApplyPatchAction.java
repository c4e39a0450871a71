package com.bratavik.mainframe.actions;

import com.bratavik.common.update.AnalysePatchFile;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.update.InstallPatch;
import com.bratavik.mainframe.update.UpdateClientDialog;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

/**
 * Installs a patch file: the client's files first, then the server's, listing the steps in the
 * update dialog (InstallPatch).
 */
public class ApplyPatchAction extends SystemAction {

    public String getName() {
        return getMessage("actions_apply_patch");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public void actionPerformed(ActionEvent e) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        if (chooser.showOpenDialog(Startup.getFrame()) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File patchFile = chooser.getSelectedFile();
        AnalysePatchFile analyse = AnalysePatchFile.getAnalyPatchFile(patchFile);
        if (analyse == null || analyse.getAnalyticFile() == null) {
            JOptionPane.showMessageDialog(Startup.getFrame(), getMessage("actions_apply_patch_msg_invalid"));
            return;
        }
        UpdateClientDialog dialog = new UpdateClientDialog();
        dialog.setLabel(getName());
        new Thread(new InstallPatch(patchFile, analyse, analyse.isRestart(), dialog)).start();
        dialog.setLocationRelativeTo(Startup.getFrame());
        dialog.setVisible(true);
    }

    private static String getMessage(String key) {
        return NbBundle.getMessage(ApplyPatchAction.class, key);
    }
}
