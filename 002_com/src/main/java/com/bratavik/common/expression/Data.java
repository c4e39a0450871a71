package com.bratavik.common.expression;

// This class encapsulates a variable's double value for JEL.
public class Data implements gnu.jel.reflect.Double {

    /**
     * Public and mutable, so a caller can change the value after it has been handed to the
     * resolver.
     */
    public double value = 0.0;

    public Data(double value) { 
        this.value = value; 
    }

    /**
     * JEL unwraps this object to a primitive double through this getter, so the variable takes
     * part in arithmetic as a number.
     */
    public double getValue() {
        return value;
    }
}
