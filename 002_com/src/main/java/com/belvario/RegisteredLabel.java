package com.belvario;

import javax.swing.JLabel;

class RegisteredLabel extends JLabel {

	public RegisteredLabel( TableRowHeaderPane rowPane, String text ) {
		super(text);
		tableRowHeaderPane = rowPane;
		// The row header pane applies its header styling as soon as the label is built.
		tableRowHeaderPane.styleHeaderComponent( this );
	}

	final TableRowHeaderPane tableRowHeaderPane;
}
