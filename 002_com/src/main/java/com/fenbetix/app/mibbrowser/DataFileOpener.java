/*
 * Opens one or more saved result data files into a result table model. The constructor shows a
 * file chooser at once, then loads each chosen file in turn through InstanceXmlLoader into the
 * same model. On Mac a native dialog is used. Elsewhere a multi-select Swing chooser starts in the
 * "data" folder under the application home and filters for XML files.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.FileChooserUtil;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.FileDialog;
import java.io.File;
import java.io.Serializable;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class DataFileOpener implements Serializable{
    private SnmpResultTableModel _model;

	/**
	 * Building the object is what shows the dialog, so the model is assigned before
	 * chooseAndOpenFiles runs and loads into it.
	 */
	public DataFileOpener(SnmpResultTableModel model){
		_model = model;
        chooseAndOpenFiles();
    }

    private void chooseAndOpenFiles(){
        boolean finish = !BasePanel.isNotSuppressed();
        File[] files = null;
        if (AppContext.IS_MAC) {
            FileDialog fd = FileChooserUtil.createFileChooser(AppContext.getFrame(), false);
            fd.setVisible(true);
            files = FileChooserUtil.getSelectedFiles(fd);
        }
        else {
            String dataPath = MibBrowserUtil.getAppHomeDirectory() + File.separator + "data";
            File dataDir = new File(dataPath);
            final JFileChooser chooser = FileChooserUtil.createJFileChooser();
            chooser.setCurrentDirectory(dataDir);
            chooser.setMultiSelectionEnabled(true);
            chooser.setFileFilter(new XmlFileFilter());

            int retValue = chooser.showOpenDialog(AppContext.getFrame());
            // When the Swing chooser is cancelled, files stays null and nothing is opened.
            if (retValue == JFileChooser.APPROVE_OPTION) {
                files = chooser.getSelectedFiles();
            }
        }
        if (files != null){
            for (int i = 0, n = files.length; i< n; i++){
                openFile(files[i].getAbsolutePath());
                if (finish){
                    break;
                }
            }
        }
    }

    /**
     * A name not ending in ".xml" gets the suffix added, so "run1" becomes "run1.xml". The trim
     * applies only to the check, so the name passed on keeps any surrounding spaces.
     */
    private void openFile(String fileName){
        if (!fileName.trim().endsWith(".xml")){
            fileName = fileName + ".xml";
        }
        InstanceXmlLoader loader = new InstanceXmlLoader();
        try {
            loader.open(fileName, _model);
        }
        catch(Exception e){
            e.printStackTrace();
            JOptionPane.showMessageDialog(AppContext.getFrame(), MibBrowserUtil.getString("Failed to open data."));
        }
    }
}
