package com.lanvonix;

import com.lanvonix.mappreprocessor.Thesaurus;
import com.lanvonix.mappreprocessor.termmap.TermMapFileReader;
import com.lanvonix.mappreprocessor.termmap.TermMapPreprocessor;
import com.lanvonix.ui.ComboBoxFileChooser;
import com.lanvonix.ui.HelpLabel;
import com.lanvonix.ui.SpringUtilities;
import com.lanvonix.wizard.WizardPanel;
import com.lanvonix.wizard.WizardPanelInputException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SpringLayout;

public class CreateMapWizardPanel3ca extends WizardPanel {
    public static final String IDENTIFIER = "3ca";

    /**
     * Only one data source exists; its value doubles as the index into the title and mnemonic
     * arrays below.
     */
    public static final int LANVONIX_FILE_FORMAT = 0;

    /**
     * Index in these arrays matches the file format constant, so LANVONIX_FILE_FORMAT (0) picks
     * the single tab.
     */
    public final String[] FILE_FORMAT_TITLE = {"LanvoNix"};
    /**
     * Keyboard mnemonic for the tab; entry 0 is installed on tab 0 in the constructor.
     */
    public final char[] FILE_FORMAT_MNEMONIC = {'V'};
    private JTabbedPane fileTabbedPane;
    private ComboBoxFileChooser corpusComboBoxFileChooser;
    private ComboBoxFileChooser scoresComboBoxFileChooser;
    private JCheckBox ignoreStructuredAbstractLabelsCheckBox;
    private JCheckBox ignoreCopyrightStatementsCheckBox;

    /**
     * Passed to the file reader and the thesaurus so both use the same file settings.
     */
    private FileSettings fileSettings;

    /**
     * Cached result of the last successful exitPanelNext; null until then, and replaced only when
     * a full read succeeds.
     */
    private CreateMapWizardDataTermMap data;

    /**
     * Builds the whole layout at once: labels, file choosers and two option rows, stacked
     * vertically in a single tab.
     */
    public CreateMapWizardPanel3ca(DirectorySettings directorySettings, FileSettings fileSettings) {
        super(IDENTIFIER, "Select files");
        // Lets the user finish from this step, which routes through exitPanelFinish instead of
        // moving to the next panel.
        setFinishable(true);

        this.fileSettings = fileSettings;

        HelpLabel corpusFileLabel = new HelpLabel(
                "LanvoNix corpus file (required):",
                "Select a LanvoNix corpus file. This is a text file that contains on each line the English-language text of a document.",
                true
        );
        corpusComboBoxFileChooser = new ComboBoxFileChooser("Select Corpus File", false, directorySettings);
        corpusComboBoxFileChooser.setFileFilter("txt", "Text files");

        HelpLabel scoresFileLabel = new HelpLabel(
                "LanvoNix scores file (optional):",
                "Select a LanvoNix scores file. This is a text file that contains on each line the score of a document. The use of a LanvoNix scores file is optional. If a LanvoNix scores file is used, it must have the same number of lines as the LanvoNix corpus file.",
                true
        );
        scoresComboBoxFileChooser = new ComboBoxFileChooser("Select Scores File", false, directorySettings);
        scoresComboBoxFileChooser.setFileFilter("txt", "Text files");

        ignoreStructuredAbstractLabelsCheckBox = new JCheckBox("Ignore structured abstract labels");
        ignoreStructuredAbstractLabelsCheckBox.setBorder(BorderFactory.createEmptyBorder(1, 0, 3, 3));
        ignoreStructuredAbstractLabelsCheckBox.setOpaque(false);
        ignoreStructuredAbstractLabelsCheckBox.setSelected(true);
        HelpLabel ignoreStructuredAbstractLabelsLabel = new HelpLabel("Scientific publications sometimes have a structured abstract consisting of multiple labeled sections. If this option is selected, commonly used section labels in structured abstracts will be ignored.", true);

        ignoreCopyrightStatementsCheckBox = new JCheckBox("Ignore copyright statements");
        ignoreCopyrightStatementsCheckBox.setBorder(BorderFactory.createEmptyBorder(1, 0, 3, 3));
        ignoreCopyrightStatementsCheckBox.setOpaque(false);
        ignoreCopyrightStatementsCheckBox.setSelected(true);
        HelpLabel ignoreCopyrightStatementsLabel = new HelpLabel(
                "Abstracts of scientific publications often include a copyright statement. If this option is selected, copyright statements will be ignored. This means that no terms will be extracted from copyright statements.",
                true
        );

        JPanel structuredAbstractLabelsPanel = new JPanel();
        structuredAbstractLabelsPanel.setLayout(new SpringLayout());
        structuredAbstractLabelsPanel.setOpaque(false);
        structuredAbstractLabelsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        structuredAbstractLabelsPanel.add(ignoreStructuredAbstractLabelsCheckBox);
        structuredAbstractLabelsPanel.add(ignoreStructuredAbstractLabelsLabel);
        structuredAbstractLabelsPanel.add(Box.createHorizontalGlue());
        // One row of three cells; the trailing horizontal glue takes any extra width so the
        // checkbox and help label stay left-aligned.
        SpringUtilities.makeCompactGrid(structuredAbstractLabelsPanel, 1, 3, 0, 0, 0, 0);

        JPanel ignoreCopyrightStatementsPanel = new JPanel();
        ignoreCopyrightStatementsPanel.setLayout(new SpringLayout());
        ignoreCopyrightStatementsPanel.setOpaque(false);
        ignoreCopyrightStatementsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        ignoreCopyrightStatementsPanel.add(ignoreCopyrightStatementsCheckBox);
        ignoreCopyrightStatementsPanel.add(ignoreCopyrightStatementsLabel);
        ignoreCopyrightStatementsPanel.add(Box.createHorizontalGlue());
        SpringUtilities.makeCompactGrid(ignoreCopyrightStatementsPanel, 1, 3, 0, 0, 0, 0);

        JPanel corpusPanel = new JPanel();
        corpusPanel.setLayout(new BoxLayout(corpusPanel, BoxLayout.Y_AXIS));
        corpusPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        corpusPanel.add(corpusFileLabel);
        corpusPanel.add(Box.createVerticalStrut(3));
        corpusPanel.add(corpusComboBoxFileChooser);
        corpusPanel.add(Box.createVerticalStrut(6));
        corpusPanel.add(scoresFileLabel);
        corpusPanel.add(Box.createVerticalStrut(3));
        corpusPanel.add(scoresComboBoxFileChooser);
        corpusPanel.add(Box.createVerticalStrut(6));
        corpusPanel.add(structuredAbstractLabelsPanel);
        corpusPanel.add(Box.createVerticalStrut(6));
        corpusPanel.add(ignoreCopyrightStatementsPanel);
        // An empty panel that BoxLayout can stretch, taking the leftover height so the rows above
        // stay packed at the top.
        corpusPanel.add(new JPanel(new BorderLayout()));

        fileTabbedPane = new JTabbedPane();
        fileTabbedPane.add(FILE_FORMAT_TITLE[0], corpusPanel);
        fileTabbedPane.setMnemonicAt(0, FILE_FORMAT_MNEMONIC[0]);

        setLayout(new BorderLayout());
        add(fileTabbedPane, BorderLayout.CENTER);
    }

    @Override
    public Object getNextPanelIdentifier() {
        // Identifier of the panel the wizard shows after this one.
        return "6c";
    }

    @Override
    public void enterPanelNext() {
    }

    @Override
    public void exitPanelNext() throws Throwable {
        // A fresh object, used only if the files have to be reread; otherwise it is dropped and
        // the cached data is kept.
        CreateMapWizardDataTermMap data = new CreateMapWizardDataTermMap();

        // Get the file format.
        int fileFormat = LANVONIX_FILE_FORMAT;
        data.setDataSource(fileFormat);

        // Get the name of the corpus file.
        File corpusFile = null;
        String corpusFileString = corpusComboBoxFileChooser.getText();
        // Blank text leaves the file null, which the check below reports as a missing corpus file.
        if (!corpusFileString.isEmpty()) {
            corpusFile = corpusComboBoxFileChooser.getFile(corpusFileString);
        }

        // Get the name of the scores file.
        File scoresFile = null;
        String scoresFileString = scoresComboBoxFileChooser.getText();
        if (!scoresFileString.isEmpty()) {
            scoresFile = scoresComboBoxFileChooser.getFile(scoresFileString);
        }
        if (corpusFile == null) {
            throw new WizardPanelInputException("Enter the name of a LanvoNix corpus file.");
        }

        // Check files.
        if ((corpusFile != null) && ((!corpusFile.isFile()) || (!corpusFile.exists()))) {
            throw new WizardPanelInputException("LanvoNix corpus file cannot be found.");
        }
        if ((scoresFile != null) && ((!scoresFile.isFile()) || (!scoresFile.exists()))) {
            throw new IOException("LanvoNix scores file cannot be found.");
        }

        boolean ignoreStructuredAbstractLabels = ignoreStructuredAbstractLabelsCheckBox.isSelected();

        boolean ignoreCopyrightStatements = ignoreCopyrightStatementsCheckBox.isSelected();

        // Read the LanvoNix corpus and scores file.
        if ((this.data == null) ||
                (this.data.getTermMapPreprocessor() == null) ||
                (!this.data.sameCorpusFile(corpusFile)) ||
                (!this.data.sameScoresFile(scoresFile)) ||
                (this.data.getIgnoreCopyrightStatements() != ignoreCopyrightStatements)) {
            TermMapFileReader termMapFileReader = new TermMapFileReader(fileSettings);
            // Both paths are passed as URI strings; a null scores argument means no scores file
            // was chosen.
            termMapFileReader.openFiles(corpusFile.toURI().toString(), (scoresFile != null) ? scoresFile.toURI().toString() : null);
            int nDocuments = termMapFileReader.getNDocuments();
            Vector<String> documents = termMapFileReader.getDocuments();
            FileDataValues scores = termMapFileReader.getScores();

            getWizard().setBusyDeterminate(true);
            getWizard().setBusyProgressBar(0);
            getWizard().setBusyDescription("Extracting terms from file...");

            TermMapPreprocessor termMapPreprocessor = new TermMapPreprocessor();
            // Counts reading the files as 50 work units plus one per document. With 150 documents
            // this starts at 50/200 = 25%, and after the last document (149+1+50)/200 gives 100%.
            getWizard().setBusyProgressBar((int) ((50.0 / (nDocuments + 50)) * 100.0));

            for (int i = 0; i < nDocuments; i++) {
                String document = (ignoreCopyrightStatements) ? CreateMapWizardDataTermMap.removeCopyrightStatement(documents.get(i)) : documents.get(i);
                double[] documentScores = scores.getValues(i);
                termMapPreprocessor.extractNPsFromDocument(document, documentScores);
                getWizard().setBusyProgressBar((int) ((((double) i + 1 + 50.0) / (nDocuments + 50)) * 100.0));
            }

            getWizard().setBusyDeterminate(false);
            getWizard().setBusyDescription(null);

            // Even with a valid file, fewer than three extracted terms stops the step, and
            // this.data keeps its earlier value.
            if (termMapPreprocessor.getNNPs() < 3) {
                throw new WizardPanelInputException("Error while reading LanvoNix corpus file: There must be at least three terms.");
            }

            // The corpus file, scores file and option are stored only after extraction succeeds,
            // so the next reuse test compares against the inputs that produced this preprocessor.
            data.setCorpusFile(corpusFile);
            data.setScoresFile(scoresFile);

            data.setIgoreCopyrightStatements(ignoreCopyrightStatements);

            data.setTermMapFileReader(termMapFileReader);
            data.setTermMapPreprocessor(termMapPreprocessor);
            this.data = data;
        }

        // Applied on every exit, whether or not the files were reread, because it only takes
        // effect on the clone in exitPanelFinish.
        this.data.setIgnoreStructuredAbstractLabels(ignoreStructuredAbstractLabels);

        // Save the file names.
        corpusComboBoxFileChooser.saveText(corpusFileString);
        scoresComboBoxFileChooser.saveText(scoresFileString);
    }

    @Override
    public void exitPanelFinish() throws Throwable {
        // Call exitPanelNext().
        exitPanelNext();
        // The steps below work on the object returned by clone() rather than on this.data, which
        // exitPanelNext may reuse on a later pass.
        CreateMapWizardDataTermMap data = this.data.clone();

        // Apply the thesaurus.
        data.getTermMapPreprocessor().applyThesaurus(new Thesaurus(fileSettings));

        // Remove structured abstract labels.
        if (data.getIgnoreStructuredAbstractLabels()) {
            CreateMapWizardDataTermMap.removeStructuredAbstractLabels(data.getTermMapPreprocessor());
        }

        // Final checks.
        if (data.getTermMapPreprocessor().getNNPs() < 3) {
            throw new WizardPanelInputException("Insufficient number of terms. There must be at least three terms.");
        }

        // Calculate relevance scores.
        getWizard().setBusyDescription("Calculating relevance scores...");
        // Sorted ascending, so index length-3 holds the third-largest total count. The check above
        // ensures there are at least three entries.
        int[] sortedTotalNOccurrences = data.getTermMapPreprocessor().getNPTotalOccurrenceFrequencies(true);
        Arrays.sort(sortedTotalNOccurrences);

        // Make sure that there are at least three terms.
        int minTotalNOccurrences = Math.min(data.getMinTotalNOccurrences(), sortedTotalNOccurrences[sortedTotalNOccurrences.length - 3]);
        data.setMinTotalNOccurrences(minTotalNOccurrences);
        data.getTermMapPreprocessor().removeInfrequentNPs(minTotalNOccurrences, true);

        // Remove low relevance noun groups.
        int nTerms = Math.max((int) (0.6 * data.getTermMapPreprocessor().getNNPs() + 0.5), 3);
        data.setNTerms(nTerms);
        // The first argument is how many terms to drop, so exactly nTerms are meant to remain.
        data.getTermMapPreprocessor().removeIrrelevantNPs(data.getTermMapPreprocessor().getNNPs() - nTerms, 2, true);

        getWizard().setBusyDescription(null);
        // Hands the finished clone to the wizard as the step's result.
        getWizard().setResults(data);
    }

    @Override
    public void exitPanelCancel() {
    }

    @Override
    public void resetPanel() {
    }

    /**
     * Returns null until exitPanelNext has completed successfully at least once.
     */
    public CreateMapWizardDataTermMap getData() {
        return data;
    }
}
