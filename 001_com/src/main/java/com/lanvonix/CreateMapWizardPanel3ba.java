package com.lanvonix;

import com.lanvonix.mappreprocessor.bibmap.BibliographicFileReader;
import com.lanvonix.mappreprocessor.bibmap.DimensionsFileReader;
import com.lanvonix.mappreprocessor.bibmap.PubMedFileReader;
import com.lanvonix.mappreprocessor.bibmap.ScopusFileReader;
import com.lanvonix.mappreprocessor.bibmap.WOSFileReader;
import com.lanvonix.ui.ComboBoxFileChooser;
import com.lanvonix.ui.ComboBoxFileChooserException;
import com.lanvonix.ui.HelpLabel;
import com.lanvonix.wizard.WizardPanel;
import com.lanvonix.wizard.WizardPanelInputException;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Wizard step that reads bibliographic database files (Web of Science, Scopus, Dimensions or
 * PubMed, chosen by the selected tab) for a bibliographic map.
 */
public class CreateMapWizardPanel3ba extends WizardPanel {

  public static final String IDENTIFIER = "3ba";

  /**
   * These constants are the tab indices; they equal the data source codes.
   */
  public static final int WOS_FILE_FORMAT = 0;
  public static final int SCOPUS_FILE_FORMAT = 1;
  public static final int DIMENSIONS_FILE_FORMAT = 2;
  public static final int PUBMED_FILE_FORMAT = 3;

  public final String[] FILE_FORMAT_TITLE = {"Web of Science", "Scopus", "Dimensions", "PubMed"};
  public final char[] FILE_FORMAT_MNEMONIC = {'W', 'S', 'D', 'P'};

  private JTabbedPane fileTabbedPane;
  private ComboBoxFileChooser WOSComboBoxFileChooser;
  private ComboBoxFileChooser ScopusComboBoxFileChooser;
  private ComboBoxFileChooser DimensionsComboBoxFileChooser;
  private ComboBoxFileChooser PubMedComboBoxFileChooser;

  private FileSettings fileSettings;

  private CreateMapWizardDataBibliographicMap data;

  public CreateMapWizardPanel3ba(DirectorySettings directorySettings, FileSettings fileSettings) {
    super(IDENTIFIER, "Select files");
    this.fileSettings = fileSettings;

    HelpLabel WOSFileLabel = new HelpLabel("Web of Science files:", "Select one or more Web of Science files (in plain text or tab-delimited format). To select multiple files, enclose each file name within double quotes and separate consecutive names using a space. Alternatively, press the Browse button and use the Control key to select multiple files.", true);
    WOSComboBoxFileChooser = new ComboBoxFileChooser("Select Web of Science Files", true, directorySettings);
    WOSComboBoxFileChooser.setFileFilter("txt", "Text files");
    JLabel WOSUseLabel = new JLabel("<html><i>The use of Web of Science data requires a subscription to Web of Science and compliance with the Web of Science terms of use.</i></html>");

    HelpLabel ScopusFileLabel = new HelpLabel("Scopus files:", "Select one or more Scopus files (in comma-separated format). To select multiple files, enclose each file name within double quotes and separate consecutive names using a space. Alternatively, press the Browse button and use the Control key to select multiple files.", true);
    ScopusComboBoxFileChooser = new ComboBoxFileChooser("Select Scopus Files", true, directorySettings);
    ScopusComboBoxFileChooser.setFileFilter("csv", "Comma-separated values files");

    HelpLabel DimensionsFileLabel = new HelpLabel("Dimensions files:", "Select one or more Dimensions files (in comma-separated format). To select multiple files, enclose each file name within double quotes and separate consecutive names using a space. Alternatively, press the Browse button and use the Control key to select multiple files.", true);
    DimensionsComboBoxFileChooser = new ComboBoxFileChooser("Select Dimensions Files", true, directorySettings);
    DimensionsComboBoxFileChooser.setFileFilter("csv", "Comma-separated values files");

    HelpLabel PubMedFileLabel = new HelpLabel("PubMed files:", "Select one or more PubMed files (in MEDLINE format). To select multiple files, enclose each file name within double quotes and separate consecutive names using a space. Alternatively, press the Browse button and use the Control key to select multiple files.", true);
    PubMedComboBoxFileChooser = new ComboBoxFileChooser("Select PubMed Files", true, directorySettings);
    PubMedComboBoxFileChooser.setFileFilter("txt", "Text files");

    fileTabbedPane = new JTabbedPane();
    fileTabbedPane.add(FILE_FORMAT_TITLE[WOS_FILE_FORMAT], createFilePanel(WOSFileLabel, WOSComboBoxFileChooser, WOSUseLabel));
    fileTabbedPane.add(FILE_FORMAT_TITLE[SCOPUS_FILE_FORMAT], createFilePanel(ScopusFileLabel, ScopusComboBoxFileChooser, null));
    fileTabbedPane.add(FILE_FORMAT_TITLE[DIMENSIONS_FILE_FORMAT], createFilePanel(DimensionsFileLabel, DimensionsComboBoxFileChooser, null));
    fileTabbedPane.add(FILE_FORMAT_TITLE[PUBMED_FILE_FORMAT], createFilePanel(PubMedFileLabel, PubMedComboBoxFileChooser, null));
    for (int i = 0; i < FILE_FORMAT_MNEMONIC.length; i++) {
      fileTabbedPane.setMnemonicAt(i, FILE_FORMAT_MNEMONIC[i]);
    }

    setLayout(new BorderLayout());
    add(fileTabbedPane, BorderLayout.CENTER);
  }

  @Override
  public Object getNextPanelIdentifier() {
    return "5b";
  }

  @Override
  public void enterPanelNext() {
  }

  @Override
  public void exitPanelNext() throws Throwable {
    if (fileTabbedPane.getSelectedIndex() == WOS_FILE_FORMAT) {
      data = readBibliographicFiles(this, data, CreateMapWizardDataBibliographicMap.WEB_OF_SCIENCE, WOSComboBoxFileChooser, new WOSFileReader(fileSettings, false), "Cannot find author (AU/AF), affiliation (C1), keyword (DE/ID), or cited reference (CR) field.");
    } else if (fileTabbedPane.getSelectedIndex() == SCOPUS_FILE_FORMAT) {
      data = readBibliographicFiles(this, data, CreateMapWizardDataBibliographicMap.SCOPUS, ScopusComboBoxFileChooser, new ScopusFileReader(fileSettings, false), "Cannot find AUTHORS, AFFILIATIONS, AUTHOR KEYWORDS, INDEX KEYWORDS, or REFERENCES field.");
    } else if (fileTabbedPane.getSelectedIndex() == DIMENSIONS_FILE_FORMAT) {
      data = readBibliographicFiles(this, data, CreateMapWizardDataBibliographicMap.DIMENSIONS, DimensionsComboBoxFileChooser, new DimensionsFileReader(fileSettings, false), "Cannot find AUTHORS, AUTHORS AFFILIATIONS, CITED REFERENCES, or PUBLICATION IDS OF CITED REFERENCES field.");
    } else if (fileTabbedPane.getSelectedIndex() == PUBMED_FILE_FORMAT) {
      data = readBibliographicFiles(this, data, CreateMapWizardDataBibliographicMap.PUBMED, PubMedComboBoxFileChooser, new PubMedFileReader(fileSettings, false), "Cannot find author (FAU), affiliation (AD), or keyword (MH/OT) field.");
    }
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

  public CreateMapWizardDataBibliographicMap getData() {
    return data;
  }

  static JPanel createFilePanel(HelpLabel fileLabel, ComboBoxFileChooser comboBoxFileChooser, JLabel useLabel) {
    JPanel filePanel = new JPanel();
    filePanel.setLayout(new BoxLayout(filePanel, BoxLayout.Y_AXIS));
    filePanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    filePanel.add(fileLabel);
    filePanel.add(Box.createVerticalStrut(3));
    filePanel.add(comboBoxFileChooser);
    if (useLabel != null) {
      filePanel.add(Box.createVerticalStrut(12));
      filePanel.add(useLabel);
    }
    filePanel.add(new JPanel(new BorderLayout()));
    return filePanel;
  }

  /**
   * Reads the files named in the chooser with the given reader, unless the data read last time
   * came from the same data source and the same unchanged files. Returns the data to keep: new data
   * after a read, otherwise the earlier data.
   */
  static CreateMapWizardDataBibliographicMap readBibliographicFiles(WizardPanel panel, CreateMapWizardDataBibliographicMap previousData, int dataSource, ComboBoxFileChooser comboBoxFileChooser, BibliographicFileReader bibFileReader, String dataSourceFieldException) throws IOException, WizardPanelInputException {
    CreateMapWizardDataBibliographicMap data = new CreateMapWizardDataBibliographicMap();
    data.setDataSource(dataSource);

    String bibFileString = comboBoxFileChooser.getText();
    if (bibFileString.isEmpty()) {
      throw new WizardPanelInputException("Enter the name of a " + data.getDataSourceFileLabel() + " file.");
    }
    Vector<File> bibFiles = null;
    try {
      bibFiles = comboBoxFileChooser.getFiles(bibFileString);
    } catch (ComboBoxFileChooserException e) {
      throw new WizardPanelInputException(e.getMessage());
    }
    for (int i = 0; i < bibFiles.size(); i++) {
      if (!bibFiles.get(i).isFile()) {
        throw new WizardPanelInputException(data.getDataSourceFileLabel() + " file '" + FileParser.formatFileNameForErrorMessage(bibFiles.get(i).getName()) + "' cannot be found.");
      }
    }

    if (previousData == null || previousData.getBibFileReader() == null || previousData.getDataSource() != dataSource || !previousData.sameBibFiles(bibFiles)) {
      if (bibFiles.size() != 1) {
        panel.getWizard().setBusyDeterminate(true);
        panel.getWizard().setBusyProgressBar(0);
        panel.getWizard().setBusyDescription("Reading " + data.getDataSourceFileLabel() + " files...");
        for (int i = 0; i < bibFiles.size(); i++) {
          bibFileReader.openFile(bibFiles.get(i));
          panel.getWizard().setBusyProgressBar((int) (100.0 * (i + 1) / bibFiles.size()));
        }
      } else {
        panel.getWizard().setBusyDescription("Reading " + data.getDataSourceFileLabel() + " file...");
        bibFileReader.openFile(bibFiles.get(0));
      }

      if (bibFileReader.getDocuments().getNDocuments() == 0) {
        throw new IOException("Error while reading " + data.getDataSourceFileLabel() + " file" + (bibFiles.size() > 1 ? "s: Files are" : ": File is") + " empty.");
      }
      // At least one author, affiliation, keyword or reference field is required, or no analysis
      // can be chosen on the next panel.
      if (!bibFileReader.hasReferencesField() && !bibFileReader.hasAuthorsField() && !bibFileReader.hasAffiliationsField() && !bibFileReader.hasAuthorKeywordsField() && !bibFileReader.hasDatabaseKeywordsField()) {
        throw new WizardPanelInputException("Error while reading " + data.getDataSourceFileLabel() + " file" + (bibFiles.size() > 1 ? "s" : "") + ": " + dataSourceFieldException);
      }

      data.setBibFiles(bibFiles);
      data.setBibFileReader(bibFileReader);
      previousData = data;
    }
    comboBoxFileChooser.saveText(bibFileString);
    return previousData;
  }
}
