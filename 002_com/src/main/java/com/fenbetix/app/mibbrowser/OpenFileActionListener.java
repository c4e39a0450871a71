/*
 * Lets the user pick a file and starts a GraphViewWorker on it. A native AWT FileDialog is used on
 * Mac, and a Swing JFileChooser elsewhere. Cancelling either chooser leaves path null, so nothing
 * further happens.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.FileChooserUtil;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

class OpenFileActionListener implements ActionListener {
    public void actionPerformed(ActionEvent event) {
        boolean flag = Features.isEnabled();
        String path = null;
        if (AppContext.IS_MAC) {
            FileDialog dialog = FileChooserUtil.createFileChooser(AppContext.getFrame(), false);
            dialog.setVisible(true);
            String fileName = dialog.getFile();
            // FileDialog reports a cancel as a null file name.
            if (fileName == null) {
                return;
            }

            path = dialog.getDirectory() + fileName;
        } else {
            JFileChooser chooser = FileChooserUtil.createJFileChooser();
            int result = chooser.showOpenDialog(AppContext.getFrame());
            // 0 is JFileChooser.APPROVE_OPTION; a cancel or an error leaves path null.
            if (result == 0) {
                path = chooser.getSelectedFile().getAbsolutePath();
            }
        }

        if (path != null) {
            File file = new File(path);
            // A path that no longer exists, for example one typed into the chooser, falls through
            // to the message dialog.
            if (file.exists()) {
                (new GraphViewWorker(file)).start();
                if (flag) {
                    return;
                }
            }

            JOptionPane.showMessageDialog(AppContext.getFrame(), MibBrowserUtil.getString("File does not exist."));
        }
    }
}
