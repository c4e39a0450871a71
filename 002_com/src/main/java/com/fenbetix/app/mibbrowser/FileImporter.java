/*
 * Lets the user pick one file and passes its full path to the subclass's doImport, which does the
 * actual import. On Mac the native AWT file dialog is used, and elsewhere a Swing chooser limited
 * to files with an ImportFileFilter. Cancelling either dialog skips doImport.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.FileChooserUtil;

import java.awt.FileDialog;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JPanel;

public abstract class FileImporter {

    /**
     * Parent of the Swing chooser only; the Mac dialog is parented to the application frame
     * instead.
     */
    private JPanel _parent = null;

    public FileImporter(JPanel pnl) {
        _parent = pnl;
    }

    abstract public void doImport(String fileName);

    public void importFromFile() {
        String filePath = null;

        if (AppContext.IS_MAC) {
            FileDialog fd = FileChooserUtil.createFileChooser(AppContext.getFrame(), false);
            fd.setVisible(true);
            String fileName = fd.getFile();
            if (fileName == null) {
                return;
            }
            // The path is built by joining the dialog's directory and file name as strings.
            filePath = fd.getDirectory() + fileName;
        } else {
            JFileChooser chooser = FileChooserUtil.createJFileChooser();
            chooser.setDialogType(JFileChooser.OPEN_DIALOG);
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            chooser.setDialogTitle("Import From File");
            chooser.setSize(400, 300);
            chooser.setFileFilter(new ImportFileFilter(this));
            int result = chooser.showOpenDialog(_parent);
            if (result == JFileChooser.APPROVE_OPTION) {
                File file = chooser.getSelectedFile();
                filePath = file.getAbsolutePath();
            }
        }
        // filePath stays null when the chooser was cancelled or closed, so doImport runs only for
        // a confirmed choice.
        if (filePath != null) doImport(filePath);
    }

}
