/*
 * Asks the user, through a Swing input dialog over a parent frame set beforehand with
 * setParentFrame, for a file or directory that defines an unknown MIB object. The chosen location
 * is added to the caller's set of search paths. Without a parent frame no dialog is shown and the
 * result is false.
 */
package com.fenbetix.util;

import com.bratavik.server.msp.Command;

import java.awt.Frame;
import java.io.File;
import java.util.Set;

import javax.swing.JOptionPane;

public class MibFileFinder {
    /**
     * Stays null until setParentFrame is called, and promptForMibPath checks it before showing
     * anything.
     */
    static Frame _parentFrame = null;

    public static void setParentFrame(Frame frame) {
        _parentFrame = frame;
    }

    static boolean promptForMibPath(String objectName, Set searchPaths) {
        Command[] commands = MibBrowserUtil.getCommands();
        if (_parentFrame == null) {
            return false;
        }
        File file = null;
        // A path that does not exist shows an error and the question is asked again.
        do {
            String mibPath = JOptionPane.showInputDialog(_parentFrame, "\""
                + objectName + "\" object not found in known MIBs.\n Please specifiy a directory or a MIB file which defines it.\n");
            boolean fileExists;
            if (mibPath == null) {
                fileExists = false;
                if (commands != null) {
                    return fileExists;
                }
            } else {
                file = new File(mibPath);
                fileExists = file.exists();
            }
            if (fileExists) {
                break;
            }
            JOptionPane.showMessageDialog(_parentFrame, "File or directory not found");
        } while (commands != null);
        File absoluteFile = file.getAbsoluteFile();
        if (absoluteFile.isFile()) {
            if (FileUtils.getParentFile(absoluteFile) == null) {
                return true;
            }
            searchPaths.add(FileUtils.getParentFile(absoluteFile).getAbsolutePath());
            if (commands != null) {
                return true;
            }
        }
        searchPaths.add(absoluteFile.getAbsolutePath());
        return true;
    }
}
