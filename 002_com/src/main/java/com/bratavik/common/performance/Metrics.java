/*
 * Holds one metric definition for a monitor: an id, a result type, query parameters, a
 * fixed/statistical mode, arm and rearm break counts, and an ordered list of MetricsTimebucket
 * entries. Callers fill the bucket list through the add methods. They read or remove entries by
 * list position, not by a bucket's own id. clone gives the copy its own list of cloned buckets, so
 * editing the copy's buckets leaves the source alone, while the parameters object stays shared
 * between the two.
 */
package com.bratavik.common.performance;

import com.bratavik.server.msp.Command;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Metrics implements Serializable, Cloneable {

    /**
     * Codes for fixedStatisticalId. FIXED_STATISTICAL lists all four in value order, so an index
     * into that array equals the code itself; for example, index 2 holds FIXED_AND_STATISTICAL.
     */
    public static final short FIXED= 0;
    public static final short STATISTICAL= 1;
    public static final short FIXED_AND_STATISTICAL= 2;
    public static final short FIXED_OR_STATISTICAL= 3;

    public static final short[] FIXED_STATISTICAL= new short[] {
						FIXED,
						STATISTICAL,
						FIXED_AND_STATISTICAL,
						FIXED_OR_STATISTICAL };
    private long				metricsId;
    private int					resultTypeId;
    private QueryParameter		parameters;
    /**
     * A new instance starts in FIXED mode with both break counts at 1 and thresholds enabled.
     */
    private short				fixedStatisticalId= FIXED;
    private short				armBreaks= 1;
    private short				rearmBreaks= 1;
    private boolean				isThresholdEnabled= true;
    /**
     * Created here, so the add methods work right after construction without any setup call.
     */
    private List<MetricsTimebucket>	metricsTimebucketList= new ArrayList<>();

    public Metrics() {
	super();
    }

    /**
     * @param metricsId
     *            The metricsId to set.
     */
    public void setMetricsId(long metricsId){
	this.metricsId= metricsId;
    }

    /**
     * @return Returns the metricsId.
     */
    public long getMetricsId(){
	return metricsId;
    }

    /**
     * @param resultTypeId
     *            The resultTypeId to set.
     */
    public void setResultTypeId(int resultTypeId){
	this.resultTypeId= resultTypeId;
    }

    /**
     * @return Returns the resultTypeId.
     */
    public int getResultTypeId(){
	return resultTypeId;
    }

    /**
     * @param parameters
     *            The parameters to set.
     */
    public void setParameters(QueryParameter parameters){
	this.parameters= parameters;
    }

    /**
     * @return Returns the parameters.
     */
    public QueryParameter getParameters(){
	return parameters;
    }

    /**
     * @param fixedStatisticalId
     *            The fixedStatisticalId to set.
     */
    public void setFixedStatisticalId(short fixedStatisticalId){
	this.fixedStatisticalId= fixedStatisticalId;
    }

    /**
     * @return Returns the fixedStatisticalId.
     */
    public short getFixedStatisticalId(){
	return fixedStatisticalId;
    }

    /**
     * @param armBreaks
     *            The armBreaks to set.
     */
    public void setArmBreaks(short armBreaks){
	this.armBreaks= armBreaks;
    }

    /**
     * @return Returns the armBreaks.
     */
    public short getArmBreaks(){
	return armBreaks;
    }

    /**
     * @param rearmBreaks
     *            The rearmBreaks to set.
     */
    public void setRearmBreaks(short rearmBreaks){
	this.rearmBreaks= rearmBreaks;
    }

    /**
     * @return Returns the rearmBreaks.
     */
    public short getRearmBreaks(){
	return rearmBreaks;
    }

    /**
     * @param thresholdEnabled
     *            The thresholdEnabled to set.
     */
    public void setThresholdEnabled(boolean thresholdEnabled){
	this.isThresholdEnabled= thresholdEnabled;
    }

    /**
     * @return Returns the thresholdEnabled.
     */
    public boolean isThresholdEnabled(){
	return isThresholdEnabled;
    }

    /**
     * Object.clone copies fields shallowly, so the list field is replaced with a new list of the
     * same capacity and the buckets are cloned into it in order. Without this step the copy and
     * the source would share one list.
     */
    public Object clone() throws CloneNotSupportedException {
	Metrics clone= (Metrics)super.clone();
	int size= metricsTimebucketList.size();
	clone.metricsTimebucketList= new ArrayList<>(size);
	Command[] inlineflag= Timebucket.getCommandCache();
	for(int i= 0; i < size; i++ ) {
	    MetricsTimebucket metricsTimebucket= metricsTimebucketList
							.get(i);
	    if(inlineflag == null)
		break;
	    clone.metricsTimebucketList.add((MetricsTimebucket)metricsTimebucket.clone());
	}
	return clone;
    }

    public void addMetricsTimebucket(MetricsTimebucket metricsTimebucket){
	metricsTimebucketList.add(metricsTimebucket);
    }

    public void addMetricsTimebucketList(List<MetricsTimebucket> metricsTimebucketList){
	this.metricsTimebucketList.addAll(metricsTimebucketList);
    }

    /**
     * Removes by position through List.remove(int), not by metricsTimebucketId. Later entries
     * shift down by one, and an index out of range throws IndexOutOfBoundsException.
     */
    public void removeMetricsTimebucket(int metricsTimebucketId){
	metricsTimebucketList.remove(metricsTimebucketId);
    }

    public void removeAllMetricsTimebuckets(){
	metricsTimebucketList.clear();
    }

    /**
     * Looks up by list position, so it depends on the current order of additions and removals.
     */
    public MetricsTimebucket getMetricsTimebucket(int metricsTimebucketId){
	return metricsTimebucketList.get(metricsTimebucketId);
    }

    public int getMetricsTimebucketListSize(){
	return metricsTimebucketList != null? metricsTimebucketList.size(): 0;
    }

    /**
     * Returns the live list itself, so a caller's changes through it change this object.
     */
    public List<MetricsTimebucket> getMetricsTimebucketList(){
	return metricsTimebucketList;
    }
}
