package com.bratavik.common.expression;

import java.io.Serializable;

// This is the variable class's interface.
public interface IVarInfo extends Serializable {

    // set this variable's name.
    public void setVarName(String varName );

    // get this variable's name.
    public String getVarName();

    // set this variable's oid name.
    public void setOidName( String oidName );

    // get this variable's oid name.
    public String getOidName();

    // set this variable's oid value.
    public void setOidValue( double value );

    // get this variable's oid value.
    public double getOidValue();
}
