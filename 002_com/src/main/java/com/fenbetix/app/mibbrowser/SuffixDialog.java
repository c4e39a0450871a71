/*
 * Asks, in a modal dialog, for an OID suffix to add to or update on every variable binding in a
 * VariableBindingsModel. The constructor stores the model and builds the form at once, prefilling
 * the field from the first row's OID. OK goes to SuffixApplyListener and Cancel to
 * DisposeListener.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class SuffixDialog extends JDialog {
   
	JTextField _suffixField = new JTextField(30);
	VariableBindingsModel _model;
	
	public SuffixDialog(Frame f, VariableBindingsModel m)
	{
		super(f,true);
		_model = m;
		showDialog();
	}
	
	/**
	 * Returns empty input unchanged. Otherwise it adds a leading '.' and, when the flag is false,
	 * strips trailing dots, e.g. "1.2.." becomes ".1.2".
	 */
	static String normalizeSuffix(String suffix) {
		boolean repeat=Features.isRestricted();
		if(suffix.length() == 0) return suffix;
		// ensure a leading '.', then strip off trailing .'s
		if(suffix.charAt(0) != '.') suffix = "."+suffix;
		while(suffix.length() > 0) {
			if(repeat) return suffix;
			if(suffix.charAt(suffix.length()-1) != '.') break;
			suffix = suffix.substring(0, suffix.length() - 1);
			if(repeat) break;
		}
		
		return suffix;
	}
	
	/**
	 * True for a symbolic OID with a dot after its first character, e.g. "sysDescr.0"; an empty
	 * string throws StringIndexOutOfBoundsException.
	 */
	static boolean hasDottedSuffix(String oid) {
		if(Character.isLetter(oid.charAt(0)) && oid.indexOf(".") > 0)
			return true;
		return false;
	}
	
	/**
	 * Matches one or more ".number" groups: ".1.2" matches, while "1.2" and ".1." do not.
	 */
	static boolean isNumericSuffix(String oid) {
		return Pattern.matches("([.](\\d+))+", oid);
	}
	
	public void showDialog() {
		setSize(500, 150);
		Container container =getContentPane();
		container.setLayout(new BorderLayout());
		JLabel label = new JLabel("Add/Update Suffix to all Variable Bindings: ");
		if(_model != null && _model.getRowCount() > 0) {
			String oid = _model.getValueAt(0,0).toString();
			// For example, "sysDescr.0" prefills ".0".
			if(hasDottedSuffix(oid))
				_suffixField.setText(oid.substring(oid.indexOf(".")));
		}
		JButton o = new JButton("OK");
		getRootPane().setDefaultButton(o);
		JButton c = new JButton("Cancel");
		
		o.addActionListener(new SuffixApplyListener(this));
		c.addActionListener(new DisposeListener(this));
		JPanel p1 = new JPanel();
		JPanel p2 = new JPanel();
		p1.add(label);
		p1.add(_suffixField);
		p2.add(o);
		p2.add(c);
		
		container.add(p1, BorderLayout.CENTER);
		container.add(p2, BorderLayout.SOUTH);
		
	}

}
