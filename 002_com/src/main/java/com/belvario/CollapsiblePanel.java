package com.belvario;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Panel with a title bar whose close action takes it out of its MultiSplitPane; restore() puts it
 * back using the weight it had when removed.
 */
public class CollapsiblePanel extends JPanel {
	
	float _weight;
	boolean _isFirstInParentPanel;
	boolean _isVisible = true;
	MultiSplitPane _splitpane;
	public CollapsiblePanel( MultiSplitPane splitPane, String title, boolean isFirstInParentPanel, int weight) {
		super();
		this.setLayout( new BorderLayout() );
		this.setBorder( SwingUtils.createLoweredBorder() ); 
		this._weight = weight;
		this._splitpane = splitPane;
		this._isFirstInParentPanel = isFirstInParentPanel;		
		TitledPanel titlePanel = new TitledPanel( this, title, null, false, true );
		add( titlePanel, BorderLayout.NORTH );
		titlePanel.addActionListener( new CloseActionListener( this ) );
		titlePanel.setBorder( SwingUtils.createRaisedBorder() ); 
	}
	
	public void removeFromParentPanel() {
		// Read the current weight before removePane, so restore() puts the panel back at the size
		// the user left it at rather than the constructor weight.
		_weight = _splitpane.getCurrentWeight( this);	
		_splitpane.removePane( this );
		_isVisible = false;
		_splitpane.revalidate();
		_splitpane.repaint();
	}
	
	public void restore() {
		final boolean initialRestore = SwingUtils.getStoredValue() == null;
		// Panels flagged as first go back at the front of the split pane; all others are appended
		// at the end.
		if( _isFirstInParentPanel ) {
			_splitpane.addFirst( this, _weight );			
			if( initialRestore )
				_splitpane.addLast( this, _weight );
		} else {
			_splitpane.addLast( this, _weight );
		}
		_isVisible = true;
		_splitpane.revalidate();
		_splitpane.repaint();
	}

	/**
	 * True between removeFromParentPanel() and the next restore().
	 */
	public boolean isRemoved() {
		return !_isVisible;
	}
	
	public void onClose() {
		
	}
}
