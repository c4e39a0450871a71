package com.bratavik.mainframe.performance;

import javax.swing.JComponent;

/**
 * This class wraps the data for JComponent
 * used in monitor dialog
 *
 */
public class ComponentElement {

    /**
     * Pairs a dialog component with the name used to read its value, plus an optional label for
     * the current locale.
     */
    private JComponent _component = null;
    private String _name = null;
    private String _localeName = null;
    private boolean _isReturnId = false;
    /**
     * Null means no validation pattern applies.
     */
    private String _validation = null;

    public ComponentElement(JComponent component,
            String name,
            String localeName,
            boolean isReturnId,
            String validation) {
        _component = component;
        _name = name;
        _localeName = localeName;
        _isReturnId = isReturnId;
        _validation = validation;
    }

    public JComponent getComponent() {
        return _component;
    }

    public String getName() {
        return _name;
    }

    /**
     * @return the special name in different locale.
     */
    public String getLocaleName() {
        return _localeName;
    }

    /**
     * @return true if the items in the component has id/name pattern
     */
    public boolean isReturnId() {
        return _isReturnId;
    }

    /**
     * @return null as default or reg expression
     * which used to do the value validation
     */
    public String getValidation() {
        return _validation;
    }
}
