/*
 * Swing file filter that shows directories and files ending in lower-case ".png", described as
 * ".png" in the chooser. If checking a file throws, the error is shown over the graph pane's
 * root-pane parent and the file is hidden.
 */
package com.fenbetix.app.mibbrowser;

import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * 图表png文件筛选
 * 
 */
class PngFileFilter extends FileFilter {
    final GraphPane owner;

    PngFileFilter(GraphPane owner) {
        this.owner = owner;
    }

    public boolean accept(File file) {
        boolean accepted = false;
        try {
            accepted = file.isDirectory() || file.getName().endsWith(".png");
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this.owner.getRootPane().getParent(), ex);
        }

        return accepted;
    }

    public String getDescription() {
        return ".png";
    }
}
