/*
 * Holds three strings for one device (a description, a status and an error text) in a Serializable
 * bean with a getter and setter for each. No values are filled in or checked here.
 */
package com.fenbetix.app.mibbrowser.device;

import java.io.Serializable;

public class DeviceEntry implements Serializable {
    private String _descr;
    private String _status;
    private String _errors;

    public String getDescr() {
        return _descr;
    }

    public void setDescr(String _descr) {
        this._descr = _descr;
    }

    public String getStatus() {
        return _status;
    }

    public void setStatus(String _status) {
        this._status = _status;
    }

    public String getErrors() {
        return _errors;
    }

    public void setErrors(String _errors) {
        this._errors = _errors;
    }

}
