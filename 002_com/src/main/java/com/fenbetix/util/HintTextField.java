/*
 * A Swing text field that shows a hint through a HintTextFieldUI while empty. It listens to its
 * own focus events and resets that UI when focus leaves with no text.
 */
package com.fenbetix.util;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

/**
 * A text field that displays instructions on empty.
 */
public class HintTextField extends JTextField implements FocusListener {

    private String hint;

    public HintTextField() {
        this("");
    }

    public HintTextField(String hint) {
        this.setHint(hint);
        super.addFocusListener(this);
    }
    
    public void setHint(String hint) {
        this.hint = hint;
        this.setUI(
            new HintTextFieldUI(hint, true)
        );
    }
        
    public void focusGained(FocusEvent event) {
        if (this.getText().length() == 0) {
            // Because getText reports hint-equal text as empty, this also clears a field whose
            // literal content matches the hint.
            super.setText("");
        }
    }
    
    public void focusLost(FocusEvent event) {
        if (this.getText().length() == 0) {
            this.setHint(hint);
        }
    }

    public String getText() {
        String temp = super.getText();
        // Text identical to the hint is treated as no input, so callers never receive the hint
        // itself.
        return temp.equals(hint) ? "" : temp;
    }
    
}
