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

    ComboEditorListener(EditableComboBox editablecombobox) {
        comboBox = editablecombobox;
    }

    /**
     * On an "editor" change, unhooks the old text field before swapping in the new one and hooking
     * it, so listeners never stay on a replaced editor. A null new editor is ignored. The cast
     * fails if the new editor component is not a JTextField.
     */
    public void propertyChange(PropertyChangeEvent propertychangeevent) {
        if (propertychangeevent.getPropertyName().equals("editor")
                && propertychangeevent.getNewValue() != null) {
            comboBox.detachEditor();
            comboBox.editor = (JTextField) ((ComboBoxEditor) propertychangeevent
                    .getNewValue()).getEditorComponent();
            comboBox.attachEditor();
        }
    }
}
