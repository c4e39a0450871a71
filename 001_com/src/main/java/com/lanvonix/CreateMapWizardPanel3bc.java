/*
 * Collects bibliographic records for a map in one of three ways: a search query sent to an online
 * API, DOI files whose records are downloaded from an API, or JSON files saved earlier. The combo
 * box on each tab picks a numeric data source code and a matching reader, and the first two tabs
 * also pick a downloader and a writer. exitPanelNext passes these to processSearchQuery,
 * processDOIFiles or processJSONFiles, depending on the selected tab. Each of those methods
 * validates its input, downloads or reads the records, checks that usable fields exist and stores
 * the result in the data field. That field also acts as a cache, so an unchanged query or file set
 * is not fetched again. exitPanelFinish runs the same step, then picks a map preprocessor from the
 * fields that were found, trims the items and hands the result to the wizard.
 */
package com.lanvonix;

import com.lanvonix.mappreprocessor.Thesaurus;
import com.lanvonix.mappreprocessor.bibmap.BibCoupDocumentsMapPreprocessor;
import com.lanvonix.mappreprocessor.bibmap.BibliographicMapPreprocessor;
import com.lanvonix.mappreprocessor.bibmap.COCIFileDownloader;
import com.lanvonix.mappreprocessor.bibmap.COCIFileParser;
import com.lanvonix.mappreprocessor.bibmap.COCIFileReader;
import com.lanvonix.mappreprocessor.bibmap.COCIFileWriter;
import com.lanvonix.mappreprocessor.bibmap.CitDocumentsMapPreprocessor;
import com.lanvonix.mappreprocessor.bibmap.CoAuthorshipAuthorsMapPreprocessor;
import com.lanvonix.mappreprocessor.bibmap.CoAuthorshipOrganizationsMapPreprocessor;
import com.lanvonix.mappreprocessor.bibmap.CoOccurrenceKeywordsMapPreprocessor;
import com.lanvonix.mappreprocessor.bibmap.CrossrefFileDownloader;
import com.lanvonix.mappreprocessor.bibmap.CrossrefFileParser;
import com.lanvonix.mappreprocessor.bibmap.CrossrefFileReader;
import com.lanvonix.mappreprocessor.bibmap.CrossrefFileWriter;
import com.lanvonix.mappreprocessor.bibmap.DOIFileReader;
import com.lanvonix.mappreprocessor.bibmap.Document;
import com.lanvonix.mappreprocessor.bibmap.Documents;
import com.lanvonix.mappreprocessor.bibmap.EuropePMCFileDownloader;
import com.lanvonix.mappreprocessor.bibmap.EuropePMCFileParser;
import com.lanvonix.mappreprocessor.bibmap.EuropePMCFileReader;
import com.lanvonix.mappreprocessor.bibmap.EuropePMCFileWriter;
import com.lanvonix.mappreprocessor.bibmap.JSONFileAdvancedDownloader;
import com.lanvonix.mappreprocessor.bibmap.JSONFileDownloader;
import com.lanvonix.mappreprocessor.bibmap.JSONFileReader;
import com.lanvonix.mappreprocessor.bibmap.JSONFileWriter;
import com.lanvonix.mappreprocessor.bibmap.MicrosoftAcademicFileDownloader;
import com.lanvonix.mappreprocessor.bibmap.MicrosoftAcademicFileReader;
import com.lanvonix.mappreprocessor.bibmap.MicrosoftAcademicFileWriter;
import com.lanvonix.mappreprocessor.bibmap.OCCFileDownloader;
import com.lanvonix.mappreprocessor.bibmap.OCCFileParser;
import com.lanvonix.mappreprocessor.bibmap.OCCFileReader;
import com.lanvonix.mappreprocessor.bibmap.OCCFileWriter;
import com.lanvonix.mappreprocessor.bibmap.SemanticScholarFileDownloader;
import com.lanvonix.mappreprocessor.bibmap.SemanticScholarFileReader;
import com.lanvonix.mappreprocessor.bibmap.SemanticScholarFileWriter;
import com.lanvonix.mappreprocessor.bibmap.WikidataFileDownloader;
import com.lanvonix.mappreprocessor.bibmap.WikidataFileParser;
import com.lanvonix.mappreprocessor.bibmap.WikidataFileReader;
import com.lanvonix.mappreprocessor.bibmap.WikidataFileWriter;
import com.lanvonix.ui.ComboBoxFileChooser;
import com.lanvonix.ui.ComboBoxFileChooserException;
import com.lanvonix.ui.HelpLabel;
import com.lanvonix.ui.SpringUtilities;
import com.lanvonix.wizard.WizardPanel;
import com.lanvonix.wizard.WizardPanelInputException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.json.JSONArray;

/**
 * Acts as its own ActionListener for the search and DOI combo boxes, so actionPerformed must tell
 * the two apart by the event source.
 */
public class CreateMapWizardPanel3bc extends WizardPanel
  implements ActionListener
{
  /**
   * The constructor passes the same value to the superclass as a literal, so a change here must be
   * made there as well.
   */
  public static final String IDENTIFIER = "3bc";
  /**
   * Tab indices: the tabbed pane adds the search, DOI and JSON tabs in this order, and
   * exitPanelNext compares the selected index with the literals 0, 1 and 2 rather than these
   * names.
   */
  public static final int SEARCH_FILE_FORMAT = 0;
  public static final int DOI_FILE_FORMAT = 1;
  public static final int JSON_FILE_FORMAT = 2;
  /**
   * Tab titles and keyboard mnemonics, indexed by the format constants above; the constructor
   * reads entries 0 to 2 in that order.
   */
  public final String[] FILE_FORMAT_TITLE = { "Search Query", "DOI", "JSON" };
  public final char[] FILE_FORMAT_MNEMONIC = { 'S', 'D', 'J' };

  /**
   * Its selected index alone decides which of the three processing paths exitPanelNext takes.
   */
  private JTabbedPane fileTabbedPane;

  /**
   * The selected item is compared as a literal string in exitPanelNext and actionPerformed, so
   * renaming an entry means changing every one of those comparisons.
   */
  private JComboBox<String> searchAPIComboBox;
  private JTextField searchAPIKeyField;
  /**
   * Holds the HTML key prompt and the key field; actionPerformed shows it only while the Microsoft
   * Academic entry is selected.
   */
  private JPanel searchAPIKeyPanel;
  private JLabel searchAuthorLabel;
  private JTextField searchAuthorField;
  private HelpLabel searchAuthorHelpLabel;
  private JLabel searchORCIDLabel;
  private JTextField searchORCIDField;
  private JLabel searchAffiliationLabel;
  private JTextField searchAffiliationField;
  private JTextField searchJournalField;
  private HelpLabel searchJournalHelpLabel;
  private JLabel searchISSNLabel;
  private JTextField searchISSNField;
  private JLabel searchTextLabel;
  private JTextField searchTextField;
  private HelpLabel searchTextHelpLabel;
  /**
   * Matching on title and abstract is honoured only by the Europe PMC query, and actionPerformed
   * forces the title-only button for the other two APIs.
   */
  private JRadioButton searchTextTitleOnlyRadioButton;
  private JRadioButton searchTextTitleAndAbstractRadioButton;
  private JTextField searchBeginYearField;
  private JTextField searchEndYearField;
  private ComboBoxFileChooser searchSaveJSONComboBoxFileChooser;
  /**
   * Same literal string matching as the search combo box, but with seven sources; exitPanelNext
   * and processDOIFiles both depend on these exact strings.
   */
  private JComboBox<String> DOIAPIComboBox;
  private JTextField DOIAPIKeyField;
  private JPanel DOIAPIKeyPanel;
  private ComboBoxFileChooser DOIOpenDOIComboBoxFileChooser;
  private ComboBoxFileChooser DOISaveJSONComboBoxFileChooser;
  private JComboBox<String> JSONAPIComboBox;
  private ComboBoxFileChooser JSONOpenJSONComboBoxFileChooser;
  /**
   * Passed to every reader, to the DOI file reader and to each Thesaurus built in exitPanelFinish.
   */
  private FileSettings fileSettings;
  /**
   * Result of the last successful processing call. Each process method compares it with a newly
   * built request to decide whether the download or read can be skipped. getData and
   * exitPanelFinish read it, and it stays null until the first success.
   */
  private CreateMapWizardDataBibliographicMap data;
  /**
   * Raw records from the last download. They are kept so a JSON file can still be written when a
   * later call reuses the cached result without downloading; the JSON tab never sets this field.
   */
  private JSONArray itemObjects;

  /**
   * Builds the three tabs. The initial enabled state of the search fields matches the first search
   * combo entry, Microsoft Academic, which JComboBox selects by default: author and affiliation
   * on; ORCID, ISSN and title-and-abstract off.
   */
  public CreateMapWizardPanel3bc(DirectorySettings directorySettings, FileSettings fileSettings)
  {
    super("3bc", "Specify search query or select files");
    setFinishable(true);

    this.fileSettings = fileSettings;

    JLabel searchAPILabel = new JLabel("API:");
    // Only the first entry sets the starting state, because no ActionEvent fires for the default
    // selection; the enabled flags set below must agree with it.
    this.searchAPIComboBox = new JComboBox(new String[] { "Microsoft Academic", "Crossref", "Europe PMC" });
    this.searchAPIComboBox.setAlignmentX(0.0F);
    // Selecting another API runs actionPerformed, which changes which search fields can be used.
    this.searchAPIComboBox.addActionListener(this);

    JTextPane searchAPIKeyPane = new JTextPane();
    searchAPIKeyPane.setBorder(BorderFactory.createEmptyBorder());
    searchAPIKeyPane.setOpaque(false);
    searchAPIKeyPane.setForeground(Color.BLACK);
    searchAPIKeyPane.setEditable(false);
    searchAPIKeyPane.setFocusable(false);
    // Activated links in the read-only key prompt are passed to URLUtilities.openURL; other
    // hyperlink events, such as hovering, are ignored.
    searchAPIKeyPane.addHyperlinkListener(new HyperlinkListener()
    {
      public void hyperlinkUpdate(HyperlinkEvent evt) {
        if (evt.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
          URLUtilities.openURL(evt.getURL().toString());
        }
      }
    });
    searchAPIKeyPane.setContentType("text/html");
    // The HTML pane gets the family and point size of the label font, so its text matches the
    // JLabels around it. The same font object also styles the DOI tab's prompt below.
    Font font = UIManager.getFont("Label.font");
    searchAPIKeyPane.setText("<html><body style=\"font-family: " + font.getFamily() + "; font-size: " + 
      font.getSize() + "pt; " + 
      "text-align: justify;\">" + 
      "API key (<a href=\"https://labs.cognitive.microsoft.com/en-us/subscriptions\">request key</a>):" + 
      "</body></html>");

    this.searchAPIKeyField = new JTextField();

    // The enabled flags in this block follow the table in actionPerformed for the first entry:
    // author and affiliation on, ORCID and ISSN off.
    this.searchAuthorLabel = new JLabel("Author:");
    this.searchAuthorLabel.setEnabled(true);
    this.searchAuthorField = new JTextField();
    this.searchAuthorField.setEnabled(true);
    this.searchAuthorHelpLabel = new HelpLabel("Provide the last name of an author followed by a space and the initials of the author (e.g., 'Smith AB').", true);
    this.searchORCIDLabel = new JLabel("ORCID:");
    this.searchORCIDLabel.setEnabled(false);
    this.searchORCIDField = new JTextField();
    this.searchORCIDField.setEnabled(false);
    this.searchAffiliationLabel = new JLabel("Affiliation:");
    this.searchAffiliationLabel.setEnabled(true);
    this.searchAffiliationField = new JTextField();
    this.searchAffiliationField.setEnabled(true);
    JLabel searchJournalLabel = new JLabel("Journal:");
    this.searchJournalField = new JTextField();
    this.searchJournalHelpLabel = new HelpLabel("The journal name is case sensitive.", false);
    this.searchISSNLabel = new JLabel("ISSN:");
    this.searchISSNLabel.setEnabled(false);
    this.searchISSNField = new JTextField();
    this.searchISSNField.setEnabled(false);
    this.searchTextLabel = new JLabel("Text:");
    this.searchTextField = new JTextField();
    this.searchTextHelpLabel = new HelpLabel("The text must consist of only one word.", false);
    this.searchTextTitleOnlyRadioButton = new JRadioButton("Title only");
    this.searchTextTitleOnlyRadioButton.setSelected(true);
    this.searchTextTitleAndAbstractRadioButton = new JRadioButton("Title and abstract");
    // The radio button is disabled because the starting API cannot search abstracts; title only is
    // preselected to match.
    this.searchTextTitleAndAbstractRadioButton.setEnabled(false);
    JLabel searchYearLabel = new JLabel("Year:");
    JLabel searchYearToLabel = new JLabel("to");
    this.searchBeginYearField = new JTextField();
    this.searchEndYearField = new JTextField();
    this.searchEndYearField.setPreferredSize(new Dimension(this.searchAuthorField.getPreferredSize().width, 
      this.searchAuthorField.getPreferredSize().height));

    // Optional target for writing the raw downloaded records. processSearchQuery writes to it only
    // when a name has been entered.
    HelpLabel searchSaveJSONFileLabel = new HelpLabel("JSON file (optional):", 
      "If a JSON file is selected, data downloaded through the API will be saved in the JSON file.", true);
    this.searchSaveJSONComboBoxFileChooser = new ComboBoxFileChooser("Select JSON File", false, 
      directorySettings);
    this.searchSaveJSONComboBoxFileChooser.setFileFilter("json", "JSON files");

    JLabel DOIAPILabel = new JLabel("API:");
    // Seven sources, four more than the search tab offers; exitPanelNext maps each string to its
    // own source code from 7 to 13.
    this.DOIAPIComboBox = new JComboBox(new String[] { "Microsoft Academic", "Crossref", "Europe PMC", 
      "Semantic Scholar", "OCC", "COCI", "Wikidata" });
    this.DOIAPIComboBox.setAlignmentX(0.0F);
    this.DOIAPIComboBox.addActionListener(this);

    JTextPane DOIAPIKeyPane = new JTextPane();
    DOIAPIKeyPane.setBorder(BorderFactory.createEmptyBorder());
    DOIAPIKeyPane.setOpaque(false);
    DOIAPIKeyPane.setForeground(Color.BLACK);
    DOIAPIKeyPane.setEditable(false);
    DOIAPIKeyPane.setFocusable(false);
    DOIAPIKeyPane.addHyperlinkListener(new HyperlinkListener()
    {
      public void hyperlinkUpdate(HyperlinkEvent evt) {
        if (evt.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
          URLUtilities.openURL(evt.getURL().toString());
        }
      }
    });
    DOIAPIKeyPane.setContentType("text/html");
    DOIAPIKeyPane.setText("<html><body style=\"font-family: " + font.getFamily() + "; font-size: " + 
      font.getSize() + "pt; " + 
      "text-align: justify;\">" + 
      "API key (<a href=\"https://labs.cognitive.microsoft.com/en-us/subscriptions\">request key</a>):" + 
      "</body></html>");

    this.DOIAPIKeyField = new JTextField();

    // The DOI and JSON open choosers take true as the second argument, and they are the ones later
    // read through getFiles as a list of files.
    HelpLabel DOIOpenDOIFileLabel = new HelpLabel("DOI files (required):", 
      "Select one or more DOI files. Any text file that contains Digital Object Identifiers (DOIs) can be used as a DOI file. To select multiple DOI files, enclose each file name within double quotes and separate consecutive names using a space. Alternatively, press the Browse button and use the Control key to select multiple files.", 
      true);
    this.DOIOpenDOIComboBoxFileChooser = new ComboBoxFileChooser("Select DOI Files", true, directorySettings);
    this.DOIOpenDOIComboBoxFileChooser.setFileFilter("csv", "Comma-separated values files");
    this.DOIOpenDOIComboBoxFileChooser.setFileFilter("txt", "Text files");

    HelpLabel DOISaveJSONFileLabel = new HelpLabel("JSON file (optional):", 
      "If a JSON file is selected, data downloaded through the API will be saved in the JSON file.", true);
    this.DOISaveJSONComboBoxFileChooser = new ComboBoxFileChooser("Select JSON File", false, 
      directorySettings);
    this.DOISaveJSONComboBoxFileChooser.setFileFilter("json", "JSON files");

    JLabel JSONAPILabel = new JLabel("API:");
    // No listener is attached, so choosing a source here changes no other control; the choice
    // matters only when exitPanelNext runs.
    this.JSONAPIComboBox = new JComboBox(new String[] { "Microsoft Academic", "Crossref", "Europe PMC", 
      "Semantic Scholar", "OCC", "COCI", "Wikidata" });
    this.JSONAPIComboBox.setAlignmentX(0.0F);

    HelpLabel JSONOpenJSONFileLabel = new HelpLabel("JSON files:", 
      "Select one or more JSON files. To select multiple files, enclose each file name within double quotes and separate consecutive names using a space. Alternatively, press the Browse button and use the Control key to select multiple files.", 
      true);
    this.JSONOpenJSONComboBoxFileChooser = new ComboBoxFileChooser("Select JSON Files", true, directorySettings);
    this.JSONOpenJSONComboBoxFileChooser.setFileFilter("json", "JSON files");

    // The widest preferred width among the seven search labels, and at least 10 pixels, is given
    // to all of them so the label column lines up in the grid.
    int maxLabelWidth = 10;
    if (this.searchAuthorLabel.getPreferredSize().width > maxLabelWidth) {
      maxLabelWidth = this.searchAuthorLabel.getPreferredSize().width;
    }
    if (this.searchORCIDLabel.getPreferredSize().width > maxLabelWidth) {
      maxLabelWidth = this.searchORCIDLabel.getPreferredSize().width;
    }
    if (this.searchAffiliationLabel.getPreferredSize().width > maxLabelWidth) {
      maxLabelWidth = this.searchAffiliationLabel.getPreferredSize().width;
    }
    if (searchJournalLabel.getPreferredSize().width > maxLabelWidth) {
      maxLabelWidth = searchJournalLabel.getPreferredSize().width;
    }
    if (this.searchISSNLabel.getPreferredSize().width > maxLabelWidth) {
      maxLabelWidth = this.searchISSNLabel.getPreferredSize().width;
    }
    if (this.searchTextLabel.getPreferredSize().width > maxLabelWidth) {
      maxLabelWidth = this.searchTextLabel.getPreferredSize().width;
    }
    if (searchYearLabel.getPreferredSize().width > maxLabelWidth) {
      maxLabelWidth = searchYearLabel.getPreferredSize().width;
    }
    this.searchAuthorLabel.setPreferredSize(new Dimension(maxLabelWidth, 
      this.searchAuthorLabel.getPreferredSize().height));
    this.searchORCIDLabel.setPreferredSize(new Dimension(maxLabelWidth, 
      this.searchAuthorLabel.getPreferredSize().height));
    this.searchAffiliationLabel.setPreferredSize(new Dimension(maxLabelWidth, 
      this.searchAffiliationLabel.getPreferredSize().height));
    searchJournalLabel.setPreferredSize(new Dimension(maxLabelWidth, 
      this.searchAuthorLabel.getPreferredSize().height));
    this.searchISSNLabel.setPreferredSize(new Dimension(maxLabelWidth, 
      this.searchAuthorLabel.getPreferredSize().height));
    this.searchTextLabel.setPreferredSize(new Dimension(maxLabelWidth, 
      this.searchAuthorLabel.getPreferredSize().height));
    searchYearLabel.setPreferredSize(new Dimension(maxLabelWidth, 
      this.searchAuthorLabel.getPreferredSize().height));
    // ORCID, ISSN and both year fields get three quarters of the author field's preferred width,
    // and journal and text get the full width. For example, an author width of 200 gives 150.
    this.searchORCIDField.setPreferredSize(new Dimension((int)(0.75D * this.searchAuthorField.getPreferredSize().width), 
      this.searchAuthorField.getPreferredSize().height));
    this.searchJournalField.setPreferredSize(new Dimension(this.searchAuthorField.getPreferredSize().width, 
      this.searchAuthorField.getPreferredSize().height));
    this.searchISSNField.setPreferredSize(new Dimension((int)(0.75D * this.searchAuthorField.getPreferredSize().width), 
      this.searchAuthorField.getPreferredSize().height));
    this.searchTextField.setPreferredSize(new Dimension(this.searchAuthorField.getPreferredSize().width, 
      this.searchAuthorField.getPreferredSize().height));
    this.searchBeginYearField.setPreferredSize(new Dimension((int)(0.75D * this.searchAuthorField.getPreferredSize().width), 
      this.searchAuthorField.getPreferredSize().height));
    this.searchEndYearField.setPreferredSize(new Dimension((int)(0.75D * this.searchAuthorField.getPreferredSize().width), 
      this.searchAuthorField.getPreferredSize().height));

    // One row of five cells: begin year, a 6 pixel gap, 'to', a 6 pixel gap, end year.
    JPanel searchYearFieldsPanel = new JPanel();
    searchYearFieldsPanel.setLayout(new SpringLayout());
    searchYearFieldsPanel.setOpaque(false);
    searchYearFieldsPanel.add(this.searchBeginYearField);
    searchYearFieldsPanel.add(Box.createHorizontalStrut(6));
    searchYearFieldsPanel.add(searchYearToLabel);
    searchYearFieldsPanel.add(Box.createHorizontalStrut(6));
    searchYearFieldsPanel.add(this.searchEndYearField);
    SpringUtilities.makeCompactGrid(searchYearFieldsPanel, 1, 5, 0, 0, 0, 
      0);

    // The ButtonGroup keeps the two text scope buttons mutually exclusive, which actionPerformed
    // relies on when it falls back to title only.
    ButtonGroup group = new ButtonGroup();
    group.add(this.searchTextTitleOnlyRadioButton);
    group.add(this.searchTextTitleAndAbstractRadioButton);

    JPanel searchTextRadioButtonsPanel = new JPanel();
    searchTextRadioButtonsPanel.setLayout(new SpringLayout());
    searchTextRadioButtonsPanel.setOpaque(false);
    searchTextRadioButtonsPanel.add(this.searchTextTitleOnlyRadioButton);
    searchTextRadioButtonsPanel.add(Box.createHorizontalStrut(3));
    searchTextRadioButtonsPanel.add(this.searchTextTitleAndAbstractRadioButton);
    SpringUtilities.makeCompactGrid(searchTextRadioButtonsPanel, 1, 3, 
      0, 0, 0, 0);

    // Grid of 8 rows by 9 columns, filled row by row. makeCompactGrid needs exactly 72 children,
    // so spacer rows and unused cells are filled with struts. A new control must take the place of
    // a strut, or come with a complete new row and an updated row count.
    JPanel searchFieldsPanel = new JPanel();
    searchFieldsPanel.setLayout(new SpringLayout());
    searchFieldsPanel.setOpaque(false);
    searchFieldsPanel.setAlignmentX(0.0F);
    // Row 1: author label, field and help label, a 24 pixel gap column, then ORCID on the right.
    searchFieldsPanel.add(this.searchAuthorLabel);
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    searchFieldsPanel.add(this.searchAuthorField);
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    searchFieldsPanel.add(this.searchAuthorHelpLabel);
    searchFieldsPanel.add(Box.createHorizontalStrut(24));
    searchFieldsPanel.add(this.searchORCIDLabel);
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    searchFieldsPanel.add(this.searchORCIDField);
    // Row 2 is a spacer; its single vertical strut sets a 6 pixel gap. Rows 4 and 6 are built the
    // same way.
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    searchFieldsPanel.add(Box.createVerticalStrut(6));
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    // Row 3: affiliation alone; the cells to its right hold only struts.
    searchFieldsPanel.add(this.searchAffiliationLabel);
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    searchFieldsPanel.add(this.searchAffiliationField);
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    searchFieldsPanel.add(Box.createHorizontalStrut(24));
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    searchFieldsPanel.add(Box.createVerticalStrut(6));
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    // Row 5: journal with its help label, then ISSN on the right.
    searchFieldsPanel.add(searchJournalLabel);
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    searchFieldsPanel.add(this.searchJournalField);
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    searchFieldsPanel.add(this.searchJournalHelpLabel);
    searchFieldsPanel.add(Box.createHorizontalStrut(24));
    searchFieldsPanel.add(this.searchISSNLabel);
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    searchFieldsPanel.add(this.searchISSNField);
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    searchFieldsPanel.add(Box.createVerticalStrut(6));
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    // Row 7: text with its help label, then the year range panel on the right.
    searchFieldsPanel.add(this.searchTextLabel);
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    searchFieldsPanel.add(this.searchTextField);
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    searchFieldsPanel.add(this.searchTextHelpLabel);
    searchFieldsPanel.add(Box.createHorizontalStrut(24));
    searchFieldsPanel.add(searchYearLabel);
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    searchFieldsPanel.add(searchYearFieldsPanel);
    // Row 8: the text scope radio buttons sit in column 3, directly under the text field.
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    searchFieldsPanel.add(searchTextRadioButtonsPanel);
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    searchFieldsPanel.add(Box.createHorizontalStrut(24));
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    searchFieldsPanel.add(Box.createHorizontalStrut(6));
    SpringUtilities.makeCompactGrid(searchFieldsPanel, 8, 9, 0, 0, 0, 0);

    // Three rows: HTML prompt, a 3 pixel gap and the key field. The 12 pixel bottom border spaces
    // it from the next block and disappears along with the panel when the panel is hidden.
    this.searchAPIKeyPanel = new JPanel();
    this.searchAPIKeyPanel.setLayout(new SpringLayout());
    this.searchAPIKeyPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 12, 0));
    this.searchAPIKeyPanel.setOpaque(false);
    this.searchAPIKeyPanel.setAlignmentX(0.0F);
    this.searchAPIKeyPanel.add(searchAPIKeyPane);
    this.searchAPIKeyPanel.add(Box.createVerticalStrut(3));
    this.searchAPIKeyPanel.add(this.searchAPIKeyField);
    SpringUtilities.makeCompactGrid(this.searchAPIKeyPanel, 3, 1, 0, 0, 0, 0);

    JPanel searchPanel = new JPanel();
    // Axis 1 is BoxLayout.Y_AXIS, so the components stack from top to bottom in the order they are
    // added.
    searchPanel.setLayout(new BoxLayout(searchPanel, 1));
    searchPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    searchPanel.add(searchAPILabel);
    searchPanel.add(Box.createVerticalStrut(3));
    searchPanel.add(this.searchAPIComboBox);
    searchPanel.add(Box.createVerticalStrut(15));
    searchPanel.add(this.searchAPIKeyPanel);
    searchPanel.add(searchFieldsPanel);
    searchPanel.add(Box.createVerticalStrut(12));
    searchPanel.add(searchSaveJSONFileLabel);
    searchPanel.add(Box.createVerticalStrut(3));
    searchPanel.add(this.searchSaveJSONComboBoxFileChooser);
    // An empty panel at the bottom takes the spare height, keeping the controls packed at the top
    // of the tab.
    searchPanel.add(new JPanel(new BorderLayout()));

    this.DOIAPIKeyPanel = new JPanel();
    this.DOIAPIKeyPanel.setLayout(new SpringLayout());
    this.DOIAPIKeyPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 12, 0));
    this.DOIAPIKeyPanel.setOpaque(false);
    this.DOIAPIKeyPanel.setAlignmentX(0.0F);
    this.DOIAPIKeyPanel.add(DOIAPIKeyPane);
    this.DOIAPIKeyPanel.add(Box.createVerticalStrut(3));
    this.DOIAPIKeyPanel.add(this.DOIAPIKeyField);
    SpringUtilities.makeCompactGrid(this.DOIAPIKeyPanel, 3, 1, 0, 0, 0, 0);

    JPanel DOIPanel = new JPanel();
    DOIPanel.setLayout(new BoxLayout(DOIPanel, 1));
    DOIPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    DOIPanel.add(DOIAPILabel);
    DOIPanel.add(Box.createVerticalStrut(3));
    DOIPanel.add(this.DOIAPIComboBox);
    DOIPanel.add(Box.createVerticalStrut(15));
    DOIPanel.add(this.DOIAPIKeyPanel);
    DOIPanel.add(DOIOpenDOIFileLabel);
    DOIPanel.add(Box.createVerticalStrut(3));
    DOIPanel.add(this.DOIOpenDOIComboBoxFileChooser);
    DOIPanel.add(Box.createVerticalStrut(12));
    DOIPanel.add(DOISaveJSONFileLabel);
    DOIPanel.add(Box.createVerticalStrut(3));
    DOIPanel.add(this.DOISaveJSONComboBoxFileChooser);
    DOIPanel.add(new JPanel(new BorderLayout()));

    JPanel JSONPanel = new JPanel();
    JSONPanel.setLayout(new BoxLayout(JSONPanel, 1));
    JSONPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    JSONPanel.add(JSONAPILabel);
    JSONPanel.add(Box.createVerticalStrut(3));
    JSONPanel.add(this.JSONAPIComboBox);
    JSONPanel.add(Box.createVerticalStrut(15));
    JSONPanel.add(JSONOpenJSONFileLabel);
    JSONPanel.add(Box.createVerticalStrut(3));
    JSONPanel.add(this.JSONOpenJSONComboBoxFileChooser);
    JSONPanel.add(new JPanel(new BorderLayout()));

    // Tabs are added in the order of the format constants, so a tab's index equals its format
    // constant.
    this.fileTabbedPane = new JTabbedPane();
    this.fileTabbedPane.add(this.FILE_FORMAT_TITLE[0], searchPanel);
    this.fileTabbedPane.add(this.FILE_FORMAT_TITLE[1], DOIPanel);
    this.fileTabbedPane.add(this.FILE_FORMAT_TITLE[2], JSONPanel);
    this.fileTabbedPane.setMnemonicAt(0, this.FILE_FORMAT_MNEMONIC[0]);
    this.fileTabbedPane.setMnemonicAt(1, this.FILE_FORMAT_MNEMONIC[1]);
    this.fileTabbedPane.setMnemonicAt(2, this.FILE_FORMAT_MNEMONIC[2]);

    setLayout(new BorderLayout());
    add(this.fileTabbedPane, "Center");
  }

  /**
   * Always leads to panel '4b', whichever tab was used.
   */
  public Object getNextPanelIdentifier()
  {
    return "4b";
  }

  /**
   * Nothing is prepared on entry, so fields keep what was typed earlier, and the data field keeps
   * serving as a cache.
   */
  public void enterPanelNext()
  {
  }

  /**
   * Creates a new data object and sends it to the method for the selected tab, together with a
   * reader, and a downloader and writer where needed. The source code passed with each call
   * becomes data's data source. It later selects the query syntax and DOI batching in the process
   * methods and the author name handling in exitPanelFinish.
   */
  public void exitPanelNext()
    throws Throwable
  {
    // This object becomes this.data only when a download or read actually happens. When the cache
    // applies, it is dropped and the earlier result stays.
    CreateMapWizardDataBibliographicMap data = new CreateMapWizardDataBibliographicMap();
    if (this.fileTabbedPane.getSelectedIndex() == 0)
    {
      if (this.searchAPIComboBox.getSelectedItem().equals("Microsoft Academic")) {
        // Microsoft Academic is the only downloader built with the API key, trimmed of surrounding
        // whitespace.
        processSearchQuery(data, 9, 
          new MicrosoftAcademicFileDownloader(this.searchAPIKeyField.getText().trim()), 
          new MicrosoftAcademicFileReader(this.fileSettings, false), 
          new MicrosoftAcademicFileWriter());
      }
      else if (this.searchAPIComboBox.getSelectedItem().equals("Crossref")) {
        processSearchQuery(data, 7, 
          new CrossrefFileDownloader(), 
          new CrossrefFileReader(this.fileSettings, false), 
          new CrossrefFileWriter());
      }
      else if (this.searchAPIComboBox.getSelectedItem().equals("Europe PMC")) {
        processSearchQuery(data, 8, 
          new EuropePMCFileDownloader(), 
          new EuropePMCFileReader(this.fileSettings, false), 
          new EuropePMCFileWriter());
      }
    }
    else if (this.fileTabbedPane.getSelectedIndex() == 1)
    {
      if (this.DOIAPIComboBox.getSelectedItem().equals("Microsoft Academic")) {
        // The DOI tab has its own key field, read separately from the search tab's.
        processDOIFiles(data, 9, 
          new MicrosoftAcademicFileDownloader(this.DOIAPIKeyField.getText().trim()), 
          new MicrosoftAcademicFileReader(this.fileSettings, false), 
          new MicrosoftAcademicFileWriter());
      }
      else if (this.DOIAPIComboBox.getSelectedItem().equals("Crossref")) {
        processDOIFiles(data, 7, 
          new CrossrefFileDownloader(), 
          new CrossrefFileReader(this.fileSettings, false), 
          new CrossrefFileWriter());
      }
      else if (this.DOIAPIComboBox.getSelectedItem().equals("Europe PMC")) {
        processDOIFiles(data, 8, 
          new EuropePMCFileDownloader(), 
          new EuropePMCFileReader(this.fileSettings, false), 
          new EuropePMCFileWriter());
      }
      else if (this.DOIAPIComboBox.getSelectedItem().equals("Semantic Scholar")) {
        processDOIFiles(data, 10, 
          new SemanticScholarFileDownloader(), 
          new SemanticScholarFileReader(this.fileSettings, false), 
          new SemanticScholarFileWriter());
      }
      else if (this.DOIAPIComboBox.getSelectedItem().equals("OCC")) {
        processDOIFiles(data, 11, 
          new OCCFileDownloader(), 
          new OCCFileReader(this.fileSettings, false), 
          new OCCFileWriter());
      }
      else if (this.DOIAPIComboBox.getSelectedItem().equals("COCI")) {
        processDOIFiles(data, 12, 
          new COCIFileDownloader(), 
          new COCIFileReader(this.fileSettings, false), 
          new COCIFileWriter());
      }
      else if (this.DOIAPIComboBox.getSelectedItem().equals("Wikidata")) {
        processDOIFiles(data, 13, 
          new WikidataFileDownloader(), 
          new WikidataFileReader(this.fileSettings, false), 
          new WikidataFileWriter());
      }
    }
    else if (this.fileTabbedPane.getSelectedIndex() == 2)
    {
      // Only a reader is needed here. The message passed with it is the one shown when the files
      // contain none of the usable fields, and it differs by source.
      if (this.JSONAPIComboBox.getSelectedItem().equals("Microsoft Academic")) {
        processJSONFiles(data, 9, 
          new MicrosoftAcademicFileReader(this.fileSettings, false), 
          "Cannot find author field or reference field.");
      }
      else if (this.JSONAPIComboBox.getSelectedItem().equals("Crossref")) {
        processJSONFiles(data, 7, 
          new CrossrefFileReader(this.fileSettings, false), 
          "Cannot find author or reference field.");
      }
      else if (this.JSONAPIComboBox.getSelectedItem().equals("Europe PMC")) {
        processJSONFiles(data, 8, 
          new EuropePMCFileReader(this.fileSettings, false), 
          "Cannot find author field.");
      }
      else if (this.JSONAPIComboBox.getSelectedItem().equals("Semantic Scholar")) {
        processJSONFiles(data, 10, 
          new SemanticScholarFileReader(this.fileSettings, false), 
          "Cannot find author field or reference field.");
      }
      else if (this.JSONAPIComboBox.getSelectedItem().equals("OCC")) {
        processJSONFiles(data, 11, 
          new OCCFileReader(this.fileSettings, false), 
          "Cannot find author or reference field.");
      }
      else if (this.JSONAPIComboBox.getSelectedItem().equals("COCI")) {
        processJSONFiles(data, 12, 
          new COCIFileReader(this.fileSettings, false), 
          "Cannot find author or reference field.");
      }
      else if (this.JSONAPIComboBox.getSelectedItem().equals("Wikidata")) {
        processJSONFiles(data, 13, 
          new WikidataFileReader(this.fileSettings, false), 
          "Cannot find author or reference field.");
      }
    }
  }

  /**
   * Runs exitPanelNext, then chooses the analysis from the fields the reader found, in this order:
   * authors (type 0), affiliations (1), both keyword kinds (3), author keywords only (4), database
   * keywords only (5), and otherwise type 11 with BibCoupDocumentsMapPreprocessor. After the
   * analysis it requires at least three items, applies an occurrence threshold and keeps at most
   * 1000 items. It then stores the preprocessor in data and hands data to the wizard.
   */
  public void exitPanelFinish()
    throws Throwable
  {
    // this.data is set by the processing methods, and it may hold the result of an earlier call
    // whose inputs were identical.
    exitPanelNext();
    BibliographicMapPreprocessor bibMapPreprocessor;
    if (this.data.getBibFileReader().hasAuthorsField()) {
      this.data.setAnalysisType(0);
      Documents documents = this.data.getBibFileReader().getDocuments().clone();
      // Author names are shortened only for sources 7, 8, 11, 12 and 13, and only when data asks
      // for it. Each source uses its own parser's reduceFirstNamesToInitials, and the final else
      // covers 13, the only code left in this set.
      if (((this.data.getDataSource() == 7) || (this.data.getDataSource() == 8) || (this.data.getDataSource() == 11) || (this.data.getDataSource() == 12) || (this.data.getDataSource() == 13)) && 
        (this.data.getReduceFirstNamesToInitials())) {
        documents = this.data.getBibFileReader().getDocuments().clone();
        for (int i = 0; i < documents.getNDocuments(); i++) {
          ArrayList authors = documents.getDocument(i).authors;
          for (int j = 0; j < authors.size(); j++) {
            String authorName = (String)authors.get(j);
            String reducedAuthorName;
            if (this.data.getDataSource() == 7) {
              reducedAuthorName = CrossrefFileParser.reduceFirstNamesToInitials(authorName);
            } else if (this.data.getDataSource() == 8) {
              reducedAuthorName = EuropePMCFileParser.reduceFirstNamesToInitials(authorName);
            } else if (this.data.getDataSource() == 11) {
              reducedAuthorName = OCCFileParser.reduceFirstNamesToInitials(authorName);
            } else if (this.data.getDataSource() == 12) {
              reducedAuthorName = COCIFileParser.reduceFirstNamesToInitials(authorName);
            } else {
              reducedAuthorName = WikidataFileParser.reduceFirstNamesToInitials(authorName);
            }
            // Each author string is replaced at the same index of that document's author list, so
            // author order is kept.
            authors.set(j, reducedAuthorName);
          }
        }
      }
      // When enabled, documents are filtered by their author count against the configured maximum
      // before the co-authorship preprocessor is built.
      if (this.data.getIgnoreDocumentsBasedOnNAuthors()) {
        documents.removeDocumentsBasedOnNAuthors(this.data.getMaxNAuthorsPerDocument());
      }
      bibMapPreprocessor = new CoAuthorshipAuthorsMapPreprocessor(documents, this.data.getFractionalCounting(), 
        new Thesaurus(this.fileSettings), CreateMapWizardDataBibliographicMap.ANONYMOUS_AUTHOR_STRINGS);
    }
    else if (this.data.getBibFileReader().hasAffiliationsField()) {
      this.data.setAnalysisType(1);
      Documents documents;
      // The reader's documents are cloned only when some will be removed; otherwise they are
      // passed on as they are.
      if (this.data.getIgnoreDocumentsBasedOnNOrganizations()) {
        documents = this.data.getBibFileReader().getDocuments().clone();
        documents.removeDocumentsBasedOnNOrganizations(this.data.getMaxNOrganizationsPerDocument());
      } else {
        documents = this.data.getBibFileReader().getDocuments();
      }
      bibMapPreprocessor = new CoAuthorshipOrganizationsMapPreprocessor(documents, 
        this.data.getFractionalCounting(), new Thesaurus(this.fileSettings));
    }
    else if (this.data.getBibFileReader().hasAuthorKeywordsField() && 
      this.data.getBibFileReader().hasDatabaseKeywordsField()) {
      this.data.setAnalysisType(3);
      // The two trailing flags follow the branch conditions: both are true here, (true, false) for
      // type 4 when only author keywords exist, and (false, true) for type 5 when only database
      // keywords exist.
      bibMapPreprocessor = new CoOccurrenceKeywordsMapPreprocessor(this.data.getBibFileReader().getDocuments(), 
        this.data.getFractionalCounting(), new Thesaurus(this.fileSettings), true, true);
    }
    else if (this.data.getBibFileReader().hasAuthorKeywordsField()) {
      this.data.setAnalysisType(4);
      bibMapPreprocessor = new CoOccurrenceKeywordsMapPreprocessor(this.data.getBibFileReader().getDocuments(), 
        this.data.getFractionalCounting(), new Thesaurus(this.fileSettings), true, false);
    }
    else if (this.data.getBibFileReader().hasDatabaseKeywordsField()) {
      this.data.setAnalysisType(5);
      bibMapPreprocessor = new CoOccurrenceKeywordsMapPreprocessor(this.data.getBibFileReader().getDocuments(), 
        this.data.getFractionalCounting(), new Thesaurus(this.fileSettings), false, true);
    }
    else {
      this.data.setAnalysisType(11);
      bibMapPreprocessor = new BibCoupDocumentsMapPreprocessor(this.data.getBibFileReader().getDocuments(), 
        this.data.getFractionalCounting());
    }

    // performAnalysis must run first; the item counts and occurrence arrays used below come from
    // it.
    bibMapPreprocessor.performAnalysis();

    // At least three items are required. This check also makes the index length - 3 used below
    // valid.
    if (bibMapPreprocessor.getNItems() < 3) {
      String itemType = this.data.getItemTypeLabel(true).toLowerCase();
      throw new WizardPanelInputException("Insufficient number of " + itemType + 
        ". There must be at least three " + itemType + ".");
    }

    // For types other than 6 and 11, the threshold is 5, capped at the third-largest occurrence
    // count so at least three items reach it. Example: sorted counts [1, 2, 2, 3, 4, 9] give index
    // 3, value 3, so the threshold becomes min(5, 3) = 3.
    if ((this.data.getAnalysisType() != 6) && (this.data.getAnalysisType() != 11)) {
      int minTotalNOccurrences = 5;
      this.data.setMinTotalNOccurrences(minTotalNOccurrences);
      int[] sortedTotalNOccurrences = bibMapPreprocessor.getNOccurrences();
      Arrays.sort(sortedTotalNOccurrences);
      bibMapPreprocessor.removeItemsBasedOnNOccurrences(Math.min(minTotalNOccurrences, 
        sortedTotalNOccurrences[(sortedTotalNOccurrences.length - 3)]));
    }
    // At most 1000 items are kept, and the difference is passed as a count to remove by total link
    // strength. Example: 1500 items gives nItems 1000 and removes 500; 800 items removes 0.
    int nItems = Math.min(1000, bibMapPreprocessor.getNItems());
    this.data.setNItems(nItems);
    bibMapPreprocessor.removeItemsBasedOnTotalLinkStrength(bibMapPreprocessor.getNItems() - nItems);

    // Runs after trimming, so labels are updated for the items that remain. Each cast relies on
    // type 6 or 11 having been paired with that preprocessor class.
    if (this.data.getAnalysisType() == 6) {
      ((CitDocumentsMapPreprocessor)bibMapPreprocessor).updateLabels();
    } else if (this.data.getAnalysisType() == 11) {
      ((BibCoupDocumentsMapPreprocessor)bibMapPreprocessor).updateLabels();
    }

    this.data.setBibMapPreprocessor(bibMapPreprocessor);
    // Reached only if every step above finished without an exception.
    getWizard().setResults(this.data);
  }

  /**
   * Nothing is undone on cancel; the cached data and the field contents remain.
   */
  public void exitPanelCancel()
  {
  }

  public void resetPanel()
  {
  }

  /**
   * Updates the search tab's controls when its API changes, and the DOI tab's key panel when the
   * DOI source changes.
   */
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();

    if (source == this.searchAPIComboBox)
    {
      // Exactly one of the three flags is true, since the combo box holds just these three
      // strings.
      boolean MicrosoftAcademic = this.searchAPIComboBox.getSelectedItem().equals("Microsoft Academic");
      boolean Crossref = this.searchAPIComboBox.getSelectedItem().equals("Crossref");
      boolean EuropePMC = this.searchAPIComboBox.getSelectedItem().equals("Europe PMC");

      // invokeLater defers the updates to the event dispatch thread, after the current event has
      // been handled.
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run() {
          CreateMapWizardPanel3bc.this.searchAPIKeyPanel.setVisible(MicrosoftAcademic);
          // Crossref gets no new help text, because its author field and help label are disabled
          // and hidden below.
          if (MicrosoftAcademic)
            CreateMapWizardPanel3bc.this.searchAuthorHelpLabel.setHelpText("Provide the first name (or initials) of an author followed by the last name (e.g., 'James Smith').");
          else if (EuropePMC) {
            CreateMapWizardPanel3bc.this.searchAuthorHelpLabel.setHelpText("Provide the last name of an author followed by a space and the initials of the author (e.g., 'Smith AB').");
          }
          CreateMapWizardPanel3bc.this.searchAuthorHelpLabel.setVisible(MicrosoftAcademic || EuropePMC);
          CreateMapWizardPanel3bc.this.searchJournalHelpLabel.setVisible(Crossref);
          CreateMapWizardPanel3bc.this.searchTextHelpLabel.setVisible(Crossref);
          // Author and affiliation apply to Microsoft Academic and Europe PMC, and ORCID and ISSN
          // apply to Crossref and Europe PMC. The journal, text and year fields stay enabled for
          // all three.
          CreateMapWizardPanel3bc.this.searchAuthorLabel.setEnabled(MicrosoftAcademic || EuropePMC);
          CreateMapWizardPanel3bc.this.searchORCIDLabel.setEnabled(Crossref || EuropePMC);
          CreateMapWizardPanel3bc.this.searchAffiliationLabel.setEnabled(MicrosoftAcademic || EuropePMC);
          CreateMapWizardPanel3bc.this.searchISSNLabel.setEnabled(Crossref || EuropePMC);
          CreateMapWizardPanel3bc.this.searchAuthorField.setEnabled(MicrosoftAcademic || EuropePMC);
          CreateMapWizardPanel3bc.this.searchORCIDField.setEnabled(Crossref || EuropePMC);
          CreateMapWizardPanel3bc.this.searchAffiliationField.setEnabled(MicrosoftAcademic || EuropePMC);
          CreateMapWizardPanel3bc.this.searchISSNField.setEnabled(Crossref || EuropePMC);
          CreateMapWizardPanel3bc.this.searchTextTitleAndAbstractRadioButton.setEnabled(EuropePMC);
          // Only Europe PMC can search abstracts. Switching away while that option is chosen falls
          // back to title only, so the selection always matches what processSearchQuery builds.
          if (((MicrosoftAcademic) || (Crossref)) && 
            (CreateMapWizardPanel3bc.this.searchTextTitleAndAbstractRadioButton.isSelected()))
            CreateMapWizardPanel3bc.this.searchTextTitleOnlyRadioButton.setSelected(true);
        }
      });
    }
    else if (source == this.DOIAPIComboBox)
    {
      // The DOI key panel is shown only for Microsoft Academic, the one DOI source whose
      // downloader takes a key.
      final boolean MicrosoftAcademic = this.DOIAPIComboBox.getSelectedItem().equals("Microsoft Academic");
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run() {
          CreateMapWizardPanel3bc.this.DOIAPIKeyPanel.setVisible(MicrosoftAcademic);
        }
      });
    }
  }

  /**
   * Returns the cached result, which is null until a processing call has succeeded.
   */
  public CreateMapWizardDataBibliographicMap getData()
  {
    return this.data;
  }

  /**
   * Validates the search fields and builds a query map in the chosen API's syntax. Unless the same
   * source and query were downloaded before, it fetches all matching records in pages, turns them
   * into documents with the reader and stores the result in this.data. It ends by optionally
   * writing the raw records to a JSON file. Fields that do not apply to a source are read but
   * unused: author and affiliation for Crossref, ORCID and ISSN for Microsoft Academic.
   */
  private void processSearchQuery(CreateMapWizardDataBibliographicMap data, int dataSource, JSONFileAdvancedDownloader downloader, JSONFileReader reader, JSONFileWriter writer)
    throws IOException, InterruptedException, WizardPanelInputException
  {
    // Set first, so the source code is available to the cache comparison and to the source labels
    // in error messages.
    data.setDataSource(dataSource);

    String authorString = this.searchAuthorField.getText().trim();
    String ORCIDString = this.searchORCIDField.getText().trim();
    String affiliationString = this.searchAffiliationField.getText().trim();
    String journalString = this.searchJournalField.getText().trim();
    String ISSNString = this.searchISSNField.getText().trim();
    String textString = this.searchTextField.getText().trim();
    String beginYearString = this.searchBeginYearField.getText().trim();
    String endYearString = this.searchEndYearField.getText().trim();

    // An ORCID must be four groups of four digits, and the last group may end in X, e.g.
    // 1234-5678-9012-345X. An empty field means no ORCID filter.
    if ((!ORCIDString.isEmpty()) && (!ORCIDString.matches("^\\d{4}-\\d{4}-\\d{4}-(\\d{3}X|\\d{4})$"))) {
      throw new IOException("ORCID is not valid.");
    }
    // An ISSN is four digits, a hyphen, three digits and a check character that is a digit or x in
    // either case, e.g. 1234-567X.
    if ((!ISSNString.isEmpty()) && (!ISSNString.matches("^\\d{4}-\\d{3}[0-9xX]$"))) {
      throw new IOException("ISSN is not valid.");
    }
    // Each year must be exactly four digits; an empty year leaves that end of the range open.
    if ((!beginYearString.isEmpty()) && (!beginYearString.matches("^[0-9][0-9][0-9][0-9]$"))) {
      throw new IOException("Begin year is not valid.");
    }
    if ((!endYearString.isEmpty()) && (!endYearString.matches("^[0-9][0-9][0-9][0-9]$"))) {
      throw new IOException("End year is not valid.");
    }
    // Plain string comparison orders the years correctly because both have exactly four digits:
    // '1999' compares below '2005'.
    if ((!beginYearString.isEmpty()) && (!endYearString.isEmpty()) && 
      (beginYearString.compareTo(endYearString) > 0)) {
      throw new IOException("Begin year cannot be greater than end year.");
    }

    // TreeMap keeps its keys sorted, so toString gives the same text for the same criteria. That
    // text is stored by setSearchQuery and later compared through sameSearchQuery as the cache
    // key.
    Map<String, Object> searchQuery = new TreeMap();
    // Microsoft Academic criteria are comma-joined inside And(...), with author, affiliation and
    // journal lower-cased. For example, an author value plus the years 2000 to 2010 gives
    // And(Composite(AA.AuN='value'), Y=[2000, 2010]).
    if (dataSource == 9) {
      String queryString = "";
      if (!authorString.isEmpty()) {
        queryString = queryString + (!queryString.isEmpty() ? ", " : "") + 
          "Composite(AA.AuN='" + authorString.toLowerCase() + "')";
      }
      if (!affiliationString.isEmpty()) {
        queryString = queryString + (!queryString.isEmpty() ? ", " : "") + 
          "Composite(AA.AfN='" + affiliationString.toLowerCase() + "')";
      }
      if (!journalString.isEmpty()) {
        queryString = queryString + (!queryString.isEmpty() ? ", " : "") + 
          "Composite(J.JN='" + journalString.toLowerCase() + "')";
      }
      if (!textString.isEmpty()) {
        List searchTerms = new ArrayList();

        // Split into single words and double-quoted phrases
        Matcher m = Pattern.compile("([^\"]\\S*|\".+?\")\\s*").matcher(textString);
        // Example: network "citation analysis" yields the terms network and citation analysis, and
        // for Microsoft Academic these become And(W='network', W='citation analysis').
        while (m.find()) {
          searchTerms.add(m.group(1).replace("\"", ""));
        }

        String MicrosoftAcademicQeury = "";

        // Terms that are blank after trimming, such as a quoted space, are skipped.
        for (int i = 0; i < searchTerms.size(); i++) {
          String searchTerm = ((String)searchTerms.get(i)).trim();
          if (!searchTerm.isEmpty()) {
            MicrosoftAcademicQeury = MicrosoftAcademicQeury + 
              (!MicrosoftAcademicQeury.isEmpty() ? ", " : "") + 
              "W='" + searchTerm + "'";
          }
        }
        queryString = queryString + (!queryString.isEmpty() ? ", " : "") + 
          "And(" + MicrosoftAcademicQeury + ")";
      }

      // A full range uses Y=[begin, end]; a single bound becomes Y>= or Y<=.
      if ((!beginYearString.isEmpty()) && (!endYearString.isEmpty()))
        queryString = queryString + (!queryString.isEmpty() ? 
          ", " : "") + "Y=[" + beginYearString + ", " + endYearString + "]";
      else if (!beginYearString.isEmpty())
        queryString = queryString + (!queryString.isEmpty() ? 
          ", " : "") + "Y>=" + beginYearString;
      else if (!endYearString.isEmpty()) {
        queryString = queryString + (!queryString.isEmpty() ? 
          ", " : "") + "Y<=" + endYearString;
      }

      // With no criteria the 'expr' key is never added, so the empty-map check below rejects the
      // query.
      if (!queryString.isEmpty()) {
        queryString = "And(" + queryString + ")";
        searchQuery.put("expr", queryString);
      }
    }
    else if (dataSource == 7) {
      // Crossref accepts a single text word, stripped of everything except letters, digits and
      // whitespace; for example 'co-citation' becomes 'cocitation'. The same cleaning is applied
      // again when documents are filtered by title after the download.
      if (!textString.isEmpty()) {
        if (textString.contains(" ")) {
          throw new IOException("Text must consist of only one word.");
        }

        PatternMatcher m = new PatternMatcher("[^A-Za-z0-9\\s]+", "");
        String cleanedTextString = m.replace(textString);
        searchQuery.put("query.bibliographic", cleanedTextString);
      }
      // The other Crossref criteria go into one comma-separated filter, e.g.
      // orcid:...,issn:1234-567X,from-pub-date:2000-01-01,until-pub-date:2010-12-31; the year
      // bounds are widened to whole years.
      String queryString = "";
      if (!ORCIDString.isEmpty()) {
        queryString = queryString + (!queryString.isEmpty() ? "," : "") + 
          "orcid:" + ORCIDString;
      }
      if (!journalString.isEmpty()) {
        queryString = queryString + (!queryString.isEmpty() ? "," : "") + 
          "container-title:" + journalString;
      }
      if (!ISSNString.isEmpty()) {
        queryString = queryString + (!queryString.isEmpty() ? "," : "") + 
          "issn:" + ISSNString;
      }
      if (!beginYearString.isEmpty()) {
        queryString = queryString + (!queryString.isEmpty() ? "," : "") + 
          "from-pub-date:" + beginYearString + "-01-01";
      }
      if (!endYearString.isEmpty()) {
        queryString = queryString + (!queryString.isEmpty() ? "," : "") + 
          "until-pub-date:" + endYearString + "-12-31";
      }
      if (!queryString.isEmpty())
        searchQuery.put("filter", queryString);
    }
    else if (dataSource == 8) {
      // Europe PMC criteria are joined with AND, and each value is quoted except the ISSN. For
      // example, author and years give AUTH:"value" AND PUB_YEAR:[2000 TO 2010].
      String queryString = "";
      if (!authorString.isEmpty()) {
        queryString = queryString + (!queryString.isEmpty() ? " AND " : "") + 
          "AUTH:\"" + authorString + "\"";
      }
      if (!ORCIDString.isEmpty()) {
        queryString = queryString + (!queryString.isEmpty() ? " AND " : "") + 
          "AUTHORID:\"" + ORCIDString + "\"";
      }
      if (!affiliationString.isEmpty()) {
        queryString = queryString + (!queryString.isEmpty() ? " AND " : "") + 
          "AFF:\"" + affiliationString + "\"";
      }
      if (!journalString.isEmpty()) {
        queryString = queryString + (!queryString.isEmpty() ? " AND " : "") + 
          "JOURNAL:\"" + journalString + "\"";
      }
      if (!ISSNString.isEmpty()) {
        queryString = queryString + (!queryString.isEmpty() ? " AND " : "") + 
          "ISSN:" + ISSNString;
      }
      if (!textString.isEmpty()) {
        List searchTerms = new ArrayList();

        // Split into single words and double-quoted phrases
        Matcher m = Pattern.compile("([^\"]\\S*|\".+?\")\\s*").matcher(textString);
        while (m.find()) {
          searchTerms.add(m.group(1).replace("\"", ""));
        }

        String EuropePMCQeury = "";

        for (int i = 0; i < searchTerms.size(); i++) {
          String searchTerm = ((String)searchTerms.get(i)).trim();
          if (!searchTerm.isEmpty()) {
            // Title only gives TITLE:"term"; otherwise each term may match either the title or the
            // abstract, and all terms are still joined with AND.
            if (this.searchTextTitleOnlyRadioButton.isSelected()) {
              EuropePMCQeury = EuropePMCQeury + 
                (!EuropePMCQeury.isEmpty() ? " AND " : "") + 
                "TITLE:\"" + searchTerm + "\"";
            } else {
              EuropePMCQeury = EuropePMCQeury + 
                (!EuropePMCQeury.isEmpty() ? " AND " : "") + 
                "(TITLE:\"" + searchTerm + "\" OR " + 
                "ABSTRACT:\"" + searchTerm + "\")";
            }
          }
        }
        queryString = queryString + (!queryString.isEmpty() ? " AND " : "") + 
          "(" + EuropePMCQeury + ")";
      }

      // An open end of the year range is filled with 9999 or 0, so a single bound still forms a
      // closed PUB_YEAR range.
      if ((!beginYearString.isEmpty()) && (!endYearString.isEmpty()))
        queryString = queryString + (!queryString.isEmpty() ? 
          " AND " : "") + "PUB_YEAR:[" + beginYearString + " TO " + 
          endYearString + "]";
      else if (!beginYearString.isEmpty())
        queryString = queryString + (!queryString.isEmpty() ? 
          " AND " : "") + "PUB_YEAR:[" + beginYearString + " TO 9999]";
      else if (!endYearString.isEmpty()) {
        queryString = queryString + (!queryString.isEmpty() ? 
          " AND " : "") + "PUB_YEAR:[0 TO " + endYearString + "]";
      }
      if (!queryString.isEmpty()) {
        searchQuery.put("query", queryString);
      }
    }

    // Each source stores its criteria under its own key, so an empty map means every field that
    // source uses was blank.
    if (searchQuery.isEmpty()) {
      throw new IOException("No search criteria have been specified.");
    }
    // Checked only after the query is built, so a missing key is reported only for a query that is
    // otherwise valid.
    if ((dataSource == 9) && (this.searchAPIKeyField.getText().trim().isEmpty())) {
      throw new IOException("No API key has been specified.");
    }

    // A download happens only when there is no earlier result or its source or query text differs.
    // Otherwise the earlier reader and records are reused, and only the optional JSON save below
    // runs.
    if ((this.data == null) || (this.data.getBibFileReader() == null) || 
      (this.data.getDataSource() != data.getDataSource()) || 
      (!this.data.sameSearchQuery(searchQuery.toString()))) {
      getWizard().setBusyDeterminate(true);
      getWizard().setBusyProgressBar(0);
      getWizard().setBusyDescription("Downloading data...");

      // The total hit count is fetched first, so a query that is too large fails before any page
      // is downloaded; the limit is 50000 documents.
      int nResults = downloader.getNResultsQuery(searchQuery);
      if (nResults > 50000) {
        throw new IOException("Number of documents matching the search criteria (" + 
          nResults + ") exceeds the maximum number of documents (" + 50000 + ").");
      }
      if (nResults > 0) {
        downloader.reset();
        // Microsoft Academic pages hold 1000 records and the others 500, and the loop ends when
        // downloadQuery returns true. Progress example: 1000 hits in pages of 500 shows 50, then
        // 100.
        int pageSize = dataSource == 9 ? 1000 : 500;
        int page = 0; for (boolean stop = false; !stop; page++) {
          stop = downloader.downloadQuery(searchQuery, pageSize);
          getWizard().setBusyProgressBar((int)(100.0D * (page + 1.0D) * pageSize / nResults));
        }
      }

      if (downloader.getNItemObjects() == 0) {
        throw new IOException("There are no documents that match the search criteria.");
      }
      getWizard().setBusyDescription("Processing data...");
      JSONArray itemObjects = downloader.getItemObjects();

      reader.openJSONData(itemObjects);
      Documents documents = reader.getDocuments();

      // Keep only documents whose title contains the search text
      if ((dataSource == 7) && (!textString.isEmpty())) {
        // The search text and each title pass through the same character filter and are
        // lower-cased before the containment test. For example, the text 'Co-Citation' keeps a
        // title 'Co-citation analysis', since both reduce to 'cocitation'. Documents without a
        // title are removed.
        PatternMatcher m = new PatternMatcher("[^A-Za-z0-9\\s]+", "");
        String cleanedTextString = m.replace(textString);
        ArrayList documentsToRemove = new ArrayList();
        for (int i = 0; i < documents.getNDocuments(); i++) {
          Document document = documents.getDocument(i);
          if ((document.title == null) || (!m.replace(document.title).toLowerCase().contains(cleanedTextString.toLowerCase()))) {
            documentsToRemove.add(document);
          }
        }
        // Documents to remove are collected during the loop and removed in one call afterwards, so
        // positions do not shift while the loop is indexing.
        documents.removeDocuments(documentsToRemove);
      }

      // Counted after the Crossref title filter, so a download in which no title matched is
      // reported here as having no data.
      int nDocuments = documents.getNDocuments();
      if (nDocuments == 0) {
        throw new IOException("Error while processing " + 
          data.getDataSourceLabel() + " data: " + 
          "No data available.");
      }
      // At least one of the references, authors, affiliations or keyword fields must be present,
      // because every analysis built later depends on one of them.
      if ((!reader.hasReferencesField()) && 
        (!reader.hasAuthorsField()) && 
        (!reader.hasAffiliationsField()) && 
        (!reader.hasAuthorKeywordsField()) && 
        (!reader.hasDatabaseKeywordsField())) {
        throw new WizardPanelInputException("Error while processing " + 
          data.getDataSourceLabel() + " data: " + 
          "Cannot find author, keyword, or cited reference field.");
      }

      // The result is stored only after every check has passed, so a failed attempt leaves the
      // earlier cache and records in place.
      this.itemObjects = itemObjects;
      data.setSearchQuery(searchQuery.toString());
      data.setBibFileReader(reader);
      this.data = data;
    }

    // Runs on both the fresh and the cached path and writes this.itemObjects, the records behind
    // the current result.
    String JSONFileString = this.searchSaveJSONComboBoxFileChooser.getText();
    File JSONFile = null;
    if (!JSONFileString.isEmpty()) {
      // checkFileToSave may append the json extension, or return null when the user declines to
      // replace an existing file; null means nothing is written.
      JSONFile = checkFileToSave(this.searchSaveJSONComboBoxFileChooser.getFile(JSONFileString), 
        "json");
    }
    if (JSONFile != null) {
      getWizard().setBusyDescription("Saving data in JSON file...");
      writer.saveJSONFile(JSONFile, this.itemObjects);
    }

    // The file name is remembered in the chooser only after a save has actually happened.
    if (JSONFile != null)
      this.searchSaveJSONComboBoxFileChooser.saveText(JSONFileString);
  }

  /**
   * Reads DOIs from one or more files and downloads their records in batches suited to each
   * source, unless the same source and file set were processed before. It converts the records
   * with the reader, stores the result in this.data and optionally writes the raw records to a
   * JSON file.
   */
  private void processDOIFiles(CreateMapWizardDataBibliographicMap data, int dataSource, JSONFileDownloader downloader, JSONFileReader reader, JSONFileWriter writer)
    throws IOException, InterruptedException, WizardPanelInputException
  {
    data.setDataSource(dataSource);

    // The DOI file name is the one required input; an empty chooser stops processing with an input
    // error.
    String DOIFileString = this.DOIOpenDOIComboBoxFileChooser.getText();
    if (DOIFileString.isEmpty()) {
      throw new WizardPanelInputException("Enter the name of a DOI file.");
    }
    Vector DOIFiles = null;
    try {
      // Chooser errors are rethrown as input errors with the same message.
      DOIFiles = this.DOIOpenDOIComboBoxFileChooser.getFiles(DOIFileString);
    }
    catch (ComboBoxFileChooserException e)
    {
      throw new WizardPanelInputException(e.getMessage());
    }
    // Every listed file must exist before any file is read, so one missing name stops the whole
    // run.
    for (int i = 0; i < DOIFiles.size(); i++) {
      File DOIFile = (File)DOIFiles.get(i);
      if (!DOIFile.isFile()) {
        throw new WizardPanelInputException("DOI file '" + 
          FileParser.formatFileNameForErrorMessage(DOIFile.getName()) + 
          "' cannot be found.");
      }
    }

    // The cache is keyed on the source code and the set of DOI files; sameBibFiles compares the
    // file list with the one stored by setBibFiles.
    if ((this.data == null) || (this.data.getBibFileReader() == null) || 
      (this.data.getDataSource() != data.getDataSource()) || 
      (!this.data.sameBibFiles(DOIFiles))) {
      getWizard().setBusyDescription("Reading DOI file" + 
        (DOIFiles.size() > 1 ? "s" : "") + "...");
      // One DOI reader collects the DOIs from every file, opening them in the order listed.
      DOIFileReader doiFileReader = new DOIFileReader(this.fileSettings);
      for (int i = 0; i < DOIFiles.size(); i++) {
        doiFileReader.openFile((File)DOIFiles.get(i));
      }

      ArrayList DOIs = doiFileReader.getDOIs();
      int nDOIs = DOIs.size();

      getWizard().setBusyDeterminate(true);
      getWizard().setBusyProgressBar(0);
      getWizard().setBusyDescription("Downloading data...");

      // DOIs are combined into batched requests whose encoded length stays below a limit
      String queryString;
      // Microsoft Academic needs a key. The check sits inside the download branch, so a cached
      // result is still reused when the key field is empty.
      if (dataSource == 9) {
        if (this.DOIAPIKeyField.getText().trim().isEmpty()) {
          throw new IOException("No API key has been specified.");
        }
        MicrosoftAcademicFileDownloader MicrosoftAcademicDownloader = (MicrosoftAcademicFileDownloader)downloader;
        int from = 0;
        while (from < nDOIs) {
          queryString = "Or(DOI='" + doiFileReader.getDOIs().get(from) + "'";
          from++;
          // The length is checked before a DOI is appended, so a batch can end up one DOI past
          // 1500 encoded characters, and every batch holds at least one DOI. For example, 40 short
          // DOIs whose encoded Or(...) text stays under the limit go out as one request.
          while ((from < nDOIs) && (URLEncoder.encode(queryString, "UTF-8").length() < 1500)) {
            queryString = queryString + ",DOI='" + 
              doiFileReader.getDOIs().get(from) + "'";
            from++;
          }
          queryString = queryString + ")";
          // reset is called before every batch; the records from all batches are read together
          // afterwards through getItemObjects.
          MicrosoftAcademicDownloader.reset();
          MicrosoftAcademicDownloader.downloadQuery(queryString, 1000);
          // Progress follows the DOIs consumed so far. Example: 200 DOIs with a first batch ending
          // at from = 80 shows 40.
          getWizard().setBusyProgressBar((int)(100.0D * (from + 1.0D) / nDOIs));
        }
      }
      else if (dataSource == 7) {
        // Crossref batches look like doi:A,doi:B,... and are cut at 3000 encoded characters; the
        // cast relies on exitPanelNext pairing code 7 with CrossrefFileDownloader.
        CrossrefFileDownloader CrossrefDownloader = (CrossrefFileDownloader)downloader;
        int from = 0;
        while (from < nDOIs) {
          queryString = "doi:" + doiFileReader.getDOIs().get(from);
          from++;
          while ((from < nDOIs) && (URLEncoder.encode(queryString, "UTF-8").length() < 3000)) {
            queryString = queryString + ",doi:" + 
              doiFileReader.getDOIs().get(from);
            from++;
          }
          CrossrefDownloader.reset();
          CrossrefDownloader.downloadQuery(queryString, 1000);
          getWizard().setBusyProgressBar((int)(100.0D * (from + 1.0D) / nDOIs));
        }
      } else if ((dataSource == 11) || (dataSource == 12) || (dataSource == 13)) {
        // Sources 11, 12 and 13 join DOIs with a double underscore, e.g. A__B, and each batch of
        // up to about 1000 encoded characters is sent in one downloadDOI call.
        int from = 0;
        while (from < nDOIs) {
          queryString = doiFileReader.getDOIs().get(from);
          from++;
          while ((from < nDOIs) && (URLEncoder.encode(queryString, "UTF-8").length() < 1000)) {
            queryString = queryString + "__" + 
              doiFileReader.getDOIs().get(from);
            from++;
          }
          downloader.downloadDOI(queryString);
          getWizard().setBusyProgressBar((int)(100.0D * (from + 1.0D) / nDOIs));
        }
      } else {
        // The remaining sources, 8 and 10, request one DOI per call.
        int from = 0;
        while (from < nDOIs) {
          downloader.downloadDOI(doiFileReader.getDOIs().get(from));
          from++;
          getWizard().setBusyProgressBar((int)(100.0D * (from + 1.0D) / nDOIs));
        }
      }

      // A zero count after all requests means none of the DOIs were found by the chosen API.
      if (downloader.getNItemObjects() == 0) {
        throw new IOException("Error while downloading data through the " + 
          data.getDataSourceLabel() + " API: " + 
          "DOIs have not been found.");
      }
      getWizard().setBusyDescription("Processing data...");
      JSONArray itemObjects = downloader.getItemObjects();

      reader.openJSONData(itemObjects);
      int nDocuments = reader.getDocuments().getNDocuments();
      if (nDocuments == 0) {
        throw new IOException("Error while processing " + 
          data.getDataSourceLabel() + " data: " + 
          "No data available.");
      }
      if ((!reader.hasReferencesField()) && 
        (!reader.hasAuthorsField()) && 
        (!reader.hasAffiliationsField()) && 
        (!reader.hasAuthorKeywordsField()) && 
        (!reader.hasDatabaseKeywordsField())) {
        throw new WizardPanelInputException("Error while processing " + 
          data.getDataSourceLabel() + " data: " + 
          "Cannot find author, keyword, or cited reference field.");
      }

      // Stored only after every check has passed, so a failed attempt leaves the earlier cache in
      // place.
      this.itemObjects = itemObjects;
      data.setBibFiles(DOIFiles);
      data.setBibFileReader(reader);
      this.data = data;
    }

    // Runs on both the fresh and the cached path, writing the records behind the current result.
    String JSONFileString = this.DOISaveJSONComboBoxFileChooser.getText();
    File JSONFile = null;
    if (!JSONFileString.isEmpty()) {
      JSONFile = checkFileToSave(this.DOISaveJSONComboBoxFileChooser.getFile(JSONFileString), "json");
    }
    if (JSONFile != null) {
      getWizard().setBusyDescription("Saving data in JSON file...");
      writer.saveJSONFile(JSONFile, this.itemObjects);
    }

    // The DOI file text is remembered in the chooser after every successful call, including calls
    // that reuse the cache.
    this.DOIOpenDOIComboBoxFileChooser.saveText(DOIFileString);
    if (JSONFile != null)
      this.DOISaveJSONComboBoxFileChooser.saveText(JSONFileString);
  }

  /**
   * Reads one or more saved JSON files into the reader, unless the same source and file set were
   * read before, and checks that they yield documents with usable fields. Nothing is downloaded or
   * written here, and this.itemObjects is left unchanged.
   */
  private void processJSONFiles(CreateMapWizardDataBibliographicMap data, int dataSource, JSONFileReader reader, String dataSourceFieldException)
    throws IOException, WizardPanelInputException
  {
    data.setDataSource(dataSource);

    String JSONFileString = this.JSONOpenJSONComboBoxFileChooser.getText();
    if (JSONFileString.isEmpty()) {
      // Messages use the source's file label rather than a fixed word, so the error names the kind
      // of file the chosen source expects.
      throw new WizardPanelInputException("Enter the name of a " + 
        data.getDataSourceFileLabel() + " file.");
    }
    Vector JSONFiles = null;
    try {
      JSONFiles = this.JSONOpenJSONComboBoxFileChooser.getFiles(JSONFileString);
    }
    catch (ComboBoxFileChooserException e)
    {
      throw new WizardPanelInputException(e.getMessage());
    }
    for (int i = 0; i < JSONFiles.size(); i++) {
      File JSONFile = (File)JSONFiles.get(i);
      // Every listed file must exist before any file is read.
      if (!JSONFile.isFile()) {
        throw new WizardPanelInputException(data.getDataSourceFileLabel() + 
          " file '" + 
          FileParser.formatFileNameForErrorMessage(JSONFile.getName()) + 
          "' cannot be found.");
      }
    }

    // The cache is keyed on the source code and the file set, the same way as the DOI path.
    if ((this.data == null) || (this.data.getBibFileReader() == null) || 
      (this.data.getDataSource() != data.getDataSource()) || 
      (!this.data.sameBibFiles(JSONFiles))) {
      // Several files get a determinate progress bar that advances per file, e.g. 4 files show 25,
      // 50, 75 and 100; a single file only gets a description.
      if (JSONFiles.size() != 1) {
        getWizard().setBusyDeterminate(true);
        getWizard().setBusyProgressBar(0);
        getWizard().setBusyDescription("Reading JSON files...");
        for (int i = 0; i < JSONFiles.size(); i++) {
          // Every file is opened on the same reader, and the document count below is taken once,
          // after all of them.
          reader.openFile((File)JSONFiles.get(i));
          getWizard().setBusyProgressBar(
            (int)(100.0D * (i + 1.0D) / JSONFiles.size()));
        }
      } else {
        getWizard().setBusyDescription("Reading JSON file...");
        reader.openFile((File)JSONFiles.get(0));
      }

      int nDocuments = reader.getDocuments().getNDocuments();
      // The wording follows the file count: one file gives 'file: File is empty.', more give
      // 'files: Files are empty.'.
      if (nDocuments == 0) {
        throw new IOException("Error while reading " + 
          data.getDataSourceFileLabel() + " file" + 
          (JSONFiles.size() > 1 ? "s: Files are" : ": File is") + 
          " empty.");
      }
      if ((!reader.hasReferencesField()) && 
        (!reader.hasAuthorsField()) && 
        (!reader.hasAffiliationsField()) && 
        (!reader.hasAuthorKeywordsField()) && 
        (!reader.hasDatabaseKeywordsField())) {
        // Ends with the source-specific message passed in by exitPanelNext.
        throw new WizardPanelInputException("Error while reading " + 
          data.getDataSourceFileLabel() + " file" + 
          (JSONFiles.size() > 1 ? "s" : "") + ": " + 
          dataSourceFieldException);
      }

      // Stored only after every check has passed, so a failed read keeps the earlier cache.
      data.setBibFiles(JSONFiles);
      data.setBibFileReader(reader);
      this.data = data;
    }

    // The file text is remembered after every successful call, including cache hits.
    this.JSONOpenJSONComboBoxFileChooser.saveText(JSONFileString);
  }

  /**
   * Fixes the extension and asks before overwriting. Returns the file to write, or null when the
   * file exists and replacement was not confirmed.
   */
  private File checkFileToSave(File file, String filterExtension) {
    String fileExtension = AdvancedFileFilter.getExtension(file);
    // A missing or different extension is appended rather than replaced: 'results' becomes
    // 'results.json' and 'results.txt' becomes 'results.txt.json'.
    if ((fileExtension == null) || (!fileExtension.equals(filterExtension))) {
      file = new File(file.getPath() + "." + filterExtension);
    }

    boolean replaceFile = true;
    if (file.exists()) {
      final String fileName = FileParser.formatFileNameForErrorMessage(file.getName());
      // The dialog is built inside a FutureTask and run through invokeAndWait, so it appears on
      // the event dispatch thread while this method waits for the answer. Type 0 is YES_NO_OPTION
      // and 3 is QUESTION_MESSAGE.
      FutureTask dialogTask = new FutureTask(new Callable() {
        public Integer call() {
          return Integer.valueOf(JOptionPane.showOptionDialog(
            CreateMapWizardPanel3bc.this, 
            "The file '" + fileName + 
            "' already exists. Do you want to replace it?", 
            "Replace File", 0, 3, null, null, 
            null));
        }
      });
      // The default of 1, the No answer, stays in place if waiting for the dialog fails, so any
      // failure counts as a refusal.
      int option = 1;
      try {
        SwingUtilities.invokeAndWait(dialogTask);
        option = ((Integer)dialogTask.get()).intValue();
      } catch (InvocationTargetException e) {
      } catch (InterruptedException e) {
      } catch (ExecutionException e) {
      }
      // Only 0, YES_OPTION, allows the overwrite; closing the dialog gives -1, which also refuses.
      replaceFile = option == 0;
    }

    // An existing file is returned only when replacement was confirmed; a file that does not exist
    // yet is always returned.
    if ((file.exists()) && ((!file.exists()) || (!replaceFile))) {
      return null;
    }
    return file;
  }
}
