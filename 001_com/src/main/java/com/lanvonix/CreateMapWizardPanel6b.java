package com.lanvonix;

import com.lanvonix.mappreprocessor.bibmap.BibCoupDocumentsMapPreprocessor;
import com.lanvonix.mappreprocessor.bibmap.BibliographicMapPreprocessor;
import com.lanvonix.mappreprocessor.bibmap.CitDocumentsMapPreprocessor;
import com.lanvonix.ui.NumberSpinner;
import com.lanvonix.ui.SpringUtilities;
import com.lanvonix.wizard.WizardPanel;
import com.lanvonix.wizard.WizardPanelInputException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.text.NumberFormat;
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;

/**
 * Last wizard step for bibliographic maps: chooses the minimum number of occurrences (documents,
 * or citations for co-citation) and of citations of an item, and the number of items to keep,
 * which are those with the largest total link strength.
 */
public class CreateMapWizardPanel6b extends WizardPanel {

    public static final String IDENTIFIER = "6b";

    private JLabel minNOccurrencesLabel;
    private NumberSpinner minNOccurrencesSpinner;
    private JLabel minNCitationsLabel;
    private NumberSpinner minNCitationsSpinner;
    private JLabel nItemsAboveThresholdsLabel;
    private JLabel nItemsLabel;
    private NumberSpinner nItemsSpinner;
    private JPanel minNOccurrencesPanel;
    private JPanel minNCitationsPanel;

    private CreateMapWizardDataBibliographicMap data;
    private int[] nOccurrences;
    private int[] nCitations;

    public CreateMapWizardPanel6b() {
        super(IDENTIFIER, "Choose threshold and number of items");
        setFinishable(true);

        minNOccurrencesLabel = new JLabel();
        minNOccurrencesSpinner = createSpinner();
        minNOccurrencesPanel = createSpinnerPanel(minNOccurrencesLabel, minNOccurrencesSpinner);
        minNCitationsLabel = new JLabel();
        minNCitationsSpinner = createSpinner();
        minNCitationsPanel = createSpinnerPanel(minNCitationsLabel, minNCitationsSpinner);
        nItemsAboveThresholdsLabel = new JLabel();
        nItemsAboveThresholdsLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        nItemsLabel = new JLabel();
        nItemsSpinner = createSpinner();
        minNOccurrencesSpinner.addChangeListener(e -> updateNItems());
        minNCitationsSpinner.addChangeListener(e -> updateNItems());

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(minNOccurrencesPanel);
        add(Box.createVerticalStrut(6));
        add(minNCitationsPanel);
        add(Box.createVerticalStrut(6));
        add(nItemsAboveThresholdsLabel);
        add(Box.createVerticalStrut(12));
        add(createSpinnerPanel(nItemsLabel, nItemsSpinner));
        add(new JPanel(new BorderLayout()));
    }

    @Override
    public Object getNextPanelIdentifier() {
        return null;
    }

    @Override
    public void enterPanelNext() {
        CreateMapWizardPanel5b panel5b = (CreateMapWizardPanel5b) getWizard().getPanel(CreateMapWizardPanel5b.IDENTIFIER);
        // A clone, so that the items removed here are back when the user returns to this panel.
        data = panel5b.getData().clone();
        nOccurrences = data.getBibMapPreprocessor().getNOccurrences();
        nCitations = data.getBibMapPreprocessor().getNCitations();

        // Documents occur once each, so for them only the citations count. Co-occurrence and
        // co-citation items have no citations of their own to count.
        boolean occurrenceThreshold = data.getAnalysisType() != CreateMapWizardDataBibliographicMap.CIT_DOCUMENTS && data.getAnalysisType() != CreateMapWizardDataBibliographicMap.BIB_COUP_DOCUMENTS;
        boolean citationThreshold = data.getLinkType() != CreateMapWizardDataBibliographicMap.LINK_TYPE_CO_OCCURRENCE && data.getLinkType() != CreateMapWizardDataBibliographicMap.LINK_TYPE_CO_CIT;
        // The maximum threshold is the third-largest value, so that at least three items meet it.
        int maxMinNOccurrences = getThirdLargest(nOccurrences);
        int minNOccurrences = Math.min(data.getLinkType() == CreateMapWizardDataBibliographicMap.LINK_TYPE_CO_CIT ? CreateMapWizardDataBibliographicMap.DEFAULT_MIN_N_OCCURRENCES_CITATIONS : CreateMapWizardDataBibliographicMap.DEFAULT_MIN_N_OCCURRENCES_DOCUMENTS, maxMinNOccurrences);
        int maxMinNCitations = getThirdLargest(nCitations);
        int minNCitations = Math.min(CreateMapWizardDataBibliographicMap.DEFAULT_MIN_N_CITATIONS, maxMinNCitations);
        String itemType = data.getItemTypeLabel(false).toLowerCase();
        String article = ("aeiou".indexOf(itemType.charAt(0)) >= 0) ? "an " : "a ";

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                minNOccurrencesLabel.setText("Minimum number of " + data.getLinkTypeLabel1().toLowerCase() + " of " + article + itemType + ":");
                minNOccurrencesSpinner.setValues(occurrenceThreshold ? minNOccurrences : 1, 1, Math.max(maxMinNOccurrences, 1), 1);
                minNOccurrencesPanel.setVisible(occurrenceThreshold);
                minNCitationsLabel.setText("Minimum number of citations of " + article + itemType + ":");
                minNCitationsSpinner.setValues(citationThreshold ? minNCitations : 0, 0, Math.max(maxMinNCitations, 0), 1);
                minNCitationsPanel.setVisible(citationThreshold);
                nItemsLabel.setText("Number of " + data.getItemTypeLabel(true).toLowerCase() + " to be selected:");
                updateNItems();
            }
        });
    }

    @Override
    public void exitPanelNext() {
    }

    @Override
    public void exitPanelFinish() throws Throwable {
        BibliographicMapPreprocessor bibMapPreprocessor = data.getBibMapPreprocessor().clone();
        int minNOccurrences = minNOccurrencesSpinner.getValue().intValue();
        int minNCitations = minNCitationsSpinner.getValue().intValue();
        bibMapPreprocessor.removeItemsBasedOnNOccurrencesAndNCitations(minNOccurrences, minNCitations);
        if (bibMapPreprocessor.getNItems() < 3) {
            String itemType = data.getItemTypeLabel(true).toLowerCase();
            throw new WizardPanelInputException("Insufficient number of " + itemType + ". There must be at least three " + itemType + ".");
        }
        int nItems = Math.min(nItemsSpinner.getValue().intValue(), bibMapPreprocessor.getNItems());
        bibMapPreprocessor.removeItemsBasedOnTotalLinkStrength(bibMapPreprocessor.getNItems() - nItems);
        if (data.getAnalysisType() == CreateMapWizardDataBibliographicMap.CIT_DOCUMENTS) {
            ((CitDocumentsMapPreprocessor) bibMapPreprocessor).updateLabels();
        } else if (data.getAnalysisType() == CreateMapWizardDataBibliographicMap.BIB_COUP_DOCUMENTS) {
            ((BibCoupDocumentsMapPreprocessor) bibMapPreprocessor).updateLabels();
        }
        data.setMinTotalNOccurrences(minNOccurrences);
        data.setMinTotalNCitations(minNCitations);
        data.setNItems(nItems);
        data.setBibMapPreprocessor(bibMapPreprocessor);
        getWizard().setResults(data);
    }

    @Override
    public void exitPanelCancel() {
    }

    @Override
    public void resetPanel() {
        data = null;
    }

    public CreateMapWizardDataBibliographicMap getData() {
        return data;
    }

    /**
     * Shows how many items meet the thresholds and lets the number of items range up to that
     * count. Runs on the event thread.
     */
    private void updateNItems() {
        if (data == null) {
            return;
        }
        int minNOccurrences = minNOccurrencesSpinner.getValue().intValue();
        int minNCitations = minNCitationsSpinner.getValue().intValue();
        int nItemsAboveThresholds = 0;
        for (int i = 0; i < nOccurrences.length; i++) {
            if (nOccurrences[i] >= minNOccurrences && nCitations[i] >= minNCitations) {
                nItemsAboveThresholds++;
            }
        }
        String itemTypes = data.getItemTypeLabel(true).toLowerCase();
        nItemsAboveThresholdsLabel.setText("Of the " + nOccurrences.length + " " + itemTypes + ", " + nItemsAboveThresholds + " meet the thresholds.");
        nItemsSpinner.setValues(Math.min(CreateMapWizardDataBibliographicMap.DEFAULT_N_ITEMS, nItemsAboveThresholds), Math.min(3, nItemsAboveThresholds), nItemsAboveThresholds, 1);
    }

    private static int getThirdLargest(int[] values) {
        int[] sortedValues = values.clone();
        Arrays.sort(sortedValues);
        return sortedValues[sortedValues.length - 3];
    }

    private static NumberSpinner createSpinner() {
        NumberSpinner spinner = new NumberSpinner(NumberFormat.getIntegerInstance());
        spinner.setPreferredSize(new Dimension(68, spinner.getPreferredSize().height));
        return spinner;
    }

    private static JPanel createSpinnerPanel(JLabel label, NumberSpinner spinner) {
        JPanel panel = new JPanel();
        panel.setLayout(new SpringLayout());
        panel.setAlignmentX(Component.LEFT_ALIGNMENT);
        panel.add(label);
        panel.add(Box.createHorizontalStrut(6));
        panel.add(spinner);
        panel.add(Box.createHorizontalGlue());
        SpringUtilities.makeCompactGrid(panel, 1, 4, 0, 0, 0, 0);
        return panel;
    }
}
