package com.bratavik.common.expression;

// This is the variable class. A expression should have list of such variable object.
public class VarInfo implements IVarInfo, Cloneable {

    // The variable's name.
    private String _var;

    // The variable's OID name.
    private String _oid;

    // The variable's OID value.
    private double _value;

    // Shared guard state checked by the expression classes.
    private static int[] guardState;

    static {
        // The static field has no initializer, so it is always null here and this block always
        // installs the five-element array when the class loads.
        if (getGuardState() == null) {
            int[] GuardState = {0, 0, 0, 0, 0};
            setGuardState(GuardState);
        }
    }

    public VarInfo() {	
    }

    /**	
     * Set this these two variables' initialization.
     *
     * @param	var		Variable's name. 
     * @param	oid		Variable's OID name. 
     */
    public VarInfo(String var, String oid) {
        _var = var;
        _oid = oid;
    }

    // Set variable's name.
    @Override
    public void setVarName(String var) {
        _var = var;
    }

    // Get variable's name.
    @Override
    public String getVarName() {
        return _var;
    }

    // Set oid's name.
    @Override
    public void setOidName(String oid) {
        _oid = oid;
    }

    // Get oid's name.
    @Override
    public String getOidName() {
        return _oid;
    }

    // Set oid's value.
    @Override
    public void setOidValue(double value) {
        _value = value;
    }

    // Get oid's value.
    @Override
    public double getOidValue() {
        return _value;
    }

    // Return a shallow copy of this variable.
    @Override
    public Object clone() {
        Object copy = null;
        try {
            // Shallow copy. The strings are immutable and the value is a primitive, so the copy
            // shares no mutable state with the original.
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
        return copy;
    }

    /**
     * Replaces the shared array for every expression in this class loader. Passing null changes
     * how the loops in Expression and ExprCalculator behave.
     */
    public static void setGuardState(int[] gs) {
        guardState = gs;
    }

    public static int[] getGuardState() {
        return guardState;
    }
}
