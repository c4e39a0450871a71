package com.bratavik.mainframe.util.validation;

import com.bratavik.mainframe.util.validation.filter.CharFilter;
import com.bratavik.mainframe.util.validation.filter.FieldFilter;
import com.bratavik.mainframe.util.validation.filter.FieldLimitDocument;
import com.bratavik.mainframe.util.validation.filter.StringFilter;
import com.bratavik.mainframe.util.validation.filter.VerifyInfo;

import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Text field with a length limit, a character filter and a string check. The check's result is
 * shown as an icon beside the field (getIconComponent) and disables the bound components (OK,
 * Apply, ...) while any field bound to them reports an error.
 */
public class RestrictedTextField extends JTextField {

    private static final String INVALID_FIELDS = "RestrictedTextField.invalidFields";

    private final StringFilter _stringFilter;
    private final IconFeedbackComponent _iconComponent;
    private final Set<JComponent> _bindingComponents = new HashSet<JComponent>();

    public RestrictedTextField(int maxLength, CharFilter charFilter, StringFilter stringFilter) {
        this(maxLength, false, true, "", charFilter, stringFilter, null);
    }

    /**
     * @param maxLength the maximum length, 0 for none
     * @param toUppercase whether typed text is upper-cased
     * @param showFeedback whether the check's icon is shown beside the field
     * @param text the initial text
     * @param charFilter drops invalid characters, may be null
     * @param stringFilter checks the whole text, may be null
     * @param bindingComponent disabled while the text is in error, may be null
     */
    public RestrictedTextField(int maxLength, boolean toUppercase, boolean showFeedback, String text,
            CharFilter charFilter, StringFilter stringFilter, JComponent bindingComponent) {
        setDocument(new FieldLimitDocument(maxLength, toUppercase,
                charFilter == null ? null : new FieldFilter(maxLength, charFilter)));
        setText(text);
        _stringFilter = stringFilter;
        _iconComponent = new IconFeedbackComponent(this, showFeedback);
        getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                updateValidation();
            }

            public void removeUpdate(DocumentEvent e) {
                updateValidation();
            }

            public void changedUpdate(DocumentEvent e) {
                updateValidation();
            }
        });
        addBindingComponent(bindingComponent);
        updateValidation();
    }

    /**
     * Returns the string check's result for the current text, or null without a check.
     */
    public VerifyInfo getVerifyInfo() {
        return _stringFilter == null ? null : _stringFilter.verifyString(getText());
    }

    /**
     * The field together with its feedback icon; add this to a layout instead of the field.
     */
    public JComponent getIconComponent() {
        return _iconComponent;
    }

    public void addBindingComponent(JComponent component) {
        if (component != null) {
            _bindingComponents.add(component);
            updateValidation();
        }
    }

    /**
     * Filtering stays on: createLimitField installs the character filter it is given.
     */
    public static boolean isFilteringDisabled() {
        return false;
    }

    void updateValidation() {
        VerifyInfo info = getVerifyInfo();
        boolean error = info != null && info.getInfoCode() == VerifyInfo.ERROR;
        for (JComponent component : _bindingComponents) {
            @SuppressWarnings("unchecked")
            Set<Object> invalid = (Set<Object>) component.getClientProperty(INVALID_FIELDS);
            if (invalid == null) {
                invalid = new HashSet<Object>();
                component.putClientProperty(INVALID_FIELDS, invalid);
            }
            if (error) {
                invalid.add(this);
            } else {
                invalid.remove(this);
            }
            component.setEnabled(invalid.isEmpty());
        }
        if (_iconComponent != null) {
            _iconComponent.updateFeedbackComponents(false);
        }
    }
}
