package com.lanvonix;

import com.lanvonix.mappreprocessor.Thesaurus;
import com.lanvonix.mappreprocessor.bibmap.Document;
import com.lanvonix.mappreprocessor.bibmap.Documents;
import com.lanvonix.mappreprocessor.termmap.TermMapPreprocessor;
import com.lanvonix.ui.HelpLabel;
import com.lanvonix.ui.SpringUtilities;
import com.lanvonix.wizard.WizardPanel;
import com.lanvonix.wizard.WizardPanelInputException;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.TreeMap;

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
 * Class that represents the wizard panel for choosing fields from which term
 * will be extracted (Create Map wizard sequence for term maps).
 */
public class CreateMapWizardPanel5c extends WizardPanel implements ItemListener
{
	/**
	 * The identifier of this wizard panel.
	 */
	public final static String IDENTIFIER = "5c";

	/**
	 * The three radio buttons map to the textFields code: titlesAndAbstracts is 0, titlesOnly is
	 * 1, abstractsOnly is 2.
	 */
	private JRadioButton titlesAndAbstractsRadioButton;

	private JRadioButton titlesOnlyRadioButton;

	private JRadioButton abstractsOnlyRadioButton;

	/**
	 * Both check boxes are disabled while titlesOnly is selected, and a disabled box counts as
	 * unticked when the panel is left.
	 */
	private JCheckBox ignoreStructuredAbstractLabelsCheckBox;

	private JCheckBox ignoreCopyrightStatementsCheckBox;

	/**
	 * The data that is used by the wizard.
	 */
	private CreateMapWizardDataTermMap data;

	/**
	 * Initializes the panel.
	 */
	public CreateMapWizardPanel5c()
	{
		super(IDENTIFIER, "Choose fields");

		// Set properties
		setFinishable(true);

		// Create components
		JLabel termsLabel = new JLabel("<html>Fields from which terms will be extracted:</html>");
		termsLabel.setAlignmentX(LEFT_ALIGNMENT);

		titlesAndAbstractsRadioButton = new JRadioButton("Title and abstract fields");
		// Titles and abstracts (code 0) is the default choice.
		titlesAndAbstractsRadioButton.setSelected(true);
		titlesOnlyRadioButton = new JRadioButton("Title field");
		// Only titlesOnly has a listener; an ItemEvent fires on both selection and deselection, so
		// moving into or out of title-only mode always reaches itemStateChanged.
		titlesOnlyRadioButton.addItemListener(this);
		abstractsOnlyRadioButton = new JRadioButton("Abstract field");
		ignoreStructuredAbstractLabelsCheckBox = new JCheckBox("Ignore structured abstract labels");
		ignoreStructuredAbstractLabelsCheckBox.setBorder(BorderFactory.createEmptyBorder(1, 0, 3, 3));
		ignoreStructuredAbstractLabelsCheckBox.setOpaque(false);
		ignoreStructuredAbstractLabelsCheckBox.setSelected(true);
		HelpLabel ignoreStructuredAbstractLabelsLabel = new HelpLabel("Scientific publications sometimes have a structured abstract consisting of multiple labeled sections. If this option is selected, commonly used section labels in structured abstracts will be ignored.", true);
		ignoreCopyrightStatementsCheckBox = new JCheckBox("Ignore copyright statements");
		ignoreCopyrightStatementsCheckBox.setBorder(BorderFactory.createEmptyBorder(1, 0, 3, 3));
		ignoreCopyrightStatementsCheckBox.setOpaque(false);
		ignoreCopyrightStatementsCheckBox.setSelected(true);
		HelpLabel ignoreCopyrightStatementsLabel = new HelpLabel("Abstracts of scientific publications often include a copyright statement. If this option is selected, copyright statements will be ignored. This means that no terms will be extracted from copyright statements.", true);

		// Create button groups
		ButtonGroup termsRadioButtonGroup = new ButtonGroup();
		// The group keeps the three choices mutually exclusive, so exactly one textFields code
		// applies.
		termsRadioButtonGroup.add(titlesAndAbstractsRadioButton);
		termsRadioButtonGroup.add(titlesOnlyRadioButton);
		termsRadioButtonGroup.add(abstractsOnlyRadioButton);

		// Create panels
		JPanel termsRadioButtonPanel = new JPanel();
		termsRadioButtonPanel.setLayout(new GridLayout(3, 1, 0, 0));
		termsRadioButtonPanel.setAlignmentX(LEFT_ALIGNMENT);
		termsRadioButtonPanel.add(titlesAndAbstractsRadioButton);
		termsRadioButtonPanel.add(titlesOnlyRadioButton);
		termsRadioButtonPanel.add(abstractsOnlyRadioButton);
		JPanel structuredAbstractLabelsPanel = new JPanel();
		structuredAbstractLabelsPanel.setLayout(new SpringLayout());
		structuredAbstractLabelsPanel.setOpaque(false);
		structuredAbstractLabelsPanel.setAlignmentX(LEFT_ALIGNMENT);
		structuredAbstractLabelsPanel.add(ignoreStructuredAbstractLabelsCheckBox);
		structuredAbstractLabelsPanel.add(ignoreStructuredAbstractLabelsLabel);
		structuredAbstractLabelsPanel.add(Box.createHorizontalGlue());
		// One row of three cells, so the glue takes the spare width and keeps the check box and
		// its help label together at the left.
		SpringUtilities.makeCompactGrid(structuredAbstractLabelsPanel, 1, 3, 0, 0, 0, 0);
		JPanel ignoreCopyrightStatementsPanel = new JPanel();
		ignoreCopyrightStatementsPanel.setLayout(new SpringLayout());
		ignoreCopyrightStatementsPanel.setOpaque(false);
		ignoreCopyrightStatementsPanel.setAlignmentX(LEFT_ALIGNMENT);
		ignoreCopyrightStatementsPanel.add(ignoreCopyrightStatementsCheckBox);
		ignoreCopyrightStatementsPanel.add(ignoreCopyrightStatementsLabel);
		ignoreCopyrightStatementsPanel.add(Box.createHorizontalGlue());
		SpringUtilities.makeCompactGrid(ignoreCopyrightStatementsPanel, 1, 3, 0, 0, 0, 0);

		// Add components
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(termsLabel);
		add(Box.createVerticalStrut(3));
		add(termsRadioButtonPanel);
		add(Box.createVerticalStrut(12));
		add(structuredAbstractLabelsPanel);
		add(Box.createVerticalStrut(3));
		add(ignoreCopyrightStatementsPanel);
		// This empty panel can grow to fill leftover height in the vertical box, which keeps the
		// controls packed at the top.
		add(new JPanel(new BorderLayout()));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getNextPanelIdentifier()
	{
		// Next always leads to panel 6c, whichever panel came before.
		return "6c";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void enterPanelNext() throws Throwable
	{
		// The data is fetched on the calling thread, and the component updates are queued onto the
		// Swing event thread.
		final CreateMapWizardDataTermMap data = getDataPreviousPanel();

		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				boolean hasTitleField = data.getBibFileReader().hasTitleField();
				boolean hasAbstractField = data.getBibFileReader().hasAbstractField();
				// Title and abstract needs both fields. If neither field exists, all three buttons
				// are disabled and the old selection stays.
				titlesAndAbstractsRadioButton.setEnabled(hasTitleField && hasAbstractField);
				titlesOnlyRadioButton.setEnabled(hasTitleField);
				abstractsOnlyRadioButton.setEnabled(hasAbstractField);
				// A choice that needs a missing title switches to abstract-only when abstracts
				// exist. The next check does the same for a missing abstract, switching to
				// title-only.
				if ((titlesAndAbstractsRadioButton.isSelected() || titlesOnlyRadioButton.isSelected()) && !hasTitleField && hasAbstractField)
					abstractsOnlyRadioButton.setSelected(true);
				if ((titlesAndAbstractsRadioButton.isSelected() || abstractsOnlyRadioButton.isSelected()) && !hasAbstractField && hasTitleField)
					titlesOnlyRadioButton.setSelected(true);
			}
		});
	}

	/**
	 * {@inheritDoc}}
	 */
	@Override
	public void exitPanelNext() throws Throwable
	{
		// Get data
		CreateMapWizardDataTermMap data = getDataPreviousPanel().clone();
		// For example, with titlesOnly selected this yields 1.
		int textFields = (titlesAndAbstractsRadioButton.isSelected() ? 0 : (titlesOnlyRadioButton.isSelected() ? 1 : 2));
		boolean ignoreStructuredAbstractLabels = (ignoreStructuredAbstractLabelsCheckBox.isSelected() && ignoreStructuredAbstractLabelsCheckBox.isEnabled());
		boolean ignoreCopyrightStatements = (ignoreCopyrightStatementsCheckBox.isSelected() && ignoreCopyrightStatementsCheckBox.isEnabled());

		// Extract terms
		extractTerms(data, data.getDeselectedDocuments(), textFields, ignoreStructuredAbstractLabels, ignoreCopyrightStatements);
	}

	/**
	 * {@inheritDoc}}
	 */
	@Override
	public void exitPanelFinish() throws Throwable
	{
		// Extract terms
		exitPanelNext();

		// Get data
		CreateMapWizardDataTermMap data = this.data.clone();

		// Check whether there are terms left
		data.getTermMapPreprocessor().applyThesaurus(new Thesaurus(null));
		// Labels are stripped only here, on Finish, because the flag is stored apart from
		// extraction and is not part of the cache check.
		if (data.getIgnoreStructuredAbstractLabels())
			CreateMapWizardDataTermMap.removeStructuredAbstractLabels(data.getTermMapPreprocessor());
		// This check also guarantees the frequency array has at least three entries, so the index
		// length - 3 below is valid.
		if (data.getTermMapPreprocessor().getNNPs() < 3)
			throw new WizardPanelInputException("Insufficient number of terms. There must be at least three terms.");

		// Get the frequency with which the most frequently occurring term on position [NPs - 3] in the sorted list of frequently occurring terms occurs
		getWizard().setBusyDescription("Calculating relevance scores...");
		// Sorted ascending, the entry at length - 3 is the third-highest frequency.
		int[] sortedTotalNOccurrences = data.getTermMapPreprocessor().getNPTotalOccurrenceFrequencies(true);
		Arrays.sort(sortedTotalNOccurrences);
		// For example, frequencies [1, 2, 2, 5, 9] give index 2, value 2. With a stored threshold
		// of 10, the threshold drops to 2, so at least the three most frequent terms survive the
		// removal.
		int minTotalNOccurrences = Math.min(data.getMinTotalNOccurrences(), sortedTotalNOccurrences[sortedTotalNOccurrences.length - 3]);
		data.setMinTotalNOccurrences(minTotalNOccurrences);
		data.getTermMapPreprocessor().removeInfrequentNPs(minTotalNOccurrences, true);

		// Calculate the maximum number of terms
		int NTerms = Math.max((int) (0.6 * data.getTermMapPreprocessor().getNNPs() + 0.5), 3);
		// For example, 100 remaining terms give (int)(60 + 0.5) = 60, and 4 terms give (int)(2.4 +
		// 0.5) = 2, raised to the minimum of 3.
		data.setNTerms(NTerms);
		// Removes the count minus NTerms least relevant terms, leaving NTerms terms when the count
		// exceeds NTerms.
		data.getTermMapPreprocessor().removeIrrelevantNPs(data.getTermMapPreprocessor().getNNPs() - NTerms, 2, true);
		// Clears the busy message set before the relevance step.
		getWizard().setBusyDescription(null);

		// Set results
		getWizard().setResults(data);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void exitPanelCancel()
	{
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void resetPanel()
	{
		// Do nothing
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void itemStateChanged(ItemEvent e)
	{
		Object source = e.getSource();
		if (source == titlesOnlyRadioButton)
		{
			// The selection state is read now, and the check boxes are updated later on the event
			// thread.
			final boolean titleOnly = titlesOnlyRadioButton.isSelected();
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					ignoreStructuredAbstractLabelsCheckBox.setEnabled(!titleOnly);
					ignoreCopyrightStatementsCheckBox.setEnabled(!titleOnly);
				}
			});
		}
	}

	/**
	 * Returns the data that is used by the wizard.
	 *
	 * @return The data that is used by the wizard.
	 */
	public CreateMapWizardDataTermMap getData()
	{
		// Returns null until extractTerms has succeeded once. After that it returns the cached
		// data from the last extraction.
		return data;
	}

	/**
	 * Extracts terms from the specified data.
	 *
	 * @param data The data that is used by the wizard.
	 * @param deselectedDocuments An array with the indices of the documents that must be ignored.
	 * @param textFields The source of text that contains the terms.
	 * @param ignoreStructuredAbstractLabels If {@code true}, structured abstract labels will be ignored.
	 * @param ignoreCopyrightStatements If {@code true}, copyright statements will be ignored, if {@code false} copyright statements will not be ignored.
	 * @throws Throwable If an exception occurred.
	 */
	public void extractTerms(CreateMapWizardDataTermMap data, int[] deselectedDocuments, int textFields, boolean ignoreStructuredAbstractLabels, boolean ignoreCopyrightStatements) throws Throwable
	{
		// Extract terms?
		if ((this.data == null) || (this.data.getTermMapPreprocessor() == null) ||
		 (this.data.getDataSource() != data.getDataSource()) || !this.data.sameBibFiles(data.getBibFiles()) || !this.data.sameSearchQuery(data.getSearchQuery()) ||
		 (this.data.getTextFields() != textFields) || !this.data.sameDeselectedDocuments(deselectedDocuments) || !(this.data.getIgnoreCopyrightStatements() == ignoreCopyrightStatements))
		{
			// Reached only when nothing is cached or a setting that changes extraction differs
			// from the cached data. Deselected documents are removed from a clone, not from the
			// reader's collection.
			Documents documents = data.getBibFileReader().getDocuments().clone();
			documents.removeDocuments(deselectedDocuments);
			int nDocuments = documents.getNDocuments();
			getWizard().setBusyDeterminate(true);
			getWizard().setBusyProgressBar(0);
			getWizard().setBusyDescription("Extracting terms...");
			TermMapPreprocessor newTermMapPreprocessor = new TermMapPreprocessor();
			// The 50 extra units weight the setup work. For example, 150 documents give 50 / 200 *
			// 100 = 25 percent before the loop starts.
			getWizard().setBusyProgressBar((int) (50.0 / (nDocuments + 50) * 100));

			// Calculate relevance scores
			boolean hasPublicationYearField = data.getBibFileReader().hasPublicationYearField();
			boolean hasTimesCitedField = data.getBibFileReader().hasTimesCitedField();
			// The average citations per year are computed only when both the year and the
			// times-cited fields exist; otherwise the map stays empty and is never read.
			TreeMap<Integer, Double> avgNCitationsPerYear = new TreeMap<Integer, Double>();
			if (hasPublicationYearField && hasTimesCitedField)
				avgNCitationsPerYear = documents.getAvgNCitationsPerYear();

			// Extract terms from each document
			for (int i = 0; i < nDocuments; i++)
			{
				Document document = documents.getDocument(i);

				// Get text of the document
				String documentText = "";
				// With code 0 and both fields present, the text is "title. abstract". If only one
				// field is present, code 0 falls back to that one. A document without the needed
				// field contributes the empty string.
				if ((textFields == 0) && (document.title != null) && (document.docAbstract != null))
					documentText = document.title + ". " + (ignoreCopyrightStatements ? CreateMapWizardDataTermMap.removeCopyrightStatement(document.docAbstract) : document.docAbstract);
				else if (((textFields == 0) || (textFields == 1)) && (document.title != null))
					documentText = document.title;
				else if (((textFields == 0) || (textFields == 2)) && (document.docAbstract != null))
					documentText = (ignoreCopyrightStatements ? CreateMapWizardDataTermMap.removeCopyrightStatement(document.docAbstract) : document.docAbstract);

				// Calculate relevance scores for this document and extract the terms from this document
				double[] documentScores = new double[] {1, 1, 1};
				// The score slots are year, citation count, and citations divided by the average
				// for that year; each defaults to 1. For example, 20 citations against a year
				// average of 5 gives 4.
				if (hasPublicationYearField && hasTimesCitedField)
				{
					// A year of -1 means no year, so the document gets null scores rather than
					// partial ones.
					if (document.year != -1)
					{
						documentScores[0] = document.year;
						documentScores[1] = document.nCitations;
						double avgNCitations = avgNCitationsPerYear.get(document.year);
						// A zero average would divide by zero, so slot 2 then keeps its default of
						// 1.
						if (avgNCitations != 0)
							documentScores[2] = document.nCitations / avgNCitations;
					}
					else
						documentScores = null;
				}
				else if (hasPublicationYearField)
				{
					if (document.year != -1)
						documentScores[0] = document.year;
					else
						documentScores = null;
				}
				else if (hasTimesCitedField)
					documentScores[1] = document.nCitations;
				else
					documentScores = null;
				// Each document is passed to the preprocessor even when its text is empty.
				newTermMapPreprocessor.extractNPsFromDocument(documentText, documentScores);
				// On the last document (i = nDocuments - 1) this gives (nDocuments + 50) /
				// (nDocuments + 50) * 100 = 100.
				getWizard().setBusyProgressBar((int) ((i + 1 + 50.0) / (nDocuments + 50) * 100));
			}
			// Progress is reset before the term-count check, so a failing check does not leave a
			// determinate bar showing.
			getWizard().setBusyDeterminate(false);
			getWizard().setBusyDescription(null);

			// Check whether there are terms left
			if (newTermMapPreprocessor.getNNPs() < 3)
				throw new WizardPanelInputException("Insufficient number of terms. There must be at least three terms.");

			// Set term map preprocessor
			data.setDeselectedDocuments(deselectedDocuments);
			// These settings are stored together with the new preprocessor so that the next cache
			// check compares against them. If the throw above fires, the old cache stays
			// untouched.
			data.setTextFields(textFields);
			data.setIgoreCopyrightStatements(ignoreCopyrightStatements);
			data.setTermMapPreprocessor(newTermMapPreprocessor);
			// From here on, this panel and Finish use this instance. The labels flag below is
			// updated whether or not extraction ran.
			this.data = data;
		}

		// Update remove structured abstract labels option
		this.data.setIgnoreStructuredAbstractLabels(ignoreStructuredAbstractLabels);
	}

	/**
	 * Returns the data that is used by the previous panel.
	 *
	 * @return The data that is used by the previous panel.
	 */
	private CreateMapWizardDataTermMap getDataPreviousPanel()
	{
		CreateMapWizardDataTermMap data;
		// The panel the user came from decides whose data is used. Any identifier other than the
		// three 3c variants is treated as 4c.
		if (getBackPanelIdentifier().equals("3ca"))
		{
			CreateMapWizardPanel3ca panel3ca = (CreateMapWizardPanel3ca) getWizard().getPanel("3ca");
			data = panel3ca.getData();
		}
		else if (getBackPanelIdentifier().equals("3cb"))
		{
			CreateMapWizardPanel3cb panel3cb = (CreateMapWizardPanel3cb) getWizard().getPanel("3cb");
			data = panel3cb.getData();
		}
		else if (getBackPanelIdentifier().equals("3cc"))
		{
			CreateMapWizardPanel3cc panel3cc = (CreateMapWizardPanel3cc) getWizard().getPanel("3cc");
			data = panel3cc.getData();
		}
		else
		{
			CreateMapWizardPanel4c panel4c = (CreateMapWizardPanel4c) getWizard().getPanel("4c");
			data = panel4c.getData();
		}
		// Returns that panel's own object. Callers that modify it clone it first, as exitPanelNext
		// does.
		return data;
	}
}
