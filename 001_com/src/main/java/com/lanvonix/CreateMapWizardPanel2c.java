/*
 * Offers four mutually exclusive data sources, with the first preselected, and turns the choice
 * into the identifier of the next wizard panel. A ButtonGroup ties the four buttons together so
 * that selecting one clears the rest. The panel stores nothing else, so all of its lifecycle
 * methods are empty.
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
 * Panel that allows the user to choose among four options:
 * 1. Read data from LanvoNix files.
 * 2. Read data from bibliographic database files.
 * 3. Read data from reference manager files.
 * 4. Download data through API.
 */
public class CreateMapWizardPanel2c extends WizardPanel {
  // Identifier of this wizard panel
  public static final String IDENTIFIER = "2c";
  
  // GUI builders
  private JRadioButton LanvoNixFilesRadioButton = new JRadioButton("<html><b>Read data from LanvoNix files</b></html>");
  /**
   * Only the first button is built at its declaration; the other three are created in the
   * constructor, and all four are read only in getNextPanelIdentifier.
   */
  private JRadioButton bibliographicDatabaseFilesRadioButton;
  private JRadioButton referenceManagerFilesRadioButton;
  private JRadioButton APIRadioButton;
  
  public CreateMapWizardPanel2c() {
    super(IDENTIFIER, "Choose data source");
  
    // Preselecting the first button gives a valid choice even before the user clicks anything. It
    // matches the fallback identifier returned by getNextPanelIdentifier.
    LanvoNixFilesRadioButton.setSelected(true);
    JLabel LanvoNixFilesLabel = new JLabel("<html><p>Supported file types: LanvoNix corpus and scores files.</p></html>");
    LanvoNixFilesLabel.setBorder(BorderFactory.createEmptyBorder(5, 18, 15, 0));
    
    bibliographicDatabaseFilesRadioButton = new JRadioButton("<html><b>Read data from bibliographic database files</b></html>");
    JLabel bibliographicDatabaseFilesLabel = new JLabel("<html><p>Supported file types: Web of Science, Scopus, Dimensions, and PubMed.</p></html>");
    bibliographicDatabaseFilesLabel.setBorder(BorderFactory.createEmptyBorder(5, 18, 15, 0));
    
    referenceManagerFilesRadioButton = new JRadioButton("<html><b>Read data from reference manager files</b></html>");
    JLabel referenceManagerFilesLabel = new JLabel("<html><p>Supported file types: RIS, EndNote, and RefWorks.</p></html>");
    referenceManagerFilesLabel.setBorder(BorderFactory.createEmptyBorder(5, 18, 15, 0));
    
    APIRadioButton = new JRadioButton("<html><b>Download data through API</b></html>");
    JLabel APILabel = new JLabel("<html><p>Supported APIs: Microsoft Academic, Crossref, Europe PMC, Semantic Scholar, OCC, COCI, and Wikidata.</p></html>");
    APILabel.setBorder(BorderFactory.createEmptyBorder(5, 18, 15, 0));
    
    // Without this group several buttons could be selected at once, and getNextPanelIdentifier
    // would then pick whichever it tests first.
    ButtonGroup radioButtonGroup = new ButtonGroup();
    radioButtonGroup.add(LanvoNixFilesRadioButton);
    radioButtonGroup.add(bibliographicDatabaseFilesRadioButton);
    radioButtonGroup.add(referenceManagerFilesRadioButton);
    radioButtonGroup.add(APIRadioButton);
    
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    add(LanvoNixFilesRadioButton);
    add(LanvoNixFilesLabel);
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
  
  /**
   * "3ca" is the LanvoNix files option and also the fallback. The other buttons are tested in
   * their display order, and every identifier must match a panel registered in the wizard.
   */
  @Override
  public Object getNextPanelIdentifier() {
    Object identifier = "3ca";
    if(bibliographicDatabaseFilesRadioButton.isSelected()) {
      identifier = "3cb";
    } else if(referenceManagerFilesRadioButton.isSelected()) {
      identifier = "3cc";
    } else if(APIRadioButton.isSelected()) {
      identifier = "3cd";
    }
    
    return identifier;
  }
  
  @Override
  public void enterPanelNext() {
  }
  
  /**
   * Empty because the choice is only read through getNextPanelIdentifier. The method declares
   * Throwable, as the overridden signature allows, but throws nothing.
   */
  @Override
  public void exitPanelNext() throws Throwable {
  }
  
  @Override
  public void exitPanelFinish() throws Throwable {
  }
  
  @Override
  public void exitPanelCancel() {
  }

  @Override
  public void resetPanel() {
  }
}
