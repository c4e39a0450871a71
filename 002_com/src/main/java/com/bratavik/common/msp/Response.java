/*
 * Serializable call result made of a success flag and an untyped value.
 */
package com.bratavik.common.msp;

import java.io.Serializable;

public class Response implements Serializable {
    private boolean _sucessful;
    private Object _value;

    public Object getValue() {
        return _value;
    }

    public void setValue(Object value) {
        _value = value;
    }

    /**
     * Delegates to the value, so a value must be set before toString is called.
     */
    public String toString() {
        return _value.toString();
    }

    public boolean isSucessful() {
        return _sucessful;
    }

    public void setSucessful(boolean sucessful) {
        _sucessful = sucessful;
    }
}
