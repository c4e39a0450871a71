/*
 * Reads bibliographic files in one of three formats for a term map, then, on Finish, extracts
 * terms and trims them to the final term set. Each format has its own tab with a file chooser, and
 * the selected tab decides which reader and which error text exitPanelNext passes to
 * readBibliographicFiles. The data from the last successful read is kept in the data field. It is
 * reused when the same source and files are chosen again, so the files are only re-read when the
 * choice changes. exitPanelFinish relies on that field, hands it to panel 5c for term extraction,
 * then filters the result and passes it to the wizard as its results.
 */
package com.lanvonix;

import com.lanvonix.mappreprocessor.Thesaurus;
import com.lanvonix.mappreprocessor.bibmap.BibliographicFileReader;
import com.lanvonix.mappreprocessor.bibmap.EndNoteFileReader;
import com.lanvonix.mappreprocessor.bibmap.RISFileReader;
import com.lanvonix.mappreprocessor.bibmap.RefWorksFileReader;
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
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class CreateMapWizardPanel3cc extends WizardPanel {

    public static final String IDENTIFIER = "3cc";

    /**
     * Each format code doubles as a tab index, because the tabs are added in this order;
     * exitPanelNext compares getSelectedIndex() against these constants.
     */
    public static final int RIS_FILE_FORMAT = 0;
    public static final int ENDNOTE_FILE_FORMAT = 1;
    public static final int REFWORKS_FILE_FORMAT = 2;

    /**
     * Indexed by the format constants above, giving each tab its title and its keyboard mnemonic.
     */
    public final String[] FILE_FORMAT_TITLE = {"RIS", "EndNote", "RefWorks"};
    public final char[] FILE_FORMAT_MNEMONIC = {'R', 'E', 'W'};

    private JTabbedPane fileTabbedPane;
    private ComboBoxFileChooser RISComboBoxFileChooser;
    private ComboBoxFileChooser EndNoteComboBoxFileChooser;
    private ComboBoxFileChooser RefWorksComboBoxFileChooser;
    private FileSettings fileSettings;

    /**
     * Holds the last data whose files were read successfully; it is only replaced in
     * readBibliographicFiles after a read passes every check.
     */
    private CreateMapWizardDataTermMap data;

    public CreateMapWizardPanel3cc(DirectorySettings directorySettings, FileSettings fileSettings) {
        super(IDENTIFIER, "Select files");
        // Finish is enabled here, so exitPanelFinish can run the remaining steps without visiting
        // panel 5c.
        setFinishable(true);
        this.fileSettings = fileSettings;
        HelpLabel RISFileLabel=new HelpLabel("RIS files:","Select one or more RIS files. To select multiple files, enclose each file name within double quotes and separate consecutive names using a space. Alternatively, press the Browse button and use the Control key to select multiple files.",true);
        RISComboBoxFileChooser = new ComboBoxFileChooser("Select RIS Files", true, directorySettings);
        RISComboBoxFileChooser.setFileFilter("ris", "RIS files");

        HelpLabel EndNoteFileLabel=new HelpLabel("EndNote files:","Select one or more EndNote files. To select multiple files, enclose each file name within double quotes and separate consecutive names using a space. Alternatively, press the Browse button and use the Control key to select multiple files.",true);
        EndNoteComboBoxFileChooser = new ComboBoxFileChooser("Select EndNote Files", true, directorySettings);
        EndNoteComboBoxFileChooser.setFileFilter("enw", "EndNote files");
        
        HelpLabel RefWorksFileLabel=new HelpLabel("RefWorks files:","Select one or more RefWorks files. To select multiple files, enclose each file name within double quotes and separate consecutive names using a space. Alternatively, press the Browse button and use the Control key to select multiple files.",true);
        RefWorksComboBoxFileChooser = new ComboBoxFileChooser("Select RefWorks Files", true, directorySettings);
        RefWorksComboBoxFileChooser.setFileFilter("txt", "RefWorks files");

        JPanel RISPanel = new JPanel();
        RISPanel.setLayout(new BoxLayout(RISPanel, BoxLayout.Y_AXIS));
        RISPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        RISPanel.add(RISFileLabel);
        RISPanel.add(Box.createVerticalStrut(3));
        RISPanel.add(RISComboBoxFileChooser);
        // In a Y-axis BoxLayout this empty panel takes up the spare height, which keeps the label
        // and chooser at the top of the tab.
        RISPanel.add(new JPanel(new BorderLayout()));

        JPanel EndNotePanel = new JPanel();
        EndNotePanel.setLayout(new BoxLayout(EndNotePanel, BoxLayout.Y_AXIS));
        EndNotePanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        EndNotePanel.add(EndNoteFileLabel);
        EndNotePanel.add(Box.createVerticalStrut(3));
        EndNotePanel.add(EndNoteComboBoxFileChooser);
        EndNotePanel.add(new JPanel(new BorderLayout()));
        
        JPanel RefWorksPanel = new JPanel();
        RefWorksPanel.setLayout(new BoxLayout(RefWorksPanel, BoxLayout.Y_AXIS));
        RefWorksPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        RefWorksPanel.add(RefWorksFileLabel);
        RefWorksPanel.add(Box.createVerticalStrut(3));
        RefWorksPanel.add(RefWorksComboBoxFileChooser);
        RefWorksPanel.add(new JPanel(new BorderLayout()));

        fileTabbedPane = new JTabbedPane();
        fileTabbedPane.add(FILE_FORMAT_TITLE[RIS_FILE_FORMAT], RISPanel);
        fileTabbedPane.add(FILE_FORMAT_TITLE[ENDNOTE_FILE_FORMAT], EndNotePanel);
        fileTabbedPane.add(FILE_FORMAT_TITLE[REFWORKS_FILE_FORMAT], RefWorksPanel);
        fileTabbedPane.setMnemonicAt(0, FILE_FORMAT_MNEMONIC[RIS_FILE_FORMAT]);
        fileTabbedPane.setMnemonicAt(1, FILE_FORMAT_MNEMONIC[ENDNOTE_FILE_FORMAT]);
        fileTabbedPane.setMnemonicAt(2, FILE_FORMAT_MNEMONIC[REFWORKS_FILE_FORMAT]);

        setLayout(new BorderLayout());
        add(fileTabbedPane, BorderLayout.CENTER);       
    }

    public Object getNextPanelIdentifier() {
        return CreateMapWizardPanel5c.IDENTIFIER;
    }

    public void enterPanelNext() {}

    /**
     * A fresh data object is built on each call; if the files turn out to be unchanged, it is
     * dropped and the stored data field stays as it was.
     */
    public void exitPanelNext() throws Throwable {
        CreateMapWizardDataTermMap data = new CreateMapWizardDataTermMap();
        if (fileTabbedPane.getSelectedIndex() == RIS_FILE_FORMAT) {
            // Each tab passes its own data source code and a format-specific reader, plus the
            // message shown when neither a title nor an abstract field is found.
            readBibliographicFiles(
                    data,
                    5,
                    RISComboBoxFileChooser,
                    new RISFileReader(fileSettings,true),
                    "Cannot find title (TI/T1) or abstract (AB/N2) field.");
        } else if (fileTabbedPane.getSelectedIndex() == ENDNOTE_FILE_FORMAT) {
            readBibliographicFiles(
                    data,
                    6,
                    EndNoteComboBoxFileChooser,
                    new EndNoteFileReader(fileSettings,true),
                    "Cannot find title (%T) or abstract (%X) field.");
        } else if (fileTabbedPane.getSelectedIndex() == REFWORKS_FILE_FORMAT) {
            readBibliographicFiles(
                    data,
                    7,
                    RefWorksComboBoxFileChooser,
                    new RefWorksFileReader(fileSettings,true),
                    "Cannot find title (T1) or abstract (AB) field.");
        }
    }

    /**
     * Order matters: files are read first, then panel 5c extracts terms from a clone of the stored
     * data, and only its resulting data is filtered here.
     */
    public void exitPanelFinish() throws Throwable {
        exitPanelNext();
        CreateMapWizardPanel5c panel5c = (CreateMapWizardPanel5c)getWizard().getPanel(CreateMapWizardPanel5c.IDENTIFIER);
        panel5c.extractTerms(
                getData().clone(),
                this.data.getDeselectedDocuments(),
                this.data.getTextFields(),
                this.data.getIgnoreStructuredAbstractLabels(),
                this.data.getIgnoreCopyrightStatements());
        CreateMapWizardDataTermMap data = panel5c.getData().clone();
        // The thesaurus is applied before counting terms, so merged or removed terms already
        // affect the three-term check below.
        data.getTermMapPreprocessor().applyThesaurus(new Thesaurus(fileSettings));
        
        if (data.getIgnoreStructuredAbstractLabels()) {
            CreateMapWizardDataTermMap.removeStructuredAbstractLabels(data.getTermMapPreprocessor());
        }
        // At least three terms are required; the threshold step below also reads the third-largest
        // count, which needs three entries.
        if (data.getTermMapPreprocessor().getNNPs() < 3) {
            throw new WizardPanelInputException("Insufficient number of terms. There must be at least three terms.");
        }

		getWizard().setBusyDescription("Calculating relevance scores...");

        // Remove terms with a low total number of occurrences
        int[] sortedTotalNOccurrences = data.getTermMapPreprocessor().getNPTotalOccurrenceFrequencies(true);
        Arrays.sort(sortedTotalNOccurrences);
        // The threshold is capped at the third-largest total count, so the three most frequent
        // terms meet it. Example: sorted counts [1, 2, 4, 7, 9] with a configured minimum of 10
        // give min(10, 4) = 4.
        int minTotalNOccurrences = Math.min(data.getMinTotalNOccurrences(), sortedTotalNOccurrences[sortedTotalNOccurrences.length-3]);
        // The threshold actually used is stored back into the data, so the results show the
        // effective value rather than the configured one.
        data.setMinTotalNOccurrences(minTotalNOccurrences);
        data.getTermMapPreprocessor().removeInfrequentNPs(minTotalNOccurrences, true);

        // Remove terms with low relevance
        int nTerms = Math.max((int)(0.6*data.getTermMapPreprocessor().getNNPs()+0.5), 3);
        data.setNTerms(nTerms);
        // The first argument is how many terms to drop, for example 10 - 6 = 4.
        data.getTermMapPreprocessor().removeIrrelevantNPs(data.getTermMapPreprocessor().getNNPs()-nTerms, 2, true);

        getWizard().setBusyDescription(null);
        getWizard().setResults(data);
    }

    public void exitPanelCancel() {}

    public void resetPanel() {}

    public CreateMapWizardDataTermMap getData() {
        return data;
    }

    private void readBibliographicFiles(
            CreateMapWizardDataTermMap data,
            int dataSource,
            ComboBoxFileChooser comboBoxFileChooser,
            BibliographicFileReader bibFileReader,
            String dataSourceFieldException) throws IOException, WizardPanelInputException {

        // The source code is set before any check. The later comparison with the stored data reads
        // it from this object.
        data.setDataSource(dataSource);
        String bibFileString = comboBoxFileChooser.getText();
        if (bibFileString.isEmpty()) {
            throw new WizardPanelInputException("Enter the name of a " + data.getDataSourceFileLabel() + " file.");
        } else {
            Vector<File> bibFiles = null;
            try {
                bibFiles = comboBoxFileChooser.getFiles(bibFileString);
            } catch (ComboBoxFileChooserException ex) {
                throw new WizardPanelInputException(ex.getMessage());
            }
            // Every listed file must exist before any of them is read, so a wrong name fails
            // without touching the stored data.
            for (int i = 0; i < bibFiles.size(); i++) {
                File bibFile = bibFiles.get(i);
                if (!bibFile.isFile()) {
                    throw new WizardPanelInputException(data.getDataSourceFileLabel() + " file '" + FileParser.formatFileNameForErrorMessage(bibFile.getName()) + "' cannot be found.");
                }
            }
            // If a new file is selected...
            if (this.data == null ||
                this.data.getBibFileReader() == null ||
                this.data.getDataSource() != data.getDataSource() ||
                !this.data.sameBibFiles(bibFiles)) {
                // Read files
                if (bibFiles.size() != 1) {
                    // With several files the progress bar is determinate and advances per file.
                    // Example: 3 files give 33, 66 and 100.
                    getWizard().setBusyDeterminate(true);
                    getWizard().setBusyProgressBar(0);
                    getWizard().setBusyDescription("Reading " + data.getDataSourceFileLabel() + " files...");
                    for (int i=0;i<bibFiles.size();i++) {
                        bibFileReader.openFile(bibFiles.get(i));
                        getWizard().setBusyProgressBar((int)((i+1.0)/bibFiles.size()*100.0));
                    }
                } else {
                    getWizard().setBusyDescription("Reading " + data.getDataSourceFileLabel() + " file...");
                    bibFileReader.openFile(bibFiles.get(0));
                }
                // The reader collects documents from every file opened above, so this count covers
                // all the files together.
                int nDocuments = bibFileReader.getDocuments().getNDocuments();
                if (nDocuments == 0) {
                    // The message switches between singular and plural wording depending on how
                    // many files were given.
                    throw new IOException("Error while reading " + data.getDataSourceFileLabel() + " file" + (bibFiles.size()>1?"s: Files are":": File is") + " empty.");
                } else if (bibFileReader.hasAbstractField() || bibFileReader.hasTitleField()) {
                    data.setBibFiles(bibFiles);
                    data.setBibFileReader(bibFileReader);
                    this.data = data;
                } else {
                    throw new WizardPanelInputException("Error while reading " + data.getDataSourceFileLabel() + " file" + (bibFiles.size()>1?"s":"") + ": " + dataSourceFieldException);
                }
            }
            // Reached only when no exception was thrown, so only accepted file names are saved in
            // the chooser.
            comboBoxFileChooser.saveText(bibFileString);
        }
    }
}
