package com.lanvonix;

import com.lanvonix.mappreprocessor.Thesaurus;
import com.lanvonix.mappreprocessor.termmap.TermMapPreprocessor;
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
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Wizard panel for choosing the terms of a term map (6c), after panel 3ca or 5c: the counting
 * method, a thesaurus, the minimum number of occurrences of a term and the number of terms kept,
 * the most relevant ones.
 */
public class CreateMapWizardPanel6c extends WizardPanel implements ChangeListener, ItemListener
{
	public static final String IDENTIFIER = "6c";

	private JRadioButton fullCountingRadioButton;
	private JRadioButton binaryCountingRadioButton;
	private ComboBoxFileChooser thesaurusComboBoxFileChooser;
	private NumberSpinner minTotalNOccurrencesSpinner;
	private NumberSpinner nTermsSpinner;
	private JLabel nTermsLabel;
	private int[][] sortedTotalNOccurrences; // per counting method (0 full, 1 binary), ascending

	private FileSettings fileSettings;

	private CreateMapWizardDataTermMap data;

	public CreateMapWizardPanel6c(DirectorySettings directorySettings, FileSettings fileSettings)
	{
		super(IDENTIFIER, "Choose terms");
		setFinishable(true);

		this.fileSettings = fileSettings;

		HelpLabel countingMethodLabel = new HelpLabel("Counting method:", "With full counting, all occurrences of a term in a document are counted. With binary counting, only the presence or absence of a term in a document matters.", true);
		fullCountingRadioButton = new JRadioButton("Full counting");
		binaryCountingRadioButton = new JRadioButton("Binary counting");
		binaryCountingRadioButton.setSelected(true);
		binaryCountingRadioButton.addItemListener(this);
		ButtonGroup countingMethodRadioButtonGroup = new ButtonGroup();
		countingMethodRadioButtonGroup.add(fullCountingRadioButton);
		countingMethodRadioButtonGroup.add(binaryCountingRadioButton);
		JPanel countingMethodRadioButtonPanel = new JPanel(new GridLayout(2, 1, 0, 0));
		countingMethodRadioButtonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		countingMethodRadioButtonPanel.add(fullCountingRadioButton);
		countingMethodRadioButtonPanel.add(binaryCountingRadioButton);

		HelpLabel thesaurusFileLabel = new HelpLabel("LanvoNix thesaurus file (optional):", "A LanvoNix thesaurus file can be used to merge different variants of a term or to ignore terms.", true);
		thesaurusComboBoxFileChooser = new ComboBoxFileChooser("Select LanvoNix Thesaurus File", false, directorySettings);
		thesaurusComboBoxFileChooser.setFileFilter("csv", "Comma-separated values files");
		thesaurusComboBoxFileChooser.setFileFilter("txt", "Text files");
		thesaurusComboBoxFileChooser.setAlignmentX(Component.LEFT_ALIGNMENT);

		JLabel minTotalNOccurrencesLabel = new JLabel("Minimum number of occurrences of a term:");
		minTotalNOccurrencesSpinner = new NumberSpinner(NumberFormat.getIntegerInstance());
		minTotalNOccurrencesSpinner.setPreferredSize(new Dimension(68, minTotalNOccurrencesSpinner.getPreferredSize().height));
		minTotalNOccurrencesSpinner.setMaximumSize(minTotalNOccurrencesSpinner.getPreferredSize());
		minTotalNOccurrencesSpinner.addChangeListener(this);
		JLabel nTermsSpinnerLabel = new JLabel("Number of terms to be selected:");
		nTermsSpinner = new NumberSpinner(NumberFormat.getIntegerInstance());
		nTermsSpinner.setPreferredSize(new Dimension(68, nTermsSpinner.getPreferredSize().height));
		nTermsSpinner.setMaximumSize(nTermsSpinner.getPreferredSize());
		HelpLabel nTermsHelpLabel = new HelpLabel("Of the terms that meet the threshold, the most relevant ones are selected. A term is relevant if it co-occurs mainly with a limited set of other terms.", true);
		JPanel thresholdPanel = new JPanel(new SpringLayout());
		thresholdPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		thresholdPanel.add(minTotalNOccurrencesLabel);
		thresholdPanel.add(minTotalNOccurrencesSpinner);
		thresholdPanel.add(Box.createHorizontalGlue());
		thresholdPanel.add(nTermsSpinnerLabel);
		thresholdPanel.add(nTermsSpinner);
		thresholdPanel.add(nTermsHelpLabel);
		SpringUtilities.makeCompactGrid(thresholdPanel, 2, 3, 0, 0, 6, 6);
		nTermsLabel = new JLabel();
		nTermsLabel.setAlignmentX(Component.LEFT_ALIGNMENT);

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(countingMethodLabel);
		add(Box.createVerticalStrut(3));
		add(countingMethodRadioButtonPanel);
		add(Box.createVerticalStrut(12));
		add(thesaurusFileLabel);
		add(Box.createVerticalStrut(3));
		add(thesaurusComboBoxFileChooser);
		add(Box.createVerticalStrut(12));
		add(thresholdPanel);
		add(Box.createVerticalStrut(6));
		add(nTermsLabel);
		add(new JPanel(new BorderLayout()));
	}

	@Override
	public Object getNextPanelIdentifier()
	{
		return null;
	}

	@Override
	public void enterPanelNext()
	{
		// The terms come from panel 3ca (corpus file) or 5c (bibliographic data).
		WizardPanel panel = getWizard().getPanel(getBackPanelIdentifier());
		data = ((panel instanceof CreateMapWizardPanel3ca) ? ((CreateMapWizardPanel3ca)panel).getData() : ((CreateMapWizardPanel5c)panel).getData()).clone();
		if (data.getIgnoreStructuredAbstractLabels())
			CreateMapWizardDataTermMap.removeStructuredAbstractLabels(data.getTermMapPreprocessor());
		sortedTotalNOccurrences = new int[2][];
		for (int i = 0; i < 2; i++)
		{
			sortedTotalNOccurrences[i] = data.getTermMapPreprocessor().getNPTotalOccurrenceFrequencies(i == 1);
			Arrays.sort(sortedTotalNOccurrences[i]);
		}
		final boolean binaryCounting = data.getBinaryCounting();
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				(binaryCounting ? binaryCountingRadioButton : fullCountingRadioButton).setSelected(true);
				setThreshold(data.getMinTotalNOccurrences());
			}
		});
	}

	@Override
	public void exitPanelNext()
	{
	}

	@Override
	public void exitPanelFinish() throws Throwable
	{
		CreateMapWizardDataTermMap data = this.data.clone();
		boolean binaryCounting = binaryCountingRadioButton.isSelected();

		// Apply the thesaurus
		Thesaurus thesaurus = new Thesaurus(fileSettings);
		String thesaurusFileString = thesaurusComboBoxFileChooser.getText();
		if (!thesaurusFileString.isEmpty())
		{
			File thesaurusFile = thesaurusComboBoxFileChooser.getFile(thesaurusFileString);
			if ((thesaurusFile == null) || !thesaurusFile.isFile())
				throw new WizardPanelInputException("LanvoNix thesaurus file cannot be found.");
			thesaurus.importThesaurusFile(thesaurusFile.toURI().toString());
		}
		TermMapPreprocessor termMapPreprocessor = data.getTermMapPreprocessor();
		termMapPreprocessor.applyThesaurus(thesaurus);
		if (data.getIgnoreStructuredAbstractLabels())
			CreateMapWizardDataTermMap.removeStructuredAbstractLabels(termMapPreprocessor);
		if (termMapPreprocessor.getNNPs() < 3)
			throw new WizardPanelInputException("Insufficient number of terms. There must be at least three terms.");

		// Keep the terms that meet the threshold, at least three, and of those the most relevant
		getWizard().setBusyDescription("Calculating relevance scores...");
		int[] sortedTotalNOccurrences = termMapPreprocessor.getNPTotalOccurrenceFrequencies(binaryCounting);
		Arrays.sort(sortedTotalNOccurrences);
		int minTotalNOccurrences = Math.min(minTotalNOccurrencesSpinner.getValue().intValue(), sortedTotalNOccurrences[sortedTotalNOccurrences.length - 3]);
		termMapPreprocessor.removeInfrequentNPs(minTotalNOccurrences, binaryCounting);
		int nTerms = Math.max(Math.min(nTermsSpinner.getValue().intValue(), termMapPreprocessor.getNNPs()), 3);
		termMapPreprocessor.removeIrrelevantNPs(termMapPreprocessor.getNNPs() - nTerms, 2, binaryCounting);
		getWizard().setBusyDescription(null);

		data.setThesaurus(thesaurus);
		data.setBinaryCounting(binaryCounting);
		data.setMinTotalNOccurrences(minTotalNOccurrences);
		data.setNTerms(nTerms);
		thesaurusComboBoxFileChooser.saveText(thesaurusFileString);
		getWizard().setResults(data);
	}

	@Override
	public void exitPanelCancel()
	{
	}

	@Override
	public void resetPanel()
	{
		data = null;
		sortedTotalNOccurrences = null;
	}

	/**
	 * A change of counting method changes the bounds of the threshold.
	 */
	@Override
	public void itemStateChanged(ItemEvent e)
	{
		if (sortedTotalNOccurrences != null)
			setThreshold(minTotalNOccurrencesSpinner.getValue().intValue());
	}

	/**
	 * A change of threshold updates the number of terms that meet it and the number of terms
	 * selected (by default 60% of those, at least three).
	 */
	@Override
	public void stateChanged(ChangeEvent e)
	{
		if (sortedTotalNOccurrences == null)
			return;
		int[] sorted = sortedTotalNOccurrences[binaryCountingRadioButton.isSelected() ? 1 : 0];
		int threshold = minTotalNOccurrencesSpinner.getValue().intValue(), i = sorted.length - 1;
		while ((i >= 0) && (sorted[i] >= threshold))
			i--;
		int nTermsAboveThreshold = sorted.length - 1 - i;
		nTermsLabel.setText("Of the " + sorted.length + " terms, " + nTermsAboveThreshold + " meet the threshold.");
		nTermsSpinner.setValues(Math.min(Math.max((int)(0.6 * nTermsAboveThreshold + 0.5), 3), nTermsAboveThreshold), Math.min(3, nTermsAboveThreshold), nTermsAboveThreshold, 1);
	}

	public CreateMapWizardDataTermMap getData()
	{
		return data;
	}

	/**
	 * The threshold may be at most the third-highest number of occurrences, so that at least three
	 * terms meet it.
	 */
	private void setThreshold(int minTotalNOccurrences)
	{
		int[] sorted = sortedTotalNOccurrences[binaryCountingRadioButton.isSelected() ? 1 : 0];
		int maxMinTotalNOccurrences = (sorted.length >= 3) ? Math.max(sorted[sorted.length - 3], 1) : 1;
		minTotalNOccurrencesSpinner.setValues(Math.min(Math.max(minTotalNOccurrences, 1), maxMinTotalNOccurrences), 1, maxMinTotalNOccurrences, 1);
		stateChanged(null);
	}
}
