/*
 * Holds a name together with two class names as plain strings; the values are set once by the
 * constructor and exposed only through getters.
 */
package com.bratavik.mainframe.performance;

public class ParameterDialogElement {
    private String _name = null;
    private String _parameterClass = null;
    private String _dialogClass = null;

    public ParameterDialogElement(String name, String parameterClass, String dialogClass) {
        _name = name;
        _parameterClass = parameterClass;
        _dialogClass = dialogClass;
    }

    public String getName() {
        return _name;
    }

    public String getParameterClass() {
        return _parameterClass;
    }

    public String getDialogClass() {
        return _dialogClass;
    }
}
