/*
 * Lets the user pick one MIB file and appends its absolute path as a one-column row to the MIB
 * table, unless that path is already listed. On Mac a native file dialog is used. Elsewhere a
 * Swing chooser opens in the options dialog's remembered directory and updates it.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.FileChooserUtil;
import com.fenbetix.util.MibBrowserUtil;
import com.belvario.BaseTable;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

class AddMibFileListener implements ActionListener {

    public AddMibFileListener(OptionsDialog optionsDialog, BaseTable table) {
        this.optionsDialog = optionsDialog;
        _table = table;
    }

    public void actionPerformed(ActionEvent evt) {
        String mibFile = null;
        if (AppContext.IS_MAC){
            FileDialog fd = FileChooserUtil.createFileChooser(AppContext.getFrame(), false);
            fd.setVisible(true);
            String f = fd.getFile();
            // FileDialog.getFile returns null when the dialog is cancelled, so nothing is added.
            if (f == null){
                return;
            }
            mibFile = fd.getDirectory() + f;
        }
        else {
            JFileChooser chooser = FileChooserUtil.createJFileChooser();
            chooser.setCurrentDirectory(optionsDialog._currentDir);
            int ret = chooser.showOpenDialog(optionsDialog);
            if (ret == JFileChooser.APPROVE_OPTION) {
                // The directory is remembered only on approval, so the next chooser opens where
                // the last file was picked.
                optionsDialog._currentDir = chooser.getCurrentDirectory();
                mibFile = chooser.getSelectedFile().getAbsolutePath();
            }
        }
        if (mibFile != null) {
            if (!isAlreadyLoaded(mibFile)) {
                DefaultTableModel model = (DefaultTableModel) _table.getModel();
                Vector vector = new Vector();
                vector.add(mibFile);

                model.addRow(vector);
            }
            else {
                JOptionPane.showMessageDialog(optionsDialog, MibBrowserUtil.getString("Loading MIB Error!\nThe MIB has already been loaded."), "Error", JOptionPane.ERROR_MESSAGE);

            }
        }
    }

    /**
     * Builds a one-element Vector and relies on Vector.equals, which compares element by element.
     * A row matches only if it holds exactly this path string, so two spellings of the same file
     * count as different.
     */
    private boolean isAlreadyLoaded(String file) {
        Vector dataVector = ((DefaultTableModel) _table.getModel()).getDataVector();
        Vector vector = new Vector();
        vector.add(file);
        return dataVector.contains(vector);
    }

    private BaseTable _table;
    final OptionsDialog optionsDialog;
}
