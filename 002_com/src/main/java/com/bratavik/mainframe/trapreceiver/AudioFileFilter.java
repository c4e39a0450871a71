/*
 * File chooser filter that keeps directories visible for navigation and otherwise accepts only
 * files whose extension, lower-cased, is mp3.
 */
package com.bratavik.mainframe.trapreceiver;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class AudioFileFilter extends FileFilter {

    @Override
    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }

        String extension = getFileExtension(f);
        if (extension != null && extension.equals("mp3")) {
            return true;
        }
        return false;
    }

    /**
     * Returns null when the name has no dot, starts with its only dot or ends with a dot; e.g.
     * Song.MP3 gives mp3.
     */
    private String getFileExtension(File f) {
        String ext = null;
        String name = f.getName();
        int i = name.lastIndexOf('.');
        if (i > 0 && i < name.length() - 1) {
            ext = name.substring(i + 1).toLowerCase();
        }
        return ext;
    }

    @Override
    public String getDescription() {
        return "Audio file(.mp3)";
    }
}
