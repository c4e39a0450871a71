/*
 * Lets the user choose a bibliographic analysis (a relation type plus a unit of analysis), a
 * counting method, an optional thesaurus and per-document size limits, then builds and runs the
 * matching map preprocessor. enterPanelNext clones the previous panel's data. On the Swing event
 * thread it then rebuilds the radio-button panels for the data source and disables choices that
 * the loaded file's fields cannot support. itemStateChanged keeps the dependent controls and the
 * warning line in step with the selection. exitPanelNext filters a document clone and creates the
 * preprocessor chosen by getAnalysisType; exitPanelFinish calls it and then applies default
 * thresholds.
 */
package com.lanvonix;

import com.lanvonix.mappreprocessor.Thesaurus;
import com.lanvonix.mappreprocessor.bibmap.BibCoupAuthorsMapPreprocessor;
import com.lanvonix.mappreprocessor.bibmap.BibCoupCountriesMapPreprocessor;
import com.lanvonix.mappreprocessor.bibmap.BibCoupDocumentsMapPreprocessor;
import com.lanvonix.mappreprocessor.bibmap.BibCoupOrganizationsMapPreprocessor;
import com.lanvonix.mappreprocessor.bibmap.BibCoupSourcesMapPreprocessor;
import com.lanvonix.mappreprocessor.bibmap.BibliographicMapPreprocessor;
import com.lanvonix.mappreprocessor.bibmap.COCIFileParser;
import com.lanvonix.mappreprocessor.bibmap.CitAuthorsMapPreprocessor;
import com.lanvonix.mappreprocessor.bibmap.CitCountriesMapPreprocessor;
import com.lanvonix.mappreprocessor.bibmap.CitDocumentsMapPreprocessor;
import com.lanvonix.mappreprocessor.bibmap.CitOrganizationsMapPreprocessor;
import com.lanvonix.mappreprocessor.bibmap.CitSourcesMapPreprocessor;
import com.lanvonix.mappreprocessor.bibmap.CoAuthorshipAuthorsMapPreprocessor;
import com.lanvonix.mappreprocessor.bibmap.CoAuthorshipCountriesMapPreprocessor;
import com.lanvonix.mappreprocessor.bibmap.CoAuthorshipOrganizationsMapPreprocessor;
import com.lanvonix.mappreprocessor.bibmap.CoCitAuthorsMapPreprocessor;
import com.lanvonix.mappreprocessor.bibmap.CoCitReferencesMapPreprocessor;
import com.lanvonix.mappreprocessor.bibmap.CoCitSourcesMapPreprocessor;
import com.lanvonix.mappreprocessor.bibmap.CoOccurrenceKeywordsMapPreprocessor;
import com.lanvonix.mappreprocessor.bibmap.CrossrefFileParser;
import com.lanvonix.mappreprocessor.bibmap.DimensionsFileParser;
import com.lanvonix.mappreprocessor.bibmap.DimensionsFileReader;
import com.lanvonix.mappreprocessor.bibmap.Documents;
import com.lanvonix.mappreprocessor.bibmap.EuropePMCFileParser;
import com.lanvonix.mappreprocessor.bibmap.OCCFileParser;
import com.lanvonix.mappreprocessor.bibmap.PubMedFileParser;
import com.lanvonix.mappreprocessor.bibmap.WOSFileParser;
import com.lanvonix.mappreprocessor.bibmap.WikidataFileParser;
import com.lanvonix.ui.ComboBoxFileChooser;
import com.lanvonix.ui.HelpLabel;
import com.lanvonix.ui.NumberSpinner;
import com.lanvonix.ui.SpringUtilities;
import com.lanvonix.wizard.WizardPanel;
import com.lanvonix.wizard.WizardPanelInputException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;

/**
 * Wizard step that is also its own ItemListener, so one handler serves the relation-type buttons,
 * the unit buttons that register it and the three ignore checkboxes. Most updates it triggers are
 * queued with SwingUtilities.invokeLater and read the data field, so they depend on enterPanelNext
 * having run first.
 */
public class CreateMapWizardPanel5b extends WizardPanel implements ItemListener {

    /**
     * Identifier under which the wizard knows this panel; panels are looked up by such strings, as
     * getDataPreviousPanel does with 3ba, 3bb and 4b.
     */
    public static final String IDENTIFIER = "5b";

    /**
     * Bounds for the author-limit spinner. The lower bound depends on the analysis:
     * updateUnitOfAnalysisPanel uses the co-authorship minimum of 2 when co-authorship is selected
     * and 1 for every other relation type, with 1000 as the upper bound and a step of 1 in both
     * cases.
     */
    public static final int MAX_N_AUTHORS_PER_DOCUMENT_MIN_CO_AUTHORSHIP = 2;
    public static final int MAX_N_AUTHORS_PER_DOCUMENT_MIN_CIT_BIB_COUP = 1;
    public static final int MAX_N_AUTHORS_PER_DOCUMENT_MAX = 1000;
    public static final int MAX_N_AUTHORS_PER_DOCUMENT_STEP_SIZE = 1;

    /**
     * Organization-limit bounds, applied by updateUnitOfAnalysisPanel with the same co-authorship
     * rule as the author limit: minimum 2 for co-authorship, otherwise 1, up to 1000.
     */
    public static final int MAX_N_ORGANIZATIONS_PER_DOCUMENT_MIN_CO_AUTHORSHIP = 2;
    public static final int MAX_N_ORGANIZATIONS_PER_DOCUMENT_MIN_CIT_BIB_COUP = 1;
    public static final int MAX_N_ORGANIZATIONS_PER_DOCUMENT_MAX = 1000;
    public static final int MAX_N_ORGANIZATIONS_PER_DOCUMENT_STEP_SIZE = 1;

    /**
     * Country-limit bounds, chosen the same way: minimum 2 under co-authorship, 1 for any other
     * relation type, maximum 1000, step 1.
     */
    public static final int MAX_N_COUNTRIES_PER_DOCUMENT_MIN_CO_AUTHORSHIP = 2;
    public static final int MAX_N_COUNTRIES_PER_DOCUMENT_MIN_CIT_BIB_COUP = 1;
    public static final int MAX_N_COUNTRIES_PER_DOCUMENT_MAX = 1000;
    public static final int MAX_N_COUNTRIES_PER_DOCUMENT_STEP_SIZE = 1;

    /**
     * Label above the relation-type column; enterPanelNext rewrites its help text so that it
     * describes only the relation types offered for the current data source.
     */
    private HelpLabel analysisTypeLabel;
    /**
     * Holds the relation-type buttons. enterPanelNext empties it and adds back only those the data
     * source supports, so a button can remain in its ButtonGroup while absent from the screen.
     */
    private JPanel analysisTypeRadioButtonPanel;
    /**
     * The five relation-type buttons share one ButtonGroup; getAnalysisType checks them first to
     * choose the block of analysis codes (0 to 2, 3 to 5, 6 to 10, 11 to 15, 16 to 18).
     */
    private JRadioButton coAuthorshipRadioButton;
    private JRadioButton coOccurrenceRadioButton;
    private JRadioButton citRadioButton;
    private JRadioButton bibCoupRadioButton;
    private JRadioButton coCitRadioButton;
    /**
     * Stacks the five unit panels vertically; updateUnitOfAnalysisPanel makes only the one that
     * matches the selected relation type visible.
     */
    private JPanel unitOfAnalysisRadioButtonPanel;
    /**
     * One unit panel per relation type. Each panel's buttons have their own ButtonGroup, so every
     * group keeps its own selection while the user switches between relation types.
     */
    private JPanel coAuthorshipRadioButtonPanel;
    private JPanel coOccurrenceRadioButtonPanel;
    private JPanel citRadioButtonPanel;
    private JPanel bibCoupRadioButtonPanel;
    private JPanel coCitRadioButtonPanel;
    /**
     * Unit buttons. A button that enterPanelNext leaves out of its panel still counts in
     * getAnalysisType when selected, which is why enterPanelNext moves the selection off such
     * buttons.
     */
    private JRadioButton coAuthorshipAuthorsRadioButton;
    private JRadioButton coAuthorshipOrganizationsRadioButton;
    private JRadioButton coAuthorshipCountriesRadioButton;
    /**
     * The three keyword buttons register no item listener. None of the controls or warnings
     * refreshed by itemStateChanged depends on codes 3 to 5, so a keyword change alone needs no
     * refresh.
     */
    private JRadioButton coOccurrenceAllKeywordsRadioButton;
    private JRadioButton coOccurrenceAuthorKeywordsRadioButton;
    private JRadioButton coOccurrenceDatabaseKeywordsRadioButton;
    private JRadioButton citDocumentsRadioButton;
    private JRadioButton citSourcesRadioButton;
    private JRadioButton citAuthorsRadioButton;
    private JRadioButton citOrganizationsRadioButton;
    private JRadioButton citCountriesRadioButton;
    private JRadioButton bibCoupDocumentsRadioButton;
    private JRadioButton bibCoupSourcesRadioButton;
    private JRadioButton bibCoupAuthorsRadioButton;
    private JRadioButton bibCoupOrganizationsRadioButton;
    private JRadioButton bibCoupCountriesRadioButton;
    private JRadioButton coCitCitedReferencesRadioButton;
    private JRadioButton coCitSourcesRadioButton;
    private JRadioButton coCitAuthorsRadioButton;
    /**
     * Counting-method controls; itemStateChanged disables them while citation analysis is
     * selected, and exitPanelNext reads the choice through getFractionalCounting.
     */
    private HelpLabel countingMethodLabel;
    private JRadioButton fullCountingRadioButton;
    private JRadioButton fractionalCountingRadioButton;
    /**
     * Optional thesaurus file; its controls are disabled for codes 6 and 11, and exitPanelNext
     * skips reading the file for code 11.
     */
    private HelpLabel thesaurusFileLabel;
    private ComboBoxFileChooser thesaurusComboBoxFileChooser;
    /**
     * Offered only for certain data sources combined with author-based codes 0, 8 and 13;
     * exitPanelNext applies it only under the same condition, so a checked but hidden box changes
     * nothing.
     */
    private JCheckBox reduceFirstNamesToInitialsCheckBox;
    private JPanel reduceFirstNamesToInitialsPanel;
    /**
     * Each ignore checkbox enables its label and spinner through itemStateChanged. Its panel is
     * visible only for the matching unit: authors for codes 0, 8, 13; organizations for 1, 9, 14;
     * countries for 2, 10, 15.
     */
    private JCheckBox ignoreDocumentsBasedOnNAuthorsCheckBox;
    private JCheckBox ignoreDocumentsBasedOnNOrganizationsCheckBox;
    private JCheckBox ignoreDocumentsBasedOnNCountriesCheckBox;
    private JLabel maxNAuthorsPerDocumentLabel;
    private JLabel maxNOrganizationsPerDocumentLabel;
    private JLabel maxNCountriesPerDocumentLabel;
    /**
     * Limits read by getMaxNAuthorsPerDocument and its two counterparts. Their values and bounds
     * are set by updateUnitOfAnalysisPanel from data, not in the constructor.
     */
    private NumberSpinner maxNAuthorsPerDocumentSpinner;
    private NumberSpinner maxNOrganizationsPerDocumentSpinner;
    private NumberSpinner maxNCountriesPerDocumentSpinner;
    private JPanel ignoreDocumentsBasedOnNAuthorsPanel;
    private JPanel ignoreDocumentsBasedOnNOrganizationsPanel;
    private JPanel ignoreDocumentsBasedOnNCountriesPanel;
    /**
     * Shows a caveat for the current data source and analysis code, as set by updateWarningLabel,
     * or stays empty.
     */
    private JLabel warningLabel;
    /**
     * Passed to each new Thesaurus that exitPanelNext builds.
     */
    private FileSettings fileSettings;
    /**
     * Working copy of the wizard data. enterPanelNext fills it from the previous panel, resetPanel
     * sets it to null, and the queued runnables dereference it, so they rely on enterPanelNext
     * having run.
     */
    private CreateMapWizardDataBibliographicMap data;

    /**
     * Builds every control once with defaults: co-authorship of authors, all keywords, documents,
     * cited references, full counting, and all three ignore options on. Each default is selected
     * before its addItemListener call, so construction fires no item events, and the labels and
     * spinners are enabled explicitly to match the checked boxes.
     */
    public CreateMapWizardPanel5b(DirectorySettings directorySettings, FileSettings fileSettings) {
        super(IDENTIFIER, "Choose type of analysis and counting method");
        // Lets the wizard finish from this step; exitPanelFinish then supplies default thresholds
        // in place of the choices later panels would collect.
        setFinishable(true);
        this.fileSettings = fileSettings;
        // The help text given here is replaced in enterPanelNext according to the data source.
        analysisTypeLabel = new HelpLabel("Type of analysis:", "???", true);
        coAuthorshipRadioButton = new JRadioButton("Co-authorship");
        coAuthorshipRadioButton.setSelected(true);
        coAuthorshipRadioButton.addItemListener(this);
        coOccurrenceRadioButton = new JRadioButton("Co-occurrence");
        coOccurrenceRadioButton.addItemListener(this);
        citRadioButton = new JRadioButton("Citation");
        citRadioButton.addItemListener(this);
        bibCoupRadioButton = new JRadioButton("Bibliographic coupling");
        bibCoupRadioButton.addItemListener(this);
        coCitRadioButton = new JRadioButton("Co-citation");
        coCitRadioButton.addItemListener(this);
        // Only one relation type can be selected. When the selection moves, the old button fires a
        // deselect event and the new one a select event, and both reach itemStateChanged.
        ButtonGroup analysisTypeRadioButtonGroup = new ButtonGroup();
        analysisTypeRadioButtonGroup.add(coAuthorshipRadioButton);
        analysisTypeRadioButtonGroup.add(coOccurrenceRadioButton);
        analysisTypeRadioButtonGroup.add(citRadioButton);
        analysisTypeRadioButtonGroup.add(bibCoupRadioButton);
        analysisTypeRadioButtonGroup.add(coCitRadioButton);
        analysisTypeRadioButtonPanel = new JPanel();
        // Five rows, one per relation type; enterPanelNext resets the row count each time it
        // rebuilds this panel.
        analysisTypeRadioButtonPanel.setLayout(new GridLayout(5, 1, 0, 0));
        analysisTypeRadioButtonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        analysisTypeRadioButtonPanel.add(coAuthorshipRadioButton);
        analysisTypeRadioButtonPanel.add(coOccurrenceRadioButton);
        analysisTypeRadioButtonPanel.add(citRadioButton);
        analysisTypeRadioButtonPanel.add(bibCoupRadioButton);
        analysisTypeRadioButtonPanel.add(coCitRadioButton);
        JPanel analysisTypePanel = new JPanel();
        analysisTypePanel.setLayout(new BoxLayout(analysisTypePanel, BoxLayout.Y_AXIS));
        analysisTypePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        analysisTypePanel.add(analysisTypeLabel);
        analysisTypePanel.add(Box.createVerticalStrut(3));
        analysisTypePanel.add(analysisTypeRadioButtonPanel);
        // The unit header is a plain JLabel without help text, unlike the relation-type and
        // counting headers.
        JLabel unitOfAnalysisLabel = new JLabel("Unit of analysis:");
        coAuthorshipAuthorsRadioButton = new JRadioButton("Authors");
        coAuthorshipAuthorsRadioButton.setSelected(true);
        coAuthorshipAuthorsRadioButton.addItemListener(this);
        coAuthorshipOrganizationsRadioButton = new JRadioButton("Organizations");
        coAuthorshipOrganizationsRadioButton.addItemListener(this);
        coAuthorshipCountriesRadioButton = new JRadioButton("Countries");
        coAuthorshipCountriesRadioButton.addItemListener(this);
        // All keywords is the default, but enterPanelNext enables it only when the file has both
        // author and database keyword fields.
        coOccurrenceAllKeywordsRadioButton = new JRadioButton("All keywords");
        coOccurrenceAllKeywordsRadioButton.setSelected(true);
        coOccurrenceAuthorKeywordsRadioButton = new JRadioButton("Author keywords");
        coOccurrenceDatabaseKeywordsRadioButton = new JRadioButton("KeyWords Plus");
        citDocumentsRadioButton = new JRadioButton("Documents");
        citDocumentsRadioButton.setSelected(true);
        citDocumentsRadioButton.addItemListener(this);
        citSourcesRadioButton = new JRadioButton("Sources");
        citSourcesRadioButton.addItemListener(this);
        citAuthorsRadioButton = new JRadioButton("Authors");
        citAuthorsRadioButton.addItemListener(this);
        citOrganizationsRadioButton = new JRadioButton("Organizations");
        citOrganizationsRadioButton.addItemListener(this);
        citCountriesRadioButton = new JRadioButton("Countries");
        citCountriesRadioButton.addItemListener(this);
        bibCoupDocumentsRadioButton = new JRadioButton("Documents");
        bibCoupDocumentsRadioButton.setSelected(true);
        bibCoupDocumentsRadioButton.addItemListener(this);
        bibCoupSourcesRadioButton = new JRadioButton("Sources");
        bibCoupSourcesRadioButton.addItemListener(this);
        bibCoupAuthorsRadioButton = new JRadioButton("Authors");
        bibCoupAuthorsRadioButton.addItemListener(this);
        bibCoupOrganizationsRadioButton = new JRadioButton("Organizations");
        bibCoupOrganizationsRadioButton.addItemListener(this);
        bibCoupCountriesRadioButton = new JRadioButton("Countries");
        bibCoupCountriesRadioButton.addItemListener(this);
        coCitCitedReferencesRadioButton = new JRadioButton("Cited references");
        coCitCitedReferencesRadioButton.setSelected(true);
        coCitCitedReferencesRadioButton.addItemListener(this);
        coCitSourcesRadioButton = new JRadioButton("Cited sources");
        coCitSourcesRadioButton.addItemListener(this);
        coCitAuthorsRadioButton = new JRadioButton("Cited authors");
        coCitAuthorsRadioButton.addItemListener(this);
        // Separate groups per relation type keep one unit selected within each, independent of the
        // other relation types.
        ButtonGroup coAuthorshipRadioButtonGroup = new ButtonGroup();
        coAuthorshipRadioButtonGroup.add(coAuthorshipAuthorsRadioButton);
        coAuthorshipRadioButtonGroup.add(coAuthorshipOrganizationsRadioButton);
        coAuthorshipRadioButtonGroup.add(coAuthorshipCountriesRadioButton);
        ButtonGroup coOccurrenceRadioButtonGroup = new ButtonGroup();
        coOccurrenceRadioButtonGroup.add(coOccurrenceAllKeywordsRadioButton);
        coOccurrenceRadioButtonGroup.add(coOccurrenceAuthorKeywordsRadioButton);
        coOccurrenceRadioButtonGroup.add(coOccurrenceDatabaseKeywordsRadioButton);
        ButtonGroup citRadioButtonGroup = new ButtonGroup();
        citRadioButtonGroup.add(citDocumentsRadioButton);
        citRadioButtonGroup.add(citSourcesRadioButton);
        citRadioButtonGroup.add(citAuthorsRadioButton);
        citRadioButtonGroup.add(citOrganizationsRadioButton);
        citRadioButtonGroup.add(citCountriesRadioButton);
        ButtonGroup bibCoupRadioButtonGroup = new ButtonGroup();
        bibCoupRadioButtonGroup.add(bibCoupDocumentsRadioButton);
        bibCoupRadioButtonGroup.add(bibCoupSourcesRadioButton);
        bibCoupRadioButtonGroup.add(bibCoupAuthorsRadioButton);
        bibCoupRadioButtonGroup.add(bibCoupOrganizationsRadioButton);
        bibCoupRadioButtonGroup.add(bibCoupCountriesRadioButton);
        ButtonGroup coCitRadioButtonGroup = new ButtonGroup();
        coCitRadioButtonGroup.add(coCitCitedReferencesRadioButton);
        coCitRadioButtonGroup.add(coCitSourcesRadioButton);
        coCitRadioButtonGroup.add(coCitAuthorsRadioButton);
        // Each unit panel uses five fixed rows even when it holds three buttons. GridLayout gives
        // every row the same height, so the unit buttons line up with the relation-type buttons in
        // the neighbouring column.
        coAuthorshipRadioButtonPanel = new JPanel();
        coAuthorshipRadioButtonPanel.setLayout(new GridLayout(5, 1, 0, 0));
        coAuthorshipRadioButtonPanel.add(coAuthorshipAuthorsRadioButton);
        coAuthorshipRadioButtonPanel.add(coAuthorshipOrganizationsRadioButton);
        coAuthorshipRadioButtonPanel.add(coAuthorshipCountriesRadioButton);
        coOccurrenceRadioButtonPanel = new JPanel();
        coOccurrenceRadioButtonPanel.setLayout(new GridLayout(5, 1, 0, 0));
        coOccurrenceRadioButtonPanel.add(coOccurrenceAllKeywordsRadioButton);
        coOccurrenceRadioButtonPanel.add(coOccurrenceAuthorKeywordsRadioButton);
        coOccurrenceRadioButtonPanel.add(coOccurrenceDatabaseKeywordsRadioButton);
        citRadioButtonPanel = new JPanel();
        citRadioButtonPanel.setLayout(new GridLayout(5, 1, 0, 0));
        citRadioButtonPanel.add(citDocumentsRadioButton);
        citRadioButtonPanel.add(citSourcesRadioButton);
        citRadioButtonPanel.add(citAuthorsRadioButton);
        citRadioButtonPanel.add(citOrganizationsRadioButton);
        citRadioButtonPanel.add(citCountriesRadioButton);
        bibCoupRadioButtonPanel = new JPanel();
        bibCoupRadioButtonPanel.setLayout(new GridLayout(5, 1, 0, 0));
        bibCoupRadioButtonPanel.add(bibCoupDocumentsRadioButton);
        bibCoupRadioButtonPanel.add(bibCoupSourcesRadioButton);
        bibCoupRadioButtonPanel.add(bibCoupAuthorsRadioButton);
        bibCoupRadioButtonPanel.add(bibCoupOrganizationsRadioButton);
        bibCoupRadioButtonPanel.add(bibCoupCountriesRadioButton);
        coCitRadioButtonPanel = new JPanel();
        coCitRadioButtonPanel.setLayout(new GridLayout(5, 1, 0, 0));
        coCitRadioButtonPanel.add(coCitCitedReferencesRadioButton);
        coCitRadioButtonPanel.add(coCitSourcesRadioButton);
        coCitRadioButtonPanel.add(coCitAuthorsRadioButton);
        // All five unit panels are stacked here; hiding all but one is left to
        // updateUnitOfAnalysisPanel.
        unitOfAnalysisRadioButtonPanel = new JPanel();
        unitOfAnalysisRadioButtonPanel.setLayout(new BoxLayout(unitOfAnalysisRadioButtonPanel, BoxLayout.Y_AXIS));
        unitOfAnalysisRadioButtonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        unitOfAnalysisRadioButtonPanel.add(coAuthorshipRadioButtonPanel);
        unitOfAnalysisRadioButtonPanel.add(coOccurrenceRadioButtonPanel);
        unitOfAnalysisRadioButtonPanel.add(citRadioButtonPanel);
        unitOfAnalysisRadioButtonPanel.add(bibCoupRadioButtonPanel);
        unitOfAnalysisRadioButtonPanel.add(coCitRadioButtonPanel);
        JPanel unitOfAnalysisPanel = new JPanel();
        unitOfAnalysisPanel.setLayout(new BoxLayout(unitOfAnalysisPanel, BoxLayout.Y_AXIS));
        unitOfAnalysisPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        unitOfAnalysisPanel.add(unitOfAnalysisLabel);
        unitOfAnalysisPanel.add(Box.createVerticalStrut(3));
        unitOfAnalysisPanel.add(unitOfAnalysisRadioButtonPanel);
        JPanel analysisPanel = new JPanel();
        // One row, two equal columns: relation types on the left, units of analysis on the right.
        analysisPanel.setLayout(new GridLayout(1, 2, 0, 0));
        analysisPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        analysisPanel.add(analysisTypePanel);
        analysisPanel.add(unitOfAnalysisPanel);
        countingMethodLabel = new HelpLabel("Counting method:", "???", true);
        fullCountingRadioButton = new JRadioButton("Full counting");
        fullCountingRadioButton.setSelected(true);
        fractionalCountingRadioButton = new JRadioButton("Fractional counting");
        ButtonGroup countingMethodRadioButtonGroup = new ButtonGroup();
        countingMethodRadioButtonGroup.add(fullCountingRadioButton);
        countingMethodRadioButtonGroup.add(fractionalCountingRadioButton);
        JPanel countingMethodRadioButtonPanel = new JPanel();
        // Two rows for the two counting choices; neither button registers a listener, and
        // exitPanelNext reads the choice directly.
        countingMethodRadioButtonPanel.setLayout(new GridLayout(2, 1, 0, 0));
        countingMethodRadioButtonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        countingMethodRadioButtonPanel.add(fullCountingRadioButton);
        countingMethodRadioButtonPanel.add(fractionalCountingRadioButton);
        JPanel countingMethodPanel = new JPanel();
        countingMethodPanel.setLayout(new BoxLayout(countingMethodPanel, BoxLayout.Y_AXIS));
        countingMethodPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        countingMethodPanel.add(countingMethodLabel);
        countingMethodPanel.add(Box.createVerticalStrut(3));
        countingMethodPanel.add(countingMethodRadioButtonPanel);
        thesaurusFileLabel = new HelpLabel("LanvoNix thesaurus file (optional):", "???", true);
        // Chooser for an optional thesaurus, filtered to csv and txt files; exitPanelNext passes
        // its text to saveText only after an analysis succeeds.
        thesaurusComboBoxFileChooser = new ComboBoxFileChooser("Select LanvoNix Thesaurus File", false, directorySettings);
        thesaurusComboBoxFileChooser.setFileFilter("csv", "Comma-separated values files");
        thesaurusComboBoxFileChooser.setFileFilter("txt", "Text files");
        JPanel thesaurusPanel = new JPanel();
        thesaurusPanel.setLayout(new BoxLayout(thesaurusPanel, BoxLayout.Y_AXIS));
        thesaurusPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        thesaurusPanel.add(thesaurusFileLabel);
        thesaurusPanel.add(Box.createVerticalStrut(3));
        thesaurusPanel.add(thesaurusComboBoxFileChooser);
        // The author option starts checked; its spinner stays editable only while the box is
        // checked, as kept by itemStateChanged.
        ignoreDocumentsBasedOnNAuthorsCheckBox = new JCheckBox("Ignore documents with a large number of authors");
        ignoreDocumentsBasedOnNAuthorsCheckBox.setBorder(BorderFactory.createEmptyBorder(1, 0, 3, 3));
        ignoreDocumentsBasedOnNAuthorsCheckBox.setOpaque(false);
        ignoreDocumentsBasedOnNAuthorsCheckBox.setSelected(true);
        ignoreDocumentsBasedOnNAuthorsCheckBox.addItemListener(this);
        maxNAuthorsPerDocumentLabel = new JLabel("Maximum number of authors per document:");
        maxNAuthorsPerDocumentLabel.setEnabled(true);
        maxNAuthorsPerDocumentSpinner = new NumberSpinner(NumberFormat.getIntegerInstance());
        // A fixed width of 68 pixels with the spinner's natural height gives the three limit
        // spinners the same width.
        maxNAuthorsPerDocumentSpinner.setPreferredSize(new Dimension(68, maxNAuthorsPerDocumentSpinner.getPreferredSize().height));
        maxNAuthorsPerDocumentSpinner.setEnabled(true);
        JPanel maxNAuthorsPerDocumentPanel = new JPanel();
        maxNAuthorsPerDocumentPanel.setLayout(new SpringLayout());
        maxNAuthorsPerDocumentPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        // The 19-pixel strut indents the limit row under the checkbox text, and the trailing glue
        // takes spare width so the label and spinner stay at the left.
        maxNAuthorsPerDocumentPanel.add(Box.createHorizontalStrut(19));
        maxNAuthorsPerDocumentPanel.add(maxNAuthorsPerDocumentLabel);
        maxNAuthorsPerDocumentPanel.add(Box.createHorizontalStrut(6));
        maxNAuthorsPerDocumentPanel.add(maxNAuthorsPerDocumentSpinner);
        maxNAuthorsPerDocumentPanel.add(Box.createHorizontalGlue());
        // Lays out the five children as one row of five columns with no padding.
        SpringUtilities.makeCompactGrid(maxNAuthorsPerDocumentPanel, 1, 5, 0, 0, 0, 0);
        ignoreDocumentsBasedOnNAuthorsPanel = new JPanel();
        ignoreDocumentsBasedOnNAuthorsPanel.setLayout(new BoxLayout(ignoreDocumentsBasedOnNAuthorsPanel, BoxLayout.Y_AXIS));
        ignoreDocumentsBasedOnNAuthorsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        ignoreDocumentsBasedOnNAuthorsPanel.add(ignoreDocumentsBasedOnNAuthorsCheckBox);
        ignoreDocumentsBasedOnNAuthorsPanel.add(maxNAuthorsPerDocumentPanel);
        // Same structure as the author option, for organizations.
        ignoreDocumentsBasedOnNOrganizationsCheckBox = new JCheckBox("Ignore documents co-authored by a large number of organizations");
        ignoreDocumentsBasedOnNOrganizationsCheckBox.setBorder(BorderFactory.createEmptyBorder(1, 0, 3, 3));
        ignoreDocumentsBasedOnNOrganizationsCheckBox.setOpaque(false);
        ignoreDocumentsBasedOnNOrganizationsCheckBox.setSelected(true);
        ignoreDocumentsBasedOnNOrganizationsCheckBox.addItemListener(this);
        maxNOrganizationsPerDocumentLabel = new JLabel("Maximum number of organizations per document:");
        maxNOrganizationsPerDocumentLabel.setEnabled(true);
        maxNOrganizationsPerDocumentSpinner = new NumberSpinner(NumberFormat.getIntegerInstance());
        maxNOrganizationsPerDocumentSpinner.setPreferredSize(new Dimension(68, maxNOrganizationsPerDocumentSpinner.getPreferredSize().height));
        maxNOrganizationsPerDocumentSpinner.setEnabled(true);
        JPanel maxNOrganizationsPerDocumentPanel = new JPanel();
        maxNOrganizationsPerDocumentPanel.setLayout(new SpringLayout());
        maxNOrganizationsPerDocumentPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        maxNOrganizationsPerDocumentPanel.add(Box.createHorizontalStrut(19));
        maxNOrganizationsPerDocumentPanel.add(maxNOrganizationsPerDocumentLabel);
        maxNOrganizationsPerDocumentPanel.add(Box.createHorizontalStrut(6));
        maxNOrganizationsPerDocumentPanel.add(maxNOrganizationsPerDocumentSpinner);
        maxNOrganizationsPerDocumentPanel.add(Box.createHorizontalGlue());
        SpringUtilities.makeCompactGrid(maxNOrganizationsPerDocumentPanel, 1, 5, 0, 0, 0, 0);
        ignoreDocumentsBasedOnNOrganizationsPanel = new JPanel();
        ignoreDocumentsBasedOnNOrganizationsPanel.setLayout(new BoxLayout(ignoreDocumentsBasedOnNOrganizationsPanel, BoxLayout.Y_AXIS));
        ignoreDocumentsBasedOnNOrganizationsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        ignoreDocumentsBasedOnNOrganizationsPanel.add(ignoreDocumentsBasedOnNOrganizationsCheckBox);
        ignoreDocumentsBasedOnNOrganizationsPanel.add(maxNOrganizationsPerDocumentPanel);
        // Same structure again, for countries.
        ignoreDocumentsBasedOnNCountriesCheckBox = new JCheckBox("Ignore documents co-authored by a large number of countries");
        ignoreDocumentsBasedOnNCountriesCheckBox.setBorder(BorderFactory.createEmptyBorder(1, 0, 3, 3));
        ignoreDocumentsBasedOnNCountriesCheckBox.setOpaque(false);
        ignoreDocumentsBasedOnNCountriesCheckBox.setSelected(true);
        ignoreDocumentsBasedOnNCountriesCheckBox.addItemListener(this);
        maxNCountriesPerDocumentLabel = new JLabel("Maximum number of countries per document:");
        maxNCountriesPerDocumentLabel.setEnabled(true);
        maxNCountriesPerDocumentSpinner = new NumberSpinner(NumberFormat.getIntegerInstance());
        maxNCountriesPerDocumentSpinner.setPreferredSize(new Dimension(68, maxNCountriesPerDocumentSpinner.getPreferredSize().height));
        maxNCountriesPerDocumentSpinner.setEnabled(true);
        JPanel maxNCountriesPerDocumentPanel = new JPanel();
        maxNCountriesPerDocumentPanel.setLayout(new SpringLayout());
        maxNCountriesPerDocumentPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        maxNCountriesPerDocumentPanel.add(Box.createHorizontalStrut(19));
        maxNCountriesPerDocumentPanel.add(maxNCountriesPerDocumentLabel);
        maxNCountriesPerDocumentPanel.add(Box.createHorizontalStrut(6));
        maxNCountriesPerDocumentPanel.add(maxNCountriesPerDocumentSpinner);
        maxNCountriesPerDocumentPanel.add(Box.createHorizontalGlue());
        SpringUtilities.makeCompactGrid(maxNCountriesPerDocumentPanel, 1, 5, 0, 0, 0, 0);
        ignoreDocumentsBasedOnNCountriesPanel = new JPanel();
        ignoreDocumentsBasedOnNCountriesPanel.setLayout(new BoxLayout(ignoreDocumentsBasedOnNCountriesPanel, BoxLayout.Y_AXIS));
        ignoreDocumentsBasedOnNCountriesPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        ignoreDocumentsBasedOnNCountriesPanel.add(ignoreDocumentsBasedOnNCountriesCheckBox);
        ignoreDocumentsBasedOnNCountriesPanel.add(maxNCountriesPerDocumentPanel);
        // Off by default; enterPanelNext overwrites it from data and only shows it for qualifying
        // source and code combinations.
        reduceFirstNamesToInitialsCheckBox = new JCheckBox("Reduce first names of authors to initials");
        reduceFirstNamesToInitialsCheckBox.setBorder(BorderFactory.createEmptyBorder(1, 0, 3, 3));
        reduceFirstNamesToInitialsCheckBox.setOpaque(false);
        reduceFirstNamesToInitialsCheckBox.setSelected(false);
        reduceFirstNamesToInitialsPanel = new JPanel();
        reduceFirstNamesToInitialsPanel.setLayout(new GridLayout(1, 1, 0, 0));
        reduceFirstNamesToInitialsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        reduceFirstNamesToInitialsPanel.add(reduceFirstNamesToInitialsCheckBox);
        // Empty until updateWarningLabel sets a caveat.
        warningLabel = new JLabel();
        JPanel warningPanel = new JPanel();
        warningPanel.setLayout(new GridLayout(1, 1, 0, 0));
        warningPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        warningPanel.add(warningLabel);
        // Rows stack top to bottom: analysis choice, counting, thesaurus, the three size limits,
        // initials option and warning.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(analysisPanel);
        add(Box.createVerticalStrut(12));
        add(countingMethodPanel);
        add(Box.createVerticalStrut(12));
        add(thesaurusPanel);
        add(Box.createVerticalStrut(6));
        add(ignoreDocumentsBasedOnNAuthorsPanel);
        add(ignoreDocumentsBasedOnNOrganizationsPanel);
        add(ignoreDocumentsBasedOnNCountriesPanel);
        add(Box.createVerticalStrut(6));
        add(reduceFirstNamesToInitialsPanel);
        add(warningPanel);
        // A BorderLayout panel reports an effectively unlimited maximum size, so BoxLayout hands
        // it the spare vertical space and the rows above keep their preferred heights.
        add(new JPanel(new BorderLayout()));
    }

    /**
     * Always leads to panel 6b.
     */
    @Override
    public Object getNextPanelIdentifier() {
        return "6b";
    }

    /**
     * Clones the previous panel's data, then queues a runnable that rebuilds the choice panels for
     * the data source. updateUnitOfAnalysisPanel and updateWarningLabel also queue their work with
     * invokeLater. The event thread runs queued runnables in order, so they see the rebuilt and
     * re-selected buttons.
     */
    @Override
    public void enterPanelNext() {
        // This panel's setters act on the object returned by clone() rather than on the one the
        // previous panel holds.
        data = getDataPreviousPanel().clone();
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // Every button panel is emptied first, so each branch adds back only the buttons
                // its data source supports; buttons that are not re-added stay in their
                // ButtonGroups but are off screen.
                analysisTypeRadioButtonPanel.removeAll();
                coAuthorshipRadioButtonPanel.removeAll();
                coOccurrenceRadioButtonPanel.removeAll();
                citRadioButtonPanel.removeAll();
                bibCoupRadioButtonPanel.removeAll();
                coCitRadioButtonPanel.removeAll();
                // Sources 0 and 1 offer all five relation types and every unit; only the text of
                // the database-keyword button differs between them.
                if (data.getDataSource() == 0 || data.getDataSource() == 1) {
                    coOccurrenceAuthorKeywordsRadioButton.setText("Author keywords");
                    if (data.getDataSource() == 0) {
                        coOccurrenceDatabaseKeywordsRadioButton.setText("KeyWords Plus");
                    } else {
                        coOccurrenceDatabaseKeywordsRadioButton.setText("Index keywords");
                    }
                    // Help texts are set per branch so that they list only the relation types this
                    // branch adds back.
                    analysisTypeLabel.setHelpText("<p>Co-authorship analysis: The relatedness of items is determined based on their number of co-authored documents.</p><p style=\"margin-top: 5px\">Co-occurrence analysis: The relatedness of items is determined based on the number of documents in which they occur together.</p><p style=\"margin-top: 5px\">Citation analysis: The relatedness of items is determined based on the number of times they cite each other.</p><p style=\"margin-top: 5px\">Bibliographic coupling analysis: The relatedness of items is determined based on the number of references they share.</p><p style=\"margin-top: 5px\">Co-citation analysis: The relatedness of items is determined based on the number of times they are cited together.</p>");
                    countingMethodLabel.setHelpText("Full counting means that each co-authorship, co-occurrence, bibliographic coupling, or co-citation link has the same weight. Fractional counting means that the weight of a link is fractionalized. For instance, if an author co-authors a document with 10 other authors, each of the 10 co-authorship links has a weight of 1 / 10.");
                    thesaurusFileLabel.setHelpText("A LanvoNix thesaurus file can be used to merge different variants of, for instance, a source title, an author name, an organization name, a cited reference, or a keyword.");
                    // Five rows match the five relation-type buttons added here.
                    analysisTypeRadioButtonPanel.setLayout(new GridLayout(5, 1, 0, 0));
                    analysisTypeRadioButtonPanel.add(coAuthorshipRadioButton);
                    analysisTypeRadioButtonPanel.add(coOccurrenceRadioButton);
                    analysisTypeRadioButtonPanel.add(citRadioButton);
                    analysisTypeRadioButtonPanel.add(bibCoupRadioButton);
                    analysisTypeRadioButtonPanel.add(coCitRadioButton);
                    coAuthorshipRadioButtonPanel.setLayout(new GridLayout(5, 1, 0, 0));
                    coAuthorshipRadioButtonPanel.add(coAuthorshipAuthorsRadioButton);
                    coAuthorshipRadioButtonPanel.add(coAuthorshipOrganizationsRadioButton);
                    coAuthorshipRadioButtonPanel.add(coAuthorshipCountriesRadioButton);
                    coOccurrenceRadioButtonPanel.setLayout(new GridLayout(5, 1, 0, 0));
                    coOccurrenceRadioButtonPanel.add(coOccurrenceAllKeywordsRadioButton);
                    coOccurrenceRadioButtonPanel.add(coOccurrenceAuthorKeywordsRadioButton);
                    coOccurrenceRadioButtonPanel.add(coOccurrenceDatabaseKeywordsRadioButton);
                    citRadioButtonPanel.setLayout(new GridLayout(5, 1, 0, 0));
                    citRadioButtonPanel.add(citDocumentsRadioButton);
                    citRadioButtonPanel.add(citSourcesRadioButton);
                    citRadioButtonPanel.add(citAuthorsRadioButton);
                    citRadioButtonPanel.add(citOrganizationsRadioButton);
                    citRadioButtonPanel.add(citCountriesRadioButton);
                    bibCoupRadioButtonPanel.setLayout(new GridLayout(5, 1, 0, 0));
                    bibCoupRadioButtonPanel.add(bibCoupDocumentsRadioButton);
                    bibCoupRadioButtonPanel.add(bibCoupSourcesRadioButton);
                    bibCoupRadioButtonPanel.add(bibCoupAuthorsRadioButton);
                    bibCoupRadioButtonPanel.add(bibCoupOrganizationsRadioButton);
                    bibCoupRadioButtonPanel.add(bibCoupCountriesRadioButton);
                    coCitRadioButtonPanel.setLayout(new GridLayout(5, 1, 0, 0));
                    coCitRadioButtonPanel.add(coCitCitedReferencesRadioButton);
                    coCitRadioButtonPanel.add(coCitSourcesRadioButton);
                    coCitRadioButtonPanel.add(coCitAuthorsRadioButton);
                    // The author and country labels take the organization label's preferred width
                    // so the three spinners line up vertically; the other branches reset the
                    // author label to its natural size.
                    maxNAuthorsPerDocumentLabel.setPreferredSize(new Dimension(maxNOrganizationsPerDocumentLabel.getPreferredSize().width, maxNAuthorsPerDocumentLabel.getMinimumSize().height));
                    maxNCountriesPerDocumentLabel.setPreferredSize(new Dimension(maxNOrganizationsPerDocumentLabel.getPreferredSize().width, maxNCountriesPerDocumentLabel.getMinimumSize().height));
                } else if (data.getDataSource() == 3 || data.getDataSource() == 8) {
                    coOccurrenceAuthorKeywordsRadioButton.setText("Author keywords");
                    coOccurrenceDatabaseKeywordsRadioButton.setText("MeSH keywords");
                    analysisTypeLabel.setHelpText("<p>Co-authorship analysis: The relatedness of items is determined based on their number of co-authored documents.</p><p style=\"margin-top: 5px\">Co-occurrence analysis: The relatedness of items is determined based on the number of documents in which they occur together.</p>");
                    countingMethodLabel.setHelpText("Full counting means that each co-authorship or co-occurrence link has the same weight. Fractional counting means that the weight of a link is fractionalized. For instance, if an author co-authors a document with 10 other authors, each of the 10 co-authorship links has a weight of 1 / 10.");
                    thesaurusFileLabel.setHelpText("A LanvoNix thesaurus file can be used to merge different variants of an author name, an organization name, or a keyword.");
                    analysisTypeRadioButtonPanel.setLayout(new GridLayout(3, 1, 0, 0));
                    analysisTypeRadioButtonPanel.add(coAuthorshipRadioButton);
                    analysisTypeRadioButtonPanel.add(coOccurrenceRadioButton);
                    coAuthorshipRadioButtonPanel.setLayout(new GridLayout(3, 1, 0, 0));
                    coAuthorshipRadioButtonPanel.add(coAuthorshipAuthorsRadioButton);
                    coAuthorshipRadioButtonPanel.add(coAuthorshipOrganizationsRadioButton);
                    coOccurrenceRadioButtonPanel.setLayout(new GridLayout(3, 1, 0, 0));
                    coOccurrenceRadioButtonPanel.add(coOccurrenceAllKeywordsRadioButton);
                    coOccurrenceRadioButtonPanel.add(coOccurrenceAuthorKeywordsRadioButton);
                    coOccurrenceRadioButtonPanel.add(coOccurrenceDatabaseKeywordsRadioButton);
                    // The hidden countries button is still in its ButtonGroup; moving the
                    // selection to authors keeps getAnalysisType from returning code 2 for a unit
                    // that is not shown.
                    if (coAuthorshipCountriesRadioButton.isSelected()) {
                        coAuthorshipAuthorsRadioButton.setSelected(true);
                    }
                    maxNAuthorsPerDocumentLabel.setPreferredSize(null);
                } else if (data.getDataSource() == 4 || data.getDataSource() == 5 || data.getDataSource() == 6) {
                    coOccurrenceAuthorKeywordsRadioButton.setText("Keywords");
                    analysisTypeLabel.setHelpText("<p>Co-authorship analysis: The relatedness of items is determined based on their number of co-authored documents.</p><p style=\"margin-top: 5px\">Co-occurrence analysis: The relatedness of items is determined based on the number of documents in which they occur together.</p>");
                    countingMethodLabel.setHelpText("Full counting means that each co-authorship or co-occurrence link has the same weight. Fractional counting means that the weight of a link is fractionalized. For instance, if an author co-authors a document with 10 other authors, each of the 10 co-authorship links has a weight of 1 / 10.");
                    thesaurusFileLabel.setHelpText("A LanvoNix thesaurus file can be used to merge different variants of an author name or a keyword.");
                    // Two rows, matching the two relation-type buttons added.
                    analysisTypeRadioButtonPanel.setLayout(new GridLayout(2, 1, 0, 0));
                    analysisTypeRadioButtonPanel.add(coAuthorshipRadioButton);
                    analysisTypeRadioButtonPanel.add(coOccurrenceRadioButton);
                    coAuthorshipRadioButtonPanel.setLayout(new GridLayout(2, 1, 0, 0));
                    coAuthorshipRadioButtonPanel.add(coAuthorshipAuthorsRadioButton);
                    coOccurrenceRadioButtonPanel.setLayout(new GridLayout(2, 1, 0, 0));
                    coOccurrenceRadioButtonPanel.add(coOccurrenceAuthorKeywordsRadioButton);
                    // Organization or country selections move to authors, the only co-authorship
                    // unit shown.
                    if (coAuthorshipOrganizationsRadioButton.isSelected() || coAuthorshipCountriesRadioButton.isSelected()) {
                        coAuthorshipAuthorsRadioButton.setSelected(true);
                    }
                    // Example: if all keywords was selected (code 3), the selection moves to the
                    // author-keyword button and getAnalysisType then returns 4.
                    if (coOccurrenceAllKeywordsRadioButton.isSelected() || coOccurrenceDatabaseKeywordsRadioButton.isSelected()) {
                        coOccurrenceAuthorKeywordsRadioButton.setSelected(true);
                    }
                    maxNAuthorsPerDocumentLabel.setPreferredSize(null);
                } else if (data.getDataSource() == 2) {
                    analysisTypeLabel.setHelpText("<p>Co-authorship analysis: The relatedness of items is determined based on their number of co-authored documents.</p><p style=\"margin-top: 5px\">Citation analysis: The relatedness of items is determined based on the number of times they cite each other.</p><p style=\"margin-top: 5px\">Bibliographic coupling analysis: The relatedness of items is determined based on the number of references they share.</p><p style=\"margin-top: 5px\">Co-citation analysis: The relatedness of items is determined based on the number of times they are cited together.</p>");
                    countingMethodLabel.setHelpText("Full counting means that each co-authorship, co-occurrence, bibliographic coupling, or co-citation link has the same weight. Fractional counting means that the weight of a link is fractionalized. For instance, if an author co-authors a document with 10 other authors, each of the 10 co-authorship links has a weight of 1 / 10.");
                    // The keyword button texts are not set in this branch because co-occurrence is
                    // not offered.
                    thesaurusFileLabel.setHelpText("A LanvoNix thesaurus file can be used to merge different variants of, for instance, a source title, an author name, or an organization name.");
                    // Four buttons are added into five rows, keeping the same row height as the
                    // unit column.
                    analysisTypeRadioButtonPanel.setLayout(new GridLayout(5, 1, 0, 0));
                    analysisTypeRadioButtonPanel.add(coAuthorshipRadioButton);
                    analysisTypeRadioButtonPanel.add(citRadioButton);
                    analysisTypeRadioButtonPanel.add(bibCoupRadioButton);
                    analysisTypeRadioButtonPanel.add(coCitRadioButton);
                    coAuthorshipRadioButtonPanel.setLayout(new GridLayout(5, 1, 0, 0));
                    coAuthorshipRadioButtonPanel.add(coAuthorshipAuthorsRadioButton);
                    coAuthorshipRadioButtonPanel.add(coAuthorshipOrganizationsRadioButton);
                    coAuthorshipRadioButtonPanel.add(coAuthorshipCountriesRadioButton);
                    citRadioButtonPanel.setLayout(new GridLayout(5, 1, 0, 0));
                    citRadioButtonPanel.add(citDocumentsRadioButton);
                    citRadioButtonPanel.add(citSourcesRadioButton);
                    citRadioButtonPanel.add(citAuthorsRadioButton);
                    citRadioButtonPanel.add(citOrganizationsRadioButton);
                    citRadioButtonPanel.add(citCountriesRadioButton);
                    bibCoupRadioButtonPanel.setLayout(new GridLayout(5, 1, 0, 0));
                    bibCoupRadioButtonPanel.add(bibCoupDocumentsRadioButton);
                    bibCoupRadioButtonPanel.add(bibCoupSourcesRadioButton);
                    bibCoupRadioButtonPanel.add(bibCoupAuthorsRadioButton);
                    bibCoupRadioButtonPanel.add(bibCoupOrganizationsRadioButton);
                    bibCoupRadioButtonPanel.add(bibCoupCountriesRadioButton);
                    coCitRadioButtonPanel.setLayout(new GridLayout(5, 1, 0, 0));
                    coCitRadioButtonPanel.add(coCitCitedReferencesRadioButton);
                    coCitRadioButtonPanel.add(coCitSourcesRadioButton);
                    coCitRadioButtonPanel.add(coCitAuthorsRadioButton);
                    maxNAuthorsPerDocumentLabel.setPreferredSize(new Dimension(maxNOrganizationsPerDocumentLabel.getPreferredSize().width, maxNAuthorsPerDocumentLabel.getMinimumSize().height));
                    maxNCountriesPerDocumentLabel.setPreferredSize(new Dimension(maxNOrganizationsPerDocumentLabel.getPreferredSize().width, maxNCountriesPerDocumentLabel.getMinimumSize().height));
                } else if (data.getDataSource() == 11 || data.getDataSource() == 12 || data.getDataSource() == 13) {
                    analysisTypeLabel.setHelpText("<p>Co-authorship analysis: The relatedness of items is determined based on their number of co-authored documents.</p><p style=\"margin-top: 5px\">Citation analysis: The relatedness of items is determined based on the number of times they cite each other.</p><p style=\"margin-top: 5px\">Bibliographic coupling analysis: The relatedness of items is determined based on the number of references they share.</p>");
                    countingMethodLabel.setHelpText("Full counting means that each co-authorship or bibliographic coupling link has the same weight. Fractional counting means that the weight of a link is fractionalized. For instance, if an author co-authors a document with 10 other authors, each of the 10 co-authorship links has a weight of 1 / 10.");
                    thesaurusFileLabel.setHelpText("A LanvoNix thesaurus file can be used to merge different variants of, for instance, a source title or an author name.");
                    analysisTypeRadioButtonPanel.setLayout(new GridLayout(3, 1, 0, 0));
                    analysisTypeRadioButtonPanel.add(coAuthorshipRadioButton);
                    analysisTypeRadioButtonPanel.add(citRadioButton);
                    analysisTypeRadioButtonPanel.add(bibCoupRadioButton);
                    coAuthorshipRadioButtonPanel.setLayout(new GridLayout(3, 1, 0, 0));
                    coAuthorshipRadioButtonPanel.add(coAuthorshipAuthorsRadioButton);
                    citRadioButtonPanel.setLayout(new GridLayout(3, 1, 0, 0));
                    citRadioButtonPanel.add(citDocumentsRadioButton);
                    citRadioButtonPanel.add(citSourcesRadioButton);
                    citRadioButtonPanel.add(citAuthorsRadioButton);
                    bibCoupRadioButtonPanel.setLayout(new GridLayout(3, 1, 0, 0));
                    bibCoupRadioButtonPanel.add(bibCoupDocumentsRadioButton);
                    bibCoupRadioButtonPanel.add(bibCoupSourcesRadioButton);
                    bibCoupRadioButtonPanel.add(bibCoupAuthorsRadioButton);
                    // Units removed from display move to authors: organization or country
                    // selections in co-authorship, citation and coupling all become the authors
                    // button of their group.
                    if (coAuthorshipOrganizationsRadioButton.isSelected() || coAuthorshipCountriesRadioButton.isSelected()) {
                        coAuthorshipAuthorsRadioButton.setSelected(true);
                    }
                    if (citOrganizationsRadioButton.isSelected() || citCountriesRadioButton.isSelected()) {
                        citAuthorsRadioButton.setSelected(true);
                    }
                    if (bibCoupOrganizationsRadioButton.isSelected() || bibCoupCountriesRadioButton.isSelected()) {
                        bibCoupAuthorsRadioButton.setSelected(true);
                    }
                    maxNAuthorsPerDocumentLabel.setPreferredSize(null);
                } else if (data.getDataSource() == 7) {
                    analysisTypeLabel.setHelpText("<p>Co-authorship analysis: The relatedness of items is determined based on their number of co-authored documents.</p><p style=\"margin-top: 5px\">Citation analysis: The relatedness of items is determined based on the number of times they cite each other.</p><p style=\"margin-top: 5px\">Bibliographic coupling analysis: The relatedness of items is determined based on the number of references they share.</p><p style=\"margin-top: 5px\">Co-citation analysis: The relatedness of items is determined based on the number of times they are cited together.</p>");
                    countingMethodLabel.setHelpText("Full counting means that each co-authorship, bibliographic coupling, or co-citation link has the same weight. Fractional counting means that the weight of a link is fractionalized. For instance, if an author co-authors a document with 10 other authors, each of the 10 co-authorship links has a weight of 1 / 10.");
                    thesaurusFileLabel.setHelpText("A LanvoNix thesaurus file can be used to merge different variants of, for instance, a source title, an author name, an organization name, or a cited reference.");
                    analysisTypeRadioButtonPanel.setLayout(new GridLayout(4, 1, 0, 0));
                    analysisTypeRadioButtonPanel.add(coAuthorshipRadioButton);
                    analysisTypeRadioButtonPanel.add(citRadioButton);
                    analysisTypeRadioButtonPanel.add(bibCoupRadioButton);
                    analysisTypeRadioButtonPanel.add(coCitRadioButton);
                    coAuthorshipRadioButtonPanel.setLayout(new GridLayout(4, 1, 0, 0));
                    coAuthorshipRadioButtonPanel.add(coAuthorshipAuthorsRadioButton);
                    coAuthorshipRadioButtonPanel.add(coAuthorshipOrganizationsRadioButton);
                    citRadioButtonPanel.setLayout(new GridLayout(4, 1, 0, 0));
                    citRadioButtonPanel.add(citDocumentsRadioButton);
                    citRadioButtonPanel.add(citSourcesRadioButton);
                    citRadioButtonPanel.add(citAuthorsRadioButton);
                    citRadioButtonPanel.add(citOrganizationsRadioButton);
                    bibCoupRadioButtonPanel.setLayout(new GridLayout(4, 1, 0, 0));
                    bibCoupRadioButtonPanel.add(bibCoupDocumentsRadioButton);
                    bibCoupRadioButtonPanel.add(bibCoupSourcesRadioButton);
                    bibCoupRadioButtonPanel.add(bibCoupAuthorsRadioButton);
                    bibCoupRadioButtonPanel.add(bibCoupOrganizationsRadioButton);
                    coCitRadioButtonPanel.setLayout(new GridLayout(4, 1, 0, 0));
                    coCitRadioButtonPanel.add(coCitCitedReferencesRadioButton);
                    coCitRadioButtonPanel.add(coCitSourcesRadioButton);
                    coCitRadioButtonPanel.add(coCitAuthorsRadioButton);
                    // Example: a selected countries unit in citation (code 10) moves to authors,
                    // giving code 8 instead.
                    if (coAuthorshipCountriesRadioButton.isSelected()) {
                        coAuthorshipAuthorsRadioButton.setSelected(true);
                    }
                    if (citCountriesRadioButton.isSelected()) {
                        citAuthorsRadioButton.setSelected(true);
                    }
                    if (bibCoupCountriesRadioButton.isSelected()) {
                        bibCoupAuthorsRadioButton.setSelected(true);
                    }
                    maxNAuthorsPerDocumentLabel.setPreferredSize(null);
                } else if (data.getDataSource() == 9) {
                    coOccurrenceDatabaseKeywordsRadioButton.setText("Fields of study");
                    analysisTypeLabel.setHelpText("<p>Co-authorship analysis: The relatedness of items is determined based on their number of co-authored documents.</p><p style=\"margin-top: 5px\">Co-occurrence analysis: The relatedness of items is determined based on the number of documents in which they occur together.</p><p style=\"margin-top: 5px\">Citation analysis: The relatedness of items is determined based on the number of times they cite each other.</p><p style=\"margin-top: 5px\">Bibliographic coupling analysis: The relatedness of items is determined based on the number of references they share.</p>");
                    countingMethodLabel.setHelpText("Full counting means that each co-authorship, bibliographic coupling, or co-citation link has the same weight. Fractional counting means that the weight of a link is fractionalized. For instance, if an author co-authors a document with 10 other authors, each of the 10 co-authorship links has a weight of 1 / 10.");
                    thesaurusFileLabel.setHelpText("A LanvoNix thesaurus file can be used to merge different variants of, for instance, a source title, an author name, an organization name, or a cited reference.");
                    analysisTypeRadioButtonPanel.setLayout(new GridLayout(4, 1, 0, 0));
                    analysisTypeRadioButtonPanel.add(coAuthorshipRadioButton);
                    analysisTypeRadioButtonPanel.add(coOccurrenceRadioButton);
                    analysisTypeRadioButtonPanel.add(citRadioButton);
                    analysisTypeRadioButtonPanel.add(bibCoupRadioButton);
                    coAuthorshipRadioButtonPanel.setLayout(new GridLayout(4, 1, 0, 0));
                    coAuthorshipRadioButtonPanel.add(coAuthorshipAuthorsRadioButton);
                    coAuthorshipRadioButtonPanel.add(coAuthorshipOrganizationsRadioButton);
                    coOccurrenceRadioButtonPanel.setLayout(new GridLayout(4, 1, 0, 0));
                    coOccurrenceRadioButtonPanel.add(coOccurrenceDatabaseKeywordsRadioButton);
                    citRadioButtonPanel.setLayout(new GridLayout(4, 1, 0, 0));
                    citRadioButtonPanel.add(citDocumentsRadioButton);
                    citRadioButtonPanel.add(citSourcesRadioButton);
                    citRadioButtonPanel.add(citAuthorsRadioButton);
                    citRadioButtonPanel.add(citOrganizationsRadioButton);
                    bibCoupRadioButtonPanel.setLayout(new GridLayout(4, 1, 0, 0));
                    bibCoupRadioButtonPanel.add(bibCoupDocumentsRadioButton);
                    bibCoupRadioButtonPanel.add(bibCoupSourcesRadioButton);
                    bibCoupRadioButtonPanel.add(bibCoupAuthorsRadioButton);
                    bibCoupRadioButtonPanel.add(bibCoupOrganizationsRadioButton);
                    // As for source 7, country selections move to authors because the countries
                    // buttons are not shown.
                    if (coAuthorshipCountriesRadioButton.isSelected()) {
                        coAuthorshipAuthorsRadioButton.setSelected(true);
                    }
                    if (citCountriesRadioButton.isSelected()) {
                        citAuthorsRadioButton.setSelected(true);
                    }
                    if (bibCoupCountriesRadioButton.isSelected()) {
                        bibCoupAuthorsRadioButton.setSelected(true);
                    }
                    maxNAuthorsPerDocumentLabel.setPreferredSize(null);
                } else if (data.getDataSource() == 10) {
                    coOccurrenceDatabaseKeywordsRadioButton.setText("Topics");
                    analysisTypeLabel.setHelpText("<p>Co-authorship analysis: The relatedness of items is determined based on their number of co-authored documents.</p><p style=\"margin-top: 5px\">Co-occurrence analysis: The relatedness of items is determined based on the number of documents in which they occur together.</p><p style=\"margin-top: 5px\">Citation analysis: The relatedness of items is determined based on the number of times they cite each other.</p><p style=\"margin-top: 5px\">Bibliographic coupling analysis: The relatedness of items is determined based on the number of references they share.</p><p style=\"margin-top: 5px\">Co-citation analysis: The relatedness of items is determined based on the number of times they are cited together.</p>");
                    countingMethodLabel.setHelpText("Full counting means that each co-authorship, co-occurrence, bibliographic coupling, or co-citation link has the same weight. Fractional counting means that the weight of a link is fractionalized. For instance, if an author co-authors a document with 10 other authors, each of the 10 co-authorship links has a weight of 1 / 10.");
                    thesaurusFileLabel.setHelpText("A LanvoNix thesaurus file can be used to merge different variants of, for instance, a source title or an author name.");
                    analysisTypeRadioButtonPanel.setLayout(new GridLayout(5, 1, 0, 0));
                    analysisTypeRadioButtonPanel.add(coAuthorshipRadioButton);
                    analysisTypeRadioButtonPanel.add(coOccurrenceRadioButton);
                    analysisTypeRadioButtonPanel.add(citRadioButton);
                    analysisTypeRadioButtonPanel.add(bibCoupRadioButton);
                    analysisTypeRadioButtonPanel.add(coCitRadioButton);
                    coAuthorshipRadioButtonPanel.setLayout(new GridLayout(5, 1, 0, 0));
                    coAuthorshipRadioButtonPanel.add(coAuthorshipAuthorsRadioButton);
                    coOccurrenceRadioButtonPanel.setLayout(new GridLayout(5, 1, 0, 0));
                    coOccurrenceRadioButtonPanel.add(coOccurrenceDatabaseKeywordsRadioButton);
                    citRadioButtonPanel.setLayout(new GridLayout(5, 1, 0, 0));
                    citRadioButtonPanel.add(citDocumentsRadioButton);
                    citRadioButtonPanel.add(citSourcesRadioButton);
                    citRadioButtonPanel.add(citAuthorsRadioButton);
                    bibCoupRadioButtonPanel.setLayout(new GridLayout(5, 1, 0, 0));
                    bibCoupRadioButtonPanel.add(bibCoupDocumentsRadioButton);
                    bibCoupRadioButtonPanel.add(bibCoupSourcesRadioButton);
                    bibCoupRadioButtonPanel.add(bibCoupAuthorsRadioButton);
                    coCitRadioButtonPanel.setLayout(new GridLayout(5, 1, 0, 0));
                    coCitRadioButtonPanel.add(coCitCitedReferencesRadioButton);
                    coCitRadioButtonPanel.add(coCitSourcesRadioButton);
                    coCitRadioButtonPanel.add(coCitAuthorsRadioButton);
                    if (coAuthorshipOrganizationsRadioButton.isSelected() || coAuthorshipCountriesRadioButton.isSelected()) {
                        coAuthorshipAuthorsRadioButton.setSelected(true);
                    }
                    // Author or all-keyword selections move to the only keyword button shown;
                    // example: code 4 becomes code 5.
                    if (coOccurrenceAllKeywordsRadioButton.isSelected() || coOccurrenceAuthorKeywordsRadioButton.isSelected()) {
                        coOccurrenceDatabaseKeywordsRadioButton.setSelected(true);
                    }
                    if (citOrganizationsRadioButton.isSelected() || citCountriesRadioButton.isSelected()) {
                        citAuthorsRadioButton.setSelected(true);
                    }
                    if (bibCoupOrganizationsRadioButton.isSelected() || bibCoupCountriesRadioButton.isSelected()) {
                        bibCoupAuthorsRadioButton.setSelected(true);
                    }
                    maxNAuthorsPerDocumentLabel.setPreferredSize(null);
                }
                // Relation types are enabled from the fields that the file reader reports;
                // co-authorship needs either authors or affiliations, co-occurrence either keyword
                // field.
                coAuthorshipRadioButton.setEnabled(data.getBibFileReader().hasAuthorsField() || data.getBibFileReader().hasAffiliationsField());
                coOccurrenceRadioButton.setEnabled(data.getBibFileReader().hasAuthorKeywordsField() || data.getBibFileReader().hasDatabaseKeywordsField());
                // Citation, coupling and co-citation all depend on the references field.
                citRadioButton.setEnabled(data.getBibFileReader().hasReferencesField());
                bibCoupRadioButton.setEnabled(data.getBibFileReader().hasReferencesField());
                // Co-citation is further blocked for sources 8, 9, 11, 12 and 13 whatever fields
                // the reader has.
                coCitRadioButton.setEnabled(data.getBibFileReader().hasReferencesField() && data.getDataSource() != 8 && data.getDataSource() != 9 && data.getDataSource() != 11 && data.getDataSource() != 12 && data.getDataSource() != 13);
                // For source 2 the general rule is replaced: the reader is cast to
                // DimensionsFileReader, so for this source it must be one, and hasFullReferences
                // alone decides.
                if (data.getDataSource() == 2) {
                    coCitRadioButton.setEnabled(((DimensionsFileReader)data.getBibFileReader()).hasFullReferences());
                }
                // Unit buttons follow the same field checks. The documents buttons and the three
                // co-citation unit buttons are never disabled here, which lets them serve as
                // fallbacks.
                coAuthorshipAuthorsRadioButton.setEnabled(data.getBibFileReader().hasAuthorsField());
                coAuthorshipOrganizationsRadioButton.setEnabled(data.getBibFileReader().hasAffiliationsField());
                coAuthorshipCountriesRadioButton.setEnabled(data.getBibFileReader().hasAffiliationsField());
                // All keywords needs both keyword fields, unlike the relation-type button, which
                // needs just one.
                coOccurrenceAllKeywordsRadioButton.setEnabled(data.getBibFileReader().hasAuthorKeywordsField() && data.getBibFileReader().hasDatabaseKeywordsField());
                coOccurrenceAuthorKeywordsRadioButton.setEnabled(data.getBibFileReader().hasAuthorKeywordsField());
                coOccurrenceDatabaseKeywordsRadioButton.setEnabled(data.getBibFileReader().hasDatabaseKeywordsField());
                // Source units need the source field; organization and country units both derive
                // from affiliations.
                citSourcesRadioButton.setEnabled(data.getBibFileReader().hasSourceField());
                citAuthorsRadioButton.setEnabled(data.getBibFileReader().hasAuthorsField());
                citOrganizationsRadioButton.setEnabled(data.getBibFileReader().hasAffiliationsField());
                citCountriesRadioButton.setEnabled(data.getBibFileReader().hasAffiliationsField());
                bibCoupSourcesRadioButton.setEnabled(data.getBibFileReader().hasSourceField());
                bibCoupAuthorsRadioButton.setEnabled(data.getBibFileReader().hasAuthorsField());
                bibCoupOrganizationsRadioButton.setEnabled(data.getBibFileReader().hasAffiliationsField());
                bibCoupCountriesRadioButton.setEnabled(data.getBibFileReader().hasAffiliationsField());
                // If the selected relation type was just disabled, the first enabled one in
                // on-screen order takes over; if none is enabled, the selection stays as it is.
                if ((coAuthorshipRadioButton.isSelected() && !coAuthorshipRadioButton.isEnabled()) ||
                    (coOccurrenceRadioButton.isSelected() && !coOccurrenceRadioButton.isEnabled()) ||
                    (citRadioButton.isSelected() && !citRadioButton.isEnabled()) ||
                    (bibCoupRadioButton.isSelected() && !bibCoupRadioButton.isEnabled()) ||
                    (coCitRadioButton.isSelected() && !coCitRadioButton.isEnabled())) {
                    if (coAuthorshipRadioButton.isEnabled()) {
                        coAuthorshipRadioButton.setSelected(true);
                    } else if (coOccurrenceRadioButton.isEnabled()) {
                        coOccurrenceRadioButton.setSelected(true);
                    } else if (citRadioButton.isEnabled()) {
                        citRadioButton.setSelected(true);
                    } else if (bibCoupRadioButton.isEnabled()) {
                        bibCoupRadioButton.setSelected(true);
                    } else if (coCitRadioButton.isEnabled()) {
                        coCitRadioButton.setSelected(true);
                    }
                }
                // Only the first unit group with a disabled selection is repaired, checked in the
                // order co-authorship, co-occurrence, citation, coupling. Co-occurrence prefers
                // author keywords over database keywords; citation and coupling fall back to
                // documents.
                if ((coAuthorshipAuthorsRadioButton.isSelected() && !coAuthorshipAuthorsRadioButton.isEnabled()) ||
                    (coAuthorshipOrganizationsRadioButton.isSelected() && !coAuthorshipOrganizationsRadioButton.isEnabled()) ||
                    (coAuthorshipCountriesRadioButton.isSelected() && !coAuthorshipCountriesRadioButton.isEnabled())) {
                    if (coAuthorshipAuthorsRadioButton.isEnabled()) {
                        coAuthorshipAuthorsRadioButton.setSelected(true);
                    } else if (coAuthorshipOrganizationsRadioButton.isEnabled()) {
                        coAuthorshipOrganizationsRadioButton.setSelected(true);
                    } else if (coAuthorshipCountriesRadioButton.isEnabled()) {
                        coAuthorshipCountriesRadioButton.setSelected(true);
                    }
                } else if ((coOccurrenceAllKeywordsRadioButton.isSelected() && !coOccurrenceAllKeywordsRadioButton.isEnabled()) ||
                    (coOccurrenceAuthorKeywordsRadioButton.isSelected() && !coOccurrenceAuthorKeywordsRadioButton.isEnabled()) ||
                    (coOccurrenceDatabaseKeywordsRadioButton.isSelected() && !coOccurrenceDatabaseKeywordsRadioButton.isEnabled())) {
                    if (coOccurrenceAuthorKeywordsRadioButton.isEnabled()) {
                        coOccurrenceAuthorKeywordsRadioButton.setSelected(true);
                    } else if (coOccurrenceDatabaseKeywordsRadioButton.isEnabled()) {
                        coOccurrenceDatabaseKeywordsRadioButton.setSelected(true);
                    }
                } else if ((citSourcesRadioButton.isSelected() && !citSourcesRadioButton.isEnabled()) ||
                    (citAuthorsRadioButton.isSelected() && !citAuthorsRadioButton.isEnabled()) ||
                    (citOrganizationsRadioButton.isSelected() && !citOrganizationsRadioButton.isEnabled()) ||
                    (citCountriesRadioButton.isSelected() && !citCountriesRadioButton.isEnabled())) {
                    citDocumentsRadioButton.setSelected(true);
                } else if ((bibCoupSourcesRadioButton.isSelected() && !bibCoupSourcesRadioButton.isEnabled()) ||
                    (bibCoupAuthorsRadioButton.isSelected() && !bibCoupAuthorsRadioButton.isEnabled()) ||
                    (bibCoupOrganizationsRadioButton.isSelected() && !bibCoupOrganizationsRadioButton.isEnabled()) ||
                    (bibCoupCountriesRadioButton.isSelected() && !bibCoupCountriesRadioButton.isEnabled())) {
                    bibCoupDocumentsRadioButton.setSelected(true);
                }
                // Restores checkbox states from data; a state change fires itemStateChanged, which
                // enables or disables the matching label and spinner.
                ignoreDocumentsBasedOnNAuthorsCheckBox.setSelected(data.getIgnoreDocumentsBasedOnNAuthors());
                ignoreDocumentsBasedOnNOrganizationsCheckBox.setSelected(data.getIgnoreDocumentsBasedOnNOrganizations());
                ignoreDocumentsBasedOnNCountriesCheckBox.setSelected(data.getIgnoreDocumentsBasedOnNCountries());
                // Visibility repeats the rules used in itemStateChanged, since the selection may
                // have changed in the steps above.
                ignoreDocumentsBasedOnNAuthorsPanel.setVisible(getAnalysisType() == 0 || getAnalysisType() == 8 || getAnalysisType() == 13);
                ignoreDocumentsBasedOnNOrganizationsPanel.setVisible(getAnalysisType() == 1 || getAnalysisType() == 9 || getAnalysisType() == 14);
                ignoreDocumentsBasedOnNCountriesPanel.setVisible(getAnalysisType() == 2 || getAnalysisType() == 10 || getAnalysisType() == 15);
                reduceFirstNamesToInitialsCheckBox.setSelected(data.getReduceFirstNamesToInitials());
                // Shown only for sources 0, 2, 3, 7, 8, 11, 12 and 13, and only for author-based
                // codes 0, 8 and 13.
                reduceFirstNamesToInitialsPanel.setVisible((data.getDataSource() == 0 || data.getDataSource() == 2 || data.getDataSource() == 3 || data.getDataSource() == 7 || data.getDataSource() == 8 || data.getDataSource() == 11 || data.getDataSource() == 12 || data.getDataSource() == 13) &&
                                                          (getAnalysisType() == 0 || getAnalysisType() == 8 || getAnalysisType() == 13));
            }
        });
        // Queued after the rebuild runnable, so the visible unit panel and spinner bounds follow
        // the relation type chosen there.
        updateUnitOfAnalysisPanel();
        // Queued last, so the caveat matches the final selection.
        updateWarningLabel();
    }

    /**
     * Turns the selections into a preprocessor that has already run. It clones and filters
     * documents, records settings in data, loads the thesaurus and optionally shortens author
     * first names. It then drops documents over the size limits, builds and runs the preprocessor,
     * and rejects results with fewer than three items. A missing thesaurus file or too few items
     * raises WizardPanelInputException.
     */
    @Override
    public void exitPanelNext() throws Throwable {
        // Documents deselected on earlier panels are removed from this clone, and all later
        // filtering and renaming acts on it.
        Documents documents = data.getBibFileReader().getDocuments().clone();
        documents.removeDocuments(data.getDeselectedDocuments());
        int analysisType = getAnalysisType();
        boolean fractionalCounting = getFractionalCounting();
        // Analysis type and counting method are stored before any check, so they stay in data even
        // when an exception follows.
        data.setAnalysisType(analysisType);
        data.setFractionalCounting(fractionalCounting);
        // An empty Thesaurus is still passed to the preprocessors when no file is given.
        Thesaurus thesaurus = new Thesaurus(fileSettings);
        String thesaurusFileString = thesaurusComboBoxFileChooser.getText();
        // Code 11 builds its preprocessor without a thesaurus, so the file is not read for it; an
        // empty path means no thesaurus.
        if (analysisType != 11 && !thesaurusFileString.isEmpty()) {
            File thesaurusFile = thesaurusComboBoxFileChooser.getFile(thesaurusFileString);
            // A path that names a directory or nothing aborts with an input error before any
            // preprocessor is built.
            if (thesaurusFile != null && (!thesaurusFile.isFile() || !thesaurusFile.exists())) {
                throw new WizardPanelInputException("LanvoNix thesaurus file cannot be found.");
            }
            thesaurus.importThesaurusFile(thesaurusFile.toURI().toString());
        }
        boolean reduceFirstNamesToInitials = reduceFirstNamesToInitialsCheckBox.isSelected();
        // Same source and code condition that shows the checkbox, so the option only takes effect
        // when it was visible.
        if ((data.getDataSource() == 0 || data.getDataSource() == 2 || data.getDataSource() == 3 || data.getDataSource() == 7 || data.getDataSource() == 8 || data.getDataSource() == 11 || data.getDataSource() == 12 || data.getDataSource() == 13) &&
            (analysisType == 0 || analysisType == 8 || analysisType == 13) && reduceFirstNamesToInitials) {
            // Each author name is replaced in place by the form returned from the parser class for
            // its data source.
            for (int i = 0; i < documents.getNDocuments(); i++) {
                ArrayList<String> authors = documents.getDocument(i).authors;
                for (int j = 0; j < authors.size(); j++) {
                    String authorName = authors.get(j);
                    String cleanedAuthorName;
                    if (data.getDataSource() == 0) {
                        cleanedAuthorName = WOSFileParser.reduceFirstNamesToInitials(authorName);
                    } else if (data.getDataSource() == 2) {
                        cleanedAuthorName = DimensionsFileParser.reduceFirstNamesToInitials(authorName);
                    } else if (data.getDataSource() == 3) {
                        cleanedAuthorName = PubMedFileParser.reduceFirstNamesToInitials(authorName);
                    } else if (data.getDataSource() == 7) {
                        cleanedAuthorName = CrossrefFileParser.reduceFirstNamesToInitials(authorName);
                    } else if (data.getDataSource() == 8) {
                        cleanedAuthorName = EuropePMCFileParser.reduceFirstNamesToInitials(authorName);
                    } else if (data.getDataSource() == 11) {
                        cleanedAuthorName = OCCFileParser.reduceFirstNamesToInitials(authorName);
                    } else if (data.getDataSource() == 12) {
                        cleanedAuthorName = COCIFileParser.reduceFirstNamesToInitials(authorName);
                    } else {
                        cleanedAuthorName = WikidataFileParser.reduceFirstNamesToInitials(authorName);
                    }
                    authors.set(j, cleanedAuthorName);
                }
            }
        }
        // Each limit and flag is stored in data whether or not it is applied; documents are
        // removed only when the option's panel is visible and its box is checked.
        boolean ignoreDocumentsBasedOnNAuthors = ignoreDocumentsBasedOnNAuthorsCheckBox.isSelected();
        data.setIgnoreDocumentsBasedOnNAuthors(ignoreDocumentsBasedOnNAuthors);
        int maxNAuthorsPerDocument = getMaxNAuthorsPerDocument();
        data.setMaxNAuthorsPerDocument(maxNAuthorsPerDocument);
        if (ignoreDocumentsBasedOnNAuthorsPanel.isVisible() && ignoreDocumentsBasedOnNAuthors) {
            documents.removeDocumentsBasedOnNAuthors(maxNAuthorsPerDocument);
        }
        boolean ignoreDocumentsBasedOnNOrganizations = ignoreDocumentsBasedOnNOrganizationsCheckBox.isSelected();
        data.setIgnoreDocumentsBasedOnNOrganizations(ignoreDocumentsBasedOnNOrganizations);
        // Organization limit, handled the same way as the author limit.
        int maxNOrganizationsPerDocument = getMaxNOrganizationsPerDocument();
        data.setMaxNOrganizationsPerDocument(maxNOrganizationsPerDocument);
        if (ignoreDocumentsBasedOnNOrganizationsPanel.isVisible() && ignoreDocumentsBasedOnNOrganizations) {
            documents.removeDocumentsBasedOnNOrganizations(maxNOrganizationsPerDocument);
        }
        boolean ignoreDocumentsBasedOnNCountries = ignoreDocumentsBasedOnNCountriesCheckBox.isSelected();
        data.setIgnoreDocumentsBasedOnNCountries(ignoreDocumentsBasedOnNCountries);
        // Country limit, handled the same way.
        int maxNCountriesPerDocument = getMaxNCountriesPerDocument();
        data.setMaxNCountriesPerDocument(maxNCountriesPerDocument);
        if (ignoreDocumentsBasedOnNCountriesPanel.isVisible() && ignoreDocumentsBasedOnNCountries) {
            documents.removeDocumentsBasedOnNCountries(maxNCountriesPerDocument);
        }
        // Maps the code from getAnalysisType to a preprocessor class. Citation preprocessors take
        // no counting flag, the two document-level ones (codes 6 and 11) take no thesaurus, and
        // the author-based ones also get ANONYMOUS_AUTHOR_STRINGS.
        BibliographicMapPreprocessor bibMapPreprocessor;
        if (analysisType == 0) {
            bibMapPreprocessor = new CoAuthorshipAuthorsMapPreprocessor(documents, fractionalCounting, thesaurus,
                    CreateMapWizardDataBibliographicMap.ANONYMOUS_AUTHOR_STRINGS);
        } else if (analysisType == 1) {
            bibMapPreprocessor = new CoAuthorshipOrganizationsMapPreprocessor(documents, fractionalCounting, thesaurus);
        } else if (analysisType == 2) {
            bibMapPreprocessor = new CoAuthorshipCountriesMapPreprocessor(documents, fractionalCounting, thesaurus);
        } else if (analysisType == 3) {
            // Codes 3, 4 and 5 share one class and differ only in the two flags: both true, the
            // first only, the second only.
            bibMapPreprocessor = new CoOccurrenceKeywordsMapPreprocessor(documents, fractionalCounting, thesaurus, true, true);
        } else if (analysisType == 4) {
            bibMapPreprocessor = new CoOccurrenceKeywordsMapPreprocessor(documents, fractionalCounting, thesaurus, true, false);
        } else if (analysisType == 5) {
            bibMapPreprocessor = new CoOccurrenceKeywordsMapPreprocessor(documents, fractionalCounting, thesaurus, false, true);
        } else if (analysisType == 6) {
            bibMapPreprocessor = new CitDocumentsMapPreprocessor(documents);
        } else if (analysisType == 7) {
            bibMapPreprocessor = new CitSourcesMapPreprocessor(documents, thesaurus);
        } else if (analysisType == 8) {
            bibMapPreprocessor = new CitAuthorsMapPreprocessor(documents, thesaurus,
                    CreateMapWizardDataBibliographicMap.ANONYMOUS_AUTHOR_STRINGS);
        } else if (analysisType == 9) {
            bibMapPreprocessor = new CitOrganizationsMapPreprocessor(documents, thesaurus);
        } else if (analysisType == 10) {
            bibMapPreprocessor = new CitCountriesMapPreprocessor(documents, thesaurus);
        } else if (analysisType == 11) {
            bibMapPreprocessor = new BibCoupDocumentsMapPreprocessor(documents, fractionalCounting);
        } else if (analysisType == 12) {
            bibMapPreprocessor = new BibCoupSourcesMapPreprocessor(documents, fractionalCounting, thesaurus);
        } else if (analysisType == 13) {
            bibMapPreprocessor = new BibCoupAuthorsMapPreprocessor(documents, fractionalCounting, thesaurus,
                    CreateMapWizardDataBibliographicMap.ANONYMOUS_AUTHOR_STRINGS);
        } else if (analysisType == 14) {
            bibMapPreprocessor = new BibCoupOrganizationsMapPreprocessor(documents, fractionalCounting, thesaurus);
        } else if (analysisType == 15) {
            bibMapPreprocessor = new BibCoupCountriesMapPreprocessor(documents, fractionalCounting, thesaurus);
        } else if (analysisType == 16) {
            bibMapPreprocessor = new CoCitReferencesMapPreprocessor(documents, fractionalCounting, thesaurus);
        } else if (analysisType == 17) {
            bibMapPreprocessor = new CoCitSourcesMapPreprocessor(documents, fractionalCounting, thesaurus);
        } else {
            bibMapPreprocessor = new CoCitAuthorsMapPreprocessor(documents, fractionalCounting, thesaurus,
                    CreateMapWizardDataBibliographicMap.ANONYMOUS_AUTHOR_STRINGS);
        }
        bibMapPreprocessor.performAnalysis();
        // Fewer than three items is rejected; exitPanelFinish indexes the third-largest occurrence
        // count after this call.
        if (bibMapPreprocessor.getNItems() < 3) {
            // The message names the item type in lower case, taken from data for the plural form.
            String itemType = data.getItemTypeLabel(true).toLowerCase();
            throw new WizardPanelInputException("Insufficient number of " + itemType + ". There must be at least three " + itemType + ".");
        }
        // Only reached on success, so these values and the saved thesaurus path belong to a
        // completed analysis.
        data.setReduceFirstNamesToInitials(reduceFirstNamesToInitials);
        data.setBibMapPreprocessor(bibMapPreprocessor);
        thesaurusComboBoxFileChooser.saveText(thesaurusFileString);
    }

    /**
     * Finishes the wizard from this step with defaults in place of later panels' choices. It
     * applies an occurrence threshold of 5 or 20 (none for document-level codes), keeps at most
     * 1000 items by total link strength, updates labels for document-level maps, and hands data to
     * the wizard as the result.
     */
    @Override
    public void exitPanelFinish() throws Throwable {
        exitPanelNext();
        // Sorted ascending, so the entry at length minus 3 is the third-largest count.
        int[] sortedTotalNOccurrences = data.getBibMapPreprocessor().getNOccurrences();
        Arrays.sort(sortedTotalNOccurrences);
        // Threshold 5 applies to every code except document-level codes 6 and 11 and co-citation
        // codes 16 to 18.
        if (data.getAnalysisType() == 0 ||
            data.getAnalysisType() == 1 ||
            data.getAnalysisType() == 2 ||
            data.getAnalysisType() == 3 ||
            data.getAnalysisType() == 4 ||
            data.getAnalysisType() == 5 ||
            data.getAnalysisType() == 7 ||
            data.getAnalysisType() == 8 ||
            data.getAnalysisType() == 9 ||
            data.getAnalysisType() == 10 ||
            data.getAnalysisType() == 12 ||
            data.getAnalysisType() == 13 ||
            data.getAnalysisType() == 14 ||
            data.getAnalysisType() == 15) {
            int minTotalNOccurrences = 5;
            data.setMinTotalNOccurrences(minTotalNOccurrences);
            // The threshold is capped at the third-largest count so it never exceeds the counts of
            // the top three items. Example: sorted counts 1, 2, 2, 4, 7, 9 give index 3, value 4,
            // and min(5, 4) = 4.
            data.getBibMapPreprocessor().removeItemsBasedOnNOccurrences(Math.min(minTotalNOccurrences, sortedTotalNOccurrences[sortedTotalNOccurrences.length - 3]));
        } else if (data.getAnalysisType() == 6 ||
                   data.getAnalysisType() == 11) {
            // Document-level analyses apply no occurrence threshold
        } else {
            // Co-citation codes 16 to 18 use 20, capped the same way; example: with a
            // third-largest count of 12 the threshold becomes 12.
            int minTotalNOccurrences = 20;
            data.setMinTotalNOccurrences(minTotalNOccurrences);
            data.getBibMapPreprocessor().removeItemsBasedOnNOccurrences(Math.min(minTotalNOccurrences, sortedTotalNOccurrences[sortedTotalNOccurrences.length - 3]));
        }
        // At most 1000 items remain. With 1500 items left after thresholding, 1500 minus 1000 =
        // 500 is passed for removal; with 800 items, 0 is passed.
        int nItems = Math.min(1000, data.getBibMapPreprocessor().getNItems());
        data.setNItems(nItems);
        data.getBibMapPreprocessor().removeItemsBasedOnTotalLinkStrength(data.getBibMapPreprocessor().getNItems() - nItems);
        // Labels of document-level maps are updated only once the item set is final; the casts
        // match the classes exitPanelNext chose for codes 6 and 11.
        if (data.getAnalysisType() == 6) {
            ((CitDocumentsMapPreprocessor)data.getBibMapPreprocessor()).updateLabels();
        } else if (data.getAnalysisType() == 11) {
            ((BibCoupDocumentsMapPreprocessor)data.getBibMapPreprocessor()).updateLabels();
        }
        // The finished data, including the preprocessor, becomes the wizard's result.
        getWizard().setResults(data);
    }

    /**
     * Leaving by cancel keeps the working data; it is replaced on the next enterPanelNext or
     * cleared by resetPanel.
     */
    @Override
    public void exitPanelCancel() {
    }

    /**
     * Clearing data means getData returns null until enterPanelNext runs again.
     */
    @Override
    public void resetPanel() {
        data = null;
    }

    /**
     * Checkbox events toggle their own label and spinner. Any other source refreshes the unit
     * panel when a relation-type button changed, queues an update of counting, thesaurus, limit
     * and initials controls, and refreshes the warning. A moved selection fires a deselect and a
     * select event; the handler ignores the event's state and re-reads the buttons, so the
     * repeated work gives the same result.
     */
    @Override
    public void itemStateChanged(ItemEvent e){
        if (e.getSource() == ignoreDocumentsBasedOnNAuthorsCheckBox) {
            boolean ignoreDocumentsBasedOnNAuthors = ignoreDocumentsBasedOnNAuthorsCheckBox.isSelected();
            // Enabled state mirrors the checkbox, so a limit cannot be edited while its option is
            // off; exitPanelNext still reads and stores the spinner value.
            maxNAuthorsPerDocumentLabel.setEnabled(ignoreDocumentsBasedOnNAuthors);
            maxNAuthorsPerDocumentSpinner.setEnabled(ignoreDocumentsBasedOnNAuthors);
        } else if (e.getSource() == ignoreDocumentsBasedOnNOrganizationsCheckBox) {
            boolean ignoreDocumentsBasedOnNOrganizations = ignoreDocumentsBasedOnNOrganizationsCheckBox.isSelected();
            maxNOrganizationsPerDocumentLabel.setEnabled(ignoreDocumentsBasedOnNOrganizations);
            maxNOrganizationsPerDocumentSpinner.setEnabled(ignoreDocumentsBasedOnNOrganizations);
        } else if (e.getSource() == ignoreDocumentsBasedOnNCountriesCheckBox) {
            boolean ignoreDocumentsBasedOnNCountries = ignoreDocumentsBasedOnNCountriesCheckBox.isSelected();
            maxNCountriesPerDocumentLabel.setEnabled(ignoreDocumentsBasedOnNCountries);
            maxNCountriesPerDocumentSpinner.setEnabled(ignoreDocumentsBasedOnNCountries);
        } else {
            // Only relation-type changes alter which unit panel is shown and the spinner bounds.
            if (e.getSource() == coAuthorshipRadioButton || e.getSource() == coOccurrenceRadioButton || e.getSource() == citRadioButton || e.getSource() == bibCoupRadioButton || e.getSource() == coCitRadioButton) {
                updateUnitOfAnalysisPanel();
            }
            // Deferred so that it reads the buttons after the current selection change has been
            // fully processed, and after any runnable already queued.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    // Citation analysis takes no counting method, so the counting controls are
                    // disabled for codes 6 to 10.
                    boolean citAnalysis = citRadioButton.isSelected();
                    countingMethodLabel.setEnabled(!citAnalysis);
                    fullCountingRadioButton.setEnabled(!citAnalysis);
                    fractionalCountingRadioButton.setEnabled(!citAnalysis);
                    // Codes 6 and 11 build preprocessors without a thesaurus, so the chooser is
                    // disabled for them.
                    boolean docAnalysis = (getAnalysisType() == 6 || getAnalysisType() == 11);
                    thesaurusFileLabel.setEnabled(!docAnalysis);
                    thesaurusComboBoxFileChooser.setEnabled(!docAnalysis);
                    ignoreDocumentsBasedOnNAuthorsPanel.setVisible(getAnalysisType() == 0 || getAnalysisType() == 8 || getAnalysisType() == 13);
                    ignoreDocumentsBasedOnNOrganizationsPanel.setVisible(getAnalysisType() == 1 || getAnalysisType() == 9 || getAnalysisType() == 14);
                    ignoreDocumentsBasedOnNCountriesPanel.setVisible(getAnalysisType() == 2 || getAnalysisType() == 10 || getAnalysisType() == 15);
                    // Reads data, so this requires enterPanelNext to have set it.
                    reduceFirstNamesToInitialsPanel.setVisible((data.getDataSource() == 0 || data.getDataSource() == 2 || data.getDataSource() == 3 || data.getDataSource() == 7 || data.getDataSource() == 8 || data.getDataSource() == 11 || data.getDataSource() == 12 || data.getDataSource() == 13) &&
                                                          (getAnalysisType() == 0 || getAnalysisType() == 8 || getAnalysisType() == 13));
                }
            });
            updateWarningLabel();
        }
    }

    /**
     * Queues a refresh of the caveat line for the current data source and code. Caveats exist only
     * for some sources, for organization codes 1, 9 and 14 and co-citation codes 16 to 18.
     */
    private void updateWarningLabel() {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // Cleared first, so combinations without a caveat show nothing instead of a stale
                // message.
                warningLabel.setText("");
                if (data.getDataSource() == 0) {
                    if (getAnalysisType() == 18) {
                        warningLabel.setText("<html><i>Warning: Web of Science data includes only the first author of a cited document. Other authors are not considered in a co-citation analysis of cited authors.</i></html>");
                    }
                } else if (data.getDataSource() == 1) {
                    if (getAnalysisType() == 1 || getAnalysisType() == 9 || getAnalysisType() == 14) {
                        warningLabel.setText("<html><i>Warning: Scopus data on organizations may not have been harmonized. Organization names may not have a consistent format.</i></html>");
                    } else if (getAnalysisType() == 16) {
                        warningLabel.setText("<html><i>Warning: Scopus data on cited references may not have been harmonized. Reference strings may not have a consistent format.</i></html>");
                    } else if (getAnalysisType() == 17) {
                        warningLabel.setText("<html><i>Warning: Scopus data on cited sources may not have been harmonized. Source names may not have a consistent format.</i></html>");
                    }
                } else if (data.getDataSource() == 3) {
                    if (getAnalysisType() == 1 || getAnalysisType() == 9 || getAnalysisType() == 14) {
                        warningLabel.setText("<html><i>Warning: PubMed data on organizations may not have been harmonized. Organization names may not have a consistent format.</i></html>");
                    }
                } else if (data.getDataSource() == 7) {
                    if (getAnalysisType() == 1 || getAnalysisType() == 9 || getAnalysisType() == 14) {
                        warningLabel.setText("<html><i>Warning: Crossref data on organizations may not have been harmonized. Organization names may not have a consistent format.</i></html>");
                    } else if (getAnalysisType() == 16) {
                        warningLabel.setText("<html><i>Warning: Crossref data on cited references may not have been harmonized. Reference strings may not have a consistent format.</i></html>");
                    } else if (getAnalysisType() == 17) {
                        warningLabel.setText("<html><i>Warning: Crossref data on cited sources may not have been harmonized. Source names may not have a consistent format.</i></html>");
                    } else if (getAnalysisType() == 18) {
                        warningLabel.setText("<html><i>Warning: Crossref data includes only the first author of a cited document. Other authors are not considered in a co-citation analysis of cited authors. In addition, Crossref data on cited authors may not have been harmonized. Author names may not have a consistent format.</i></html>");
                    }
                } else if (data.getDataSource() == 8) {
                    if (getAnalysisType() == 1 || getAnalysisType() == 9 || getAnalysisType() == 14) {
                        warningLabel.setText("<html><i>Warning: Europe PMC data on organizations may not have been harmonized. Organization names may not have a consistent format.</i></html>");
                    }
                }
            }
        });
    }

    /**
     * Returns the working data for the following panels; it is null before enterPanelNext and
     * after resetPanel.
     */
    public CreateMapWizardDataBibliographicMap getData() {
        return data;
    }

    /**
     * Encodes relation type and unit as one code from 0 to 18, used throughout the class. 0 to 2
     * are co-authorship (authors, organizations, countries); 3 to 5 co-occurrence (all, author,
     * database keywords); 6 to 10 citation and 11 to 15 coupling (documents, sources, authors,
     * organizations, countries); 16 to 18 co-citation (references, sources, authors). Only
     * selection state is read, so a selected but hidden button still counts.
     */
    private int getAnalysisType() {
        // Also the result when no relation-type button is selected.
        int analysisType = 0;
        if (coAuthorshipRadioButton.isSelected()) {
            if (coAuthorshipAuthorsRadioButton.isSelected()) {
                analysisType = 0;
            } else if (coAuthorshipOrganizationsRadioButton.isSelected()) {
                analysisType = 1;
            } else if (coAuthorshipCountriesRadioButton.isSelected()) {
                analysisType = 2;
            }
        } else if (coOccurrenceRadioButton.isSelected()) {
            if (coOccurrenceAllKeywordsRadioButton.isSelected()) {
                analysisType = 3;
            } else if (coOccurrenceAuthorKeywordsRadioButton.isSelected()) {
                analysisType = 4;
            } else if (coOccurrenceDatabaseKeywordsRadioButton.isSelected()) {
                analysisType = 5;
            }
        } else if (citRadioButton.isSelected()) {
            if (citDocumentsRadioButton.isSelected()) {
                analysisType = 6;
            } else if (citSourcesRadioButton.isSelected()) {
                analysisType = 7;
            } else if (citAuthorsRadioButton.isSelected()) {
                analysisType = 8;
            } else if (citOrganizationsRadioButton.isSelected()) {
                analysisType = 9;
            } else if (citCountriesRadioButton.isSelected()) {
                analysisType = 10;
            }
        } else if (bibCoupRadioButton.isSelected()) {
            if (bibCoupDocumentsRadioButton.isSelected()) {
                analysisType = 11;
            } else if (bibCoupSourcesRadioButton.isSelected()) {
                analysisType = 12;
            } else if (bibCoupAuthorsRadioButton.isSelected()) {
                analysisType = 13;
            } else if (bibCoupOrganizationsRadioButton.isSelected()) {
                analysisType = 14;
            } else if (bibCoupCountriesRadioButton.isSelected()) {
                analysisType = 15;
            }
        } else if (coCitRadioButton.isSelected()) {
            if (coCitCitedReferencesRadioButton.isSelected()) {
                analysisType = 16;
            } else if (coCitSourcesRadioButton.isSelected()) {
                analysisType = 17;
            } else if (coCitAuthorsRadioButton.isSelected()) {
                analysisType = 18;
            }
        }
        return analysisType;
    }

    private boolean getFractionalCounting() {
        return fractionalCountingRadioButton.isSelected();
    }

    private int getMaxNAuthorsPerDocument() {
        // The spinner's Number value is truncated to int.
        return maxNAuthorsPerDocumentSpinner.getValue().intValue();
    }

    private int getMaxNOrganizationsPerDocument() {
        return maxNOrganizationsPerDocumentSpinner.getValue().intValue();
    }

    private int getMaxNCountriesPerDocument() {
        return maxNCountriesPerDocumentSpinner.getValue().intValue();
    }

    /**
     * Queues showing the unit panel for the selected relation type and resetting the three
     * spinners. Each spinner gets data's stored limit and bounds for that type; example: with
     * co-authorship selected the author minimum is 2, otherwise it is 1.
     */
    private void updateUnitOfAnalysisPanel() {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                coAuthorshipRadioButtonPanel.setVisible(coAuthorshipRadioButton.isSelected());
                coOccurrenceRadioButtonPanel.setVisible(coOccurrenceRadioButton.isSelected());
                citRadioButtonPanel.setVisible(citRadioButton.isSelected());
                bibCoupRadioButtonPanel.setVisible(bibCoupRadioButton.isSelected());
                coCitRadioButtonPanel.setVisible(coCitRadioButton.isSelected());
                int minMaxNAuthorsPerDocument = coAuthorshipRadioButton.isSelected() ? MAX_N_AUTHORS_PER_DOCUMENT_MIN_CO_AUTHORSHIP : MAX_N_AUTHORS_PER_DOCUMENT_MIN_CIT_BIB_COUP;
                maxNAuthorsPerDocumentSpinner.setValues(data.getMaxNAuthorsPerDocument(), minMaxNAuthorsPerDocument, MAX_N_AUTHORS_PER_DOCUMENT_MAX, MAX_N_AUTHORS_PER_DOCUMENT_STEP_SIZE);
                int minMaxNOrganizationsPerDocument = coAuthorshipRadioButton.isSelected() ? MAX_N_ORGANIZATIONS_PER_DOCUMENT_MIN_CO_AUTHORSHIP : MAX_N_ORGANIZATIONS_PER_DOCUMENT_MIN_CIT_BIB_COUP;
                maxNOrganizationsPerDocumentSpinner.setValues(data.getMaxNOrganizationsPerDocument(), minMaxNOrganizationsPerDocument, MAX_N_ORGANIZATIONS_PER_DOCUMENT_MAX, MAX_N_ORGANIZATIONS_PER_DOCUMENT_STEP_SIZE);
                int minMaxNCountriesPerDocument = coAuthorshipRadioButton.isSelected() ? MAX_N_COUNTRIES_PER_DOCUMENT_MIN_CO_AUTHORSHIP : MAX_N_COUNTRIES_PER_DOCUMENT_MIN_CIT_BIB_COUP;
                maxNCountriesPerDocumentSpinner.setValues(data.getMaxNCountriesPerDocument(), minMaxNCountriesPerDocument, MAX_N_COUNTRIES_PER_DOCUMENT_MAX, MAX_N_COUNTRIES_PER_DOCUMENT_STEP_SIZE);
            }
        });
    }

    /**
     * Returns the data of the panel the wizard came from: 3ba, 3bb, or otherwise 4b. The casts
     * require those identifiers to be registered with the matching panel classes.
     */
    private CreateMapWizardDataBibliographicMap getDataPreviousPanel() {
        CreateMapWizardDataBibliographicMap data;
        if (getBackPanelIdentifier() == "3ba") {
            CreateMapWizardPanel3ba panel3ba = (CreateMapWizardPanel3ba)getWizard().getPanel("3ba");
            data = panel3ba.getData();
        } else if (getBackPanelIdentifier() == "3bb") {
            CreateMapWizardPanel3bb panel3bb = (CreateMapWizardPanel3bb)getWizard().getPanel("3bb");
            data = panel3bb.getData();
        } else {
            CreateMapWizardPanel4b panel4b = (CreateMapWizardPanel4b)getWizard().getPanel("4b");
            data = panel4b.getData();
        }
        return data;
    }

}
