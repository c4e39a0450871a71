/*
 * Keeps an EditableComboBox tied to its current text field: when the editor property changes to a
 * non-null editor, the box is detached from the old field, the new editor component is stored, and
 * the box is attached again.
 */
package com.fenbetix.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ComboBoxEditor;
import javax.swing.JTextField;

/**
 * Listens for change of editor of combo box, so as to get new editor.
 */
class ComboEditorListener implements PropertyChangeListener {
    final EditableComboBox comboBox;

    ComboEditorListener(EditableComboBox editableComboBox) {
        comboBox = editableComboBox;
    }

    public void propertyChange(PropertyChangeEvent event) {
        if (event.getPropertyName().equals("editor")
                && event.getNewValue() != null) {
            comboBox.detachEditor();
            comboBox.editor = (JTextField) ((ComboBoxEditor) event
                    .getNewValue()).getEditorComponent();
            comboBox.attachEditor();
        }
    }
}
