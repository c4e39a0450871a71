package com.bratavik.mainframe.nodes.editors;

import org.openide.nodes.PropertySupport;

/**
 * A read-only text row of a node's property sheet.
 */
public class BeanCommonProperty extends PropertySupport.ReadOnly {

    private String _value;

    public BeanCommonProperty(String name, String value) {
        super(name, String.class, name, name);
        _value = value;
    }

    public Object getValue() {
        return _value;
    }
}
