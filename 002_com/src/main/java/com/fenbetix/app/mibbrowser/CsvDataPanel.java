/*
 * Lets a subclass supply rows through getCSVData and saves them to a CSV file the user picks.
 * exportToCSV fetches the data first. It then shows a Swing save chooser with a CSV filter, or a
 * native AWT FileDialog on Mac. If the chosen path lacks a .csv suffix, one is appended before the
 * path and rows go to CsvUtil.writeCSV. Cancelling either dialog writes nothing.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.FileChooserUtil;

import java.awt.Component;
import java.awt.FileDialog;
import java.io.File;
import java.util.List;

import javax.swing.JFileChooser;

public abstract class CsvDataPanel
{

    public CsvDataPanel(Component parent)
    {
        _parent = null;
        _parent=parent;
    }

    public abstract List getCSVData();

    public boolean isSuffixAccessable(String suffix)
    {
        if(suffix.trim().toLowerCase().equals("csv"))
            return true;
        else
            return false;
    }

    /**
     * Returns true when the path has no dot, ends in a dot, or ends in an extension other than
     * csv. For example, "data.txt" gives true and "data.CSV" gives false, because
     * isSuffixAccessable trims and lower-cases the extension.
     */
    public boolean needAddSuffix(String suffix)
    {
        if(suffix.contains("."))
        {
            if(suffix.lastIndexOf(".") == suffix.length() - 1)
                return true;
            String suf = suffix.substring(suffix.lastIndexOf(".") + 1);
            if(isSuffixAccessable(suf))
                return false;
            else
                return true;
        } else
        {
            return true;
        }
    }

    public void exportToCSV()
    {
        List dataList = getCSVData();
        File fileSave = null;
        String path = null;
        if(!AppContext.IS_MAC)
        {
            CsvExportFilter filter = new CsvExportFilter(this);
            JFileChooser fileChooser = FileChooserUtil.createJFileChooser();
            // Dialog type 1 is SAVE_DIALOG and selection mode 0 is FILES_ONLY.
            fileChooser.setDialogType(1);
            fileChooser.setFileSelectionMode(0);
            fileChooser.setDialogTitle("Export to CSV File");
            fileChooser.setSize(400, 300);
            fileChooser.setFileFilter(filter);
            // Zero is APPROVE_OPTION. Cancelling leaves path null, so nothing is written.
            if(fileChooser.showSaveDialog(_parent) == 0)
            {
                fileSave = fileChooser.getSelectedFile();
                path = fileSave.getAbsolutePath();
            }
        } else
        {
            FileDialog fileChooser = FileChooserUtil.createFileChooser(AppContext.getFrame(), true);
            fileChooser.setVisible(true);
            String fileName = fileChooser.getFile();
            if(fileName != null)
                path = fileChooser.getDirectory() + fileName;
            else
                return;
        }
        if(null != path)
        {
            if(needAddSuffix(path))
                path = path + ".csv";
            CsvUtil.writeCSV(path, dataList);
        }
    }
    private Component _parent;
}
