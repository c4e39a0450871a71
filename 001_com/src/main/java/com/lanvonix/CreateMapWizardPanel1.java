/*
 * Provides the first wizard step, where the user picks one of three kinds of input data with
 * mutually exclusive radio buttons. After Next, getNextPanelIdentifier turns the selected button
 * into the identifier of the following step: "2a" for network data, "2b" for bibliographic data,
 * "2c" for text data. The panel keeps no state except which button is selected. Its lifecycle
 * hooks do nothing.
 */
package com.lanvonix;

import com.lanvonix.wizard.WizardPanel;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class CreateMapWizardPanel1 extends WizardPanel {

	public static final String IDENTIFIER = "1";
	
	private JRadioButton networkRadioButton;
	private JRadioButton bibliographicDataRadioButton;
	private JRadioButton corpusRadioButton;
	
	public CreateMapWizardPanel1()
	{ // constructor
	
		// call super constructor
		super(IDENTIFIER, "Choose type of data");
		
		// initialize components
		networkRadioButton = new JRadioButton("<html><b>Create a map based on network data</b></html>");
		// Preselecting the network option means one button is always selected, so the default "2a"
		// matches what the user sees.
		networkRadioButton.setSelected(true);
		
		final JLabel networkLabel = new JLabel("<html>Choose this option to create a map based on network data.</html>");
		// The left inset of 18 px indents each description under its button, and the 15 px bottom
		// inset separates one option from the next.
		networkLabel.setBorder(BorderFactory.createEmptyBorder(5, 18, 15, 0));
		
		bibliographicDataRadioButton = new JRadioButton("<html><b>Create a map based on bibliographic data</b></html>");
		
		final JLabel bibliographicDataLabel = new JLabel("<html>Choose this option to create a co-authorship, keyword co-occurrence, citation, bibliographic coupling, or co-citation map based on bibliographic data.</html>");
		bibliographicDataLabel.setBorder(BorderFactory.createEmptyBorder(5, 18, 15, 0));
		
		corpusRadioButton = new JRadioButton("<html><b>Create a map based on text data</b></html>");
		
		final JLabel corpusLabel = new JLabel("<html>Choose this option to create a term co-occurrence map based on text data.</html>");
		corpusLabel.setBorder(BorderFactory.createEmptyBorder(5, 18, 15, 0));
		
		// The group allows only one selected button, so at most one branch in
		// getNextPanelIdentifier can apply.
		final ButtonGroup radioButtonGroup = new ButtonGroup();
		radioButtonGroup.add(networkRadioButton);
		radioButtonGroup.add(bibliographicDataRadioButton);
		radioButtonGroup.add(corpusRadioButton);
		
		// update this
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		// add components
		add(networkRadioButton);
		add(networkLabel);
		add(bibliographicDataRadioButton);
		add(bibliographicDataLabel);
		add(corpusRadioButton);
		add(corpusLabel);
		// An empty panel placed last can grow without limit, so BoxLayout gives it the spare
		// height and the options stay at the top.
		add(new JPanel(new BorderLayout()));
	}
		
	@Override
	public void resetPanel()
	{ // method
	
	}
	
	@Override
	public Object getNextPanelIdentifier()
	{ // method
	
		Object identifier;
		
		// update identifier
		identifier = "2a";
		
		if (bibliographicDataRadioButton.isSelected()) { // if a map based on bibliographic data should be created
		
			// update identifier
			identifier = "2b";
			
		} else if (corpusRadioButton.isSelected()) { // if a map based on text data should be created
		
			// update identifier
			identifier = "2c";
		}
		
		// return
		return identifier;
	}
	
	@Override
	public void enterPanelNext()
	{ // method
	
	}
	
	@Override
	public void exitPanelNext()
	{ // method
	
	}
	
	@Override
	public void exitPanelFinish()
	{ // method
	
	}
	
	@Override
	public void exitPanelCancel()
	{ // method
	
	}
}
