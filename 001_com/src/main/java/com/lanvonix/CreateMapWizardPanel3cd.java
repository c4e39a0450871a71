/*
 * Lets the user pick one of three ways to obtain bibliographic records, a search query, DOI files
 * or JSON files, each on its own tab, and turns the choice into a CreateMapWizardDataTermMap for
 * the next wizard step. exitPanelNext dispatches on the selected tab and API to
 * processSearchQuery, processDOIFiles or processJSONFiles, passing a numeric data-source code
 * together with a matching downloader, reader and writer. The three process methods share the data
 * and itemObjects fields as a cache: a new download or read happens only when the source, query or
 * file set differs from the last successful one. Otherwise the cached reader is kept and only the
 * optional JSON save and history steps run. exitPanelFinish runs the same step, then asks panel
 * "5c" to extract terms and trims them to a relevant subset before handing results to the wizard.
 */
package com.lanvonix;

import com.lanvonix.mappreprocessor.Thesaurus;
import com.lanvonix.mappreprocessor.bibmap.COCIFileDownloader;
import com.lanvonix.mappreprocessor.bibmap.COCIFileReader;
import com.lanvonix.mappreprocessor.bibmap.COCIFileWriter;
import com.lanvonix.mappreprocessor.bibmap.CrossrefFileDownloader;
import com.lanvonix.mappreprocessor.bibmap.CrossrefFileReader;
import com.lanvonix.mappreprocessor.bibmap.CrossrefFileWriter;
import com.lanvonix.mappreprocessor.bibmap.DOIFileReader;
import com.lanvonix.mappreprocessor.bibmap.Document;
import com.lanvonix.mappreprocessor.bibmap.Documents;
import com.lanvonix.mappreprocessor.bibmap.EuropePMCFileDownloader;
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
import com.lanvonix.mappreprocessor.bibmap.OCCFileReader;
import com.lanvonix.mappreprocessor.bibmap.OCCFileWriter;
import com.lanvonix.mappreprocessor.bibmap.SemanticScholarFileDownloader;
import com.lanvonix.mappreprocessor.bibmap.SemanticScholarFileReader;
import com.lanvonix.mappreprocessor.bibmap.SemanticScholarFileWriter;
import com.lanvonix.mappreprocessor.bibmap.WikidataFileDownloader;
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
import java.awt.Component;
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
 * This panel allows a search query to be specified or DOI or JSON files to be selected. For search queries and DOI files, data are
 * downloaded through an Application Programming Interface (API) and can optionally be saved in a JSON file. JSON files are read directly.
 */
public class CreateMapWizardPanel3cd extends WizardPanel implements ActionListener
{
	/**
	 * Passed to the WizardPanel constructor as this panel's identifier; getNextPanelIdentifier
	 * names the following panel with the same kind of string key.
	 */
	public final static String IDENTIFIER = "3cd";
	/**
	 * Tab indices: the tabs are added in this order in the constructor, so exitPanelNext can
	 * compare getSelectedIndex directly with these values, and FILE_FORMAT_TITLE and
	 * FILE_FORMAT_MNEMONIC are indexed by them; reordering the tabs requires changing all of these
	 * together.
	 */
	public final static int SEARCH_FILE_FORMAT = 0;
	public final static int DOI_FILE_FORMAT = 1;
	public final static int JSON_FILE_FORMAT = 2;
	public final String[] FILE_FORMAT_TITLE = { "Search Query", "DOI", "JSON" };
	public final char[] FILE_FORMAT_MNEMONIC = { 'S', 'D', 'J' };
	/**
	 * Holds the three tabs; its selected index alone decides which process method exitPanelNext
	 * calls.
	 */
	private JTabbedPane fileTabbedPane;
	// ---
	private JComboBox<String> searchAPIComboBox;
	private JTextField searchAPIKeyField;
	/**
	 * Wraps the API key text and field so actionPerformed can hide both at once; it stays visible
	 * only while "Microsoft Academic" is selected.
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
	 * The two radio buttons share a ButtonGroup; the selection is read only when building the
	 * Europe PMC query, where it decides whether abstracts are searched.
	 */
	private JRadioButton searchTextTitleOnlyRadioButton;
	private JRadioButton searchTextTitleAndAbstractRadioButton;
	private JTextField searchBeginYearField;
	private JTextField searchEndYearField;
	/**
	 * Optional destination for the downloaded items; an empty text means no file is written.
	 */
	private ComboBoxFileChooser searchSaveJSONComboBoxFileChooser;
	// ---
	private JComboBox<String> DOIAPIComboBox;
	private JTextField DOIAPIKeyField;
	private JPanel DOIAPIKeyPanel;
	private ComboBoxFileChooser DOIOpenDOIComboBoxFileChooser;
	private ComboBoxFileChooser DOISaveJSONComboBoxFileChooser;
	// ---
	private JComboBox<String> JSONAPIComboBox;
	private ComboBoxFileChooser JSONOpenJSONComboBoxFileChooser;
	// ---
	private FileSettings fileSettings;
	/**
	 * Result of the last successful read or download, or null before one has succeeded; the
	 * process methods compare new requests against it to decide whether to reuse it, and getData
	 * exposes it.
	 */
	private CreateMapWizardDataTermMap data;
	/**
	 * Raw items from the last successful download, kept so a later call that reuses the cached
	 * data can still write them to a JSON file; JSON-file reads never update it.
	 */
	private JSONArray itemObjects;

	/**
	 * Builds all three tabs in full up front; initial enabled and visible states are set to match
	 * the first combo item, "Microsoft Academic", because actionPerformed only runs after the user
	 * changes a selection.
	 */
	public CreateMapWizardPanel3cd(DirectorySettings directorySettings, FileSettings fileSettings)
	{
		super(IDENTIFIER, "Specify search query or select files");
		// Lets the wizard finish from this panel, which is why exitPanelFinish performs the term
		// extraction that later panels would otherwise do.
		setFinishable(true);

		// **************************
		// Initialize form
		// **************************
		this.fileSettings = fileSettings;

		// *** LABELS ***
		JLabel searchAPILabel = new JLabel("API:");
		JLabel DOIAPILabel = new JLabel("API:");
		JLabel JSONAPILabel = new JLabel("API:");

		// *** API ***
		// Search query tab
		searchAPIComboBox = new JComboBox<String>(new String[] { "Microsoft Academic", "Crossref", "Europe PMC" });
		searchAPIComboBox.setAlignmentX(Component.LEFT_ALIGNMENT);
		// The listener updates the key panel, help labels and field states whenever the selected
		// API changes.
		searchAPIComboBox.addActionListener(this);
		JTextPane searchAPIKeyPane = new JTextPane();
		searchAPIKeyPane.setBorder(BorderFactory.createEmptyBorder());
		searchAPIKeyPane.setOpaque(false);
		searchAPIKeyPane.setForeground(Color.BLACK);
		searchAPIKeyPane.setEditable(false);
		searchAPIKeyPane.setFocusable(false);
		// Makes the link in the key text clickable; only ACTIVATED events open the URL, so
		// hovering over the link does nothing.
		searchAPIKeyPane.addHyperlinkListener(new HyperlinkListener()
			{
				@Override
				public void hyperlinkUpdate(HyperlinkEvent evt)
				{
					if (evt.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
					{
						URLUtilities.openURL(evt.getURL().toString());
					}
				}
			});
		// The content type must be set before setText so the string is parsed as HTML and the link
		// becomes a hyperlink rather than literal markup.
		searchAPIKeyPane.setContentType("text/html");
		// The label font's family and size are copied into the HTML style so this pane looks like
		// an ordinary JLabel next to the other labels.
		Font font = UIManager.getFont("Label.font");
		searchAPIKeyPane.setText("<html><body style=\"font-family: " + font.getFamily() + "; " + "font-size: " + font.getSize() +
			"pt; text-align: justify;\">API key (<a href=\"https://labs.cognitive.microsoft.com/en-us/subscriptions\">request key</a>):</body></html>");
		searchAPIKeyField = new JTextField();
		// DOI tab
		DOIAPIComboBox = new JComboBox<String>(new String[] { "Microsoft Academic", "Crossref", "Europe PMC", "Semantic Scholar", "OCC", "COCI", "Wikidata" });
		DOIAPIComboBox.setAlignmentX(Component.LEFT_ALIGNMENT);
		// Only the key panel depends on this selection, as handled in actionPerformed.
		DOIAPIComboBox.addActionListener(this);
		JTextPane DOIAPIKeyPane = new JTextPane();
		DOIAPIKeyPane.setBorder(BorderFactory.createEmptyBorder());
		DOIAPIKeyPane.setOpaque(false);
		DOIAPIKeyPane.setForeground(Color.BLACK);
		DOIAPIKeyPane.setEditable(false);
		DOIAPIKeyPane.setFocusable(false);
		DOIAPIKeyPane.addHyperlinkListener(new HyperlinkListener()
			{
				@Override
				public void hyperlinkUpdate(HyperlinkEvent evt)
				{
					if (evt.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
					{
						URLUtilities.openURL(evt.getURL().toString());
					}
				}
			});
		DOIAPIKeyPane.setContentType("text/html");
		DOIAPIKeyPane.setText("<html><body style=\"font-family: " + font.getFamily() + "; " + "font-size: " + font.getSize() +
			"pt; text-align: justify;\">API key (<a href=\"https://labs.cognitive.microsoft.com/en-us/subscriptions\">request key</a>):</body></html>");
		DOIAPIKeyField = new JTextField();
		// JSON tab
		JSONAPIComboBox = new JComboBox<String>(new String[] { "Microsoft Academic", "Crossref", "Europe PMC", "Semantic Scholar", "OCC", "COCI", "Wikidata" });
		JSONAPIComboBox.setAlignmentX(Component.LEFT_ALIGNMENT);

		// *** AUTHOR ***
		searchAuthorLabel = new JLabel("Author:");
		// Author and affiliation start enabled and ORCID and ISSN start disabled, the same states
		// actionPerformed would set for "Microsoft Academic".
		searchAuthorLabel.setEnabled(true);
		searchAuthorField = new JTextField();
		searchAuthorField.setEnabled(true);
		searchAuthorHelpLabel = new HelpLabel("Provide the last name of an author followed by a space and the initials of the author (e.g., 'Smith AB').", true);

		// *** ORCID ***
		searchORCIDLabel = new JLabel("ORCID:");
		searchORCIDLabel.setEnabled(false);
		searchORCIDField = new JTextField();
		searchORCIDField.setEnabled(false);

		// *** AFFILIATION ***
		searchAffiliationLabel = new JLabel("Affiliation:");
		searchAffiliationLabel.setEnabled(true);
		searchAffiliationField = new JTextField();
		searchAffiliationField.setEnabled(true);

		// *** JOURNAL ***
		JLabel searchJournalLabel = new JLabel("Journal:");
		searchJournalField = new JTextField();
		searchJournalHelpLabel = new HelpLabel("The journal name is case sensitive.", false);
		searchISSNLabel = new JLabel("ISSN:");
		searchISSNLabel.setEnabled(false);
		searchISSNField = new JTextField();
		searchISSNField.setEnabled(false);

		// *** YEAR ***
		JLabel searchYearLabel = new JLabel("Year:");
		JLabel searchYearToLabel = new JLabel("to");
		searchBeginYearField = new JTextField();
		searchEndYearField = new JTextField();
		searchEndYearField.setPreferredSize(new Dimension(searchAuthorField.getPreferredSize().width, searchAuthorField.getPreferredSize().height));

		// *** TEXT ***
		searchTextLabel = new JLabel("Text:");
		searchTextField = new JTextField();
		searchTextHelpLabel = new HelpLabel("The text must consist of only one word.", false);
		searchTextTitleOnlyRadioButton = new JRadioButton("Title only");
		searchTextTitleOnlyRadioButton.setSelected(true);
		searchTextTitleAndAbstractRadioButton = new JRadioButton("Title and abstract");
		// Starts disabled because only Europe PMC supports abstract search; actionPerformed
		// enables it for that API and falls back to title only for the others.
		searchTextTitleAndAbstractRadioButton.setEnabled(false);

		// *** SAVE JSON FILE ***
		// Search query tab
		HelpLabel searchSaveJSONFileLabel = new HelpLabel("JSON file (optional):", "If a JSON file is selected, data downloaded through the API will be saved in the JSON file.", true);
		searchSaveJSONComboBoxFileChooser = new ComboBoxFileChooser("Select JSON File", false, directorySettings);
		searchSaveJSONComboBoxFileChooser.setFileFilter("json", "JSON files");
		// DOI tab
		HelpLabel DOISaveJSONFileLabel = new HelpLabel("JSON file (optional):", "If a JSON file is selected, data downloaded through the API will be saved in the JSON file.", true);
		DOISaveJSONComboBoxFileChooser = new ComboBoxFileChooser("Select JSON File", false, directorySettings);
		DOISaveJSONComboBoxFileChooser.setFileFilter("json", "JSON files");

		// *** OPEN DOI FILES ***
		// DOI tab
		HelpLabel DOIOpenDOIFileLabel = new HelpLabel("DOI files (required):", "Select one or more DOI files. Any text file that contains Digital Object Identifiers (DOIs) can be used as a DOI file. To select multiple DOI files, enclose each file name within double quotes and separate consecutive names using a space. Alternatively, press the Browse button and use the Control key to select multiple files.", true);
		// Two filters are registered, so the browse dialog offers both CSV and plain text files
		// for DOI lists.
		DOIOpenDOIComboBoxFileChooser = new ComboBoxFileChooser("Select DOI Files", true, directorySettings);
		DOIOpenDOIComboBoxFileChooser.setFileFilter("csv", "Comma-separated values files");
		DOIOpenDOIComboBoxFileChooser.setFileFilter("txt", "Text files");

		// *** OPEN JSON FILES ***
		// JSON tab
		HelpLabel JSONOpenJSONFileLabel = new HelpLabel("JSON files:", "Select one or more JSON files. To select multiple files, enclose each file name within double quotes and separate consecutive names using a space. Alternatively, press the Browse button and use the Control key to select multiple files.", true);
		JSONOpenJSONComboBoxFileChooser = new ComboBoxFileChooser("Select JSON Files", true, directorySettings);
		JSONOpenJSONComboBoxFileChooser.setFileFilter("json", "JSON files");

		// **************************
		// Make labels of same width
		// **************************
		int maxLabelWidth = 10;
		if (searchAuthorLabel.getPreferredSize().width > maxLabelWidth)
		{
			maxLabelWidth = searchAuthorLabel.getPreferredSize().width;
		}
		if (searchORCIDLabel.getPreferredSize().width > maxLabelWidth)
		{
			maxLabelWidth = searchORCIDLabel.getPreferredSize().width;
		}
		if (searchAffiliationLabel.getPreferredSize().width > maxLabelWidth)
		{
			maxLabelWidth = searchAffiliationLabel.getPreferredSize().width;
		}
		if (searchJournalLabel.getPreferredSize().width > maxLabelWidth)
		{
			maxLabelWidth = searchJournalLabel.getPreferredSize().width;
		}
		if (searchISSNLabel.getPreferredSize().width > maxLabelWidth)
		{
			maxLabelWidth = searchISSNLabel.getPreferredSize().width;
		}
		if (searchTextLabel.getPreferredSize().width > maxLabelWidth)
		{
			maxLabelWidth = searchTextLabel.getPreferredSize().width;
		}
		if (searchYearLabel.getPreferredSize().width > maxLabelWidth)
		{
			maxLabelWidth = searchYearLabel.getPreferredSize().width;
		}
		searchAuthorLabel.setPreferredSize(new Dimension(maxLabelWidth, searchAuthorLabel.getPreferredSize().height));
		searchORCIDLabel.setPreferredSize(new Dimension(maxLabelWidth, searchAuthorLabel.getPreferredSize().height));
		searchAffiliationLabel.setPreferredSize(new Dimension(maxLabelWidth, searchAffiliationLabel.getPreferredSize().height));
		searchJournalLabel.setPreferredSize(new Dimension(maxLabelWidth, searchAuthorLabel.getPreferredSize().height));
		searchISSNLabel.setPreferredSize(new Dimension(maxLabelWidth, searchAuthorLabel.getPreferredSize().height));
		searchTextLabel.setPreferredSize(new Dimension(maxLabelWidth, searchAuthorLabel.getPreferredSize().height));
		searchYearLabel.setPreferredSize(new Dimension(maxLabelWidth, searchAuthorLabel.getPreferredSize().height));

		// *****************************
		// Format ORCID, journal, ISSN, text and year fields
		// *****************************
		searchORCIDField.setPreferredSize(new Dimension((int)(0.75 * searchAuthorField.getPreferredSize().width), searchAuthorField.getPreferredSize().height));
		searchJournalField.setPreferredSize(new Dimension(searchAuthorField.getPreferredSize().width, searchAuthorField.getPreferredSize().height));
		searchISSNField.setPreferredSize(new Dimension((int)(0.75 * searchAuthorField.getPreferredSize().width), searchAuthorField.getPreferredSize().height));
		searchTextField.setPreferredSize(new Dimension(searchAuthorField.getPreferredSize().width, searchAuthorField.getPreferredSize().height));
		searchBeginYearField.setPreferredSize(new Dimension((int)(0.75 * searchAuthorField.getPreferredSize().width), searchAuthorField.getPreferredSize().height));
		searchEndYearField.setPreferredSize(new Dimension((int)(0.75 * searchAuthorField.getPreferredSize().width), searchAuthorField.getPreferredSize().height));

		// *****************************
		// Construct search year panel
		// *****************************
		JPanel searchYearFieldsPanel = new JPanel();
		searchYearFieldsPanel.setLayout(new SpringLayout());
		searchYearFieldsPanel.setOpaque(false);
		searchYearFieldsPanel.add(searchBeginYearField);
		searchYearFieldsPanel.add(Box.createHorizontalStrut(6));
		searchYearFieldsPanel.add(searchYearToLabel);
		searchYearFieldsPanel.add(Box.createHorizontalStrut(6));
		searchYearFieldsPanel.add(searchEndYearField);
		SpringUtilities.makeCompactGrid(searchYearFieldsPanel, 1, 5,
			0, 0,
			0, 0);

		// *****************************
		// Construct search text radio buttons panel
		// *****************************
		ButtonGroup group = new ButtonGroup();
		group.add(searchTextTitleOnlyRadioButton);
		group.add(searchTextTitleAndAbstractRadioButton);
		JPanel searchTextRadioButtonsPanel = new JPanel();
		searchTextRadioButtonsPanel.setLayout(new SpringLayout());
		searchTextRadioButtonsPanel.setOpaque(false);
		searchTextRadioButtonsPanel.add(searchTextTitleOnlyRadioButton);
		searchTextRadioButtonsPanel.add(Box.createHorizontalStrut(3));
		searchTextRadioButtonsPanel.add(searchTextTitleAndAbstractRadioButton);
		SpringUtilities.makeCompactGrid(searchTextRadioButtonsPanel, 1, 3,
			0, 0,
			0, 0);

		// *****************************
		// Construct search fields panel (grid of 8 rows and 9 columns)
		// *****************************
		JPanel searchFieldsPanel = new JPanel();
		searchFieldsPanel.setLayout(new SpringLayout());
		searchFieldsPanel.setOpaque(false);
		searchFieldsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		searchFieldsPanel.add(searchAuthorLabel);
		searchFieldsPanel.add(Box.createHorizontalStrut(6));
		searchFieldsPanel.add(searchAuthorField);
		searchFieldsPanel.add(Box.createHorizontalStrut(6));
		searchFieldsPanel.add(searchAuthorHelpLabel);
		searchFieldsPanel.add(Box.createHorizontalStrut(24));
		searchFieldsPanel.add(searchORCIDLabel);
		searchFieldsPanel.add(Box.createHorizontalStrut(6));
		searchFieldsPanel.add(searchORCIDField);
		searchFieldsPanel.add(Box.createHorizontalStrut(6));
		searchFieldsPanel.add(Box.createHorizontalStrut(6));
		searchFieldsPanel.add(Box.createVerticalStrut(6));
		searchFieldsPanel.add(Box.createHorizontalStrut(6));
		searchFieldsPanel.add(Box.createHorizontalStrut(6));
		searchFieldsPanel.add(Box.createHorizontalStrut(6));
		searchFieldsPanel.add(Box.createHorizontalStrut(6));
		searchFieldsPanel.add(Box.createHorizontalStrut(6));
		searchFieldsPanel.add(Box.createHorizontalStrut(6));
		searchFieldsPanel.add(searchAffiliationLabel);
		searchFieldsPanel.add(Box.createHorizontalStrut(6));
		searchFieldsPanel.add(searchAffiliationField);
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
		searchFieldsPanel.add(searchJournalLabel);
		searchFieldsPanel.add(Box.createHorizontalStrut(6));
		searchFieldsPanel.add(searchJournalField);
		searchFieldsPanel.add(Box.createHorizontalStrut(6));
		searchFieldsPanel.add(searchJournalHelpLabel);
		searchFieldsPanel.add(Box.createHorizontalStrut(24));
		searchFieldsPanel.add(searchISSNLabel);
		searchFieldsPanel.add(Box.createHorizontalStrut(6));
		searchFieldsPanel.add(searchISSNField);
		searchFieldsPanel.add(Box.createHorizontalStrut(6));
		searchFieldsPanel.add(Box.createHorizontalStrut(6));
		searchFieldsPanel.add(Box.createVerticalStrut(6));
		searchFieldsPanel.add(Box.createHorizontalStrut(6));
		searchFieldsPanel.add(Box.createHorizontalStrut(6));
		searchFieldsPanel.add(Box.createHorizontalStrut(6));
		searchFieldsPanel.add(Box.createHorizontalStrut(6));
		searchFieldsPanel.add(Box.createHorizontalStrut(6));
		searchFieldsPanel.add(Box.createHorizontalStrut(6));
		searchFieldsPanel.add(searchTextLabel);
		searchFieldsPanel.add(Box.createHorizontalStrut(6));
		searchFieldsPanel.add(searchTextField);
		searchFieldsPanel.add(Box.createHorizontalStrut(6));
		searchFieldsPanel.add(searchTextHelpLabel);
		searchFieldsPanel.add(Box.createHorizontalStrut(24));
		searchFieldsPanel.add(searchYearLabel);
		searchFieldsPanel.add(Box.createHorizontalStrut(6));
		searchFieldsPanel.add(searchYearFieldsPanel);
		searchFieldsPanel.add(Box.createHorizontalStrut(6));
		searchFieldsPanel.add(Box.createHorizontalStrut(6));
		searchFieldsPanel.add(searchTextRadioButtonsPanel);
		searchFieldsPanel.add(Box.createHorizontalStrut(6));
		searchFieldsPanel.add(Box.createHorizontalStrut(6));
		searchFieldsPanel.add(Box.createHorizontalStrut(24));
		searchFieldsPanel.add(Box.createHorizontalStrut(6));
		searchFieldsPanel.add(Box.createHorizontalStrut(6));
		searchFieldsPanel.add(Box.createHorizontalStrut(6));
		SpringUtilities.makeCompactGrid(searchFieldsPanel, 8, 9,
			0, 0,
			0, 0);

		// *****************************
		// Construct search API panel
		// *****************************
		searchAPIKeyPanel = new JPanel();
		searchAPIKeyPanel.setLayout(new SpringLayout());
		searchAPIKeyPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 12, 0));
		searchAPIKeyPanel.setOpaque(false);
		searchAPIKeyPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		searchAPIKeyPanel.add(searchAPIKeyPane);
		searchAPIKeyPanel.add(Box.createVerticalStrut(3));
		searchAPIKeyPanel.add(searchAPIKeyField);
		SpringUtilities.makeCompactGrid(searchAPIKeyPanel, 3, 1,
			0, 0,
			0, 0);

		// *****************************
		// Construct search panel
		// *****************************
		JPanel searchPanel = new JPanel();
		searchPanel.setLayout(new BoxLayout(searchPanel, BoxLayout.Y_AXIS));
		searchPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6)); // Maintains space between tabbed pane and panel
		searchPanel.add(searchAPILabel);
		searchPanel.add(Box.createVerticalStrut(3));
		searchPanel.add(searchAPIComboBox);
		searchPanel.add(Box.createVerticalStrut(15));
		searchPanel.add(searchAPIKeyPanel);
		searchPanel.add(searchFieldsPanel);
		searchPanel.add(Box.createVerticalStrut(12));
		searchPanel.add(searchSaveJSONFileLabel);
		searchPanel.add(Box.createVerticalStrut(3));
		searchPanel.add(searchSaveJSONComboBoxFileChooser);
		// The last component in a vertical BoxLayout takes the leftover height, so the earlier
		// components stay packed at the top.
		searchPanel.add(new JPanel(new BorderLayout())); // Acts as the glue to push panels to the top

		// *****************************
		// Construct DOI API panel
		// *****************************
		DOIAPIKeyPanel = new JPanel();
		DOIAPIKeyPanel.setLayout(new SpringLayout());
		DOIAPIKeyPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 12, 0));
		DOIAPIKeyPanel.setOpaque(false);
		DOIAPIKeyPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		DOIAPIKeyPanel.add(DOIAPIKeyPane);
		DOIAPIKeyPanel.add(Box.createVerticalStrut(3));
		DOIAPIKeyPanel.add(DOIAPIKeyField);
		SpringUtilities.makeCompactGrid(DOIAPIKeyPanel, 3, 1,
			0, 0,
			0, 0);

		// *****************************
		// Construct DOI panel
		// *****************************
		JPanel DOIPanel = new JPanel();
		DOIPanel.setLayout(new BoxLayout(DOIPanel, BoxLayout.Y_AXIS));
		DOIPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6)); // Maintains space between tabbed pane and panel
		DOIPanel.add(DOIAPILabel);
		DOIPanel.add(Box.createVerticalStrut(3));
		DOIPanel.add(DOIAPIComboBox);
		DOIPanel.add(Box.createVerticalStrut(15));
		DOIPanel.add(DOIAPIKeyPanel);
		DOIPanel.add(DOIOpenDOIFileLabel);
		DOIPanel.add(Box.createVerticalStrut(3));
		DOIPanel.add(DOIOpenDOIComboBoxFileChooser);
		DOIPanel.add(Box.createVerticalStrut(12));
		DOIPanel.add(DOISaveJSONFileLabel);
		DOIPanel.add(Box.createVerticalStrut(3));
		DOIPanel.add(DOISaveJSONComboBoxFileChooser);
		DOIPanel.add(new JPanel(new BorderLayout())); // Acts as the glue to push panels to the top

		// *****************************
		// Construct JSON panel
		// *****************************
		JPanel JSONPanel = new JPanel();
		JSONPanel.setLayout(new BoxLayout(JSONPanel, BoxLayout.Y_AXIS));
		JSONPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6)); // Maintains space between tabbed pane and panel
		JSONPanel.add(JSONAPILabel);
		JSONPanel.add(Box.createVerticalStrut(3));
		JSONPanel.add(JSONAPIComboBox);
		JSONPanel.add(Box.createVerticalStrut(15));
		JSONPanel.add(JSONOpenJSONFileLabel);
		JSONPanel.add(Box.createVerticalStrut(3));
		JSONPanel.add(JSONOpenJSONComboBoxFileChooser);
		JSONPanel.add(new JPanel(new BorderLayout())); // Acts as the glue to push panels to the top

		// *****************************
		// Construct and add tabbed pane
		// *****************************
		fileTabbedPane = new JTabbedPane();
		fileTabbedPane.add(FILE_FORMAT_TITLE[SEARCH_FILE_FORMAT], searchPanel);
		fileTabbedPane.add(FILE_FORMAT_TITLE[DOI_FILE_FORMAT], DOIPanel);
		fileTabbedPane.add(FILE_FORMAT_TITLE[JSON_FILE_FORMAT], JSONPanel);
		fileTabbedPane.setMnemonicAt(0, FILE_FORMAT_MNEMONIC[SEARCH_FILE_FORMAT]);
		fileTabbedPane.setMnemonicAt(1, FILE_FORMAT_MNEMONIC[DOI_FILE_FORMAT]);
		fileTabbedPane.setMnemonicAt(2, FILE_FORMAT_MNEMONIC[JSON_FILE_FORMAT]);
		setLayout(new BorderLayout());
		add(fileTabbedPane, BorderLayout.CENTER);
	}

	/**
	 * Always "4c", whichever tab was used.
	 */
	@Override
	public Object getNextPanelIdentifier()
	{
		return "4c";
	}

	@Override
	public void enterPanelNext()
	{
		// Do nothing
	}

	/**
	 * Creates a fresh data object on each call, fills its data source and reader through the
	 * chosen process method, and leaves this.data unchanged if the process method throws or the
	 * cached data is reused. If no branch matches the selected item, nothing is read and this.data
	 * keeps its old value.
	 */
	@Override
	public void exitPanelNext() throws Throwable
	{
		CreateMapWizardDataTermMap data = new CreateMapWizardDataTermMap();

		if (fileTabbedPane.getSelectedIndex() == SEARCH_FILE_FORMAT)
		{
			if (searchAPIComboBox.getSelectedItem().equals("Microsoft Academic"))
			{
				// Each branch pairs a data-source code with the downloader, reader and writer for
				// the same API; the code is what the process methods compare with the cached data
				// and test to choose query syntax and batching.
				processSearchQuery(data,
					10,
					new MicrosoftAcademicFileDownloader(searchAPIKeyField.getText().trim()),
					new MicrosoftAcademicFileReader(fileSettings, true),
					new MicrosoftAcademicFileWriter());
			}
			else if (searchAPIComboBox.getSelectedItem().equals("Crossref"))
			{
				processSearchQuery(data,
					8,
					new CrossrefFileDownloader(),
					new CrossrefFileReader(fileSettings, true),
					new CrossrefFileWriter());
			}
			else if (searchAPIComboBox.getSelectedItem().equals("Europe PMC"))
			{
				processSearchQuery(data,
					9,
					new EuropePMCFileDownloader(),
					new EuropePMCFileReader(fileSettings, true),
					new EuropePMCFileWriter());
			}
		}
		else if (fileTabbedPane.getSelectedIndex() == DOI_FILE_FORMAT)
		{
			if (DOIAPIComboBox.getSelectedItem().equals("Microsoft Academic"))
			{
				processDOIFiles(data,
					10,
					new MicrosoftAcademicFileDownloader(DOIAPIKeyField.getText().trim()),
					new MicrosoftAcademicFileReader(fileSettings, true),
					new MicrosoftAcademicFileWriter());
			}
			else if (DOIAPIComboBox.getSelectedItem().equals("Crossref"))
			{
				processDOIFiles(data,
					8,
					new CrossrefFileDownloader(),
					new CrossrefFileReader(fileSettings, true),
					new CrossrefFileWriter());
			}
			else if (DOIAPIComboBox.getSelectedItem().equals("Europe PMC"))
			{
				processDOIFiles(data,
					9,
					new EuropePMCFileDownloader(),
					new EuropePMCFileReader(fileSettings, true),
					new EuropePMCFileWriter());
			}
			else if (DOIAPIComboBox.getSelectedItem().equals("Semantic Scholar"))
			{
				processDOIFiles(data,
					11,
					new SemanticScholarFileDownloader(),
					new SemanticScholarFileReader(fileSettings, true),
					new SemanticScholarFileWriter());
			}
			else if (DOIAPIComboBox.getSelectedItem().equals("OCC"))
			{
				processDOIFiles(data,
					12,
					new OCCFileDownloader(),
					new OCCFileReader(fileSettings, true),
					new OCCFileWriter());
			}
			else if (DOIAPIComboBox.getSelectedItem().equals("COCI"))
			{

				processDOIFiles(data,
					13,
					new COCIFileDownloader(),
					new COCIFileReader(fileSettings, true),
					new COCIFileWriter());
			}
			else if (DOIAPIComboBox.getSelectedItem().equals("Wikidata"))
			{

				processDOIFiles(data,
					14,
					new WikidataFileDownloader(),
					new WikidataFileReader(fileSettings, true),
					new WikidataFileWriter());
			}
		}
		else if (fileTabbedPane.getSelectedIndex() == JSON_FILE_FORMAT)
		{
			// JSON files are read locally, so only a reader is needed; the code still selects the
			// parser for the format written by that API.
			if (JSONAPIComboBox.getSelectedItem().equals("Microsoft Academic"))
			{
				processJSONFiles(data,
					10,
					new MicrosoftAcademicFileReader(fileSettings, true));
			}
			else if (JSONAPIComboBox.getSelectedItem().equals("Crossref"))
			{
				processJSONFiles(data,
					8,
					new CrossrefFileReader(fileSettings, true));
			}
			else if (JSONAPIComboBox.getSelectedItem().equals("Europe PMC"))
			{
				processJSONFiles(data,
					9,
					new EuropePMCFileReader(fileSettings, true));
			}
			else if (JSONAPIComboBox.getSelectedItem().equals("Semantic Scholar"))
			{
				processJSONFiles(data,
					11,
					new SemanticScholarFileReader(fileSettings, true));
			}
			else if (JSONAPIComboBox.getSelectedItem().equals("OCC"))
			{
				processJSONFiles(data,
					12,
					new OCCFileReader(fileSettings, true));
			}
			else if (JSONAPIComboBox.getSelectedItem().equals("COCI"))
			{

				processJSONFiles(data,
					13,
					new COCIFileReader(fileSettings, true));
			}
			else if (JSONAPIComboBox.getSelectedItem().equals("Wikidata"))
			{

				processJSONFiles(data,
					14,
					new WikidataFileReader(fileSettings, true));
			}
		}
	}

	/**
	 * Runs exitPanelNext first so this.data is current, then lets panel "5c" extract terms and
	 * applies the term selection that would otherwise happen on later panels.
	 */
	@Override
	public void exitPanelFinish() throws Throwable
	{
		exitPanelNext();

		// Extract terms
		CreateMapWizardPanel5c panel5c = (CreateMapWizardPanel5c)getWizard().getPanel("5c");
		// A clone of this panel's data is passed, together with settings read from this.data, so
		// panel 5c works on its own copy and the cache here is not altered.
		panel5c.extractTerms(this.getData().clone(),
			this.data.getDeselectedDocuments(), this.data.getTextFields(),
			this.data.getIgnoreStructuredAbstractLabels(), this.data.getIgnoreCopyrightStatements());
		CreateMapWizardDataTermMap data = panel5c.getData().clone();

		// Process terms
		data.getTermMapPreprocessor().applyThesaurus(new Thesaurus(fileSettings));
		if (data.getIgnoreStructuredAbstractLabels())
		{
			CreateMapWizardDataTermMap.removeStructuredAbstractLabels(data.getTermMapPreprocessor());
		}
		// The index length - 3 used below needs at least three frequencies, and a map needs at
		// least three terms.
		if (data.getTermMapPreprocessor().getNNPs() < 3)
		{
			throw new WizardPanelInputException("Insufficient number of terms. There must be at least three terms.");
		}
		getWizard().setBusyDescription("Calculating relevance scores...");
		// Sorted ascending, so the entry at length - 3 is the third-highest total occurrence
		// count.
		int[] sortedTotalNOccurrences = data.getTermMapPreprocessor().getNPTotalOccurrenceFrequencies(true);
		Arrays.sort(sortedTotalNOccurrences);
		// Lowers the threshold when needed so at least three phrases survive. For example, with
		// frequencies 1, 2, 5, 7 and 9 and a stored minimum of 10, the third-highest value 5
		// becomes the threshold, keeping 5, 7 and 9.
		int minTotalNOccurrences = Math.min(data.getMinTotalNOccurrences(), sortedTotalNOccurrences[sortedTotalNOccurrences.length - 3]);
		data.setMinTotalNOccurrences(minTotalNOccurrences);
		data.getTermMapPreprocessor().removeInfrequentNPs(minTotalNOccurrences, true);
		// Keeps 60% of the remaining phrases, rounded to nearest and never below three. For
		// example, 10 phrases give (int)(6.5) = 6, and 4 phrases give (int)(2.9) = 2, raised to 3.
		int nTerms = Math.max((int)(0.6 * data.getTermMapPreprocessor().getNNPs() + 0.5), 3);
		data.setNTerms(nTerms);
		// The first argument is how many phrases to drop, i.e., everything beyond nTerms; with 10
		// phrases and nTerms 6 it is 4.
		data.getTermMapPreprocessor().removeIrrelevantNPs(data.getTermMapPreprocessor().getNNPs() - nTerms, 2, true);
		getWizard().setBusyDescription(null);

		// The busy description is cleared before results are handed over.
		getWizard().setResults(data);
	}

	@Override
	public void exitPanelCancel()
	{
		// Do nothing
	}

	@Override
	public void resetPanel()
	{
		// Do nothing
	}

	/**
	 * Keeps the search and DOI tabs consistent with their selected API; the JSON combo box has no
	 * listener, so it never reaches here.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();

		if (source == searchAPIComboBox)
		{
			// The selection is read now and captured by the Runnable, so the later UI update uses
			// the value at event time even if the selection changes again.
			boolean MicrosoftAcademic = searchAPIComboBox.getSelectedItem().equals("Microsoft Academic");
			boolean Crossref = searchAPIComboBox.getSelectedItem().equals("Crossref");
			boolean EuropePMC = searchAPIComboBox.getSelectedItem().equals("Europe PMC");
			// invokeLater defers the updates to the event dispatch thread after the current event
			// has been handled.
			SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						// The key panel is shown only for Microsoft Academic, the one search API
						// that processSearchQuery requires a key for.
						searchAPIKeyPanel.setVisible(MicrosoftAcademic);
						if (MicrosoftAcademic)
						{
							// The two author-name formats differ: first name then last name for
							// Microsoft Academic, last name then initials for Europe PMC. Crossref
							// hides the label instead, so its text is left unchanged.
							searchAuthorHelpLabel.setHelpText("Provide the first name (or initials) of an author followed by the last name (e.g., 'James Smith').");
						}
						else if (EuropePMC)
						{
							searchAuthorHelpLabel.setHelpText("Provide the last name of an author followed by a space and the initials of the author (e.g., 'Smith AB').");
						}
						searchAuthorHelpLabel.setVisible(MicrosoftAcademic || EuropePMC);
						searchJournalHelpLabel.setVisible(Crossref);
						searchTextHelpLabel.setVisible(Crossref);
						// Field states mirror what each query builder reads: Microsoft Academic
						// uses author and affiliation but not ORCID or ISSN, Crossref the reverse,
						// and Europe PMC all four.
						searchAuthorLabel.setEnabled(MicrosoftAcademic || EuropePMC);
						searchORCIDLabel.setEnabled(Crossref || EuropePMC);
						searchAffiliationLabel.setEnabled(MicrosoftAcademic || EuropePMC);
						searchISSNLabel.setEnabled(Crossref || EuropePMC);
						searchAuthorField.setEnabled(MicrosoftAcademic || EuropePMC);
						searchORCIDField.setEnabled(Crossref || EuropePMC);
						searchAffiliationField.setEnabled(MicrosoftAcademic || EuropePMC);
						searchISSNField.setEnabled(Crossref || EuropePMC);
						// Only Europe PMC can search abstracts; for the other APIs a selected
						// title-and-abstract option is switched back to title only so the radio
						// state never shows an option that is disabled.
						searchTextTitleAndAbstractRadioButton.setEnabled(EuropePMC);
						if ((MicrosoftAcademic || Crossref) && searchTextTitleAndAbstractRadioButton.isSelected())
						{
							searchTextTitleOnlyRadioButton.setSelected(true);
						}
					}
				});
		}
		else if (source == DOIAPIComboBox)
		{
			// Only the key panel depends on the DOI tab's API; the other six entries need no key.
			final boolean MicrosoftAcademic = DOIAPIComboBox.getSelectedItem().equals("Microsoft Academic");
			SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						DOIAPIKeyPanel.setVisible(MicrosoftAcademic);
					}
				});
		}
	}

	/**
	 * Returns the cached result of the last successful read, or null if none has succeeded yet.
	 */
	public CreateMapWizardDataTermMap getData()
	{
		return data;
	}

	/**
	 * Validates the search fields, builds an API-specific query map for codes 10, 8 or 9, and
	 * downloads and parses results unless the cached data came from the same API and query.
	 * Validation failures throw IOException before any network use. The reader and data passed in
	 * are kept only when a fresh download succeeds; writer is used only if a save file is chosen.
	 */
	private void processSearchQuery(CreateMapWizardDataTermMap data,
		int dataSource, JSONFileAdvancedDownloader downloader, JSONFileReader reader, JSONFileWriter writer) throws IOException, InterruptedException, WizardPanelInputException
	{
		// Set first because getDataSourceLabel in the error messages below and the cache
		// comparison both depend on it.
		data.setDataSource(dataSource);

		// Get query strings
		String authorString = searchAuthorField.getText().trim();
		String ORCIDString = searchORCIDField.getText().trim();
		String affiliationString = searchAffiliationField.getText().trim();
		String journalString = searchJournalField.getText().trim();
		String ISSNString = searchISSNField.getText().trim();
		String textString = searchTextField.getText().trim();
		String beginYearString = searchBeginYearField.getText().trim();
		String endYearString = searchEndYearField.getText().trim();

		// Check ORCID
		if (!ORCIDString.isEmpty())
		{
			// Four groups of four digits, where the last group may end in X instead of a digit,
			// e.g. 0000-0002-1825-009X; surrounding spaces were already trimmed.
			if (!ORCIDString.matches("^\\d{4}-\\d{4}-\\d{4}-(\\d{3}X|\\d{4})$"))
			{
				throw new IOException("ORCID is not valid.");
			}
		}

		// Check ISSN
		if (!ISSNString.isEmpty())
		{
			// Four digits, a hyphen, three digits, then a digit or x/X as the final character,
			// e.g. 1234-567X.
			if (!ISSNString.matches("^\\d{4}-\\d{3}[0-9xX]$"))
			{
				throw new IOException("ISSN is not valid.");
			}
		}

		// Check begin year
		if (!beginYearString.isEmpty())
		{
			// Exactly four digits; values like "99" or "2020a" are rejected.
			if (!beginYearString.matches("^[0-9][0-9][0-9][0-9]$"))
			{
				throw new IOException("Begin year is not valid.");
			}
		}

		// Check end year
		if (!endYearString.isEmpty())
		{
			if (!endYearString.matches("^[0-9][0-9][0-9][0-9]$"))
			{
				throw new IOException("End year is not valid.");
			}
		}

		// Check begin and end years
		if (!beginYearString.isEmpty() && !endYearString.isEmpty())
		{
			// String comparison is enough here because both years have exactly four digits, so
			// lexical order equals numeric order: "1999" sorts before "2005".
			if (beginYearString.compareTo(endYearString) > 0)
			{
				throw new IOException("Begin year cannot be greater than end year.");
			}
		}

		// Construct search query
		Map<String, Object> searchQuery = new TreeMap<String, Object>();
		// Microsoft Academic expression: each criterion becomes a clause and the clauses are
		// joined by commas inside And(...).
		if (dataSource == 10)
		{
			// Initialize query strings
			String queryString = "";

			// Add author to query string
			// Authors should be represented by their first names (or initials) followed by their last names, for example, 'James Smith'.
			if (!authorString.isEmpty())
			{
				// Author, affiliation and journal values are lowercased before being placed in the
				// expression; the journal help label is shown only for Crossref.
				queryString += (!queryString.isEmpty() ? ", " : "") + "Composite(AA.AuN='" + authorString.toLowerCase() + "')";
			}

			// Add affiliation to query string
			if (!affiliationString.isEmpty())
			{
				queryString += (!queryString.isEmpty() ? ", " : "") + "Composite(AA.AfN='" + affiliationString.toLowerCase() + "')";
			}

			// Add journal to query string
			if (!journalString.isEmpty())
			{
				queryString += (!queryString.isEmpty() ? ", " : "") + "Composite(J.JN='" + journalString.toLowerCase() + "')";
			}

			// Add text to query string
			if (!textString.isEmpty())
			{
				List<String> searchTerms = new ArrayList<String>();
				// Splits the text into words or double-quoted phrases and strips the quotes. For
				// example, climate "sea level" ice yields climate, sea level and ice.
				Matcher m = Pattern.compile("([^\"]\\S*|\".+?\")\\s*").matcher(textString);
				while (m.find())
				{
					searchTerms.add(m.group(1).replace("\"", ""));
				}
				String MicrosoftAcademicQeury = "";
				for (int i = 0; i < searchTerms.size(); i++)
				{
					String searchTerm = searchTerms.get(i).trim();
					if (!searchTerm.isEmpty())
					{
						MicrosoftAcademicQeury += (!MicrosoftAcademicQeury.isEmpty() ? ", " : "") + "W='" + searchTerm + "'";
					}
				}
				// Every term must match, e.g. And(W='climate', W='sea level').
				queryString += (!queryString.isEmpty() ? ", " : "") + "And(" + MicrosoftAcademicQeury + ")";
			}

			// Add year to query string
			if (!beginYearString.isEmpty() && !endYearString.isEmpty())
			{
				// Both bounds give a range, and one bound gives a single comparison. For example,
				// begin 2010 only gives Y>=2010.
				queryString += (!queryString.isEmpty() ? ", " : "") + "Y=[" + beginYearString + ", " + endYearString + "]";
			}
			else if (!beginYearString.isEmpty())
			{
				queryString += (!queryString.isEmpty() ? ", " : "") + "Y>=" + beginYearString;
			}
			else if (!endYearString.isEmpty())
			{
				queryString += (!queryString.isEmpty() ? ", " : "") + "Y<=" + endYearString;
			}

			// Store query string
			queryString = "And(" + queryString + ")";
			if (!queryString.isEmpty())
			{
				searchQuery.put("expr", queryString);
			}
		}
		else if (dataSource == 8)
		{
			// Text
			if (!textString.isEmpty())
			{
				// Multi-word text is rejected, as the Crossref text help label tells the user.
				if (textString.contains(" "))
				{
					throw new IOException("Text must consist of only one word.");
				}
				// The cleaned word is sent as the query and reused after download to filter
				// titles, so both steps must clean in the same way.
				PatternMatcher m = new PatternMatcher("[^A-Za-z0-9\\s]+", "");
				String cleanedTextString = m.replace(textString);
				searchQuery.put("query.bibliographic", cleanedTextString);
			}

			// Filter
			String queryString = "";
			if (!ORCIDString.isEmpty())
			{
				queryString += (!queryString.isEmpty() ? "," : "") + "orcid:" + ORCIDString;
			}
			if (!journalString.isEmpty())
			{
				queryString += (!queryString.isEmpty() ? "," : "") + "container-title:" + journalString;
			}
			if (!ISSNString.isEmpty())
			{
				queryString += (!queryString.isEmpty() ? "," : "") + "issn:" + ISSNString;
			}
			if (!beginYearString.isEmpty())
			{
				// Years become full dates covering whole years. For example, 2010 to 2012 gives
				// from-pub-date:2010-01-01,until-pub-date:2012-12-31.
				queryString += (!queryString.isEmpty() ? "," : "") + "from-pub-date:" + beginYearString + "-01-01";
			}
			if (!endYearString.isEmpty())
			{
				queryString += (!queryString.isEmpty() ? "," : "") + "until-pub-date:" + endYearString + "-12-31";
			}
			if (!queryString.isEmpty())
			{
				searchQuery.put("filter", queryString);
			}
		}
		else if (dataSource == 9)
		{
			// Initialize query strings
			String queryString = "";

			// Add author to query string
			if (!authorString.isEmpty())
			{
				// Author, ORCID, affiliation and journal values are wrapped in double quotes so
				// multi-word values stay together as one phrase; the ISSN is not quoted.
				queryString += (!queryString.isEmpty() ? " AND " : "") + "AUTH:\"" + authorString + "\"";
			}

			// Add ORCID to query string
			if (!ORCIDString.isEmpty())
			{
				queryString += (!queryString.isEmpty() ? " AND " : "") + "AUTHORID:\"" + ORCIDString + "\"";
			}

			// Add affiliation to query string
			if (!affiliationString.isEmpty())
			{
				queryString += (!queryString.isEmpty() ? " AND " : "") + "AFF:\"" + affiliationString + "\"";
			}

			// Add journal to query string
			if (!journalString.isEmpty())
			{
				queryString += (!queryString.isEmpty() ? " AND " : "") + "JOURNAL:\"" + journalString + "\"";
			}

			// Add ISSN to query string
			if (!ISSNString.isEmpty())
			{
				queryString += (!queryString.isEmpty() ? " AND " : "") + "ISSN:" + ISSNString;
			}

			// Add text to query string
			if (!textString.isEmpty())
			{
				List<String> searchTerms = new ArrayList<String>();
				Matcher m = Pattern.compile("([^\"]\\S*|\".+?\")\\s*").matcher(textString);
				while (m.find())
				{
					searchTerms.add(m.group(1).replace("\"", ""));
				}
				String EuropePMCQeury = "";
				for (int i = 0; i < searchTerms.size(); i++)
				{
					String searchTerm = searchTerms.get(i).trim();
					if (!searchTerm.isEmpty())
					{
						// With title only, each term becomes TITLE:"term"; otherwise it becomes
						// (TITLE:"term" OR ABSTRACT:"term"). All terms are joined by AND inside
						// parentheses.
						if (searchTextTitleOnlyRadioButton.isSelected())
						{
							EuropePMCQeury += (!EuropePMCQeury.isEmpty() ? " AND " : "") + "TITLE:\"" + searchTerm + "\"";
						}
						else
						{
							EuropePMCQeury += (!EuropePMCQeury.isEmpty() ? " AND " : "") + "(TITLE:\"" + searchTerm + "\" OR ABSTRACT:\"" + searchTerm + "\")";
						}
					}
				}
				queryString += (!queryString.isEmpty() ? " AND " : "") + "(" + EuropePMCQeury + ")";
			}

			// Add year to query string
			if (!beginYearString.isEmpty() && !endYearString.isEmpty())
			{
				// Open bounds are filled with 0 and 9999. For example, author Smith AB with begin
				// year 2010 gives AUTH:"Smith AB" AND PUB_YEAR:[2010 TO 9999].
				queryString += (!queryString.isEmpty() ? " AND " : "") + "PUB_YEAR:[" + beginYearString + " TO " + endYearString + "]";
			}
			else if (!beginYearString.isEmpty())
			{
				queryString += (!queryString.isEmpty() ? " AND " : "") + "PUB_YEAR:[" + beginYearString + " TO 9999]";
			}
			else if (!endYearString.isEmpty())
			{
				queryString += (!queryString.isEmpty() ? " AND " : "") + "PUB_YEAR:[0 TO " + endYearString + "]";
			}

			// Store query string
			if (!queryString.isEmpty())
			{
				searchQuery.put("query", queryString);
			}
		}

		// Check for query
		if (searchQuery.isEmpty())
		{
			throw new IOException("No search criteria have been specified.");
		}

		// Check if API key is present
		if (dataSource == 10 && searchAPIKeyField.getText().trim().isEmpty())
		{
			throw new IOException("No API key has been specified.");
		}

		// Download the search data or reuse data already read, if possible
		if (this.data == null ||
			this.data.getBibFileReader() == null || // Original data not available
			this.data.getDataSource() != data.getDataSource() || // New and original search APIs differ
			!this.data.sameSearchQuery(searchQuery.toString())) // New and original search queries differ
		{
			getWizard().setBusyDeterminate(true);
			getWizard().setBusyProgressBar(0);
			getWizard().setBusyDescription("Downloading data...");

			// Check number of results
			int nResults = downloader.getNResultsQuery(searchQuery);
			if (nResults > 50000)
			{
				throw new IOException("Number of documents matching the search criteria (" + nResults + ") exceeds the maximum number of documents (50000).");
			}

			// Download data
			if (nResults > 0)
			{
				// Paging repeats downloadQuery with the same query until it returns true; each
				// call adds items to the downloader, read later with getItemObjects.
				downloader.reset();
				// Microsoft Academic pages hold 1,000 items and the other APIs 500.
				int pageSize = dataSource == 10 ? 1000 : 500;
				int page = 0;
				boolean stop = false;
				while (!stop)
				{
					stop = downloader.downloadQuery(searchQuery, pageSize);
					// Progress is the share of results requested so far. For example, with 1,200
					// results and 500 per page, the first two pages show 41 and 83.
					getWizard().setBusyProgressBar((int)(((page + 1.0) * pageSize / nResults) * 100));
					page++;
				}
			}

			// Check for available data
			if (downloader.getNItemObjects() == 0)
			{
				throw new IOException("There are no documents that match the search criteria.");
			}

			// Process downloaded data
			getWizard().setBusyDescription("Processing data...");
			JSONArray itemObjects = downloader.getItemObjects();
			// The reader parses the raw items into Document objects; the raw array is still kept
			// for saving.
			reader.openJSONData(itemObjects);

			// Filter results by searching for text field in title
			Documents documents = reader.getDocuments();
			// Crossref's bibliographic query matches broadly, so results are narrowed to documents
			// whose title contains the cleaned word, in any case; documents without a title
			// are removed.
			if (dataSource == 8 && !textString.isEmpty())
			{
				PatternMatcher m = new PatternMatcher("[^A-Za-z0-9\\s]+", "");
				String cleanedTextString = m.replace(textString);
				ArrayList<Document> documentsToRemove = new ArrayList<Document>();
				// Collected first and removed afterwards, because removing inside the loop would
				// shift indices and skip documents.
				for (int i = 0; i < documents.getNDocuments(); i++)
				{
					Document document = documents.getDocument(i);
					// Both the title and the query word are cleaned the same way and compared in
					// lowercase, so "COVID" matches a title containing "covid"; untitled documents
					// are dropped.
					if (document.title == null || !m.replace(document.title).toLowerCase().contains(cleanedTextString.toLowerCase()))
					{
						documentsToRemove.add(document);
					}
				}
				documents.removeDocuments(documentsToRemove);
			}

			// Check number of downloaded documents
			int nDocuments = documents.getNDocuments();
			// Catches the case where the Crossref title filter removed every downloaded document.
			if (nDocuments == 0)
			{
				throw new IOException("Error while processing " + data.getDataSourceLabel() + " data: No data available.");
			}
			// Term extraction needs text; at least one of title or abstract must be present.
			if (!reader.hasTitleField() && !reader.hasAbstractField())
			{
				String errorMessage = "Error while processing " + data.getDataSourceLabel() + " data: " + "Cannot find title or abstract field.";
				throw new WizardPanelInputException(errorMessage);
			}

			// The query string is stored together with the reader so the next call can compare
			// against it; this.data changes only after every check above has passed.
			// The items are kept in a field so they can be written to a JSON file on a later call
			// that reuses cached data.
			this.itemObjects = itemObjects;
			data.setSearchQuery(searchQuery.toString());
			data.setBibFileReader(reader);
			this.data = data;
		}

		// Check and save JSON file if specified
		String JSONFileString = searchSaveJSONComboBoxFileChooser.getText();
		File JSONFile = null;
		if (!JSONFileString.isEmpty())
		{
			// checkFileToSave returns null when the user declines to overwrite, which skips the
			// write and the history update.
			JSONFile = checkFileToSave(searchSaveJSONComboBoxFileChooser.getFile(JSONFileString), "json");
		}
		if (JSONFile != null)
		{
			getWizard().setBusyDescription("Saving data in JSON file...");
			// Uses the itemObjects field, because the local array inside the download block is out
			// of scope here; on a cached path this is the data from the earlier download.
			writer.saveJSONFile(JSONFile, itemObjects);
		}

		// Save history
		if (JSONFile != null)
		{
			// A file name is saved to the chooser's history only after a save was actually chosen.
			searchSaveJSONComboBoxFileChooser.saveText(JSONFileString);
		}
	}

	/**
	 * Validates the selected DOI files, reads DOIs from all of them, downloads records in
	 * API-specific batches unless the cached data came from the same API and files, then parses
	 * and optionally saves the items. The downloader is cast to its concrete type for codes 10 and
	 * 8, so the caller must pass the matching downloader for each code.
	 */
	private void processDOIFiles(CreateMapWizardDataTermMap data,
		int dataSource, JSONFileDownloader downloader, JSONFileReader reader, JSONFileWriter writer) throws IOException, InterruptedException, WizardPanelInputException
	{
		// Needed before getDataSourceLabel is used in the error messages and before the cache
		// comparison.
		data.setDataSource(dataSource);

		// Check that DOI file exists
		String DOIFileString = DOIOpenDOIComboBoxFileChooser.getText();
		if (DOIFileString.isEmpty())
		{
			throw new WizardPanelInputException("Enter the name of a DOI file.");
		}
		Vector<File> DOIFiles = null;
		try
		{
			// Parsing problems in the chooser text, such as unbalanced quotes around several
			// names, arrive as ComboBoxFileChooserException and are shown to the user as input
			// errors.
			DOIFiles = DOIOpenDOIComboBoxFileChooser.getFiles(DOIFileString);
		}
		catch (ComboBoxFileChooserException e)
		{
			throw new WizardPanelInputException(e.getMessage());
		}
		// Every listed file must exist as a regular file; the first missing one stops processing
		// before any download.
		for (int i = 0; i < DOIFiles.size(); i++)
		{
			File DOIFile = DOIFiles.get(i);
			if (!DOIFile.isFile())
			{
				throw new WizardPanelInputException("DOI file '" + FileParser.formatFileNameForErrorMessage(DOIFile.getName()) + "' cannot be found.");
			}
		}

		// Download the data or reuse data already read, if possible
		if (this.data == null ||
			this.data.getBibFileReader() == null || // Original data not available
			this.data.getDataSource() != data.getDataSource() || // New and original search APIs differ
			!this.data.sameBibFiles(DOIFiles)) // New and original DOI files differ
		{
			// Read DOIs
			getWizard().setBusyDescription("Reading DOI file" + (DOIFiles.size() > 1 ? "s" : "") + "...");
			// One reader collects DOIs from all files, so several files produce a single combined
			// DOI list.
			DOIFileReader doiFileReader = new DOIFileReader(fileSettings);
			for (int fileIndex = 0; fileIndex < DOIFiles.size(); fileIndex++)
			{
				doiFileReader.openFile(DOIFiles.get(fileIndex));
			}
			ArrayList<String> DOIs = doiFileReader.getDOIs();
			int nDOIs = DOIs.size();
			getWizard().setBusyDeterminate(true);
			getWizard().setBusyProgressBar(0);
			getWizard().setBusyDescription("Downloading data...");
			// For Microsoft Academic the key is checked here rather than earlier, so missing DOI
			// files are reported first.
			if (dataSource == 10)
			{
				// Compose server query
				if (DOIAPIKeyField.getText().trim().isEmpty())
				{
					throw new IOException("No API key has been specified.");
				}
				MicrosoftAcademicFileDownloader MicrosoftAcademicDownloader = (MicrosoftAcademicFileDownloader)downloader;
				for (int i = 0; i < nDOIs; )
				{
					// Each request is one Or(DOI='…',DOI='…') expression. DOIs are appended while
					// the URL-encoded text is under 1,500 characters; the length is checked before
					// appending, so a batch can end slightly over that size.
					String queryString = "Or(DOI='" + doiFileReader.getDOIs().get(i) + "'";
					i++;
					while (i < nDOIs && URLEncoder.encode(queryString, "UTF-8").length() < 1500)
					{ // Batch DOIs while the encoded query stays below 1,500 characters
						queryString += ",DOI='" + doiFileReader.getDOIs().get(i) + "'";
						i++;
					}
					queryString += ")";
					// Each batch goes through reset and then downloadQuery with a page size of
					// 1,000.
					MicrosoftAcademicDownloader.reset();
					MicrosoftAcademicDownloader.downloadQuery(queryString, 1000);
					// i already points past the batch, so the bar shows (i + 1) / nDOIs. For
					// example, 3 batches of 40 out of 120 DOIs show 34, 67 and 100.
					getWizard().setBusyProgressBar((int)(((i + 1.0) / nDOIs) * 100));
				}
			}
			else if (dataSource == 8)
			{
				// Compose filters
				CrossrefFileDownloader CrossrefDownloader = (CrossrefFileDownloader)downloader;
				for (int i = 0; i < nDOIs; )
				{
					// Crossref batches use a comma-separated doi: filter with a 3,000-character
					// encoded limit, which is larger than Microsoft Academic's.
					String filterString = "doi:" + doiFileReader.getDOIs().get(i);
					i++;
					while (i < nDOIs && URLEncoder.encode(filterString, "UTF-8").length() < 3000)
					{ // Batch DOIs while the encoded filter stays below 3,000 characters
						filterString += ",doi:" + doiFileReader.getDOIs().get(i);
						i++;
					}
					CrossrefDownloader.reset();
					CrossrefDownloader.downloadQuery(filterString, 1000);
					getWizard().setBusyProgressBar((int)(((i + 1.0) / nDOIs) * 100));
				}
			}
			else if (dataSource == 11 || dataSource == 12 || dataSource == 13)
			{
				// Compose filters
				for (int i = 0; i < nDOIs; )
				{
					// Codes 11, 12 and 13 accept several DOIs joined by "__" in one downloadDOI
					// call, e.g. 10.1/a__10.1/b, batched up to 1,000 encoded characters.
					String doiString = doiFileReader.getDOIs().get(i);
					i++;
					while (i < nDOIs && URLEncoder.encode(doiString, "UTF-8").length() < 1000)
					{ // Batch DOIs, separated by "__", while the encoded string stays below 1,000 characters
						doiString += "__" + doiFileReader.getDOIs().get(i);
						i++;
					}
					downloader.downloadDOI(doiString);
					getWizard().setBusyProgressBar((int)(((i + 1.0) / nDOIs) * 100));
				}
			}
			else
			{
				// The remaining code, 14 (Wikidata), downloads one DOI per call.
				for (int i = 0; i < nDOIs; )
				{
					downloader.downloadDOI(doiFileReader.getDOIs().get(i));
					i++;
					getWizard().setBusyProgressBar((int)(((i + 1.0) / nDOIs) * 100));
				}
			}

			// Check for available data
			if (downloader.getNItemObjects() == 0)
			{
				throw new IOException("Error while downloading data through the " + data.getDataSourceLabel() + " API: DOIs have not been found.");
			}

			// Process downloaded data
			getWizard().setBusyDescription("Processing data...");
			JSONArray itemObjects = downloader.getItemObjects();
			reader.openJSONData(itemObjects);

			// Check number of downloaded documents
			int nDocuments = reader.getDocuments().getNDocuments();
			if (nDocuments == 0)
			{
				throw new IOException("Error while processing " + data.getDataSourceLabel() + " data: No data available.");
			}
			// Term extraction needs text; at least one of title or abstract must be present.
			if (!reader.hasTitleField() && !reader.hasAbstractField())
			{
				String errorMessage = "Error while processing " + data.getDataSourceLabel() + " data: " + "Cannot find title or abstract field.";
				throw new WizardPanelInputException(errorMessage);
			}

			// The cache is updated only after every check has passed, so a failed attempt leaves
			// the previous data usable.
			this.itemObjects = itemObjects;
			data.setBibFiles(DOIFiles);
			data.setBibFileReader(reader);
			this.data = data;
		}

		// Check and save JSON file if specified
		String JSONFileString = DOISaveJSONComboBoxFileChooser.getText();
		File JSONFile = null;
		if (!JSONFileString.isEmpty())
		{
			JSONFile = checkFileToSave(DOISaveJSONComboBoxFileChooser.getFile(JSONFileString), "json");
		}
		if (JSONFile != null)
		{
			getWizard().setBusyDescription("Saving data in JSON file...");
			writer.saveJSONFile(JSONFile, itemObjects);
		}

		// Save history
		DOIOpenDOIComboBoxFileChooser.saveText(DOIFileString);
		if (JSONFile != null)
		{
			DOISaveJSONComboBoxFileChooser.saveText(JSONFileString);
		}
	}

	/**
	 * Reads one or more JSON files with the given reader unless the cached data came from the same
	 * data source and files. No download or save happens, and itemObjects is left unchanged.
	 */
	private void processJSONFiles(CreateMapWizardDataTermMap data,
		int dataSource, JSONFileReader reader) throws IOException, WizardPanelInputException
	{
		data.setDataSource(dataSource);

		// Check that file exists
		String JSONFileString = JSONOpenJSONComboBoxFileChooser.getText();
		if (JSONFileString.isEmpty())
		{
			// The file label comes from the data source set just above, so the message names the
			// selected format.
			throw new WizardPanelInputException("Enter the name of a " + data.getDataSourceFileLabel() + " file.");
		}
		Vector<File> JSONFiles = null;
		try
		{
			JSONFiles = JSONOpenJSONComboBoxFileChooser.getFiles(JSONFileString);
		}
		catch (ComboBoxFileChooserException e)
		{
			throw new WizardPanelInputException(e.getMessage());
		}
		for (int i = 0; i < JSONFiles.size(); i++)
		{
			File JSONFile = JSONFiles.get(i);
			// Every listed file must exist; the first missing one stops processing before any
			// reading.
			if (!JSONFile.isFile())
			{
				throw new WizardPanelInputException(data.getDataSourceFileLabel() + " file '" + FileParser.formatFileNameForErrorMessage(JSONFile.getName()) + "' cannot be found.");
			}
		}

		// Read the data
		if (this.data == null ||
			this.data.getBibFileReader() == null || // Original data not available
			this.data.getDataSource() != data.getDataSource() || // New and original search APIs differ
			!this.data.sameBibFiles(JSONFiles)) // New and original JSON files differ
		{
			// A single file uses an indeterminate busy state, while several files get a
			// determinate bar. For example, 4 files show 25, 50, 75 and 100.
			if (JSONFiles.size() == 1)
			{
				// Read the data
				getWizard().setBusyDescription("Reading JSON file...");
				// The same reader is opened on each file in turn and getDocuments is read once
				// afterwards, so several files end up as one document set.
				reader.openFile(JSONFiles.get(0));
			}
			else
			{
				getWizard().setBusyDeterminate(true);
				getWizard().setBusyProgressBar(0);
				getWizard().setBusyDescription("Reading JSON files...");
				for (int fileIndex = 0; fileIndex < JSONFiles.size(); fileIndex++)
				{
					reader.openFile(JSONFiles.get(fileIndex));
					getWizard().setBusyProgressBar((int)(((fileIndex + 1.0) / JSONFiles.size()) * 100));
				}
			}

			// Check number of read documents
			int nDocuments = reader.getDocuments().getNDocuments();
			if (nDocuments == 0)
			{
				// The wording follows the file count, e.g. "…files: Files are empty." for several
				// files.
				throw new IOException("Error while reading " + data.getDataSourceFileLabel() + " file" + (JSONFiles.size() > 1 ? "s: Files are" : ": File is") + " empty.");
			}
			if (!reader.hasAbstractField() && !reader.hasTitleField())
			{
				throw new WizardPanelInputException("Error while reading " + data.getDataSourceFileLabel() + " file" + (JSONFiles.size() > 1 ? "s" : "") + ": Cannot find title or abstract field.");
			}

			// No itemObjects are stored here, because JSON input is never saved again.
			data.setBibFiles(JSONFiles);
			data.setBibFileReader(reader);
			this.data = data;
		}

		// Save the history
		JSONOpenJSONComboBoxFileChooser.saveText(JSONFileString);
	}

	/**
	 * Ensures the target ends with the given extension and, if the file already exists, asks on
	 * the event dispatch thread whether to overwrite it. Returns the possibly renamed file, or
	 * null when the existing file should be kept.
	 */
	private File checkFileToSave(File file, String filterExtension)
	{
		// Add proper extension to file and save its name in a string
		String fileExtension = AdvancedFileFilter.getExtension(file);
		// The comparison is exact, so any other extension, including one in a different case, gets
		// the filter extension appended. For example, "results" becomes "results.json".
		if (fileExtension == null || !fileExtension.equals(filterExtension))
		{
			file = new File(file.getPath() + "." + filterExtension);
		}

		// Check if file exists, and if so, ask user whether to replace it
		boolean replaceFile = true; // By default, if the file does not exist, the file is replaced
		if (file.exists())
		{
			final String fileName = FileParser.formatFileNameForErrorMessage(file.getName());
			// A FutureTask lets the dialog's answer be returned to this thread after it has run on
			// the event dispatch thread.
			FutureTask<Integer> dialogTask = new FutureTask<Integer>(
				new Callable<Integer>()
				{
					@Override
					public Integer call()
					{
						return JOptionPane.showOptionDialog(CreateMapWizardPanel3cd.this,
							"The file '" + fileName + "' already exists. Do you want to replace it?",
							"Replace File", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
					}
				});
			int option = JOptionPane.NO_OPTION;
			try
			{
				// invokeAndWait blocks until the user answers, and it cannot be called on the
				// event dispatch thread itself, so this method must be called from another thread.
				SwingUtilities.invokeAndWait(dialogTask);
				option = dialogTask.get();
			}
			catch (InvocationTargetException | InterruptedException | ExecutionException e) { /* Do nothing */ }
			// Any failure to show or read the dialog leaves option at NO_OPTION, so an existing
			// file is kept and null is returned.
			replaceFile = option == JOptionPane.YES_OPTION;
		}

		// Return file
		return file.exists() && !replaceFile ? null : file;
	}
}
