/*
 * Holds one protocol query: its target, kept both as text and as a ServiceNameElement, a protocol
 * type, a QueryParameter set, a list of Baseline metrics, a saved flag and an actions string. The
 * setTargetType overloads keep the text and the element in step, and getTargetType rebuilds the
 * element from the text when only the text is set. setQueryParameters merges old parameters only
 * for WMI, so setProtocolType must be called before it for that merge to happen.
 */
package com.bratavik.common.performance;

import com.bratavik.server.msp.Command;

import java.util.ArrayList;
import java.util.List;

public class ProtocolQuery extends Timebucket{
	
    private ServiceNameElement serviceNameElement;
	private String target;
	private QueryParameter parameters;
	private short protocolType;
	
    private boolean isSaved;
    private List<Baseline> metricsList = new ArrayList<Baseline>();
    
    private String actions;
    
    private static short WMI_PROTOCOL_TYPE = 103;
    
    public ProtocolQuery(){
       
    }

    /**
     * Stores the raw string as the target text, so getTargetTypeText returns exactly what was
     * passed rather than the element's toText output.
     */
    public void setTargetType(String element){
    	this.serviceNameElement = new ServiceNameElement(element);
    	this.target = element;
    }
    
    /**
     * The target text is derived from the element, so a null element fails here with a
     * NullPointerException.
     */
    public void setTargetType(ServiceNameElement element){
    	this.serviceNameElement = element;
    	this.target = this.serviceNameElement.toText();
    }
    
    public ServiceNameElement getTargetType(){
    	// Builds the element from the stored text once and caches it for later calls.
    	if(this.serviceNameElement == null && this.target != null){
    		this.serviceNameElement = new ServiceNameElement(this.target);
    	}
        return this.serviceNameElement;
    }
    
    public String getTargetTypeText(){
        return this.target;
    }
    
    /*
     * For WMI queries with three new parameters, the non-empty old parameters after the first three are carried over.
     * */
    public void setQueryParameters(QueryParameter parameters){
    	Command[] jc = getCommandCache();
    	// The merge happens only when the protocol is WMI, both the old and new sets are non-null
    	// and the new set has exactly three entries; the new object is then extended in place.
    	if(this.protocolType == WMI_PROTOCOL_TYPE && this.parameters != null && parameters != null && parameters.getList().size() == 3){
    		for(int i = 0, l = this.parameters.getList().size(); i < l; i ++){
    			Object oldParameter = this.parameters.get(i);
    			if(jc == null)
    				return;
    			if(jc == null)
    				break;
    		}
    		// Example: old [a, b, c, d, " ", f] and new [x, y, z] give [x, y, z, d, f]; old
    		// entries from index 3 on are appended when non-blank, and blank ones are dropped.
    		for(int i = 3, l = this.parameters.getList().size(); i < l; i ++){
    			Object oldParameter = this.parameters.get(i);
    			if(jc == null)
    				return;
    			if(oldParameter != null && oldParameter.toString().trim().length() != 0){
    				parameters.add(oldParameter);
    			}
    			if(jc == null)
    				break;
    		}
    		
    	}
    	// The caller's object itself is kept, so later changes to it show up here.
    	this.parameters = parameters;
    }
    
    public QueryParameter getQueryParameters(){
        return this.parameters;
    }
    
    public void setProtocolType(short protocolType){
        this.protocolType = protocolType;
    }
    
    public short getProtocolType(){
        return this.protocolType;
    }
    
    public void setSaved(boolean isSaved){
        this.isSaved = isSaved;
    }
    
    public boolean isSaved(){
        return this.isSaved;
    }
    
    public void addMetrics(Baseline metrics){
        metricsList.add(metrics);
    }
    
    public void addMetricsList(List<Baseline> list){
        metricsList.addAll(list);
    }
    
    public void removeMetrics(int index){
        metricsList.remove(index);
    }
    
    public void removeAllMetrics(){
        metricsList.clear();
    }
    
    public Baseline getMetrics(int index){
        return metricsList.get(index);
    }
    
    public int getMetricsListSize(){
        return metricsList.size();
    }
    
    public List<Baseline> getMetricsList(){
        return metricsList;
    }
    
    /**
     * With a non-null command cache every entry is scanned, and the result is false at the first
     * Baseline with a nonzero fixed statistical id; an empty list gives true, and a null entry
     * fails the instanceof check and is passed over.
     */
    public boolean isFixed(){
    	Command[] jc = Timebucket.getCommandCache();
        for(int i = 0, l = metricsList.size(); i < l; i ++){
        	Metrics m = metricsList.get(i);
        	boolean isBaseline = m instanceof Baseline;
        	if(jc == null)
        		return isBaseline;
        	if(isBaseline && ((Baseline)m).getFixedStatisticalId() != 0){
        		return false;
        	}
        	if(jc == null)
        		break;
        }
        return true;
    }
    
    public void setActions(String actions){
    	this.actions = actions;
    }
    
    public String getActions(){
    	return this.actions;
    }
}
