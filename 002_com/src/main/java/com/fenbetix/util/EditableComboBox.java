package com.fenbetix.util;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * An editable combo box whose text is all selected when its field gets the focus, so a typed
 * address or OID replaces it; a new editor from a look and feel change is hooked up as well.
 */
public class EditableComboBox extends JComboBox
{
	// the text field of the current editor
	JTextField editor;
	private final FocusListener _selectAll = new FocusAdapter() {
		public void focusGained(FocusEvent e)
		{
			editor.selectAll();
		}
	};

	public EditableComboBox()
	{
		setEditable(true);
		editor = (JTextField) getEditor().getEditorComponent();
		attachEditor();
		addPropertyChangeListener(new ComboEditorListener(this));
	}

	void attachEditor()
	{
		editor.addFocusListener(_selectAll);
	}

	void detachEditor()
	{
		editor.removeFocusListener(_selectAll);
	}
}
