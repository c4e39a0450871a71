/*
 * Serializable holder for one storage entry's name, description, size, used amount and unit. Size
 * and used are kept as strings and the unit as an int.
 */
package com.fenbetix.app.mibbrowser.device;

import java.io.Serializable;

/**
 * <p>Description:存储信息</p>
 */
public class StorageInfo implements Serializable{
    private String _name;
    private String _descr;
    private String _size;
    private String _used;
    /**
     * The unit stays 1 unless setUnit is called, so a record filled without a unit still holds a
     * nonzero value.
     */
    private int    _unit   = 1;
    public StorageInfo() {
    }
    public String getDescr() {
        return _descr;
    }
    public void setDescr(String descr) {
        this._descr = descr;
    }
    public String getSize() {
        return _size;
    }
    public void setSize(String size) {
        this._size = size;
    }
    public String getUsed() {
        return _used;
    }
    public void setUsed(String used) {
        this._used = used;
    }
    public String getName() {
        return _name;
    }
    public void setName(String name) {
        this._name = name;
    }
    public int getUnit() {
        return _unit;
    }
    public void setUnit(int unit) {
        this._unit = unit;
    }
    
    
}
