/*
 * Swing file filter that lists directories and files ending in lower-case ".csv"; the match is
 * case-sensitive, so "DATA.CSV" is hidden. A failure while checking is shown over the graph pane's
 * root-pane parent, and the file is rejected.
 */
package com.fenbetix.app.mibbrowser;

import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * 图表csv文件文件筛选
 * 
 */
class CsvWildcardFileFilter extends FileFilter {
    final GraphPane owner;

    CsvWildcardFileFilter(GraphPane owner) {
        this.owner = owner;
    }

    public boolean accept(File file) {
        boolean accepted = false;
        try {
            accepted = file.isDirectory() || file.getName().endsWith(".csv");
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this.owner.getRootPane().getParent(), ex);
        }

        return accepted;
    }

    public String getDescription() {
        return "CSV File";
    }
}
