/*
 * Serializable pair of a result value and an optional error message; the no-arg constructor leaves
 * both null and each setter changes only its own field, so a holder can carry a value, an error,
 * both or neither.
 */
package com.fenbetix.app.mibbrowser;

import java.io.Serializable;

public class ResultHolder implements Serializable{
    private Serializable _value;
    private String _errorMessage;
    
    public ResultHolder(){
    }
    
    public ResultHolder(Serializable value){
        _value = value;
    }
    
    public ResultHolder(Serializable value, String errorMessage){
        _value = value;
        _errorMessage = errorMessage;
    }
    
    public Object getValue(){
        return _value;
    }
    
    public void setValue(Serializable value){
        _value = value;
    }
    
    public String getErrorMessage(){
        return _errorMessage;
    }
    
    public void setErrorMessage(String errorMessage){
        _errorMessage = errorMessage;
    }
}
