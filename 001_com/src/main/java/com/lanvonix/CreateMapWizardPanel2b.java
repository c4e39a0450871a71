/*
 * Offers three mutually exclusive data sources as radio buttons and uses the choice only to pick
 * the next wizard panel. A ButtonGroup keeps one button selected at a time, and the first button
 * is preselected, so a choice always exists. No other state is kept, which is why the lifecycle
 * methods do nothing.
 */
package com.lanvonix;

import com.lanvonix.wizard.WizardPanel;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Panel that allows the user to choose among three options:
 * 1. Read data from bibliographic database files.
 * 2. Read data from reference manager files.
 * 3. Download data through API.
 */
public class CreateMapWizardPanel2b extends WizardPanel {
  // Identifier of this wizard panel
  public static final String IDENTIFIER = "2b";
  
  // GUI builders
  private JRadioButton bibliographicDatabaseFilesRadioButton = new JRadioButton("<html><b>Read data from bibliographic database files</b></html>");
  /**
   * Unlike the first button, these two are created in the constructor; all three are read only in
   * getNextPanelIdentifier.
   */
  private JRadioButton referenceManagerFilesRadioButton;
  private JRadioButton APIRadioButton;
  
  public CreateMapWizardPanel2b() {
    super(IDENTIFIER, "Choose data source");
  
    bibliographicDatabaseFilesRadioButton.setSelected(true);
    JLabel bibliographicDatabaseFilesLabel = new JLabel("<html><p>Supported file types: Web of Science, Scopus, Dimensions, and PubMed.</p></html>");
    bibliographicDatabaseFilesLabel.setBorder(BorderFactory.createEmptyBorder(5, 18, 15, 0));
    
    referenceManagerFilesRadioButton = new JRadioButton("<html><b>Read data from reference manager files</b></html>");
    JLabel referenceManagerFilesLabel = new JLabel("<html><p>Supported file types: RIS, EndNote, and RefWorks.</p></html>");
    referenceManagerFilesLabel.setBorder(BorderFactory.createEmptyBorder(5, 18, 15, 0));
    
    APIRadioButton = new JRadioButton("<html><b>Download data through API</b></html>");
    JLabel APILabel = new JLabel("<html><p>Supported APIs: Microsoft Academic, Crossref, Europe PMC, Semantic Scholar, OCC, COCI, and Wikidata.</p></html>");
    APILabel.setBorder(BorderFactory.createEmptyBorder(5, 18, 15, 0));
    
    // Grouping makes selecting one button clear the others.
    ButtonGroup radioButtonGroup = new ButtonGroup();
    radioButtonGroup.add(bibliographicDatabaseFilesRadioButton);
    radioButtonGroup.add(referenceManagerFilesRadioButton);
    radioButtonGroup.add(APIRadioButton);
    
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    add(bibliographicDatabaseFilesRadioButton);
    add(bibliographicDatabaseFilesLabel);
    add(referenceManagerFilesRadioButton);
    add(referenceManagerFilesLabel);
    add(APIRadioButton);
    add(APILabel);
    // An empty panel placed last absorbs spare height under BoxLayout, so the options stay at the
    // top.
    add(new JPanel(new BorderLayout()));
  }
  
  @Override
  public Object getNextPanelIdentifier() {
    // The first option's identifier is the default, covering the preselected button; the other two
    // are tested in display order.
    Object identifier = "3ba";
    if(referenceManagerFilesRadioButton.isSelected()) {
      identifier = "3bb";
    } else if(APIRadioButton.isSelected()) {
      identifier = "3bc";
    }
    
    return identifier;
  }
  
  @Override
  public void enterPanelNext() {
  }
  
  @Override
  public void exitPanelNext() {
  }
  
  @Override
  public void exitPanelFinish() {
  }
  
  @Override
  public void exitPanelCancel() {
  }

  @Override
  public void resetPanel() {
  }
}
