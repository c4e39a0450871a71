/*
 * Editable combo box whose maximum size is twice its own preferred width and as tall as the shared
 * operations combo's preferred height.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.EditableComboBox;

import java.awt.Dimension;

class AddressComboBox extends EditableComboBox {
    public Dimension getMaximumSize() {
        Dimension size = this.getPreferredSize();
        Dimension _operationsComboBoxSize = 
            MibComboBars._operationsCombo.getPreferredSize();
        return new Dimension(2*size.width, _operationsComboBoxSize.height);
    }
}
