package com.fenbetix.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document of a DocumentPasswordField.
 * The echo character is set to '\0' as soon as the
 * first text is inserted.
 */
class EchoCharDocument extends PlainDocument
{
    final DocumentPasswordField field;

    EchoCharDocument(DocumentPasswordField parent)
    {
        field = parent;
    }

    /**
     * Changes the echo char to '\0' on the first insert
     * that is not made while the field itself is setting
     * its text.
     */
    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        // A null insert changes nothing.
        if (str == null)
            return;
        // Inserts made by the field's own setText are excluded; after the echo char is '\0' this
        // block is skipped, so it runs only once.
        if(!field._isSetting && field.getEchoChar() != '\0' ) {
            if(field.getPassword().length > 0) {	// existing text is replaced by the new one
                field.setText(str);
                field.setEchoChar('\0');
                return;
            }
            field.setEchoChar('\0');
        }
        super.insertString(offs, new String(str), a);
    }

};
