/*
 * Writes the rows of an SnmpResultTableModel to an XML file chosen by the user, through
 * SimulatorDataWriter. The whole flow runs from the constructor, so creating the object opens the
 * chooser at once. This dialog is only the parent of the overwrite prompt. When AppContext.IS_MAC
 * is set, a native FileDialog is used; otherwise a JFileChooser filtered by XmlFileFilter is used.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.FileChooserUtil;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.FileDialog;
import java.io.File;
import java.io.Serializable;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class SaveDataDialog extends JDialog implements Serializable
{

  public static final String SAVE_FILE_NAME = "data";
  private SnmpResultTableModel _model;
  
  public  SaveDataDialog(SnmpResultTableModel model)
  {
    _model = model;    
    chooseFileAndSave();
  }


  private void chooseFileAndSave()
  {
    String fileName = null;
    String file;
    
    if (AppContext.IS_MAC) {
      FileDialog fc = FileChooserUtil.createFileChooser(AppContext.getFrame(), true);
      fc.setVisible(true);
      file = fc.getFile();
      // Cancelling the native dialog yields a null file name, so nothing is saved.
      if(file == null) {
        return;
      }
      fileName = fc.getDirectory()+file;
    }else {
    
      // The app home path plus "data" serves only as a starting location; JFileChooser uses the
      // parent of a path that is not a directory.
      file = MibBrowserUtil.getAppHomeDirectory()+File.separator+SAVE_FILE_NAME;
      File defaultFile = new File(file);

      JFileChooser fc = FileChooserUtil.createJFileChooser();
      fc.setCurrentDirectory(defaultFile);
      fc.setFileFilter(new XmlFileFilter());
      // Any choice other than approve leaves fileName null, so nothing is saved.
      if (fc.showSaveDialog(AppContext.getFrame()) == JFileChooser.APPROVE_OPTION)
      {
        fileName = fc.getSelectedFile().getAbsolutePath();
      }
    }
    
    if(fileName != null)
    {
      saveToFile(fileName);  
    }
  }
  
  private void saveToFile(String fileName)
  {
    // "results" becomes "results.xml". The check is case-sensitive, so "results.XML" becomes
    // "results.XML.xml".
    if(!fileName.trim().endsWith(".xml")) 
    {
      fileName +=".xml";
    }    
    
    File file = new File(fileName);
    if(file.exists())
    {
      int yesNoOption = JOptionPane.showConfirmDialog(this, MibBrowserUtil
          .getString("The file already exists. Do you want to overwrite it?"), MibBrowserUtil.getString("Save"),
          JOptionPane.YES_NO_OPTION);
      // Only an explicit Yes continues the save; No or closing the prompt stops it.
      if (yesNoOption != JOptionPane.YES_OPTION) {
        return;
      }
    }

    try
    {
      SimulatorDataWriter writer = new SimulatorDataWriter();
      writer.save(_model, file);  
    }
    catch(Exception ex)
    {
      ex.printStackTrace();      
      JOptionPane.showMessageDialog(AppContext.getFrame(), 
        MibBrowserUtil.getString("Failed to save data."));
    }      
  }  

}
