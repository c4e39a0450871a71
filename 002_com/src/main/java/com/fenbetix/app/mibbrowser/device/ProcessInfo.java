package com.fenbetix.app.mibbrowser.device;

import java.io.Serializable;

/**
 * One row of the process tab; CPU and memory are empty strings when no performance row exists at
 * the same position.
 */
public class ProcessInfo implements Serializable
{
    private String _index;
    private String _name;
    private String _type;
    private String _status;
    private String _perfCPU;
    private String _perfMem;

    /**
     * @return the _index
     */
    public String getIndex() {
    	return _index;
    }
    
    /**
     * @param index the _index to set
     */
    public void setIndex(String index) {
    	_index = index;
    }
    
    /**
     * @return the _name
     */
    public String getName() {
    	return _name;
    }
    
    /**
     * @param name the _name to set
     */
    public void setName(String name) {
    	_name = name;
    }
    
    /**
     * @return the _type
     */
    public String getType() {
    	return _type;
    }
    
    /**
     * @param type the _type to set
     */
    public void setType(String type) {
    	_type = type;
    }

    /**
     * @return the _status
     */
    public String getStatus() {
    	return _status;
    }
    
    /**
     * @param status the _status to set
     */
    public void setStatus(String status) {
    	_status = status;
    }

    /**
     * @return the _perfCPU
     */
    public String getPerfCPU() {
    	return _perfCPU;
    }
    
    /**
     * @param pfcpu the _perfCPU to set
     */
    public void setPerfCPU(String pfcpu) {
    	_perfCPU = pfcpu;
    }
    
    /**
     * @return the _perfMem
     */
    public String getPerfMem() {
    	return _perfMem;
    }
    
    /**
     * @param pfmem the _perfMem to set
     */
    public void setPerfMem(String pfmem) {
    	_perfMem = pfmem;
    }
}
