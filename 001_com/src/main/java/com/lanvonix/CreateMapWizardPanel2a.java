/*
 * Loads a network from files in one of three formats, each on its own tab, and turns it into this
 * wizard step's result. The constructor builds one tab per format, each holding file choosers.
 * exitPanelNext reads the selected tab's entries, checks them, opens them into a fresh FileData
 * and asks on the Swing event thread whether stored coordinates or cluster numbers should be
 * reused. exitPanelFinish runs that same step, then drops items with low total edge weight before
 * handing the result object to the wizard. The data field is replaced on every exitPanelNext call
 * and is read back through getData.
 */
package com.lanvonix;

import com.lanvonix.networkanalysis.Clustering;
import com.lanvonix.ui.ComboBoxFileChooser;
import com.lanvonix.wizard.WizardPanel;
import com.lanvonix.wizard.WizardPanelInputException;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Panel that allows the user to select files to be used to create a map.
 */
public class CreateMapWizardPanel2a extends WizardPanel {
  // Identifier of this wizard panel
  public static final String IDENTIFIER = "2a";
  
  // File formats
  public static final int LANVONIX_FILE_FORMAT = 0;
  public static final int GML_FILE_FORMAT = 1;
  public static final int PAJEK_FILE_FORMAT = 2;
  /**
   * Titles and mnemonics are indexed by the format constants above. The constants also serve as
   * tab indexes because the tabs are added in that order, so adding a format means extending the
   * constants and both arrays together.
   */
  public final String[] FILE_FORMAT_TITLE = { "LanvoNix", "GML", "Pajek" };
  public final char[] FILE_FORMAT_MNEMONIC = { 'V', 'G', 'P' };
  
  // GUI builders
  private JTabbedPane fileTabbedPane;
  /**
   * Each chooser holds one file slot. Optional slots may be left blank, while a blank required
   * slot makes exitPanelNext throw.
   */
  private ComboBoxFileChooser mapComboBoxFileChooser;
  private ComboBoxFileChooser networkComboBoxFileChooser;
  private ComboBoxFileChooser GMLComboBoxFileChooser;
  private ComboBoxFileChooser PajekNetworkComboBoxFileChooser;
  private ComboBoxFileChooser PajekPartitionComboBoxFileChooser;
  private ComboBoxFileChooser PajekVectorComboBoxFileChooser;
  
  /**
   * Both values are passed unchanged to every FileData that exitPanelNext creates.
   */
  private FileSettings fileSettings;
  private int maxNClusters;
  
  // Variables used to store result
  private CreateMapWizardDataNetworkMap data;
  
  /**
   * One directorySettings object is shared by all six choosers. setFinishable(true) marks this
   * panel as one the wizard may finish from, which leads to exitPanelFinish.
   */
  public CreateMapWizardPanel2a(DirectorySettings directorySettings, FileSettings fileSettings, int maxNClusters) {
    super(IDENTIFIER, "Select files");
    setFinishable(true);
    
    this.fileSettings = fileSettings;
    this.maxNClusters = maxNClusters;
    
    JLabel mapFileLabel = new JLabel("LanvoNix map file (optional):");
    
    mapComboBoxFileChooser = new ComboBoxFileChooser("Select LanvoNix Map File", false, directorySettings);
    mapComboBoxFileChooser.setFileFilter("csv", "Comma-separated values files");
    mapComboBoxFileChooser.setFileFilter("txt", "Text files");
    
    JLabel networkFileLabel = new JLabel("LanvoNix network file (required):");
    
    networkComboBoxFileChooser = new ComboBoxFileChooser("Select LanvoNix Network File", false, directorySettings);
    networkComboBoxFileChooser.setFileFilter("csv", "Comma-separated values files");
    networkComboBoxFileChooser.setFileFilter("txt", "Text files");
    
    JLabel GMLFileLabel = new JLabel("GML file:");
    
    GMLComboBoxFileChooser = new ComboBoxFileChooser("Select GML File", false, directorySettings);
    GMLComboBoxFileChooser.setFileFilter("gml", "Graph modeling language files");
    
    JLabel PajekFileLabel = new JLabel("Pajek network file (required):");
    
    PajekNetworkComboBoxFileChooser = new ComboBoxFileChooser("Select Pajek Network File", false, directorySettings);
    PajekNetworkComboBoxFileChooser.setFileFilter("mat", "Pajek matrix files");
    PajekNetworkComboBoxFileChooser.setFileFilter("net", "Pajek network files");
    
    JLabel PajekPartitionFileLabel = new JLabel("Pajek partition file (optional):");
    
    PajekPartitionComboBoxFileChooser = new ComboBoxFileChooser("Select Pajek Partition File", false, directorySettings);
    PajekPartitionComboBoxFileChooser.setFileFilter("clu", "Pajek partition files");
    
    JLabel PajekVectorFileLabel = new JLabel("Pajek vector file (optional):");
    
    PajekVectorComboBoxFileChooser = new ComboBoxFileChooser("Select Pajek Vector File", false, directorySettings);
    PajekVectorComboBoxFileChooser.setFileFilter("vec", "Pajek vector files");
    
    //Create the panel for LanvoNix files
    JPanel LanvoNixPanel = new JPanel();
    LanvoNixPanel.setLayout(new BoxLayout(LanvoNixPanel, BoxLayout.Y_AXIS));
    LanvoNixPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    LanvoNixPanel.add(mapFileLabel);
    LanvoNixPanel.add(Box.createVerticalStrut(3));
    LanvoNixPanel.add(mapComboBoxFileChooser);
    LanvoNixPanel.add(Box.createVerticalStrut(6));
    LanvoNixPanel.add(networkFileLabel);
    LanvoNixPanel.add(Box.createVerticalStrut(3));
    LanvoNixPanel.add(networkComboBoxFileChooser);
    // An empty panel placed last absorbs spare height under BoxLayout, so the label and chooser
    // rows stay packed at the top.
    LanvoNixPanel.add(new JPanel(new BorderLayout()));

    //Create the panel for GML files
    JPanel GMLPanel = new JPanel();
    GMLPanel.setLayout(new BoxLayout(GMLPanel, BoxLayout.Y_AXIS));
    GMLPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    GMLPanel.add(GMLFileLabel);
    GMLPanel.add(Box.createVerticalStrut(3));
    GMLPanel.add(GMLComboBoxFileChooser);
    GMLPanel.add(new JPanel(new BorderLayout()));
    
    //Create the panel for Pajek files
    JPanel PajekPanel = new JPanel();
    PajekPanel.setLayout(new BoxLayout(PajekPanel, BoxLayout.Y_AXIS));
    PajekPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    PajekPanel.add(PajekFileLabel);
    PajekPanel.add(Box.createVerticalStrut(3));
    PajekPanel.add(PajekNetworkComboBoxFileChooser);
    PajekPanel.add(Box.createVerticalStrut(6));
    PajekPanel.add(PajekPartitionFileLabel);
    PajekPanel.add(Box.createVerticalStrut(3));
    PajekPanel.add(PajekPartitionComboBoxFileChooser);
    PajekPanel.add(Box.createVerticalStrut(6));
    PajekPanel.add(PajekVectorFileLabel);
    PajekPanel.add(Box.createVerticalStrut(3));
    PajekPanel.add(PajekVectorComboBoxFileChooser);
    PajekPanel.add(new JPanel(new BorderLayout()));
    
    // Tabs are added in the order of the format constants so that exitPanelNext can compare the
    // selected index with them directly.
    fileTabbedPane = new JTabbedPane();
    fileTabbedPane.add(FILE_FORMAT_TITLE[LANVONIX_FILE_FORMAT], LanvoNixPanel);
    fileTabbedPane.add(FILE_FORMAT_TITLE[GML_FILE_FORMAT], GMLPanel);
    fileTabbedPane.add(FILE_FORMAT_TITLE[PAJEK_FILE_FORMAT], PajekPanel);    
    fileTabbedPane.setMnemonicAt(LANVONIX_FILE_FORMAT, FILE_FORMAT_MNEMONIC[LANVONIX_FILE_FORMAT]);
    fileTabbedPane.setMnemonicAt(GML_FILE_FORMAT, FILE_FORMAT_MNEMONIC[GML_FILE_FORMAT]);
    fileTabbedPane.setMnemonicAt(PAJEK_FILE_FORMAT, FILE_FORMAT_MNEMONIC[PAJEK_FILE_FORMAT]);
    
    setLayout(new BorderLayout());
    add(fileTabbedPane, BorderLayout.CENTER);
  }
  
  @Override
  public Object getNextPanelIdentifier() {
    // Every format leads to the same next panel.
    return "3a";
  }
  
  @Override
  public void enterPanelNext() {
  }
  
  @Override
  public void exitPanelNext() throws Throwable {
    // A new result object replaces any earlier one on each call, so answers given on a previous
    // visit do not carry over. The reuse flags start from whatever the
    // CreateMapWizardDataNetworkMap constructor sets.
    data = new CreateMapWizardDataNetworkMap();
    
    // Only the selected tab is read; entries left in the other tabs are ignored.
    if(fileTabbedPane.getSelectedIndex() == LANVONIX_FILE_FORMAT) {
      File mapFile = null;
      String mapFileString = mapComboBoxFileChooser.getText();
      // A blank field leaves the file null, which is how the optional map file counts as absent.
      if(!mapFileString.isEmpty()) {
        mapFile = mapComboBoxFileChooser.getFile(mapFileString);
      }
      
      File networkFile = null;
      String networkFileString = networkComboBoxFileChooser.getText();
      if(!networkFileString.isEmpty()) {
        networkFile = networkComboBoxFileChooser.getFile(networkFileString);
      }
      
      // Checks run in this order: the required file must be named, then each named file must
      // exist. The first failure throws WizardPanelInputException, leaving data as a new object
      // with no fileData assigned.
      if(networkFile == null) {
        throw new WizardPanelInputException("Enter the name of a LanvoNix network file.");
      }
      // isFile is false for directories as well as missing paths, so a folder name is reported as
      // not found.
      if((mapFile != null) && (!mapFile.isFile() || !mapFile.exists())) {
        throw new WizardPanelInputException("LanvoNix map file cannot be found.");
      }
      if((networkFile != null) && (!networkFile.isFile() || !networkFile.exists())) {
        throw new WizardPanelInputException("LanvoNix network file cannot be found.");    
      }
      
      FileData newFileData = new FileData(fileSettings, maxNClusters);
      // Files are passed as URI strings, and the map argument is null when its field was blank.
      newFileData.openLanvoNixFilesToCreateMap((mapFile != null) ? mapFile.toURI().toString() : null, networkFile.toURI().toString());
      data.fileData = newFileData;
      
      // Each dialog runs through invokeAndWait, which blocks this thread until the user answers.
      // Swing forbids that call on the event dispatch thread itself, so exitPanelNext must run on
      // another thread. Only a Yes answer changes the flag; No or closing the dialog keeps the
      // default.
      if(data.fileData.layoutIsAvailable()) {
        final String mapFileName = FileParser.formatFileNameForErrorMessage(mapFile.getName());
        SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            int option = JOptionPane.showOptionDialog(CreateMapWizardPanel2a.this, "The LanvoNix map file '" + mapFileName + "' contains coordinates.\nDo you want to use these coordinates instead of calculating new ones?", "LanvoNix Map File", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
            if(option == JOptionPane.YES_OPTION) {
              data.performLayout = false;
            }
          }
        });
      }
      
      if(data.fileData.clustersAreAvailable()) {
        final String mapFileName = FileParser.formatFileNameForErrorMessage(mapFile.getName());
        SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            int option = JOptionPane.showOptionDialog(CreateMapWizardPanel2a.this, "The LanvoNix map file '" + mapFileName + "' contains cluster numbers.\nDo you want to use these cluster numbers instead of calculating new ones?", "LanvoNix Map File", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
            if(option == JOptionPane.YES_OPTION) {
              data.performClustering = false;
            }
          }
        });
      }
      
      // The typed entries are saved only here, after all checks and the file opening have
      // succeeded, because any exception above skips these calls.
      mapComboBoxFileChooser.saveText(mapFileString);
      networkComboBoxFileChooser.saveText(networkFileString);
    } else if(fileTabbedPane.getSelectedIndex() == GML_FILE_FORMAT) {
      // This tab repeats the first tab's sequence with a single required file: validate, open,
      // then offer reuse of coordinates and cluster numbers.
      File GMLFile = null;
      String GMLFileString = GMLComboBoxFileChooser.getText();
      if(!GMLFileString.isEmpty()) {
        GMLFile = GMLComboBoxFileChooser.getFile(GMLFileString);
      }
      
      if(GMLFile == null) {
        throw new WizardPanelInputException("Enter the name of a GML file.");
      }
      if((GMLFile != null) && (!GMLFile.isFile() || !GMLFile.exists())) {
        throw new WizardPanelInputException("GML file cannot be found.");  
      }
      
      FileData newFileData = new FileData(fileSettings, maxNClusters);
      newFileData.openGMLFileToCreateMap(GMLFile.toURI().toString());
      data.fileData = newFileData;
      
      if(data.fileData.layoutIsAvailable()) {
        final String GMLFileName = FileParser.formatFileNameForErrorMessage(GMLFile.getName());
        SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            int option = JOptionPane.showOptionDialog(CreateMapWizardPanel2a.this, "The GML file '" + GMLFileName + "' contains coordinates.\nDo you want to use these coordinates instead of calculating new ones?", "GML File", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
            if(option == JOptionPane.YES_OPTION) {
              data.performLayout = false;
            }
          }
        });
      }
      
      if(data.fileData.clustersAreAvailable()) {
        final String mapFileName = FileParser.formatFileNameForErrorMessage(GMLFile.getName());
        SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            int option = JOptionPane.showOptionDialog(CreateMapWizardPanel2a.this, "The GML file '" + mapFileName + "' contains cluster numbers.\nDo you want to use these cluster numbers instead of calculating new ones?", "GML File", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
            if(option == JOptionPane.YES_OPTION) {
              data.performClustering = false;
            }
          }
        });
      }
      
      GMLComboBoxFileChooser.saveText(GMLFileString);
    } else if(fileTabbedPane.getSelectedIndex() == PAJEK_FILE_FORMAT) {
      File PajekNetworkFile = null;
      String PajekNetworkFileString = PajekNetworkComboBoxFileChooser.getText();
      if(!PajekNetworkFileString.isEmpty()) {
        PajekNetworkFile = PajekNetworkComboBoxFileChooser.getFile(PajekNetworkFileString);
      }
      
      File PajekPartitionFile = null;
      String PajekPartitionFileString = PajekPartitionComboBoxFileChooser.getText();
      if(!PajekPartitionFileString.isEmpty()) {
        PajekPartitionFile = PajekPartitionComboBoxFileChooser.getFile(PajekPartitionFileString);
      }
      
      File PajekVectorFile = null;
      String PajekVectorFileString = PajekVectorComboBoxFileChooser.getText();
      if(!PajekVectorFileString.isEmpty()) {
        PajekVectorFile = PajekVectorComboBoxFileChooser.getFile(PajekVectorFileString);
      }
      
      if(PajekNetworkFile == null) {
        throw new WizardPanelInputException("Enter the name of a Pajek network file.");
      }
      if((PajekNetworkFile != null) && (!PajekNetworkFile.isFile() || !PajekNetworkFile.exists())) {
        throw new WizardPanelInputException("Pajek network file cannot be found.");
      }
      // The optional partition and vector files are checked only when their fields are not blank.
      // A failure here surfaces as IOException, not the input exception used for the network file.
      if((PajekPartitionFile != null) && (!PajekPartitionFile.isFile() || !PajekPartitionFile.exists())) {
        throw new IOException("Pajek partition file cannot be found.");
      }
      if((PajekVectorFile != null) && (!PajekVectorFile.isFile() || !PajekVectorFile.exists())) {
        throw new IOException("Pajek vector file cannot be found.");
      }
      
      FileData newFileData = new FileData(fileSettings, maxNClusters);
      newFileData.openPajekFilesToCreateMap(PajekNetworkFile.toURI().toString(), (PajekPartitionFile != null) ? PajekPartitionFile.toURI().toString() : null, (PajekVectorFile != null) ? PajekVectorFile.toURI().toString() : null);
      data.fileData = newFileData;
      
      if(data.fileData.layoutIsAvailable()) {
        final String PajekNetworkFileName = FileParser.formatFileNameForErrorMessage(PajekNetworkFile.getName());
        SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            int option = JOptionPane.showOptionDialog(CreateMapWizardPanel2a.this, "The Pajek network file '" + PajekNetworkFileName + "' contains coordinates.\nDo you want to use these coordinates instead of calculating new ones?", "Pajek Network File", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
            if(option == JOptionPane.YES_OPTION) {
              data.performLayout = false;
            } 
          }
        });
      }
      
      // Unlike on the other two tabs, cluster numbers found in these files are reused without
      // asking the user.
      if(data.fileData.clustersAreAvailable()) {
        data.performClustering = false;
      }
      
      PajekNetworkComboBoxFileChooser.saveText(PajekNetworkFileString);
      PajekPartitionComboBoxFileChooser.saveText(PajekPartitionFileString);
      PajekVectorComboBoxFileChooser.saveText(PajekVectorFileString);
    }
  }
  
  @Override
  public void exitPanelFinish() throws Throwable {
    // Running exitPanelNext first means finishing here validates and loads the files exactly as
    // Next does, dialogs included.
    exitPanelNext();
    
    // Each item's total edge weight in the unnormalized network is its co-occurrence total; the
    // array is indexed by item.
    double[] totalNCooccurrences = data.fileData.getUnnormalizedNetwork().getTotalEdgeWeightPerNode();
    
    double[] sortedTotalNCooccurrences = totalNCooccurrences.clone();
    Arrays.sort(sortedTotalNCooccurrences);
    // The threshold is the smaller of the configured minimum and the third-largest total, so at
    // least three items always pass, and ties can admit more. Example: totals {5, 1, 8, 3, 2} sort
    // to {1, 2, 3, 5, 8}, and index 5 − 3 = 2 gives 3. With a configured minimum of 4 the
    // threshold is 3, and items 0, 2 and 3 pass. At least three items are needed, or the index is
    // negative.
    double minTotalNCooccurrences = Math.min(data.minTotalNCooccurrences, sortedTotalNCooccurrences[sortedTotalNCooccurrences.length - 3]);
      
    int nItems = data.fileData.getNItems();
    // Items that reach the threshold get cluster 0 and the rest get cluster 1. removeItems
    // receives this clustering with cluster 0 as its argument.
    Clustering clustering = new Clustering(nItems);
    for(int i = 0; i < nItems; i++) {
      boolean selected = totalNCooccurrences[i] >= minTotalNCooccurrences;
      
      clustering.setCluster(i, selected ? 0 : 1);
    }
    if(clustering.getNClusters() > 1) {
      data.fileData.removeItems(clustering, 0);
    }
    
    // The wizard receives the same object that getData returns.
    getWizard().setResults(data);
  }
  
  @Override
  public void exitPanelCancel() {
  }
  
  @Override
  public void resetPanel() {
    // data is null until exitPanelNext has run. Only fileData is cleared here; the result object
    // and its flags stay until the next exitPanelNext replaces them.
    if(data != null) {
      data.fileData = null;
    }
  }
  
  /**
   * Returns null until exitPanelNext has run at least once.
   */
  public CreateMapWizardDataNetworkMap getData() {
    return data;
  }
}
