/*
 * Swing file filter that shows directories and files whose names end in upper-case ".CSV"; the
 * match is case-sensitive, so "data.csv" is hidden. Any exception while checking is shown in a
 * dialog and the file is rejected.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Component;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * 图表文件筛选
 * 
 */
class CsvFileFilter extends FileFilter {
    final WatchChartPanel owner;

    CsvFileFilter(WatchChartPanel owner) {
        this.owner = owner;
    }

    public boolean accept(File file) {
        boolean accepted = false;
        try {
            accepted = file.isDirectory() || file.getName().endsWith(".CSV");
        } catch (Exception ex) {
            JOptionPane.showMessageDialog((Component) null, ex);
        }

        return accepted;
    }

    public String getDescription() {
        return "CSV File";
    }
}
