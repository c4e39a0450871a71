/*
 * Lets the user choose a minimum total link strength for items in a map being created, shows how
 * many items meet it, and on finish removes the items that fall below it. On entry it takes the
 * shared data object from panel 2a, sorts the per-item total edge weights and uses them to set the
 * spinner's bounds and to count items at or above the threshold. The chosen value is written back
 * into that shared data when leaving forward or finishing, so it becomes the default on the next
 * entry.
 */
package com.lanvonix;

import com.lanvonix.networkanalysis.Clustering;
import com.lanvonix.ui.HelpLabel;
import com.lanvonix.ui.NumberSpinner;
import com.lanvonix.ui.SpringUtilities;
import com.lanvonix.wizard.WizardPanel;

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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
* Wizard panel for choosing create map threshold (3a).
*/
public class CreateMapWizardPanel3a extends WizardPanel
{
	public static final String IDENTIFIER = "3a";
	
	private NumberSpinner minTotalNCooccurrencesSpinner;
	private JLabel nItemsLabel;
	private double[] sortedTotalNCooccurrences;
	
	private CreateMapWizardDataNetworkMap data;
	
	public CreateMapWizardPanel3a(NumberFormat numberFormat)
	{
		super(IDENTIFIER,"Choose threshold");
		// Finishing is allowed from this panel; exitPanelFinish then applies the threshold and
		// hands the data to the wizard as its result.
		setFinishable(true);
		
		JLabel minTotalNCooccurrencesLabel = new JLabel("Minimum total link strength of an item:");
		minTotalNCooccurrencesSpinner = new NumberSpinner(numberFormat);
		minTotalNCooccurrencesSpinner.setPreferredSize(new Dimension(68,minTotalNCooccurrencesSpinner.getPreferredSize().height));
		minTotalNCooccurrencesSpinner.addChangeListener(new ChangeListener()
		{
			@Override
			public void stateChanged(ChangeEvent e)
			{
				// Each spinner change recounts the qualifying items against the sorted weights.
				updateNItemsLabel(getMinTotalNCooccurrences());
			}
		});
		HelpLabel helpLabel = new HelpLabel("The total link strength of an item equals the " +
			"total strength of all links of the item.",true);
		
		nItemsLabel = new JLabel();
		nItemsLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		JPanel minTotalNCooccurrencesPanel = new JPanel();
		minTotalNCooccurrencesPanel.setLayout(new SpringLayout());
		minTotalNCooccurrencesPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		minTotalNCooccurrencesPanel.add(minTotalNCooccurrencesLabel);
		minTotalNCooccurrencesPanel.add(Box.createHorizontalStrut(6));
		minTotalNCooccurrencesPanel.add(minTotalNCooccurrencesSpinner);
		minTotalNCooccurrencesPanel.add(Box.createHorizontalStrut(6));
		minTotalNCooccurrencesPanel.add(helpLabel);
		minTotalNCooccurrencesPanel.add(Box.createHorizontalGlue());
		// One row of six cells, matching the six components added above.
		SpringUtilities.makeCompactGrid(minTotalNCooccurrencesPanel,1,6,0,0,0,0);
		
		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		add(minTotalNCooccurrencesPanel);
		add(Box.createVerticalStrut(6));
		add(nItemsLabel);
		// An empty panel fills the remaining height so the controls stay at the top.
		add(new JPanel(new BorderLayout()));
	}
	
	@Override
	public Object getNextPanelIdentifier()
	{
		return "4a";
	}
	
	@Override
	public void enterPanelNext()
	{
		//Get data object
		CreateMapWizardPanel2a panel2a = (CreateMapWizardPanel2a)getWizard().getPanel("2a");
		data = panel2a.getData();
		
		//Determine bounds for threshold
		sortedTotalNCooccurrences = data.fileData.getUnnormalizedNetwork().getTotalEdgeWeightPerNode();
		Arrays.sort(sortedTotalNCooccurrences);
		double minMinTotalNCooccurrences = 0;
		// The upper bound is the third-largest weight, so at least three items meet any allowed
		// threshold; with sorted weights [1,2,5,7,9] the bound is 5.
		double maxMinTotalNCooccurrences = sortedTotalNCooccurrences[sortedTotalNCooccurrences.length-3];
		// A previously stored threshold is clamped to the new upper bound.
		double defaultMinTotalNCooccurrences = Math.min(data.minTotalNCooccurrences,maxMinTotalNCooccurrences);
		double stepSizeMinTotalNCooccurrences = 1;
		
		//Initialize GUI
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				minTotalNCooccurrencesSpinner.setValues(defaultMinTotalNCooccurrences,
					minMinTotalNCooccurrences,maxMinTotalNCooccurrences,stepSizeMinTotalNCooccurrences);
			}
		});
		// The count uses the default directly because the spinner's values are only set later on
		// the event thread.
		updateNItemsLabel(defaultMinTotalNCooccurrences);
	}
	
	@Override
	public void exitPanelNext()
	{
		// Stored in the shared data so a later entry to this panel starts from it.
		data.minTotalNCooccurrences = getMinTotalNCooccurrences();
	}
	
	@Override
	public void exitPanelFinish()
	{
		//Store chosen threshold
		exitPanelNext();
		
		//Remove items below threshold
		double[] totalNCooccurrences = data.fileData.getUnnormalizedNetwork().getTotalEdgeWeightPerNode();
		int nItems = data.fileData.getNItems();
		Clustering clustering = new Clustering(nItems);
		for (int i = 0; i < nItems; i++)
		{
			// Uses the unsorted weights so index i matches item i; items meeting the threshold go
			// to cluster 0, the rest to cluster 1.
			boolean selected = totalNCooccurrences[i] >= data.minTotalNCooccurrences;
			clustering.setCluster(i,selected ? 0 : 1);
		}
		// removeItems runs only when getNClusters reports more than one cluster.
		if (clustering.getNClusters() > 1) data.fileData.removeItems(clustering,0);
		
		//Set results
		getWizard().setResults(data);
	}
	
	@Override
	public void exitPanelCancel()
	{
	}

	@Override
	public void resetPanel()
	{
		//Dereference objects from memory
		data = null;
		sortedTotalNCooccurrences = null;
	}
	
	private double getMinTotalNCooccurrences()
	{
		return minTotalNCooccurrencesSpinner.getValue().doubleValue();
	}
	
	public CreateMapWizardDataNetworkMap getData()
	{
		return data;
	}
	
	/**
	 * Helper method. Updates nItemsLabel with the number of items that meet the given threshold.
	 */
	private void updateNItemsLabel(double minTotalNCooccurrences)
	{
		//Determine number of items above threshold
		int nItems = data.fileData.getNItems();
		int i = nItems-1;
		while ((i >= 0) && (sortedTotalNCooccurrences[i] >= minTotalNCooccurrences)) i--;
		// The scan walks down from the largest weight; with [1,2,5,7,9] and threshold 5 it stops
		// at i = 1, giving 5 - 1 - 1 = 3 items.
		final int nItemsAboveCooccurrenceThreshold = nItems-1-i;
		
		//Update GUI
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				nItemsLabel.setText("Of the "+nItems+" items, "+nItemsAboveCooccurrenceThreshold+" meet the threshold.");
			}
		});
	}
}
