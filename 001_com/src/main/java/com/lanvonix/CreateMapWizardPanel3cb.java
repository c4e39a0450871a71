/*
 * Lets the user pick one or more bibliographic files in one of four formats, each on its own tab,
 * reads them with the reader for that format, and on finish turns them into a filtered term map
 * result. The constructor builds the four tabs in the order of the format constants, because
 * exitPanelNext compares the selected tab index against those constants to choose the reader and
 * data source number. readBibliographicFiles checks the file names and reads the files only when
 * the source or file set differs from what was read before, caching the result in the data field.
 * exitPanelFinish runs exitPanelNext first, then hands that cached data to panel 5c for term
 * extraction, applies the thesaurus, and trims the terms by frequency and relevance before passing
 * them to the wizard.
 */
package com.lanvonix;

import com.lanvonix.mappreprocessor.Thesaurus;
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
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class CreateMapWizardPanel3cb extends WizardPanel {

  public static final String IDENTIFIER = "3cb";

  /**
   * Tab indices; they must match the order of the add calls in the constructor and index
   * FILE_FORMAT_TITLE and FILE_FORMAT_MNEMONIC.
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

  /**
   * Data from the last successful read; it stays null until readBibliographicFiles gets past every
   * check, and it serves as the cache that skips rereading.
   */
  private CreateMapWizardDataTermMap data;

  public CreateMapWizardPanel3cb(DirectorySettings directorySettings, FileSettings fileSettings) {
    super(IDENTIFIER, "Select files");

    // Allows the wizard to finish from this panel, which goes through exitPanelFinish.
    setFinishable(true);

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

    JPanel WOSPanel = new JPanel();
    WOSPanel.setLayout(new BoxLayout(WOSPanel, BoxLayout.Y_AXIS));
    WOSPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    WOSPanel.add(WOSFileLabel);
    WOSPanel.add(Box.createVerticalStrut(3));
    WOSPanel.add(WOSComboBoxFileChooser);
    WOSPanel.add(Box.createVerticalStrut(12));
    WOSPanel.add(WOSUseLabel);
    // An empty panel in a vertical BoxLayout absorbs the spare height, so the label and chooser
    // stay at the top.
    WOSPanel.add(new JPanel(new BorderLayout()));

    JPanel ScopusPanel = new JPanel();
    ScopusPanel.setLayout(new BoxLayout(ScopusPanel, BoxLayout.Y_AXIS));
    ScopusPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    ScopusPanel.add(ScopusFileLabel);
    ScopusPanel.add(Box.createVerticalStrut(3));
    ScopusPanel.add(ScopusComboBoxFileChooser);
    ScopusPanel.add(new JPanel(new BorderLayout()));

    JPanel DimensionsPanel = new JPanel();
    DimensionsPanel.setLayout(new BoxLayout(DimensionsPanel, BoxLayout.Y_AXIS));
    DimensionsPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    DimensionsPanel.add(DimensionsFileLabel);
    DimensionsPanel.add(Box.createVerticalStrut(3));
    DimensionsPanel.add(DimensionsComboBoxFileChooser);
    DimensionsPanel.add(new JPanel(new BorderLayout()));

    JPanel PubMedPanel = new JPanel();
    PubMedPanel.setLayout(new BoxLayout(PubMedPanel, BoxLayout.Y_AXIS));
    PubMedPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    PubMedPanel.add(PubMedFileLabel);
    PubMedPanel.add(Box.createVerticalStrut(3));
    PubMedPanel.add(PubMedComboBoxFileChooser);
    PubMedPanel.add(new JPanel(new BorderLayout()));

    fileTabbedPane = new JTabbedPane();
    fileTabbedPane.add(FILE_FORMAT_TITLE[WOS_FILE_FORMAT], WOSPanel);
    fileTabbedPane.add(FILE_FORMAT_TITLE[SCOPUS_FILE_FORMAT], ScopusPanel);
    fileTabbedPane.add(FILE_FORMAT_TITLE[DIMENSIONS_FILE_FORMAT], DimensionsPanel);
    fileTabbedPane.add(FILE_FORMAT_TITLE[PUBMED_FILE_FORMAT], PubMedPanel);
    // Tab indices and mnemonic letters come from the same constants, so pressing Alt with W, S, D
    // or P selects the matching tab.
    fileTabbedPane.setMnemonicAt(WOS_FILE_FORMAT, FILE_FORMAT_MNEMONIC[WOS_FILE_FORMAT]);
    fileTabbedPane.setMnemonicAt(SCOPUS_FILE_FORMAT, FILE_FORMAT_MNEMONIC[SCOPUS_FILE_FORMAT]);
    fileTabbedPane.setMnemonicAt(DIMENSIONS_FILE_FORMAT, FILE_FORMAT_MNEMONIC[DIMENSIONS_FILE_FORMAT]);
    fileTabbedPane.setMnemonicAt(PUBMED_FILE_FORMAT, FILE_FORMAT_MNEMONIC[PUBMED_FILE_FORMAT]);

    setLayout(new BorderLayout());
    add(fileTabbedPane, BorderLayout.CENTER);
  }

  @Override
  public Object getNextPanelIdentifier() {
    // Leads to panel 5c whichever tab is selected.
    return "5c";
  }

  @Override
  public void enterPanelNext() {
  }

  @Override
  public void exitPanelNext() throws Throwable {
    // A fresh data object is built on every call; readBibliographicFiles keeps it only if it
    // actually rereads the files.
    CreateMapWizardDataTermMap data = new CreateMapWizardDataTermMap();

    if (fileTabbedPane.getSelectedIndex() == WOS_FILE_FORMAT) {
      // The data source number is one more than the tab constant, for example 1 for tab 0; the
      // last argument is the message shown when neither a title nor an abstract field exists.
      readBibliographicFiles(data, 1, WOSComboBoxFileChooser, new WOSFileReader(fileSettings, true), "Cannot find title (TI) or abstract (AB) field.");
    } else if (fileTabbedPane.getSelectedIndex() == SCOPUS_FILE_FORMAT) {
      readBibliographicFiles(data, 2, ScopusComboBoxFileChooser, new ScopusFileReader(fileSettings, true), "Cannot find TITLE or ABSTRACT field.");
    } else if (fileTabbedPane.getSelectedIndex() == DIMENSIONS_FILE_FORMAT) {
      readBibliographicFiles(data, 3, DimensionsComboBoxFileChooser, new DimensionsFileReader(fileSettings, true), "Cannot find TITLE or ABSTRACT field.");
    } else if (fileTabbedPane.getSelectedIndex() == PUBMED_FILE_FORMAT) {
      readBibliographicFiles(data, 4, PubMedComboBoxFileChooser, new PubMedFileReader(fileSettings, true), "Cannot find title (TI) or abstract (AB) field.");
    }

  }

  @Override
  public void exitPanelFinish() throws Throwable {
    exitPanelNext();
    CreateMapWizardPanel5c panel5c = (CreateMapWizardPanel5c) getWizard().getPanel("5c");
    // The data is cloned so that term extraction in panel 5c cannot change the cached data of this
    // panel.
    panel5c.extractTerms(getData().clone(), this.data.getDeselectedDocuments(), this.data.getTextFields(), this.data.getIgnoreStructuredAbstractLabels(), this.data.getIgnoreCopyrightStatements());

    // This second clone keeps the thesaurus and the removals below from altering panel 5c's own
    // copy.
    CreateMapWizardDataTermMap data = panel5c.getData().clone();
    data.getTermMapPreprocessor().applyThesaurus(new Thesaurus(fileSettings));
    if (data.getIgnoreStructuredAbstractLabels()) {
      CreateMapWizardDataTermMap.removeStructuredAbstractLabels(data.getTermMapPreprocessor());
    }

    // Fewer than three terms is rejected here; this check also keeps the index length minus three
    // on the sorted array below from going negative when the array has one entry per term.
    if (data.getTermMapPreprocessor().getNNPs() < 3) {
      throw new WizardPanelInputException("Insufficient number of terms. There must be at least three terms.");
    }

    getWizard().setBusyDescription("Calculating relevance scores...");
    int minTotalNOccurrences;
    int THRESHOLD_N_WORDS = 3;
    int[] sortedTotalNOccurrences = data.getTermMapPreprocessor().getNPTotalOccurrenceFrequencies(true);
    Arrays.sort(sortedTotalNOccurrences);
    // After an ascending sort, this picks the third-largest total frequency: for [1, 1, 2, 4, 7,
    // 9] it takes index 3, the value 4. Taking the smaller of this and the user's minimum means a
    // user minimum of 5 drops to 4, while a minimum of 2 stays 2.
    minTotalNOccurrences = sortedTotalNOccurrences[sortedTotalNOccurrences.length - THRESHOLD_N_WORDS];
    minTotalNOccurrences = Math.min(data.getMinTotalNOccurrences(), minTotalNOccurrences);
    data.setMinTotalNOccurrences(minTotalNOccurrences);
    data.getTermMapPreprocessor().removeInfrequentNPs(minTotalNOccurrences, true);
    int nTerms;
    // Keeps 60 percent of the remaining terms, rounded half up, but at least three. For example,
    // 10 terms give (int)(6.0 + 0.5) = 6, so 4 are removed, while 4 terms give (int)2.9 = 2, which
    // is raised to 3.
    nTerms = Math.max((int) (0.60 * data.getTermMapPreprocessor().getNNPs() + 0.5), THRESHOLD_N_WORDS);
    data.setNTerms(nTerms);
    data.getTermMapPreprocessor().removeIrrelevantNPs(data.getTermMapPreprocessor().getNNPs() - nTerms, 2, true);
    // Clears the busy message once the relevance calculation is done.
    getWizard().setBusyDescription(null);

    getWizard().setResults(data);
  }

  @Override
  public void exitPanelCancel() {
  }

  @Override
  public void resetPanel() {
  }

  public CreateMapWizardDataTermMap getData() {
    return data;
  }

  private void readBibliographicFiles(CreateMapWizardDataTermMap data, int dataSource, ComboBoxFileChooser comboBoxFileChooser, BibliographicFileReader bibFileReader, String dataSourceFieldException) throws IOException, WizardPanelInputException {
    int i;
    int j;

    // The data source is set first because getDataSourceFileLabel, used in every message below,
    // depends on it.
    data.setDataSource(dataSource);

    String bibFileString = comboBoxFileChooser.getText();
    if (bibFileString.isEmpty()) {
      throw new WizardPanelInputException("Enter the name of a " + data.getDataSourceFileLabel() + " file.");
    }
    Vector<File> bibFiles = null;
    try {
      // The chooser's parse error is turned into an input exception so that it is reported like
      // the other input errors.
      bibFiles = comboBoxFileChooser.getFiles(bibFileString);
    } catch (ComboBoxFileChooserException e) {
      throw new WizardPanelInputException(e.getMessage());
    }
    // Every named file must exist as a regular file before any reading starts; the first missing
    // one stops the step.
    for (i = 0; i < bibFiles.size(); i++) {
      File bibFile = bibFiles.get(i);
      if (!bibFile.isFile()) {
        throw new WizardPanelInputException(data.getDataSourceFileLabel() + " file '" + FileParser.formatFileNameForErrorMessage(bibFile.getName()) + "' cannot be found.");
      }
    }

    // Files are read only when nothing is cached yet, the cache has no reader, the source has
    // changed, or the file set differs; otherwise the cached data stays and the new data object
    // and reader are discarded.
    if (this.data == null || this.data.getBibFileReader() == null || this.data.getDataSource() != data.getDataSource() || !this.data.sameBibFiles(bibFiles)) {

      // Several files get a determinate progress bar updated after each one; with 4 files it shows
      // 25, 50, 75 and 100.
      if (bibFiles.size() != 1) {
        getWizard().setBusyDeterminate(true);
        getWizard().setBusyProgressBar(0);
        getWizard().setBusyDescription("Reading " + data.getDataSourceFileLabel() + " files...");
        // The same reader opens each file in turn, and its document count is checked only after
        // all of them are open.
        for (j = 0; (j < bibFiles.size()); j++) {
          bibFileReader.openFile(bibFiles.get(j));
          getWizard().setBusyProgressBar((int) (100.0 * ((double) (j + 1) / (double) bibFiles.size())));
        }
      } else {
        getWizard().setBusyDescription("Reading " + data.getDataSourceFileLabel() + " file...");
        bibFileReader.openFile(bibFiles.get(0));
      }

      int nDocuments = bibFileReader.getDocuments().getNDocuments();
      // No documents at all is reported as an IOException rather than as an input error.
      if (nDocuments == 0) {
        throw new IOException("Error while reading " + data.getDataSourceFileLabel() + " file" + (bibFiles.size() > 1 ? "s: Files are" : ": File is") + " empty.");
      }
      // At least one of the title and abstract fields must be present; the format-specific message
      // names the fields.
      if (!bibFileReader.hasAbstractField() && !bibFileReader.hasTitleField()) {
        throw new WizardPanelInputException("Error while reading " + data.getDataSourceFileLabel() + " file" + (bibFiles.size() > 1 ? "s" : "") + ": " + dataSourceFieldException);
      }

      // The files and reader are stored and cached only after every check has passed, so a failed
      // read leaves the previous cache in place.
      data.setBibFiles(bibFiles);
      data.setBibFileReader(bibFileReader);

      this.data = data;

    }
    // The entered text is saved only when all the steps above succeed, because any exception skips
    // this line.
    comboBoxFileChooser.saveText(bibFileString);
  }

}
